package test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.testng.ISuite;
import org.testng.ISuiteListener;

import trip.Company;
import trip.Factory;
import trip.Person;
import trip.Person_trip;
import trip.Route;
import trip.Route_stops;
import trip.Stop;
import trip.Time_table;
import trip.Trip;

/**
 * Rows that the test run makes through the DAOs before the tests and removes after them: four
 * stops, two companies, two active routes, a past trip and two coming ones with their timetables,
 * two persons and their bookings. Other rows are left alone.
 */
public class Fixture implements ISuiteListener {
    private static final long HOUR = 3600000L;

    public static final List<Stop> stops = new ArrayList<>();
    public static final List<Company> companies = new ArrayList<>();
    public static final List<Route> routes = new ArrayList<>();
    public static final List<Trip> trips = new ArrayList<>();
    public static final List<Person> persons = new ArrayList<>();

    private static Factory f = Factory.getInstance();

    @Override
    public void onStart(ISuite suite) {
        for (String name : new String[]{"Fixture A", "Fixture B", "Fixture C", "Fixture D"}) {
            stops.add(new Stop(0L, name));
            f.getStopDAO().create(stops.get(stops.size() - 1));
        }
        companies.add(new Company(0L, "Fixture Bus"));
        companies.add(new Company(0L, "Fixture Lines"));
        for (Company c : companies) f.getCompanyDAO().create(c);
        routes.add(route(901, "Fixture A-D", 0, 1, 2, 3));
        routes.add(route(902, "Fixture D-A", 3, 2, 0));
        // Route 901 ran in 2012 and runs again in ten days; route 902 runs in twenty days.
        trips.add(trip(101, routes.get(0), companies.get(0), 30, 1339200000000L, 100, 150, 200));
        trips.add(trip(102, routes.get(0), companies.get(1), 2, now(240), 1000, 1500, 2000));
        trips.add(trip(201, routes.get(1), companies.get(1), 20, now(480), 300, 400));
        persons.add(new Person(0L, "Fixture", "First", "", "5550001", "first@fixture.example", new Date(0L)));
        persons.add(new Person(0L, "Fixture", "Second", "", "5550002", "second@fixture.example", new Date(631152000000L)));
        for (Person p : persons) f.getPersonDAO().create(p);
        f.getPerson_tripDAO().create(new Person_trip(0L, persons.get(0), trips.get(1), stops.get(0), stops.get(2)));
        f.getPerson_tripDAO().create(new Person_trip(0L, persons.get(1), trips.get(0), stops.get(1), stops.get(3)));
    }

    @Override
    public void onFinish(ISuite suite) {
        for (Route r : routes) f.getRouteDAO().delete(r);
        for (Company c : companies) f.getCompanyDAO().delete(c);
        for (Stop s : stops) f.getStopDAO().delete(s);
        for (Person p : persons) f.getPersonDAO().delete(p);
    }

    private static long now(int hours) {
        return System.currentTimeMillis() / HOUR * HOUR + hours * HOUR;
    }

    private static Route route(int number, String name, int... stopIndexes) {
        Route route = new Route(0L, number, name, true);
        f.getRouteDAO().create(route);
        for (int i = 0; i < stopIndexes.length; i++) {
            f.getRoute_stopsDAO().create(new Route_stops(0L, i + 1, route, stops.get(stopIndexes[i])));
        }
        return route;
    }

    /**
     * A trip leaving its first stop at start and reaching each next stop an hour later for the
     * price given, staying there a quarter of an hour.
     */
    private static Trip trip(int number, Route route, Company company, int seats, long start, int... prices) {
        Trip trip = new Trip(0L, number, route, company, seats);
        f.getTripDAO().create(trip);
        long time = start;
        for (int i = 0; i <= prices.length; i++) {
            Date arrival = new Date(time);
            if (i > 0) time += HOUR / 4;
            Date departure = new Date(time);
            f.getTime_tableDAO().create(new Time_table(0L, trip, i + 1, i == 0 ? 0 : prices[i - 1], arrival, departure, null));
            time += HOUR;
        }
        return trip;
    }
}
