/*
 * Exercises Time_table persistence through DAOs obtained from the Factory singleton, using TestNG.
 * dataTest runs once per provider row and takes a full round trip: it builds a route, company,
 * trip and time table, creates them, reads the time table back, updates it, reads it back again,
 * then deletes the route and company. A HibernateException anywhere in that path is accepted only
 * when the row expects failure, and it triggers cleanup of the route and company. The other two
 * tests check getByTrip and getByRoute against whatever rows the DAOs return at that moment.
 */
package test;

import dao.CompanyDAO;
import dao.RouteDAO;
import dao.Time_tableDAO;
import dao.TripDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import trip.Company;
import trip.Factory;
import trip.Route;
import trip.Time_table;
import trip.Trip;

/**
 * Extending Assert lets the assertion methods be called without qualification.
 */
public class Time_tableDAOTest extends Assert {

    private Time_tableDAO ttD = Factory.getInstance().getTime_tableDAO();
    private CompanyDAO cD = Factory.getInstance().getCompanyDAO();
    private RouteDAO rD = Factory.getInstance().getRouteDAO();
    private TripDAO tD = Factory.getInstance().getTripDAO();

    @DataProvider
    public Object[][] timeTableData() {
        // Columns are stop_number, price, arrival, departure, vacant_seats and expected. Expected
        // is true for exactly two rows, the ones where the first four values are all non-null;
        // vacant_seats may be 1 or null in those rows.
        return new Object[][]{
                {1, 1, "2015-01-12 18:00:00", "2015-01-12 18:00:00", 1, true},
                {null, 1, "2015-01-12 18:00:00", "2015-01-12 18:00:00", 1, false},
                {1, null, "2015-01-12 18:00:00", "2015-01-12 18:00:00", 1, false},
                {1, 1, null, "2015-01-12 18:00:00", 1, false},
                {1, 1, "2015-01-12 18:00:00", null, 1, false},
                {1, 1, "2015-01-12 18:00:00", "2015-01-12 18:00:00", null, true},
                {null, null, "2015-01-12 18:00:00", "2015-01-12 18:00:00", 1, false},
                {null, 1, null, "2015-01-12 18:00:00", 1, false},
                {null, 1, "2015-01-12 18:00:00", null, 1, false},
                {null, 1, "2015-01-12 18:00:00", "2015-01-12 18:00:00", null, false},
                {1, null, null, "2015-01-12 18:00:00", 1, false},
                {1, null, "2015-01-12 18:00:00", null, 1, false},
                {1, null, "2015-01-12 18:00:00", "2015-01-12 18:00:00", null, false},
                {1, 1, null, null, 1, false},
                {1, 1, null, "2015-01-12 18:00:00", null, false},
                {1, 1, "2015-01-12 18:00:00", null, null, false},
                {null, null, null, "2015-01-12 18:00:00", 1, false},
                {null, null, "2015-01-12 18:00:00", null, 1, false},
                {null, null, "2015-01-12 18:00:00", "2015-01-12 18:00:00", null, false},
                {null, 1, null, null, 1, false},
                {null, 1, null, "2015-01-12 18:00:00", null, false},
                {null, 1, "2015-01-12 18:00:00", null, null, false},
                {1, null, null, null, 1, false},
                {1, null, null, "2015-01-12 18:00:00", null, false},
                {1, null, "2015-01-12 18:00:00", null, null, false},
                {1, 1, null, null, null, false},
                {1, null, null, null, null, false},
                {null, 1, null, null, null, false},
                {null, null, "2015-01-12 18:00:00", null, null, false},
                {null, null, null, "2015-01-12 18:00:00", null, false},
                {null, null, null, null, 1, false},
                {null, null, null, null, null, false},
        };
    }

    @Test(dataProvider = "timeTableData")
    public void dataTest(Integer stop_number, Integer price, String arrival,
                         String departure, Integer vacant_seats, boolean expected) {

        Company company = null;
        Route route = null;
        Trip trip = null;
        Time_table tt;
        Time_table tmpTt;
        try {
            // The starting row count is taken before any insert so the final check can confirm
            // that the deletes restored it.
            Integer count = ttD.getAll().size();
            assertNotNull(count);

            company = new Company(1L, "x");
            route = new Route(1L, 10, "x", true);
            trip = new Trip(1L, 1, route, company, 10);
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // A null string stays null instead of being parsed, so the DAO receives the null
            // column value directly.
            Date arrivalT = arrival == null ? null : parser.parse(arrival);
            Date departureT = departure == null ? null : parser.parse(departure);
            tt = new Time_table(1L, trip, stop_number, price,
                    arrivalT, departureT, vacant_seats );

            // Route and company are created before the trip that refers to them, and the trip
            // before the time table.
            rD.create(route);
            cD.create(company);
            tD.create(trip);
            ttD.create(tt);

            tmpTt = ttD.getById(tt.getId());
            assertNotNull(tmpTt);
            assertEquals(tmpTt.getId(), tt.getId());
            assertTrue(tmpTt.getTrip().equals(tt.getTrip()));
            assertEquals(tmpTt.getStop_number(), tt.getStop_number());
            assertEquals(tmpTt.getPrice(), tt.getPrice());
            assertEquals(tmpTt.getDeparture(), tt.getDeparture());
            assertEquals(tmpTt.getArrival(), tt.getArrival());
            // The stored vacant seats are compared with the stored trip's seat count, not with the
            // vacant_seats argument.
            assertEquals(tmpTt.getVacantSeats(), tmpTt.getTrip().getSeats());

            /************************U_P_D_A_T_E***********************/
            tt = tmpTt;
            // The stop number is raised by one so that the next read-back can show whether the
            // update was written.
            tt.setStop_number(tt.getStop_number() + 1);
            ttD.update(tt);

            tmpTt = ttD.getById(tt.getId());
            assertNotNull(tmpTt);
            assertEquals(tmpTt.getId(), tt.getId());
            assertTrue(tmpTt.getTrip().equals(tt.getTrip()));
            assertEquals(tmpTt.getStop_number(), tt.getStop_number());
            assertEquals(tmpTt.getPrice(), tt.getPrice());
            assertEquals(tmpTt.getDeparture(), tt.getDeparture());
            assertEquals(tmpTt.getArrival(), tt.getArrival());
            assertEquals(tmpTt.getVacantSeats(), tmpTt.getTrip().getSeats());

            // Only the route and company are deleted. The assertions below require this to remove
            // the time table as well and to bring the total back to the starting count.
            rD.delete(route);
            cD.delete(company);

            tmpTt = ttD.getById(tt.getId());
            assertNull(tmpTt);
            assertEquals(ttD.getAll().size(), (int) count);
            // Reaching this point means the whole round trip succeeded, which is valid only for a
            // row expecting success.
            assertTrue(expected);
        } catch (ParseException ex) {
            // a malformed date string fails the test
            fail();
        } catch (HibernateException ex) {
            // route and company are null only if the exception came before they were built, for
            // example from the first getAll. Otherwise both are deleted so later rows start from
            // the same data.
            assertFalse(expected);
            if (route != null) {
                rD.delete(route);
            }
            if (company != null) {
                cD.delete(company);
            }
        }
    }

    @Test
    public void getByTripTest() {
        // For each trip, every time table that getByTrip returns must belong to that trip. When
        // getByTrip returns none, no time table in the full list may refer to it.
        List<Time_table> tts = ttD.getAll();
        assertNotNull(tts);
        List<Trip> trips = tD.getAll();
        assertNotNull(trips);

        for (Trip trip : trips) {
            List<Time_table> ttByT = ttD.getByTrip(trip);
            assertNotNull(ttByT);
            if (ttByT.size() != 0) {
                for (Time_table tt : ttByT) {
                    assertTrue(tt.getTrip().equals(trip));
                }
            } else {
                for (Time_table tt : tts) {
                    assertFalse(tt.getTrip().equals(trip));
                }
            }
        }
    }

    @Test
    public void getByRouteTest() {
        List<Time_table> tts = ttD.getAll();
        assertNotNull(tts);
        List<Route> routes = rD.getAll();
        assertNotNull(routes);

        for (Route route : routes) {
            // Matching uses the route of each time table's trip, because a time table has no route
            // field of its own.
            List<Time_table> ttByR = ttD.getByRoute(route);
            assertNotNull(ttByR);
            if (ttByR.size() != 0) {
                for (Time_table tt : ttByR) {
                    assertTrue(tt.getTrip().getRoute().equals(route));
                }
            } else {
                for (Time_table tt : tts) {
                    assertFalse(tt.getTrip().getRoute().equals(route));
                }
            }
        }
    }

}
