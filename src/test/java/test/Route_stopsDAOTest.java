/*
 * Tests the Route_stops DAO. dataTest stores a route and a stop, links them, swaps the stop
 * through update and then removes everything, and the two query tests check getByRoute and
 * getByStop against getAll. The locals are declared outside the try so the catch can delete
 * whatever was built before a HibernateException.
 */
package test;

import dao.RouteDAO;
import dao.Route_stopsDAO;
import dao.StopDAO;

import java.util.List;

import org.hibernate.HibernateException;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import trip.Factory;
import trip.Route;
import trip.Route_stops;
import trip.Stop;

public class Route_stopsDAOTest extends Assert{
	
	private Route_stopsDAO rsD = Factory.getInstance().getRoute_stopsDAO();
	private RouteDAO rD = Factory.getInstance().getRouteDAO();
	private StopDAO sD = Factory.getInstance().getStopDAO();
	
	
	/**
	 * A null stop number is the only row expected to fail.
	 */
	@DataProvider
	public Object[][] routeStopsData(){
		return new Object[][]{
				{1,true},
				
				{null,false},
		};
	}
		
	@Test(dataProvider = "routeStopsData")
	public void dataTest(Integer number, boolean expected){		
		Stop st1 = null;
		Stop st2 = null;
		Route route = null;
		try{
			Integer count = rsD.getAll().size();
			assertNotNull(count);
			route = new Route(1L,10,"x",true);
			st1 = new Stop(1L,"x1");
			Route_stops rs = new Route_stops(1L,number,route,st1);
			
			rD.create(route);
			sD.create(st1);
			rsD.create(rs);
			
			Route_stops tmpRs = rsD.getById(rs.getId());
			assertNotNull(tmpRs);
			assertEquals(tmpRs.getId(),rs.getId());
			assertTrue(tmpRs.getRoute().equals(rs.getRoute()));
			assertTrue(tmpRs.getStop().equals(rs.getStop()));
			
			// A second stop replaces the first through update, and the reread must return the new
			// stop.
			st2 = new Stop(1L,"x2");
			sD.create(st2);
			
			rs.setStop(st2);
			rsD.update(rs);
			
			tmpRs = rsD.getById(rs.getId());
			assertNotNull(tmpRs);
			assertEquals(tmpRs.getId(),rs.getId());
			assertTrue(tmpRs.getRoute().equals(rs.getRoute()));
			assertTrue(tmpRs.getStop().equals(rs.getStop()));
			
			// The link is never deleted directly, so the checks below expect it to be gone once
			// its route and stops are removed.
			rD.delete(route);
			sD.delete(st1);
			sD.delete(st2);

			tmpRs = rsD.getById(rs.getId());
			assertNull(tmpRs);
			assertEquals(rsD.getAll().size(),count.intValue());
			assertTrue(expected);
		
		} catch (HibernateException ex){
			// Clean-up touches only references already assigned, so a failure early in the try
			// deletes just what was built up to that point.
			assertFalse(expected);
			if (route != null)
				rD.delete(route);
			if (st1 != null)
				sD.delete(st1);
			if (st2 != null)
				sD.delete(st2);
		}
	}
	
	@Test
	public void getByRouteTest(){	
		List<Route_stops> rss = rsD.getAll();
		assertNotNull(rss);
		
		List<Route> routes = rD.getAll();
		assertNotNull(routes);
		
		// Every link returned for a route must reference that route, and an empty result is
		// accepted only when no stored link does; getByStopTest applies the same rule to each
		// stop.
		for (Route route : routes){
			List<Route_stops> rsByR = rsD.getByRoute(route);
			assertNotNull(rsByR);
			
			if (rsByR.size() != 0){
				for (Route_stops rs : rsByR){
					assertTrue(rs.getRoute().equals(route));
				}
			} else {
				for (Route_stops rs : rss){
					assertFalse(rs.getRoute().equals(route));
				}
			}			
		}		
	}
	
	@Test
	public void getByStopTest(){	
		List<Route_stops> rss = rsD.getAll();
		assertNotNull(rss);
		
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		
		for (Stop stop : stops){
			List<Route_stops> rsByS = rsD.getByStop(stop);
			assertNotNull(rsByS);
			
			if (rsByS.size() != 0){
				for (Route_stops rs : rsByS){
					assertTrue(rs.getStop().equals(stop));
				}
			} else {
				for (Route_stops rs : rss){
					assertFalse(rs.getStop().equals(stop));
				}
			}			
		}		
	}
}
