/*
 * Tests the trip DAO's create/read/update/delete and its lookup methods against whatever data the
 * DAOs currently hold. Each filter test reads every trip, stop, timetable row and route-stop row
 * first, then queries `getByFilters` for every ordered pair of stops, including a stop paired with
 * itself. For each pair it checks the result one of two ways: every returned trip must satisfy the
 * filter, or, when nothing is returned, no trip serving that pair may satisfy it. A trip's
 * position on its route comes from `Route_stops` stop numbers, and seat counts, prices and times
 * come from its `Time_table` rows.
 */
package test;

import dao.CompanyDAO;
import dao.PersonDAO;
import dao.Person_tripDAO;
import dao.RouteDAO;
import dao.Route_stopsDAO;
import dao.StopDAO;
import dao.Time_tableDAO;
import dao.TripDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import trip.Company;
import trip.Factory;
import trip.Person;
import trip.Person_trip;
import trip.Route;
import trip.Route_stops;
import trip.Stop;
import trip.Time_table;
import trip.Trip;

public class TripDAOTest extends Assert{
	/**
	 * All DAOs come from the single `Factory` instance, so every test works on the same stored
	 * data and sees changes other tests leave behind.
	 */
	private Person_tripDAO ptD = Factory.getInstance().getPerson_tripDAO();
	private PersonDAO pD = Factory.getInstance().getPersonDAO();
	private TripDAO tD = Factory.getInstance().getTripDAO();
	private RouteDAO rD = Factory.getInstance().getRouteDAO();
	private StopDAO sD = Factory.getInstance().getStopDAO();
	private CompanyDAO cD = Factory.getInstance().getCompanyDAO();
	private Time_tableDAO ttD = Factory.getInstance().getTime_tableDAO();
	private Route_stopsDAO rsD = Factory.getInstance().getRoute_stopsDAO();

	/**
	 * A null or empty company list counts as matching any company, so an empty choice behaves as
	 * "no company filter", while a null company never matches.
	 */
	private boolean contains(List<Company> list, Company obj){
		if (obj == null)
			return false;
		if (list == null || list.isEmpty())
			return true;		
		for (Company tmpObj : list){
			if (tmpObj.equals(obj))
				return true;
		}
		return false;
	}
	/**
	 * Unlike the company version, an empty or null route list matches nothing.
	 */
	private boolean contains(List<Route> list, Route obj){
		if (obj == null)
			return false;
		if (list == null || list.isEmpty())
			return false;
		for (Route tmpObj : list){
			if (tmpObj.equals(obj))
				return true;
		}
		return false;
	}
	@DataProvider
	public Object[][] tripData(){
		return new Object[][]{
				{null, null, false},
				{null, 0, false},
				{0, null, false},
				{0, 1, true},
				{-1, -1, true},
				{10, 10, true}
		};
	}
	
	@Test(dataProvider = "tripData")
	public void dataTest (Integer number, Integer seats, boolean expected){
		Company company = null;
		Route route = null;
		Trip trip = null; 
		try{
			// The trip count before the test is kept so the final check can confirm the store is
			// back to its original size.
			Integer count = tD.getAll().size();
			assertNotNull(count);
			company = new Company(1L,"x");
			route = new Route(1L, 10, "x", true);
			trip = new Trip(1L,	number, route, company, seats);
			cD.create(company);
			rD.create(route);
			tD.create(trip);
			Trip tmpTrip = tD.getById(trip.getId());
			assertNotNull(tmpTrip);
			assertEquals(tmpTrip.getId(), trip.getId());
			assertEquals(tmpTrip.getNumber(), trip.getNumber());
			assertTrue(tmpTrip.getRoute().equals(trip.getRoute()));
			assertTrue(tmpTrip.getCompany().equals(trip.getCompany()));
			assertEquals(tmpTrip.getSeats(), trip.getSeats());
			assertTrue(tD.getAll().contains(trip));
			// Raising seats by 7 gives the update a visible change for the reread to confirm.
			trip.setSeats(trip.getSeats() + 7);
			tD.update(trip);
			tmpTrip = tD.getById(trip.getId());
			assertNotNull(tmpTrip);
			assertEquals(tmpTrip.getId(), trip.getId());
			assertEquals(tmpTrip.getNumber(), trip.getNumber());
			assertTrue(tmpTrip.getRoute().equals(trip.getRoute()));
			assertTrue(tmpTrip.getCompany().equals(trip.getCompany()));
			assertEquals(tmpTrip.getSeats(), trip.getSeats());
			// The trip itself is never deleted here; the null check below requires that deleting
			// its company and route also removes the trip.
			cD.delete(company);
			rD.delete(route);
			tmpTrip = tD.getById(trip.getId());
			assertNull(tmpTrip);
			assertEquals(tD.getAll().size(), count.intValue());				
			// Reaching this point means the whole cycle succeeded, which only a row marked as
			// expected to succeed may do.
			assertTrue(expected);
		} catch (HibernateException ex) {
			// On failure the partly created company and route are deleted so later rows and tests
			// start from the same data.
			assertFalse(expected);
			if (company != null)
				cD.delete(company);
			if (route != null)
				rD.delete(route);
		}
	}
	
	@Test
	public void getByFilterCompanies() {
		List<Trip> trips = tD.getAll();
		assertNotNull(trips);
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		List<Company> comps = cD.getAll();
		assertNotNull(comps);
		
		for (Stop st1 : stops){
			for (Stop st2 : stops){
				// The counter starts at -1 so the first pass builds an empty choice (no
				// restriction); with 3 companies, passes build [], [c0], [c0,c1] and [c0,c1,c2].
				for (int i=-1;i<comps.size();i++){
					List<Company> choice = new ArrayList<>();
					List<Route> rByS = rD.getByStops(st1, st2);
					assertNotNull(rByS);
					for (int j=0;j<i+1;j++)
						choice.add(comps.get(j));
					List<Trip> tByFC = tD.getByFilters(null, null, st1, st2, null, null, null, null,
							null, null, choice);
					assertNotNull(tByFC);
					// A non-empty result must hold only chosen companies; an empty one requires
					// that no trip on a route serving st1 to st2 belongs to a chosen company.
					if (tByFC.size()!=0)
						for (Trip trip : tByFC)
							assertTrue(contains(choice,trip.getCompany()));
					else
						for (Trip trip : trips)
							assertFalse(contains(rByS, trip.getRoute()) && contains(choice,trip.getCompany()));
				}
			}
		}
	}

	@DataProvider
	public Object[][] seatsData(){
		return new Object[][]{
				{null},
				{1},
				{2},
				{3},
				{100},
				{-100},
				{0}
		};
	}

	@Test(dataProvider = "seatsData")
	public void getByFilterSeats(Integer seats) {
		List<Trip> trips = tD.getAll();
		assertNotNull(trips);
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		List<Time_table> tts = ttD.getAll();
		assertNotNull(tts);
		List<Route_stops> rss = rsD.getAll();
		assertNotNull(rss);

		for (Stop st1 : stops){
			for (Stop st2 : stops){
				List<Route> rByS = rD.getByStops(st1, st2);
				assertNotNull(rByS);
				List<Trip> tByFS = tD.getByFilters(null, null, st1, st2, seats, null, null, null,
						null, null, null);
				assertNotNull(tByFS);
				if (tByFS.size()!=0)
					for (Trip trip : tByFS){
						// The route's stop numbers for st1 and st2 give the trip's boarding and
						// leaving positions, and boarding must come first.
						Integer st1num = null;
						Integer st2num = null;
						for (Route_stops rs : rss)
							if (rs.getRoute().equals(trip.getRoute())){
								if (rs.getStop().equals(st1))
									st1num = rs.getStopNumber();
								else if (rs.getStop().equals(st2))
									st2num = rs.getStopNumber();
							}
						assertNotNull(st1num);
						assertNotNull(st2num);
						assertTrue(st1num<st2num);
						// Vacant seats for the ride are the minimum over the trip's rows from st1
						// up to but not including st2. For example, with st1 at 2 and st2 at 5,
						// rows 2, 3 and 4 with 10, 4 and 7 seats give 4. `MAX_VALUE` marks that no
						// row matched.
						Integer vacant_seats = Integer.MAX_VALUE;
						for (Time_table tt : tts)
							if (tt.getTrip().equals(trip) && vacant_seats > tt.getVacantSeats() &&
									tt.getStop_number()>=st1num && tt.getStop_number()<st2num)
								vacant_seats = tt.getVacantSeats();
						assertNotEquals(vacant_seats, Integer.MAX_VALUE);
						// A null seat request means no seat restriction.
						assertTrue(seats==null || seats <= vacant_seats);
					}
				else
					for (Trip trip : trips){
						if (!contains(rByS, trip.getRoute()))
							continue;
						Integer st1num = null;
						Integer st2num = null;
						for (Route_stops rs : rss)
							if (rs.getRoute().equals(trip.getRoute())){
								if (rs.getStop().equals(st1))
									st1num = rs.getStopNumber();
								else if (rs.getStop().equals(st2))
									st2num = rs.getStopNumber();
							}
						assertNotNull(st1num);
						assertNotNull(st2num);
						assertTrue(st1num<st2num);
						Integer vacant_seats = Integer.MAX_VALUE;
						for (Time_table tt : tts)
							if (tt.getTrip().equals(trip) && vacant_seats > tt.getVacantSeats() &&
									tt.getStop_number()>=st1num && tt.getStop_number()<st2num)
								vacant_seats = tt.getVacantSeats();
						assertNotEquals(vacant_seats, Integer.MAX_VALUE);
						// When nothing is returned, a trip serving the pair may be left out only
						// if the request was negative or exceeded its vacant seats, so a null
						// request must never yield an empty result here.
						assertNotNull(seats);
						assertTrue(seats < 0 || seats > vacant_seats);
					}
			}
		}
	}

	@DataProvider
	public Object[][] priceData(){
		return new Object[][]{
				{null,null},
				{1000,null},
				{null,2000},
				{-100,200},
				{100,-200},
				{0,100000},
				{100000,200000},
				{0,0},
				{10000,500}
		};
	}

	@Test(dataProvider = "priceData")
	public void getByFilterPrice(Integer minprice, Integer maxprice) {
		// The filter always takes the bounds as given, null included.
		Integer minBound = minprice, maxBound = maxprice;
		List<Trip> trips = tD.getAll();
		assertNotNull(trips);
		List<Stop> stops = sD.getAll();
		assertNotNull(stops);
		List<Time_table> tts = ttD.getAll();
		assertNotNull(tts);
		List<Route_stops> rss = rsD.getAll();
		assertNotNull(rss);

		for (Stop st1 : stops){
			for (Stop st2 : stops){
				List<Route> rByS = rD.getByStops(st1, st2);
				assertNotNull(rByS);
				List<Trip> tByFS = tD.getByFilters(null, null, st1, st2, null, minBound, maxBound, null,
						null, null, null);
				assertNotNull(tByFS);
				// The nulls are replaced only for the checks below; `minBound` and `maxBound` keep
				// the original values for the query on every later pass.
				if (minprice == null)
					minprice = 0;
				if (maxprice == null)
					maxprice = Integer.MAX_VALUE;
				if (tByFS.size()!=0)
					for (Trip trip : tByFS){
						Integer st1num = null;
						Integer st2num = null;
						for (Route_stops rs : rss)
							if (rs.getRoute().equals(trip.getRoute())){
								if (rs.getStop().equals(st1))
									st1num = rs.getStopNumber();
								else if (rs.getStop().equals(st2))
									st2num = rs.getStopNumber();
							}
						assertNotNull(st1num);
						assertNotNull(st2num);
						assertTrue(st1num<st2num);
						// The fare sums the prices of rows after st1 up to and including st2. For
						// example, st1 at 1 and st2 at 3 adds rows 2 and 3.
						Integer sum = 0;
						for (Time_table tt : tts)
							if (tt.getTrip().equals(trip) && tt.getStop_number()>st1num && tt.getStop_number()<=st2num)
								sum+=tt.getPrice();
						assertFalse(sum<0);
						assertTrue(sum>=minprice && sum<=maxprice);
					}
				else
					for (Trip trip : trips){
						if (!contains(rByS, trip.getRoute()))
							continue;
						Integer st1num = null;
						Integer st2num = null;
						for (Route_stops rs : rss)
							if (rs.getRoute().equals(trip.getRoute())){
								if (rs.getStop().equals(st1))
									st1num = rs.getStopNumber();
								else if (rs.getStop().equals(st2))
									st2num = rs.getStopNumber();
							}
						assertNotNull(st1num);
						assertNotNull(st2num);
						assertTrue(st1num<st2num);
						Integer sum = 0;
						for (Time_table tt : tts)
							if (tt.getTrip().equals(trip) && tt.getStop_number()>st1num && tt.getStop_number()<=st2num)
								sum+=tt.getPrice();
						// A trip serving the pair may be missing only if a bound is negative, its
						// fare falls outside the bounds, or the bounds are reversed, as in the row
						// (10000, 500).
						assertTrue( minprice<0 || sum<minprice || maxprice<0 || sum>maxprice || minprice>maxprice);
					}
			}
		}
	}

	@DataProvider
	public Object[][] timeData(){
		return new Object[][]{
				{null, null},
				{"2009-01-12 18:00:00",null},
				{null, "2015-01-12 18:00:00"},
				{"2009-01-12 18:00:00","2015-01-12 18:00:00"},
				{"2015-01-12 18:00:00","2009-01-12 18:00:00"}				
		};
	}

	@Test(dataProvider = "timeData")
	public void getByFilterDate(String in, String out) {
		SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Null strings stay null dates, which the filter treats as unbounded.
			Date inT = in == null ? null : parser.parse(in);
			Date outT = out == null ? null : parser.parse(out);
			List<Trip> trips = tD.getAll();
			assertNotNull(trips);
			List<Stop> stops = sD.getAll();
			assertNotNull(stops);
			List<Time_table> tts = ttD.getAll();
			assertNotNull(tts);
			List<Route_stops> rss = rsD.getAll();
			assertNotNull(rss);
			for (Stop st1 : stops){
				for (Stop st2 : stops){
					List<Route> rByS = rD.getByStops(st1, st2);
					assertNotNull(rByS);
					List<Trip> tByFD = tD.getByFilters(inT, outT, st1, st2, null, null, null, null,
							null, null, null);
					assertNotNull(tByFD);
					if (tByFD.size()!=0)
						for (Trip trip : tByFD){
							Integer st1num = null;
							Integer st2num = null;
							for (Route_stops rs : rss)
								if (rs.getRoute().equals(trip.getRoute())){
									if (rs.getStop().equals(st1))
										st1num = rs.getStopNumber();
									else if (rs.getStop().equals(st2))
										st2num = rs.getStopNumber();
								}
							assertNotNull(st1num);
							assertNotNull(st2num);
							assertTrue(st1num<st2num);
							// dep takes the departure time at st1 and arr the arrival time at st2.
							Date dep = null;
							Date arr = null;
							for (Time_table tt : tts)
								if (tt.getTrip().equals(trip)){
									// Boarding at st1 uses that row's departure, and leaving at
									// st2 uses that row's arrival.
									if (st1num.equals(tt.getStop_number()))
										dep = tt.getDeparture();
									else if (st2num.equals(tt.getStop_number()))
										arr = tt.getArrival();
								}
							assertNotNull(dep);
							assertNotNull(arr);
							// Each bound itself is included.
							assertTrue(inT==null || !dep.before(inT));
							assertTrue(outT==null || !arr.after(outT));						
						}
					else
						for (Trip trip : trips){
							if (!contains(rByS, trip.getRoute()))
								continue;
							Integer st1num = null;
							Integer st2num = null;
							for (Route_stops rs : rss)
								if (rs.getRoute().equals(trip.getRoute())){
									if (rs.getStop().equals(st1))
										st1num = rs.getStopNumber();
									else if (rs.getStop().equals(st2))
										st2num = rs.getStopNumber();
								}
							assertNotNull(st1num);
							assertNotNull(st2num);
							assertTrue(st1num<st2num);
							Date dep = null;
							Date arr = null;
							for (Time_table tt : tts)
								if (tt.getTrip().equals(trip)){
									if (st1num.equals(tt.getStop_number()))
										dep = tt.getDeparture();
									else if (st2num.equals(tt.getStop_number()))
										arr = tt.getArrival();
								}
							// A trip serving the pair may be missing only if it departs before
							// `inT`, arrives after `outT`, or the range is reversed, as in the
							// 2015-to-2009 row. `inT.after(outT)` is reached only when neither
							// earlier test passed, so both dates are non-null there.
							assertTrue((inT==null||dep.before(inT)) | (outT==null||arr.after(outT))
									|| inT.after(outT));
						}
				}
			}
		} catch (ParseException ex) {
			// A date string that doesn't match the pattern fails the test instead of being
			// skipped.
			fail();
		}
	}
	@Test
	public void getByRouteTest() {
		List<Trip> trips = tD.getAll();
		assertNotNull(trips);
		List<Route> routes = rD.getAll();
		assertNotNull(routes);
		for (Route route : routes){
			List<Trip> tByR = tD.getByRoute(route);
			assertNotNull(tByR);
			// A non-empty result may hold only trips on the route; an empty one requires that no
			// stored trip uses it.
			if (tByR.size()!=0)
				for (Trip trip : tByR)
					assertTrue(trip.getRoute().equals(route));
			else
				for (Trip trip : trips)
					assertFalse(trip.getRoute().equals(route));
		}
	}

	@Test
	public void getByPersonTest()	{
		List<Person> persons = pD.getAll();
		assertNotNull(persons);
		List<Trip> trips = tD.getAll();
		assertNotNull(trips);
		List<Person_trip> pts = ptD.getAll();
		assertNotNull(pts);
		for (Person person : persons){
			List<Trip> tByP = tD.getByPerson(person);			
			assertNotNull(tByP);
			// Each returned trip must be linked to the person by a `Person_trip` row, and an empty
			// result requires that the person has no such row at all.
			if (tByP.size()!=0)
				for (Trip trip : tByP){
					boolean found = false;
					for (Person_trip pt : pts)
						if (pt.getPerson().equals(person) && pt.getTrip().equals(trip)){
							found = true;
							break;
						}
					assertTrue(found);
				}
			else{
				boolean found = false;
				for (Person_trip pt : pts)
					if (pt.getPerson().equals(person)){
						found = true;
						break;
					}
				assertFalse(found);
			}
		}
	}
}
