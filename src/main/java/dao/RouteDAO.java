/*
 * Route data access: generic operations plus lookups by company, by an ordered pair of stops, and
 * of active routes.
 */
package dao;

import java.util.List;

import trip.Company;
import trip.Route;
import trip.Stop;

public interface RouteDAO extends GenericDao <Route> {
    List<Route> getByCompany(Company c);
    List<Route> getByStops(Stop s1, Stop s2);
    void update(Route r);
    List<Route> getActive();
}
