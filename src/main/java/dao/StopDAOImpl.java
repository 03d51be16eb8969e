/*
 * Hibernate-backed lookups of Stop records: by part of the name, in the order a route visits them,
 * and as departure and arrival pairs for a person's bookings. Each method returns an empty list
 * for a null argument without opening a session. Otherwise it opens one session, runs its queries
 * in a single transaction and closes the session in finally.
 */
package dao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import trip.HibernateUtil;
import trip.Person;
import trip.Route;
import trip.Stop;

public class StopDAOImpl extends GenericDaoImpl <Stop> implements StopDAO {

    public StopDAOImpl(Class<Stop> type){
        super(type);
    }

    /**
     * Substring match on name: s = "ton" finds any stop whose name contains ton.
     */
    public List<Stop> getByName(String s){
        Session session = null;
        List<Stop> result = new ArrayList<Stop>();
        if(s == null){
            return result;
        }
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select s from Stop s where s.name like :template");
            query.setString("template", "%"+s+"%");
            result = query.list();
            session.getTransaction().commit();
        }finally
        {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return  result;

    }

    /**
     * Returns the route's stops sorted by their stop_number in Route_stops, so the list follows
     * the route from first to last stop.
     */
    public List<Stop> getByRoute(Route route){
        Session session = null;
        List<Stop> result = new ArrayList<Stop>();
        if(route == null){
            return result;
        }
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select rs.stop from Route_stops rs where rs.route = :id order by rs.stop_number asc");
            query.setLong("id", route.getId());
            result = query.list();
            session.getTransaction().commit();
        }finally
        {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return  result;
    }

    /**
     * One two-element list [departure, arrival] per booking of the person. The two stop columns
     * come from separate queries, both in booking id order, and are paired by index.
     */
    public List<List<Stop >> getByPerson(Person person){
        Session session = null;
        List<List<Stop >> result = new ArrayList<List<Stop >>();
        List<Stop > dst = null;
        List<Stop > ast = null;
        if(person == null){
            return result;
        }
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select pt.departure_stop from Person_trip pt where pt.person = :id order by pt.id");
            query.setLong("id", person.getId());
            dst = query.list();
            query = session.createQuery("select pt.arrival_stop from Person_trip pt where pt.person = :id order by pt.id");
            query.setLong("id", person.getId());
            ast = query.list();
            session.getTransaction().commit();
            // The two columns are paired by position, so lists of different lengths cannot be
            // matched and yield an empty result.
            if(dst.size() != ast.size()){
                return result;
            }
            // Bookings with departures [A, B] and arrivals [C, D] give [[A, C], [B, D]].
            for(int i=0;i<dst.size();i++){
                List<Stop > tmp = new ArrayList<Stop >();
                tmp.add(dst.get(i));
                tmp.add(ast.get(i));
                result.add(tmp);
            }
        }
        finally
        {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

        return result;
    }


}
