package dao;

import java.util.List;

import org.hibernate.Session;

import trip.HibernateUtil;
import trip.Person;
import trip.Person_trip;
import trip.Stop;
import trip.Trip;

public class Person_tripDAOImpl extends GenericDaoImpl <Person_trip> implements Person_tripDAO {

    public Person_tripDAOImpl(Class<Person_trip> type){
        super(type);
    }

    /**
     * Saves the booking, then takes one seat on each leg of its trip from the departure stop up to
     * the arrival stop, in the same transaction.
     */
    public void create(Person_trip pt){
        Session session = null;
        try{
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            session.save(pt);
            Time_tableDAOImpl.bindLegs(session.createQuery("update Time_table tt set tt.vacant_seats = tt.vacant_seats - 1 where " +
                    Time_tableDAOImpl.LEGS), pt.getDeparture_stop(), pt.getArrival_stop(), pt.getTrip()).executeUpdate();
            session.getTransaction().commit();
        }finally {
            if (session != null && session.isOpen()){
                session.close();
            }
        }
    }

    public List<Person_trip> getByTrip(Trip trip){
        return listBy("select pt from Person_trip pt where pt.trip = :trip", "trip", trip);
    }

    public List<Person_trip> getByPerson(Person person){
        return listBy("select pt from Person_trip pt where pt.person = :person", "person", person);
    }

    /**
     * Bookings from departure stop s1 to arrival stop s2.
     */
    public List<Person_trip> getByStops(Stop s1, Stop s2){
        return listBy("select pt from Person_trip pt where pt.departure_stop = :s1 and pt.arrival_stop = :s2", "s1", s1, "s2", s2);
    }
}
