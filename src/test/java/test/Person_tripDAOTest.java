/*
 * Exercises the Person_trip DAO against stored data. dataTest runs a create, read, update and
 * delete round trip for one booking and every entity it refers to, and the two query tests check
 * getByTrip and getByStops against the full getAll list. dataTest records the booking count first
 * and expects it to be restored at the end, so it depends on its own clean-up leaving no booking
 * behind.
 */
package test;

import dao.CompanyDAO;
import dao.PersonDAO;
import dao.Person_tripDAO;
import dao.RouteDAO;
import dao.StopDAO;
import dao.TripDAO;

import java.util.Date;
import java.util.List;

import org.testng.Assert;
import org.testng.annotations.Test;

import trip.Company;
import trip.Factory;
import trip.Person;
import trip.Person_trip;
import trip.Route;
import trip.Stop;
import trip.Trip;

public class Person_tripDAOTest extends Assert{
	
	private Person_tripDAO ptD = Factory.getInstance().getPerson_tripDAO();
	private CompanyDAO cD = Factory.getInstance().getCompanyDAO();
	private PersonDAO pD = Factory.getInstance().getPersonDAO();
	private RouteDAO rD = Factory.getInstance().getRouteDAO();
	private TripDAO tD = Factory.getInstance().getTripDAO();
	private StopDAO sD = Factory.getInstance().getStopDAO();
	
	@Test
	public void dataTest(){		
		// Baseline number of bookings, which the final assertion compares against getAll().size().
		Integer count = ptD.getAll().size();
		assertNotNull(count);
		
		Person person = new Person(1L,"x","x","x","x","x",new Date());
		Company company = new Company(1L,"x");
		Route route = new Route(1L,10,"x",true);
		Trip trip = new Trip(1L,1,route,company,10);
		Stop st1 = new Stop(1L,"x1");
		Stop st2 = new Stop(2L,"x2");
		Person_trip pt = new Person_trip(1L,person,trip,st1,st2);

		// Each entity that pt refers to is stored before ptD.create(pt), so the booking is created
		// only after its person, route, company, trip and stops exist.
		pD.create(person);
		rD.create(route);
		cD.create(company);
		tD.create(trip);
		sD.create(st1);
		sD.create(st2);
		ptD.create(pt);
		
		Person_trip tmpPt = ptD.getById(pt.getId());
		assertNotNull(tmpPt);
		assertEquals(tmpPt.getId(),pt.getId());
		assertTrue(tmpPt.getTrip().equals(pt.getTrip()));
		assertTrue(tmpPt.getDeparture_stop().equals(pt.getDeparture_stop()));
		assertTrue(tmpPt.getArrival_stop().equals(pt.getArrival_stop()));
		
		Person person1 = new Person(1L,"x","x","xx","x","xx",new Date());
		pD.create(person1);
		
		// Reassigning the person and calling update must show on the next getById, which is
		// checked by comparing person ids.
		pt.setPerson(person1);
		ptD.update(pt);
		
		tmpPt = ptD.getById(pt.getId());
		assertNotNull(tmpPt);
		assertEquals(tmpPt.getId(),pt.getId());
		assertTrue(tmpPt.getTrip().equals(pt.getTrip()));
		assertTrue(tmpPt.getDeparture_stop().equals(pt.getDeparture_stop()));
		assertTrue(tmpPt.getArrival_stop().equals(pt.getArrival_stop()));
		assertEquals(tmpPt.getPerson().getId(),person1.getId());
		
		// The booking is never deleted directly, so the null check and restored count below expect
		// it to disappear once its stops, persons, route and company are deleted.
		sD.delete(st1);
		sD.delete(st2);
		pD.delete(person1);
		pD.delete(person);
		rD.delete(route);
		cD.delete(company);
		tmpPt = ptD.getById(pt.getId());
		assertNull(tmpPt);
		assertEquals(ptD.getAll().size(),count.intValue());
	}
	
	@Test
	public void getByTripTest(){
		List<Person_trip> pts = ptD.getAll();
		assertNotNull(pts);
		
		List<Trip> trips = tD.getAll();
		assertNotNull(trips);
		
		// Every booking returned for a trip must reference that trip. An empty result is accepted
		// only when no booking in getAll references it.
		for (Trip trip : trips){
			List<Person_trip> ptByT = ptD.getByTrip(trip);
			assertNotNull(ptByT);
			
			if (ptByT.size() != 0){
				for (Person_trip pt : ptByT){
					assertTrue(pt.getTrip().equals(trip));
				}
			} else {
				for (Person_trip pt : pts){
					assertFalse(pt.getTrip().equals(trip));
				}
			}
		}
	}
	
	@Test
	public void getByStopsTest(){
		List<Person_trip> pts = ptD.getAll();
		assertNotNull(pts);
		
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		
		// Every ordered pair is tried, including a stop paired with itself. A match needs st1 as
		// departure and st2 as arrival, so swapping them is a different query.
		for (Stop st1 : stops){
			for (Stop st2 : stops){
				List<Person_trip> ptByS = ptD.getByStops(st1, st2);
				assertNotNull(ptByS);
				
				if (ptByS.size() != 0){
					for (Person_trip pt : ptByS){
						assertTrue(pt.getDeparture_stop().equals(st1));
						assertTrue(pt.getArrival_stop().equals(st2));
					}
				} else {
					for (Person_trip pt : pts){
						assertFalse(pt.getDeparture_stop().equals(st1) && 
								pt.getArrival_stop().equals(st2));
					}
				}
			}
		}
	}
}
