package dao;

import java.util.Date;
import java.util.List;

import trip.Company;
import trip.Person;
import trip.Route;
import trip.Stop;
import trip.Trip;

/**
 * Trip lookups: active trips, by person or route, or by date, stop, seat, price and time ranges
 * plus companies.
 */
public interface TripDAO extends GenericDao <Trip> {
    List<Trip> getActive();
    List<Trip> getByPerson(Person person);
    List<Trip> getByRoute(Route route);
    List<Trip> getByFilters(Date from, Date to, Stop departure, Stop arrival, Integer minSeats, Integer maxSeats, Integer minPrice, Integer maxPrice, Integer minTime, Integer maxTime, List<Company> companies);
}
