/*
 * Hands out one shared DAO object per entity type, building each on first request with its
 * entity's class and reusing it afterwards. Callers reach the single Factory through getInstance
 * and then call a getter. The DAO fields are static, so they belong to the class rather than to
 * that instance, and none is built until its getter first runs.
 */
package trip;

import dao.CompanyDAO;
import dao.CompanyDAOImpl;
import dao.PersonDAO;
import dao.PersonDAOImpl;
import dao.Person_tripDAO;
import dao.Person_tripDAOImpl;
import dao.RouteDAO;
import dao.RouteDAOImpl;
import dao.Route_stopsDAO;
import dao.Route_stopsDAOImpl;
import dao.StopDAO;
import dao.StopDAOImpl;
import dao.Time_tableDAO;
import dao.Time_tableDAOImpl;
import dao.TripDAO;
import dao.TripDAOImpl;

public class Factory {

    /**
     * Each field stays null until its getter runs and then holds that DAO for the life of the
     * class.
     */
    private static CompanyDAO company = null;
    private static Person_tripDAO person_trip = null;
    private static PersonDAO person = null;
    private static Route_stopsDAO route_stops = null;
    private static RouteDAO route = null;
    private static StopDAO stop = null;
    private static Time_tableDAO time_table = null;
    private static TripDAO trip = null;

    private static Factory instance = null;

    /**
     * Synchronized so that two threads calling at once cannot each see null and create separate
     * Factory objects.
     */
    public synchronized static Factory getInstance() {
        if (instance == null) {
            instance = new Factory();
        }

        return instance;
    }

    /**
     * Every getter below repeats this check-then-create pattern, each passing its own entity class
     * to the DAO constructor.
     */
    public CompanyDAO getCompanyDAO() {
        if (company == null) {
            company = new CompanyDAOImpl(Company.class);
        }

        return company;
    }

    public Person_tripDAO getPerson_tripDAO() {
        if (person_trip == null) {
            person_trip = new Person_tripDAOImpl(Person_trip.class);
        }

        return person_trip;
    }

    public PersonDAO getPersonDAO() {
        if (person == null) {
            person = new PersonDAOImpl(Person.class);
        }

        return person;
    }

    public Route_stopsDAO getRoute_stopsDAO() {
        if (route_stops == null) {
            route_stops = new Route_stopsDAOImpl(Route_stops.class);
        }

        return route_stops;
    }

    public RouteDAO getRouteDAO() {
        if (route == null) {
            route = new RouteDAOImpl(Route.class);
        }

        return route;
    }

    public StopDAO getStopDAO() {
        if (stop == null) {
            stop = new StopDAOImpl(Stop.class);
        }

        return stop;
    }

    public Time_tableDAO getTime_tableDAO() {
        if (time_table == null) {
            time_table = new Time_tableDAOImpl(Time_table.class);
        }

        return time_table;
    }

    public TripDAO getTripDAO() {
        if (trip == null) {
            trip = new TripDAOImpl(Trip.class);
        }

        return trip;
    }
}
