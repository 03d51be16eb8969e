/*
 * Hibernate-backed queries and writes for Route records, where several routes can share a number
 * and the active flag marks which of them is current. Lookups find routes through a company's
 * trips, through the active flag, or through the ordered stop lists in Route_stops. The create,
 * delete and update methods change the active flags of other routes with the same number in the
 * same transaction as the main write. Activating one route switches the others with its number
 * off. Removing an active one, whether by deletion, renumbering or switching it off, activates
 * another route of that number, picked by highest id. Each method opens and closes its own
 * session.
 */
package dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.hibernate.Query;
import org.hibernate.Session;

import trip.Company;
import trip.HibernateUtil;
import trip.Route;
import trip.Stop;

public class RouteDAOImpl extends GenericDaoImpl <Route> implements RouteDAO {

    public RouteDAOImpl(Class<Route> type){
        super(type);
    }

    /**
     * Returns routes reached through the company's trips, each listed once. A route with no trip
     * for this company is not returned, and a null company gives an empty list.
     */
    public List<Route> getByCompany(Company c){
        Session session = null;
        List<Route> result = new ArrayList<Route>();
        if(c == null){
            return result;
        }
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select distinct t.route from Trip t where t.company = :id");
            query.setLong("id", c.getId());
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
     * Returns every route whose active flag is true. The return inside try still passes through
     * the finally that closes the session.
     */
    public List<Route> getActive(){
        Session session = null;
        List<Route> result = new ArrayList<Route>();
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select distinct r from Route r where r.active = true ");
            result = query.list();
            session.getTransaction().commit();
            return result;
        }finally {
            if (session != null && session.isOpen()) {
                session.close();
            }
        }

    }
    /**
     * Returns active routes that pass s1 before s2. Both stops must appear in the same route's
     * Route_stops rows, with s1's stop_number lower. For stops A=1, B=2, C=3 on one route, (A, C)
     * finds it and (C, A) does not.
     */
    public List<Route> getByStops(Stop s1, Stop s2){
        Session session = null;
        List<Route> result = new ArrayList<Route>();
        if(s1 == null || s2 == null){
            return result;
        }
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery("select rs1.route from Route_stops rs1, Route_stops rs2  where rs1.route = rs2.route and rs1.stop = :did and rs2.stop = :aid and rs1.stop_number < rs2.stop_number and rs1.route.active = true");
            query.setLong("did", s1.getId());
            query.setLong("aid", s2.getId());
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

    public void create(Route route){
        Session session = null;
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();

            // A new active route takes over its number: every stored route with that number,
            // active or not, is set inactive before the save, in the same transaction. A null
            // active flag counts as inactive, so nothing else changes.
            if(route != null) {
                if(route.getActive() != null && route.getActive()) {
                    Query query = session.createQuery("select r from Route r where r.number = :num");
                    query.setLong("num", route.getNumber());
                    List<Route> routes = query.list();
                    for(Route rt: routes){
                        rt.setActive(false);
                        session.update(rt);
                    }
                }
            }
            session.save(route);

            session.getTransaction().commit();
        }finally {
            if (session != null && session.isOpen()){
                session.close();
            }
        }
    }

    public void delete(Route route){
        Session session = null;
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            session.delete(route);
            // When the deleted route was active, the route with the highest id found for its
            // number is set active, inside the same transaction as the delete.
            if(route !=  null){
                   if (route.getActive()){
                       Query query = session.createQuery("select r from Route r where r.number = :num order by r.id desc").setMaxResults(1);
                       query.setLong("num", route.getNumber());
                       List<Route> lastInactive = query.list();
                       if(lastInactive.size() == 1) {
                           lastInactive.get(0).setActive(true);
                           session.update(lastInactive.get(0));
                       }
                   }
            }
            session.getTransaction().commit();

        }finally {
            if (session != null && session.isOpen()){
                session.close();
            }
        }
    }

    public void update(Route route){
        Session session = null;
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            // tmp holds the stored state before this change. Comparing it with the incoming route
            // decides which routes of the old and new numbers need their flag changed.
            Route tmp = getById(route.getId());
            // Number changed: an active route deactivates the active routes of its new group, and
            // when it leaves its old group active, the newest route still under the old number is
            // activated.
            if(!Objects.equals(tmp.getNumber(), route.getNumber())){
                // Moving an active route to a new number switches off every route already active
                // under that number.
                if(route.getActive() != null && route.getActive()) {
                    Query query = session.createQuery("select r from Route r where r.number = :num and r.active = true");
                    query.setLong("num", route.getNumber());
                    List<Route> routes = query.list();
                    for(Route rt: routes){
                        rt.setActive(false);
                        session.update(rt);
                    }
                }
                session.update(route);
                // If the route was active under its old number, the route with the highest id
                // still listed under that number is made active. For example, moving active route
                // 7 away from number 10 leaves routes 3 and 5 there, and 5 becomes active.
                if(tmp.getActive()) {
                    Query query = session.createQuery("select r from Route r where r.number = :num order by r.id desc").setMaxResults(1);
                    query.setLong("num", tmp.getNumber());
                    List<Route> lastInactive = query.list();
                    if(lastInactive.size() == 1) {
                        lastInactive.get(0).setActive(true);
                        session.update(lastInactive.get(0));
                    }
                }
            }
            else {
                // Same number, and the stored route is active: if it is being switched off, the
                // newest inactive route of the number takes over. That query runs before the
                // route's own update, so the route itself, still stored as active, is excluded by
                // the active = false filter.
                if(tmp.getActive()){
                    if(tmp.getActive() != route.getActive()){
                        Query query = session.createQuery("select r from Route r where r.number = :num and r.active = false order by r.id desc").setMaxResults(1);
                        query.setLong("num", route.getNumber());
                        List<Route> lastInactive = query.list();
                        if(lastInactive.size() == 1) {
                            lastInactive.get(0).setActive(true);
                            session.update(lastInactive.get(0));
                        }
                    }

                    session.update(route);
                }
                else {
                    if(tmp.getActive() != route.getActive()){
                        Query query = session.createQuery("select r from Route r where r.number = :num and r.active = true");
                        query.setLong("num", route.getNumber());
                        List<Route> routes = query.list();
                        for(Route rt: routes){
                            rt.setActive(false);
                            session.update(rt);
                        }
                    }
                    session.update(route);
                }
            }

            // All flag changes and the route's own update commit together. An exception skips the
            // commit, and the finally block only closes the session.
            session.getTransaction().commit();

        }finally {
            if (session != null && session.isOpen()){
                session.close();
            }
        }
    }
}
