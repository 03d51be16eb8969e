package dao;

import java.util.Date;
import java.util.List;

import trip.Company;
import trip.Person;
import trip.Route;
import trip.Stop;
import trip.Trip;

/**
 * Trip lookups: active trips, by person or route, or by date range, stops, seats, price and
 * stop-count ranges, route number plus companies.
 */
public interface TripDAO extends GenericDao <Trip> {
    List<Trip> getActive();
    List<Trip> getByPerson(Person person);
    List<Trip> getByRoute(Route route);
    List<Trip> getByFilters(Date from, Date to, Stop departure, Stop arrival, Integer seats, Integer minPrice, Integer maxPrice, Integer minStops, Integer maxStops, Integer number, List<Company> companies);
}
