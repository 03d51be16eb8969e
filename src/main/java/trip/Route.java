/*
 * Maps a route to a row of ROUTE holding a generated id, a number, a required name of up to 40
 * characters and a required active flag, with setters that return the route and a field-wise
 * equality check.
 */
package trip;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Class generating table ROUTE with mapping of routes; routes sharing a number are versions of one
 * route, of which at most one is active
 */

@Entity
@Table (name = "ROUTE")
public class Route {
    @Id
    @Column (name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    // Boxed as Integer: comparing it with == against an int, as RoutePagesTest does, unboxes it
    // and compares values.
    @Column (name = "number", nullable = false)
    private Integer number;

    @Column (name = "name", nullable = false, length = 40)
    private String name;

    // Kept as a Boolean; the column is not nullable, so a saved route holds true or false.
    @Column (name = "active", nullable = false)
    private Boolean active;

    public Route() {}

    public Route(long id, Integer number, String name, Boolean active) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.active = active;
    }

    public long getId() {
        return id;
    }

    public Route setId(long id) {
        this.id = id;

        return this;
    }

    public Integer getNumber() {
        return number;
    }

    public Route setNumber(Integer number) {
        this.number = number;

        return this;
    }

    public String getName() {
        return name;
    }

    public Route setName(String name) {
        this.name = name;

        return this;
    }

    public Boolean getActive() {
        return active;
    }

    public Route setActive(Boolean active) {
        this.active = active;

        return this;
    }

    // Overloads Object.equals: the same id, number, name and active flag.
    public boolean equals(Route other) {
        if (other == null) {
            return false;
        }

        // Number and active are objects, so they go through Objects.equals; == on two Integer
        // objects would compare references, not values.
        return id == other.id && Objects.equals(number, other.number) && Objects.equals(name, other.name) &&
                Objects.equals(active, other.active);
    }
}
