/*
 * Company data access: generic operations plus lookups by name and by route.
 */
package dao;

import java.util.List;

import trip.Company;
import trip.Route;

public interface CompanyDAO extends GenericDao <Company> {
    List<Company> getByName(String s);
    List<Company> getByRoute(Route route);
}
