/*
 * Maps one stop's position on a route to a row of ROUTE_STOPS, pairing a route, a stop and a
 * stop_number. The unique constraint on route_id and stop_number lets each position on a route
 * hold one stop, while the same stop may still appear at two positions. Setters return the object
 * for chaining.
 */
package trip;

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
 * Class generating table ROUTE_STOPS with mapping of stops on routes
 */

@Entity
@Table (name = "ROUTE_STOPS", uniqueConstraints = @UniqueConstraint(columnNames = {"route_id", "stop_number"}))
public class Route_stops {
    @Id
    @Column (name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    // Required column; together with route_id it forms the unique key, so two rows of one route
    // both numbered 3 are rejected by the database.
    @Column (name = "stop_number", nullable = false)
    private Integer stop_number;

    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn (name = "route_id")
    private Route route;

    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn(name = "stop_id")
    private Stop stop;

    public Route_stops() {}

    public Route_stops(long id, Integer stop_number, Route route, Stop stop) {
        this.id = id;
        this.stop_number = stop_number;
        this.route = route;
        this.stop = stop;
    }

    public long getId() {
        return id;
    }

    public Route_stops setId(long id) {
        this.id = id;

        return this;
    }

    public Integer getStopNumber() {
        return stop_number;
    }

    public Route_stops setStopNumber(Integer stop_number) {
        this.stop_number = stop_number;

        return this;
    }

    public Route getRoute() {
        return route;
    }

    public Route_stops setRoute(Route route) {
        this.route = route;

        return this;
    }

    public Stop getStop() {
        return stop;
    }

    public Route_stops setStop(Stop stop) {
        this.stop = stop;

        return this;
    }

    // Overloaded with a Route_stops parameter. After the ids match, stop_number is compared
    // null-safely, but route and stop must be non-null on this object or the call throws
    // NullPointerException.
    public boolean equals(Route_stops rs) {
        if (rs == null) {
            return false;
        }

        if (id == rs.id) {
            if (Objects.equals(stop_number, rs.stop_number) && route.equals(rs.route) && stop.equals(rs.stop)) {
                return true;
            }
        }

        return false;
    }
}
