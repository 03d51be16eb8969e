/*
 * Person data access: generic operations plus lookups by company, by trip and by exact email, and
 * a combined filter over name, phone, email, age range, company and trip.
 */
package dao;

import java.util.List;

import trip.Company;
import trip.Person;
import trip.Trip;

public interface PersonDAO extends GenericDao<Person> {
    List<Person> getByCompany(Company company);
    List<Person> getByInfo(String fN, String lN, String mN, String pN, String email, Integer min, Integer max, Company company, Integer trip);
    List<Person> getByTrip(Trip trip);
    Person getByEmail(String em);
}
