/*
 * Reads Trip entities through Hibernate HQL. Each method opens its own session from HibernateUtil,
 * runs its queries in one transaction, commits, and closes the session in a finally block.
 * getByPerson and getByRoute are single lookups by a linked id, and getActive lists trips on
 * active routes whose first stop departs from now on. getByFilters searches between two stops: it
 * runs several narrowing subqueries over Route_stops and Time_table and stops as soon as one of
 * them comes back empty. It then binds their trip lists into one combined query that is built
 * clause by clause.
 */
package dao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import trip.Company;
import trip.HibernateUtil;
import trip.Person;
import trip.Route;
import trip.Stop;
import trip.Trip;

public class TripDAOImpl extends GenericDaoImpl<Trip> implements TripDAO {
    public TripDAOImpl(Class<Trip> type) {
        super(type);
    }

    @Override
    public List<Trip> getByPerson(Person person) {
        Session session = null;
        List<Trip> result = new ArrayList<Trip>();
        // A null person yields the empty list without opening a session.
        if (person == null) return result;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            // Unlike getByRoute, no distinct is applied, so each matching Person_trip row
            // contributes one entry to the result.
            Query query = session.createQuery("select pt.trip from Person_trip pt where pt.person = :id");
            query.setLong("id", person.getId());
            result = query.list();
            session.getTransaction().commit();

            return result;
        } finally {
            // Once a session has been opened it is closed here on every exit, including exceptions
            // thrown by the query.
            if (session != null && session.isOpen()) session.close();
        }
    }
    @Override
    public List<Trip> getByRoute(Route route) {
        Session session = null;
        List<Trip> result = new ArrayList<Trip>();
        if (route == null) return result;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            // Matches trips whose route is bound to the given route's id; distinct keeps each trip
            // once.
            Query query = session.createQuery("select distinct t from Trip t where t.route = :id");
            query.setLong("id", route.getId());
            result = query.list();
            session.getTransaction().commit();

            return result;
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }
    @Override
    public List<Trip> getByFilters(Date in, Date out, Stop departure,
                                   Stop arrival, Integer seats, Integer minprice,
                                   Integer maxprice, Integer minstops, Integer maxstops, Integer number, List<Company> companies) {
        Session session = null;
        List<Trip> result = new ArrayList<Trip>();

        // Both end stops are required; without either one the method returns an empty list before
        // touching the database.
        if (departure == null || arrival == null) {
            return result;
        }
        // Missing limits become open bounds: zero for seats and the minimums, Integer.MAX_VALUE
        // for the maximums. For example, giving only minprice 100 yields the price range 100 to
        // Integer.MAX_VALUE.
        if (seats == null) seats = 0;
        if (minprice == null) minprice = 0;
        if (maxprice == null) maxprice = Integer.MAX_VALUE;
        if (minstops == null) minstops = 0;
        if (maxstops == null) maxstops = Integer.MAX_VALUE;
        // Negative limits or inverted ranges, such as minstops 5 with maxstops 2, cannot match
        // anything and return an empty list.
        if (seats < 0 || minprice < 0 || maxprice < 0 || maxprice < minprice || minstops < 0 || maxstops < 0 || maxstops < minstops)
            return result;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query in_query = null;
            Query out_query = null;
            //*************************requery for find all trips where departure and arrival are founded in current order
            Query stops_query = session.createQuery("select rs1.route from Route_stops rs1, Route_stops rs2  where rs1.route = rs2.route and rs1.stop = :did and rs2.stop = :aid and rs1.stop_number < rs2.stop_number");
            // The self-join keeps routes where the departure stop comes before the arrival stop.
            // On a route numbering stops A=1, B=2, C=3, departure A with arrival C passes since 1
            // < 3, while departure C with arrival A does not.
            stops_query.setLong("did", departure.getId());
            stops_query.setLong("aid", arrival.getId());
            // No route runs from departure to arrival in that direction, so no trip can qualify.
            if (stops_query.list().isEmpty()) {
                return result;
            }

            if (in != null && out != null) {
                // A time window whose start is after its end matches nothing.
                if (in.after(out)) return result;
            }
            if (in != null) {
                // Keeps trips whose Time_table row, at the departure stop's position on the trip's
                // route, departs at or after in.
                in_query = session.createQuery("select tt.trip from Time_table tt where tt.departure >= :tin and tt.stop_number = (select rs.stop_number from Route_stops rs where rs.route = tt.trip.route and rs.stop = :sin)").setTimestamp("tin", in).setParameter("sin", departure);
            }
            if (out != null) {
                // Mirrors the in filter at the arrival stop, keeping trips that arrive there at or
                // before out.
                out_query = session.createQuery("select tt.trip from Time_table tt where tt.arrival <= :tout and tt.stop_number = (select rs.stop_number from Route_stops rs where rs.route = tt.trip.route and rs.stop = :sout)").setTimestamp("tout", out).setParameter("sout", arrival);
            }
            Query price_query = null;
            Query seats_query = null;
            Query count_query = null;
            //*************************requery for detect all trips with total price on the route between departure and arrival stops
            if (minprice != null || maxprice != null) {
                // Sums price over the Time_table rows positioned after the departure stop and up
                // to the arrival stop. With departure at 2 and arrival at 4, rows 3 and 4 are
                // added, and the total must lie between pmin and pmax inclusive.
                price_query = session.createQuery("select tt.trip from Time_table tt where tt.stop_number > (select rs.stop_number from Route_stops rs where rs.route = tt.trip.route and rs.stop = :sin)" +
                        "and tt.stop_number <= (select rs.stop_number from Route_stops rs where rs.route = tt.trip.route and rs.stop = :sout)" +
                        "group by tt.trip " +
                        "having sum(tt.price) >= :pmin and sum(tt.price) <= :pmax ").setInteger("pmin", minprice).
                        setInteger("pmax", maxprice).setParameter("sin", departure).setParameter("sout", arrival);
            }
            //requery for detect all trips with minimum count of vacant seats on the route between departure and arrival stops
            if (seats != null) {
                // Takes rows from the departure position up to, but not including, the arrival
                // position, so departure 2 and arrival 4 check rows 2 and 3. The smallest
                // vacant_seats among those rows must be at least seats.
                seats_query = session.createQuery("select tt.trip from Time_table tt " +
                        "where tt.stop_number >= (select rs.stop_number from Route_stops rs " +
                        "where rs.route = tt.trip.route and rs.stop = :sin) and tt.stop_number < (select rs.stop_number from Route_stops rs " +
                        "where rs.route = tt.trip.route and rs.stop = :sout) " +
                        "group by tt.trip having min(tt.vacant_seats) >= :seats").
                        setParameter("sin", departure).setParameter("sout", arrival).setInteger("seats", seats);

            }
            //*************************requery for detect all trips with total count of stops on the route between departure and arrival stops
            if (minstops != null || maxstops != null) {
                // The difference of the two stop positions is the number of stops travelled.
                // Departure at 2 and arrival at 5 gives 3, which must fall between mins and maxs
                // inclusive.
                count_query = session.createQuery("select t from Trip t " +
                        "where (select rs.stop_number from Route_stops rs " +
                        "where rs.route = t.route and rs.stop = :sout) - (select rs.stop_number from Route_stops rs " +
                        "where rs.route = t.route and rs.stop = :sin) " +
                        "between :mins and :maxs").setParameter("sin", departure).setParameter("sout", arrival).setInteger("mins", minstops).setInteger("maxs", maxstops);
            }
            // The base condition limits trips to the routes found by stops_query; each enabled
            // filter below appends one more and-clause with its own named parameter.
            String str_query = "select t from Trip t where t.route in (:rid) ";
            if (minprice != null || maxprice != null) {
                // An empty sub-result means no trip can pass that filter, so the method returns at
                // once instead of binding an empty list into an in clause.
                if (price_query.list().isEmpty()) {
                    return result;
                }
                str_query += "and t in (:pid) ";
            }
            if (seats != null) {
                if (seats_query.list().isEmpty()) {
                    return result;
                }
                str_query += "and t in (:sid) ";
            }
            if (minstops != null || maxstops != null) {
                if (count_query.list().isEmpty()) {
                    return result;
                }
                str_query += "and t in (:stid) ";
            }
            // A null or empty company list applies no company filter.
            if (companies != null && !companies.isEmpty())
                str_query += "and t.company in (:cid) ";
            if (in != null) {
                if (in_query.list().isEmpty()) {
                    return result;
                }
                str_query += "and t in (:iid) ";
            }
            if (out != null) {
                if (out_query.list().isEmpty()) {
                    return result;
                }
                str_query += "and t in (:oid) ";
            }
            // number is compared with the route's number, not with any trip field.
            if (number != null)
                str_query += "and t.route.number = :rn ";
            // Each condition below repeats the condition that appended a clause, so every named
            // parameter in str_query gets bound. Changing one side without the other leaves a
            // parameter unbound or unused. The subquery lists are fetched again here, inside the
            // same transaction.
            Query query2 = session.createQuery(str_query);
            query2.setParameterList("rid", stops_query.list());
            if (minprice != null || maxprice != null)
                query2.setParameterList("pid", price_query.list());
            if (seats != null)
                query2.setParameterList("sid", seats_query.list());
            if (minstops != null || maxstops != null)
                query2.setParameterList("stid", count_query.list());
            if (number != null)
                query2.setInteger("rn", number);
            if (companies != null && !companies.isEmpty())
                query2.setParameterList("cid", companies);
            if (in != null)
                query2.setParameterList("iid", in_query.list());
            if (out != null)
                query2.setParameterList("oid", out_query.list());
            result = query2.list();
            session.getTransaction().commit();
            return result;
        } finally {
            // Closes the session on every exit, including the many early returns inside the try.
            if (session != null && session.isOpen()) session.close();
        }
    }
    @Override
    public List<Trip> getActive() {
        Session session = null;
        List<Trip> result = new ArrayList<Trip>();
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            // Keeps trips whose Time_table row at stop position 1 departs at or after the current
            // time, on a route marked active. Results are ordered by that departure, so the
            // soonest trip comes first.
            Query query = session.createQuery("select distinct tt.trip " +
                    "from Time_table tt " +
                    "where tt.departure >= :tin and tt.stop_number = (select rs.stop_number " +
                    "from Route_stops rs where rs.route = tt.trip.route and rs.stop_number = 1) " +
                    "and tt.trip.route.active = true " +
                    "order by tt.departure asc ").setTimestamp("tin", new Date());
            result = query.list();
            session.getTransaction().commit();
            return result;
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }
}
