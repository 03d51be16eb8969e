/*
 * Maps a trip over a route, run by a company, to a row of TRIP with its number and seat count.
 * Route and company are many-to-one foreign keys with DETACH cascade. Unlike the other entities
 * here, it overrides Object.equals and hashCode, so trips behave consistently in hash-based
 * collections and when other entities' equals methods compare them.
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

/**
 * Class generating table TRIP with maping of trips in database
 */

@Entity
@Table (name = "TRIP")
public class Trip {
    @Id
    @Column (name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    // Required, but with no unique constraint, so two trips may share a number.
    @Column (name = "number", nullable = false)
    private Integer number;

    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn (name = "route_id")
    private Route route;

    @ManyToOne(cascade = CascadeType.DETACH)
    @JoinColumn (name = "company_id")
    private Company company;

    // Required seat count; Time_table keeps a separate, nullable vacant_seats per stop.
    @Column (name = "seats", nullable = false)
    private Integer seats;

    public Trip() {}

    public Trip(long id, Integer number, Route route, Company company, Integer seats) {
        this.id = id;
        this.number = number;
        this.route = route;
        this.company = company;
        this.seats = seats;
    }

    public long getId() {
        return id;
    }

    public Trip setId(long id) {
        this.id = id;

        return this;
    }

    public Integer getNumber() {
        return number;
    }

    public Trip setNumber(Integer number) {
        this.number = number;

        return this;
    }

    public Route getRoute() {
        return route;
    }

    public Trip setRoute(Route route) {
        this.route = route;

        return this;
    }

    public Company getCompany() {
        return company;
    }

    public Trip setCompany(Company company) {
        this.company = company;

        return this;
    }

    public Integer getSeats() {
        return seats;
    }

    public Trip setSeats(Integer seats) {
        this.seats = seats;

        return this;
    }

    // Overrides Object.equals. It requires route and company to be non-null on this object, while
    // number and seats are compared null-safely.
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so a null argument returns false without a separate check.
        if (!(o instanceof Trip)) {
            return false;
        }
        Trip other = (Trip) o;

        // Matching ids alone are not enough; every listed field must match as well.
        if (id == other.id) {
            if (Objects.equals(number, other.number) && route.equals(other.route) && company.equals(other.company) &&
                    Objects.equals(seats, other.seats)) {
                return true;
            }
        }

        return false;
    }

    // Equal trips share their id.
    @Override
    public int hashCode() {
        // Long.hashCode folds the high and low 32 bits together, so id 5 hashes to 5 and every
        // trip whose id is still 0 hashes to 0.
        return Long.hashCode(id);
    }
}
