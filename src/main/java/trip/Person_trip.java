/*
 * Maps one person's place on a trip, with the stops where they board and leave, to a row of
 * PERSON_TRIP. Each link is a many-to-one reference stored as a foreign key column. The unique
 * constraint on person_id and trip_id lets a given person appear on a given trip only once.
 * Setters return the object itself so calls can be chained.
 */
package trip;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * Class generating table PERSON_TRIP with mapping of person's trips
 */

@Entity
@Table (name = "PERSON_TRIP", uniqueConstraints = @UniqueConstraint(columnNames = {"person_id", "trip_id"}))
public class Person_trip {
    // The database assigns this key on insert because of the IDENTITY strategy.
    @Id
    @Column (name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    // DETACH cascade means detaching this entity from the persistence context also detaches the
    // referenced entity.
    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn (name = "person_id")
    private Person person;

    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn(name = "trip_id")
    private Trip trip;

    // Departure and arrival both point into the stop table, through two separate columns.
    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn(name = "departure_stop_id")
    private Stop departure_stop;

    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn(name = "arrival_stop_id")
    private Stop arrival_stop;

    public Person_trip() {}

    public Person_trip(long id, Person person, Trip trip, Stop departure_stop, Stop arrival_stop) {
        this.id = id;
        this.person = person;
        this.trip = trip;
        this.departure_stop = departure_stop;
        this.arrival_stop = arrival_stop;
    }

    public long getId() {
        return id;
    }

    public Person_trip setId(long id) {
        this.id = id;

        return this;
    }

    public Person getPerson() {
        return person;
    }

    public Person_trip setPerson(Person person) {
        this.person = person;

        return this;
    }

    public Trip getTrip() {
        return trip;
    }

    public Person_trip setTrip(Trip trip) {
        this.trip = trip;

        return this;
    }

    public Stop getDeparture_stop() {
        return departure_stop;
    }

    public Person_trip setDeparture_stop(Stop departure_stop) {
        this.departure_stop = departure_stop;

        return this;
    }

    public Stop getArrival_stop() {
        return arrival_stop;
    }

    public Person_trip setArrival_stop(Stop arrival_stop) {
        this.arrival_stop = arrival_stop;

        return this;
    }

    // Overloads rather than overrides Object.equals, so it is chosen only when the argument's
    // static type is Person_trip. Ids must match first; person, trip and both stops must be
    // non-null here or the comparison throws NullPointerException.
    public boolean equals(Person_trip pt) {
        if (pt == null) {
            return false;
        }

        if (id == pt.id) {
            if (person.equals(pt.person) && trip.equals(pt.trip) && departure_stop.equals(pt.departure_stop) &&
                    arrival_stop.equals(pt.arrival_stop)) {
                return true;
            }
        }

        return false;
    }
}
