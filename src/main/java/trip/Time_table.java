/*
 * Maps one stop of a specific trip to a row of TIME_TABLE, holding the price, arrival and
 * departure times and the seats left there. The unique constraint keeps one row per stop position
 * of a trip, and stop_number is a plain number here, not a link to Route_stops. Setters return the
 * object so they can be chained, and equals relies on Trip.equals for the trip field.
 */
package trip;

import java.util.Date;
import java.util.Objects;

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
 * Class generating table TIME_TABLE with mapping of prices and arrivals and departures time for trips
 */

@Entity
@Table (name = "TIME_TABLE", uniqueConstraints = @UniqueConstraint(columnNames = {"trip_id", "stop_number"}))
public class Time_table {
    @Id
    @Column (name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn (name = "trip_id")
    private Trip trip;

    // Together with trip_id this forms the unique key, so a second row for trip 7 at stop number 2
    // is rejected by the database.
    @Column (name = "stop_number", nullable = false)
    private Integer stop_number;

    @Column (name = "price", nullable = false)
    private Integer price;

    // Arrival and departure lack the private modifier, so other classes in the trip package can
    // reach them directly.
    @Column (name = "arrival", nullable = false)
    Date arrival;

    @Column (name = "departure", nullable = false)
    Date departure;

    // The only nullable value column; in equals a null here differs from zero seats.
    @Column (name = "vacant_seats", nullable = true)
    private Integer vacant_seats;

    public Time_table() {}

    public Time_table(long id, Trip trip, Integer stop_number, Integer price, Date arrival, Date departure,
                      Integer vacant_seats) {
        this.id = id;
        this.trip = trip;
        this.stop_number = stop_number;
        this.price = price;
        this.arrival = arrival;
        this.departure = departure;
        this.vacant_seats = vacant_seats;
    }

    public long getId() {
        return id;
    }

    public Time_table setId(long id) {
        this.id = id;

        return this;
    }

    public Trip getTrip() {
        return trip;
    }

    public Time_table setTrip(Trip trip) {
        this.trip = trip;

        return this;
    }

    public Integer getStop_number() {
        return stop_number;
    }

    public Time_table setStop_number(Integer stop_number) {
        this.stop_number = stop_number;

        return this;
    }

    public Integer getPrice() {
        return price;
    }

    public Time_table setPrice(Integer price) {
        this.price = price;

        return this;
    }

    public Date getArrival() {
        return arrival;
    }

    public Time_table setArrival(Date arrival) {
        this.arrival = arrival;

        return this;
    }

    public Date getDeparture() {
        return departure;
    }

    public Time_table setDeparture(Date departure) {
        this.departure = departure;

        return this;
    }

    public Integer getVacantSeats() {
        return vacant_seats;
    }

    public Time_table setVacantSeats(Integer vacant_seats) {
        this.vacant_seats = vacant_seats;

        return this;
    }

    // Overloaded with a Time_table parameter. trip must be non-null on this object; the other
    // fields use Objects.equals, so two rows alike in everything except vacant_seats 5 versus null
    // are not equal.
    public boolean equals(Time_table tt) {
        if (tt == null) {
            return false;
        }

        if (id == tt.id) {
            if (trip.equals(tt.trip) && Objects.equals(stop_number, tt.stop_number) && Objects.equals(price, tt.price) &&
                    Objects.equals(arrival, tt.arrival) && Objects.equals(departure, tt.departure) &&
                    Objects.equals(vacant_seats, tt.vacant_seats)) {
                return true;
            }
        }

        return false;
    }

}
