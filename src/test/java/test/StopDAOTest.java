/*
 * Tests the Stop DAO. dataTest runs a create, read, rename and delete round trip for each row of
 * stopData, and getByRouteTest and getByPersonTest compare query results with getAll of route
 * stops and bookings. The last test builds two bookings for a new person to check how getByPerson
 * pairs stops. It reads trips and stops from Fixture, so it needs at least three trips and four
 * stops there.
 */
package test;

import dao.PersonDAO;
import dao.Person_tripDAO;
import dao.RouteDAO;
import dao.Route_stopsDAO;
import dao.StopDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import trip.Factory;
import trip.Person;
import trip.Person_trip;
import trip.Route;
import trip.Route_stops;
import trip.Stop;

public class StopDAOTest extends Assert{
	
	private Route_stopsDAO rsD = Factory.getInstance().getRoute_stopsDAO();
	private RouteDAO rD = Factory.getInstance().getRouteDAO();
	private StopDAO sD = Factory.getInstance().getStopDAO();
	private PersonDAO pD = Factory.getInstance().getPersonDAO();
	private Person_tripDAO ptD = Factory.getInstance().getPerson_tripDAO();
	
	/**
	 * A null name and an overlong name are both expected to make the DAO throw a
	 * HibernateException.
	 */
	@DataProvider
	public Object[][] stopData(){
		return new Object[][]{
				{"test.1",true},
				
				{null,false},
				{"nameLengthGreaterThenMaxGREATERGREATERGREATER",false},
		};
	}
		
	@Test(dataProvider = "stopData")
	public void dataTest(String name, boolean expected){
		try{
			Integer count = sD.getAll().size();
			assertNotNull(count);
			Stop stop = new Stop(1L,name);
			sD.create(stop);
			
			Stop tmpStop = sD.getById(stop.getId());
			assertNotNull(tmpStop);
			assertEquals(tmpStop.getId(),stop.getId());
			assertEquals(tmpStop.getName(),stop.getName());
			
			// Renaming appends "new", and the reread must return the changed name.
			stop.setName(stop.getName()+"new");
			sD.update(stop);
			
			tmpStop = sD.getById(stop.getId());
			assertNotNull(tmpStop);
			assertEquals(tmpStop.getId(),stop.getId());
			assertEquals(tmpStop.getName(),stop.getName());
			
			sD.delete(tmpStop);
			
			tmpStop = sD.getById(stop.getId());
			assertNull(tmpStop);
			assertEquals(sD.getAll().size(),count.intValue());
			
			assertTrue(expected);
		} catch (HibernateException ex){
			assertFalse(expected);
		}
	}
	
	@Test
	public void getByRouteTest(){
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		List<Route> routes = rD.getAll();
		assertNotNull(routes);
		List<Route_stops> rss = rsD.getAll();
		assertNotNull(rss);
		
		for (Route route : routes){
			List<Stop> sByR = sD.getByRoute(route);
			assertNotNull(sByR);

			// Each stop returned for a route must have a Route_stops link to that route. An empty
			// result is accepted only if no link references the route.
			if (sByR.size() != 0){
				for (Stop stop : sByR){
					boolean found = false;
					for (Route_stops rs : rss){
						if ((rs.getStop().equals(stop)) &&
								(rs.getRoute().equals(route))){
							found = true;
							break;
						}
					}
					assertTrue(found);
				}
			} else {
				boolean found = false;
				for (Route_stops rs : rss){
					if (rs.getRoute().equals(route)){
						found = true;
						break;
					}
				}
				assertFalse(found);
			}	
		}		
	}
	
	@Test
	public void getByPersonTest(){
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		List<Person> persons = pD.getAll();
		assertNotNull(persons);
		List<Person_trip> pts = ptD.getAll();
		assertNotNull(pts);
		
		for (Person person : persons){
			List<List<Stop>> sByP = sD.getByPerson(person);
			assertNotNull(sByP);
			
			// getByPerson returns one two-element list per booking, with departure first and
			// arrival second, and each pair must match a booking of that person.
			if (sByP.size() != 0){
				for (List<Stop> adstop : sByP){
					assertNotNull(adstop);
					assertTrue(adstop.size() == 2);
					boolean found = false;
					for (Person_trip ps : pts){
						if ((ps.getDeparture_stop().equals(adstop.get(0))) &&
								(ps.getArrival_stop().equals(adstop.get(1))) &&
								(ps.getPerson().equals(person))){
							found = true;
							break;
						}
					}
					assertTrue(found);
				}
	
			} else {
				boolean found = false;
				for (Person_trip ps : pts){
					if (ps.getPerson().equals(person)){
						found = true;
						break;
					}
				}
				assertFalse(found);
			}	
		}		
	}

	@Test
	public void getByPersonPairsEachBookingsStops(){
		Person person = new Person(1L,"x","x","x","x","x",new Date());
		pD.create(person);
		// The two bookings use the same two stops in opposite directions, so only the order within
		// each pair tells them apart.
		List<Stop> st = Fixture.stops;
		ptD.create(new Person_trip(1L,person,Fixture.trips.get(2),st.get(3),st.get(0)));
		ptD.create(new Person_trip(1L,person,Fixture.trips.get(0),st.get(0),st.get(3)));
		List<List<Stop>> sByP = sD.getByPerson(person);
		// The person is deleted before the assertions, so clean-up runs even when one of them
		// fails.
		pD.delete(person);
		// Expects one pair per booking, in the order the bookings were created: (st.get(3),
		// st.get(0)) first, then (st.get(0), st.get(3)).
		assertEquals(sByP.size(), 2);
		assertTrue(sByP.get(0).get(0).equals(st.get(3)) && sByP.get(0).get(1).equals(st.get(0)));
		assertTrue(sByP.get(1).get(0).equals(st.get(0)) && sByP.get(1).get(1).equals(st.get(3)));
	}
}
