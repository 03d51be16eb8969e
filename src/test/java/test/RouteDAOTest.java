/*
 * Tests the Route DAO. dataTest drives create, read, rename and delete through the rows of
 * routeData, and the query tests check getByStops and getByCompany against getAll of routes, route
 * stops, stops and trips. dataTest also checks the activation rule the DAO is expected to keep:
 * creating an active route leaves other routes with its number inactive, and deleting it makes the
 * newest remaining route of that number active again. Any HibernateException counts as the failure
 * outcome of a row.
 */
package test;

import dao.CompanyDAO;
import dao.RouteDAO;
import dao.Route_stopsDAO;
import dao.StopDAO;
import dao.TripDAO;

import java.util.List;

import org.hibernate.HibernateException;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import trip.Company;
import trip.Factory;
import trip.Route;
import trip.Route_stops;
import trip.Stop;
import trip.Trip;

public class RouteDAOTest extends Assert{
	
	
	private CompanyDAO cD = Factory.getInstance().getCompanyDAO();
	private RouteDAO rD = Factory.getInstance().getRouteDAO();
	private TripDAO tD = Factory.getInstance().getTripDAO();
	private StopDAO sD = Factory.getInstance().getStopDAO();
	private Route_stopsDAO rsD = Factory.getInstance().getRoute_stopsDAO();
	
	
	/**
	 * Each row is a number, name, active flag and expected outcome. Every row expecting success
	 * has no nulls, and every row expecting failure has at least one null field.
	 */
	@DataProvider
	public Object[][] routeData(){
		return new Object[][]{
				{1,"x",true,true},
				{2,"x",null,false},
				{1,"x",false,true},      
				{50,"x",true,true},
				{50,"x",false,true},
				
				{null,"x",false,false},
				{1,null,false,false},
				{null,null,false,false},
				{null,null,null,false},
				{null,"x",null,false},
				{1,null,null,false},
		};
	}
		
	@Test(dataProvider = "routeData")
	public void dataTest(Integer number, String name, Boolean active, boolean expected){
		try{
			List<Route> routes = rD.getAll();
			assertNotNull(routes);
			Integer count = routes.size();
			assertNotNull(count);
			Route route = new Route(1L,number,name,active);
			rD.create(route);
			
			Route tmpRoute = rD.getById(route.getId());
			assertNotNull(tmpRoute);
			assertEquals(tmpRoute.getId(),route.getId());
			assertEquals(tmpRoute.getNumber(),route.getNumber());
			assertEquals(tmpRoute.getName(),route.getName());
			assertEquals(tmpRoute.getActive(),route.getActive());
						
			// Counts the other routes that share this number, so after deletion the test can tell
			// whether an active successor should exist.
			int numEquals=0;
			// A newly created active route must leave every other route with the same number but a
			// different id inactive.
			if (active){
				routes = rD.getAll();
				assertNotNull(routes);
				for (Route rt : routes){
					if ((rt.getNumber() == route.getNumber()) && (rt.getId() != route.getId())){
						assertFalse(rt.getActive());
						numEquals++;
					}			
				}
			}
			
			route.setName(route.getName()+"new");
			rD.update(route);
			tmpRoute = rD.getById(route.getId());
			assertNotNull(tmpRoute);
			assertEquals(tmpRoute.getId(),route.getId());
			assertEquals(tmpRoute.getNumber(),route.getNumber());
			assertEquals(tmpRoute.getName(),route.getName());
			assertEquals(tmpRoute.getActive(),route.getActive());
									
			rD.delete(tmpRoute);
			
			// After an active route is deleted, the route with this number and the highest id must
			// be active. For example, if routes 3 and 7 remain for number 50 after deleting 9,
			// route 7 must be active. If no route remains, none may have existed before creation.
			if (active){
				routes = rD.getAll();
				assertNotNull(routes);
				Route maxN = null;
				for (Route rt : routes){
					if (rt.getNumber() == number){
						if (maxN == null){
							maxN = rt;
						} else {
							if (maxN.getId() < rt.getId()){
								maxN = rt;
							}
						}
					}			
				}
				if (maxN != null){
					assertTrue(maxN.getActive());
				} else {
					assertTrue(numEquals == 0);
				}
				
			}
					
			tmpRoute = rD.getById(route.getId());
			assertNull(tmpRoute);
			assertEquals(rD.getAll().size(),count.intValue());
			
			// Reaching this point means every step succeeded, which only a row expecting success
			// allows; the catch handles the failing rows.
			assertTrue(expected);
		} catch (HibernateException ex){
			assertFalse(expected);
		}
	}
	
	
	@Test
	public void getByStopsTest(){
		List<Route> routes = rD.getAll();
		assertNotNull(routes);
		List<Route_stops> rss = rsD.getAll();
		assertNotNull(rss);
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		
		// For an ordered pair, each returned route must contain both stops with st1's stop number
		// lower than st2's. For example, positions 2 and 5 qualify for (st1, st2) but not for
		// (st2, st1).
		for (Stop st1 : stops){
			for (Stop st2 : stops){
				List<Route> rByS = rD.getByStops(st1, st2);
				assertNotNull(rByS);

				if (rByS.size() != 0){
					for (Route route : rByS){
						Integer num1 = null;
						Integer num2 = null;
						for (Route_stops rs : rss){
							if ((rs.getRoute().equals(route)) && (rs.getStop().equals(st1))){
								num1 = rs.getStopNumber();
							}
							if ((rs.getRoute().equals(route)) && (rs.getStop().equals(st2))){
								num2 = rs.getStopNumber();
							}
						}
						assertTrue((num1 != null) && (num2 != null));
						assertTrue(num1 < num2);
					}
				} else {
					// When the result is empty, no active route may hold st1 before st2. Inactive
					// routes are skipped, so they may match without being returned.
					for (Route route : routes) {
						Integer num1 = null;
						Integer num2 = null;
						for (Route_stops rs : rss){
							if ((rs.getRoute().equals(route)) && (rs.getStop().equals(st1)) && (rs.getRoute().getActive())){
								num1 = rs.getStopNumber();
							}
							if ((rs.getRoute().equals(route)) && (rs.getStop().equals(st2)) && (rs.getRoute().getActive())){
								num2 = rs.getStopNumber();
							}
						}
						if ((num1 != null) && (num2 != null)){
							assertTrue(num1 >= num2);
						}
					}
				}	
			}	
		}		
	}
	
	
	@Test
	public void getByCompanyTest(){	
		List<Company> comps = cD.getAll();
		assertNotNull(comps);
		List<Route> routes = rD.getAll();
		assertNotNull(routes);
		List<Trip> trips = tD.getAll();
		assertNotNull(trips);
		
		// A route belongs in a company's result exactly when some trip links that company to that
		// route, and this is checked in both directions.
		for (Company comp : comps){
			List<Route> rByC = rD.getByCompany(comp);
			assertNotNull(rByC);

			if (rByC.size() != 0){
				for (Route route : rByC){
					boolean found = false;
					for (Trip trip : trips){
						if ((trip.getCompany().equals(comp)) &&
								(trip.getRoute().equals(route))){
							found = true;
							break;
						}
					}
					assertTrue(found);
				}
			} else {
				for (Route route : routes) {
					boolean found = false;
					for (Trip trip : trips) {
						if ((trip.getCompany().equals(comp)) &&
								(trip.getRoute().equals(route))) {
							found = true;
							break;
						}
					}
					assertFalse(found);
				}
			}	
		}		
	}
}
