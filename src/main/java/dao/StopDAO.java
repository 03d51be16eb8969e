/*
 * Stop data access: generic operations plus lookups by name, by route, and as per-booking stop
 * pairs for a person.
 */
package dao;

import java.util.List;

import trip.Person;
import trip.Route;
import trip.Stop;

public interface StopDAO extends GenericDao <Stop> {
    List<Stop> getByName(String s);
    List<Stop> getByRoute(Route route);
    List<List<Stop>> getByPerson(Person person);
}
