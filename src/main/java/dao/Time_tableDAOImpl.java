package dao;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import trip.HibernateUtil;
import trip.Route;
import trip.Stop;
import trip.Time_table;
import trip.Trip;

public class Time_tableDAOImpl extends GenericDaoImpl <Time_table> implements Time_tableDAO {

    // The rows of trip :trip from the stop_number of stop :sin on route :route up to, but not
    // including, that of stop :sout. A row's vacant_seats covers the leg leaving its stop, as in
    // the seats filter of TripDAOImpl.getByFilters.
    static final String LEGS = "tt.trip = :trip " +
            "and tt.stop_number >= (select rs.stop_number from Route_stops rs where rs.route = :route and rs.stop = :sin) " +
            "and tt.stop_number < (select rs.stop_number from Route_stops rs where rs.route = :route and rs.stop = :sout)";

    public Time_tableDAOImpl(Class<Time_table> type){
        super(type);
    }

    static Query bindLegs(Query query, Stop ds, Stop as, Trip trip) {
        return query.setParameter("trip", trip).setParameter("route", trip.getRoute())
                .setParameter("sin", ds).setParameter("sout", as);
    }

    /**
     * A new row starts with every seat of its trip vacant, whatever vacant_seats it carries.
     */
    public void create(Time_table tt){
        if(tt != null && tt.getTrip() != null){
            tt.setVacantSeats(tt.getTrip().getSeats());
        }
        super.create(tt);
    }

    /**
     * Rows of the trip by ascending stop_number, from departure to arrival.
     */
    public List<Time_table> getByTrip(Trip trip){
        return listBy("select tt from Time_table tt where tt.trip = :trip order by tt.stop_number asc", "trip", trip);
    }

    public List<Time_table> getByRoute(Route route){
        return listBy("select tt from Time_table tt where tt.trip.route = :route", "route", route);
    }

    /**
     * The fewest vacant seats over the legs from ds to as, or 0 when the trip has no such legs.
     */
    public int getVacantSeats(Stop ds, Stop as, Trip trip){
        Session session = null;
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = bindLegs(session.createQuery("select min(tt.vacant_seats) from Time_table tt where " + LEGS), ds, as, trip);
            Integer result = (Integer) query.uniqueResult();
            session.getTransaction().commit();

            return result == null ? 0 : result;
        }finally
        {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }
    }
}
