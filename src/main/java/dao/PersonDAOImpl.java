/*
 * Hibernate-backed queries and inserts for Person records, built on the generic DAO base. Every
 * method here opens its own session from the shared factory, does its work inside one transaction,
 * and closes the session in a finally block, so no session outlives a call. The filter search runs
 * in up to three steps: a query on the person's own fields, a query on bookings for trip and
 * company, and a final query that keeps only people found by both. Company and trip lookups reach
 * people through their Person_trip bookings rather than through a field on Person.
 */
package dao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import trip.Company;
import trip.HibernateUtil;
import trip.Person;
import trip.Trip;

public class PersonDAOImpl extends GenericDaoImpl <Person> implements PersonDAO {

    public PersonDAOImpl(Class<Person> type){
        super(type);
    }

    /**
     * Null strings, and -1 for min or max, mean no condition on that field. Text fields match as
     * substrings, age bounds are inclusive, trip is matched against the trip number and company
     * against its id. When every criterion is absent the result is an empty list rather than all
     * people.
     */
    @Override
    public List<Person> getByInfo(String fN, String lN, String mN, String pN, String email, Integer min, Integer max, Company company, Integer trip) {
        Session session = null;
        List<Person> result = new ArrayList<Person>();
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            if(fN == null && lN == null && mN == null && pN == null && email == null && min == -1  && max == -1&& company == null && trip == null){
                return result;

            }
            // Each present filter appends a clause ending in and, so the clauses can be combined
            // in any mix without tracking which one comes first.
            String query_str = "select p from Person p where ";

            if(fN != null){
                query_str += "p.first_name like :fn and ";
            }
            if(lN != null){
                query_str += "p.last_name like :ln and ";
            }
            if(mN != null){
                query_str += "p.middle_name like :mn and ";
            }
            if(pN != null){
                query_str += "p.phone_number like :pn and ";
            }
            if(email != null){
                query_str += "p.email like :email and ";
            }
            if(min != -1){
                // Age is the whole number of years between birth and the current date, worked out
                // by the database. With min = 18, someone born exactly 18 years ago today is kept
                // and someone whose 18th birthday is tomorrow is dropped.
                query_str += "TIMESTAMPDIFF(YEAR, p.birth, curdate()) >= :min and ";
            }
            if(max != -1){
                query_str += "TIMESTAMPDIFF(YEAR, p.birth, curdate()) <= :max and ";
            }

            // Closes the trailing and. With only fN = "an", the text becomes select p from Person
            // p where p.first_name like :fn and 1 = 1.
            query_str += "1 = 1";

            Query query = session.createQuery(query_str);

            // Parameters are bound under exactly the same conditions as the clauses above, so
            // every placeholder in the text gets a value and no name is bound that the text lacks.
            // The % on both sides turns the like into a contains match.
            if(fN != null){
                query.setString("fn","%"+fN+"%");
            }
            if(lN != null){
                query.setString("ln","%"+lN+"%");
            }
            if(mN != null){
                query.setString("mn","%"+mN+"%");
            }
            if(pN != null){
                query.setString("pn","%"+pN+"%");
            }
            if(email != null){
                query.setString("email","%"+email+"%");
            }
            if(min != -1){
                query.setInteger("min",min);
            }
            if(max != -1){
                query.setInteger("max",max);
            }
            // Each list() call runs the query again. An empty first match ends the search before
            // the booking query is built.
            if(query.list().size() == 0){
                return new ArrayList<Person>();
            }
            // With no trip or company filter, the field match is the whole answer.
            if(trip == null && company == null){

                return query.list();
            }

            // Selects people with at least one booking on a matching trip; distinct keeps someone
            // with several such bookings to one entry.
            String tc_str = "select distinct pt.person from Person_trip pt where ";

            if(trip != null){
                tc_str += "pt.trip.number = :tnum and ";
            }
            if(company != null){
                tc_str += "pt.trip.company = :cid and ";
            }
            tc_str += "1 = 1";

            Query tc_query = session.createQuery(tc_str);

            if(trip != null){
                tc_query.setLong("tnum", trip);
            }
            if(company != null){
                tc_query.setLong("cid", company.getId());
            }
            // No matching bookings means the intersection below would be empty, so it is skipped.
            if(tc_query.list().size() == 0){
                return new ArrayList<Person>();
            }
            System.out.println(tc_query.list());
            // Keeps only people in both lists: field matches {A, B, C} and booking matches {B, D}
            // give [B].
            Query fin_query = session.createQuery("select p from Person p where p in (:iid) and p in (:tcid)");
            fin_query.setParameterList("iid", query.list());
            fin_query.setParameterList("tcid", tc_query.list());

            result = fin_query.list();
            session.getTransaction().commit();
        }finally
        {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return result;
    }

    /**
     * Returns people with any booking on a trip run by the company, each listed once. A null
     * company returns an empty list without opening a session.
     */
    public List<Person> getByCompany(Company company){
        Session session = null;
        List<Person> result = new ArrayList<Person>();
        if(company == null){
            return result;
        }
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select distinct pt.person from Person_trip pt where pt.trip.company = :id");
            query.setLong("id", company.getId());
            result = query.list();
            session.getTransaction().commit();
        }finally
        {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return result;
    }

    /**
     * Returns people booked on this trip, matched by the trip's id, each listed once. Null returns
     * an empty list without opening a session.
     */
    public List<Person> getByTrip(Trip trip){
        Session session = null;
        List<Person> result = new ArrayList<Person>();
        if(trip == null){
            return result;
        }
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select distinct pt.person from Person_trip pt where pt.trip = :id");
            query.setLong("id", trip.getId());
            result = query.list();
            session.getTransaction().commit();
        }finally
        {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return result;
    }

    public void create(Person person){
        Session session = null;
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            // Middle name, phone number and email left null are set to empty strings before the
            // save. The person object passed in is changed in place, and other fields are saved as
            // given.
            if(person != null) {
                if (person.getMiddle_name() == null) {
                    person.setMiddle_name("");
                }
                if (person.getPhone_number() == null) {
                    person.setPhone_number("");
                }
                if (person.getEmail() == null) {
                    person.setEmail("");
                }
            }
            session.save(person);
            session.getTransaction().commit();

        }finally {
            if (session != null && session.isOpen()){
                session.close();
            }
        }
    }

    /**
     * Exact match on email, limited to one row. Returns null when email is null or nothing
     * matches. The query runs twice: once for the emptiness check and once to read the row.
     */
    public  Person getByEmail(String email){
        Session session = null;
        Person result = null;
        if(email == null){
            return result;
        }
        try{

            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select distinct p from Person p where p.email = :email")
                    .setString("email", email).setMaxResults(1);
            if(!query.list().isEmpty()){
                result = (Person) query.list().get(0);
            }
            session.getTransaction().commit();

        }finally {
            if (session != null && session.isOpen()){
                session.close();
            }
        }
        return result;
    }
}
