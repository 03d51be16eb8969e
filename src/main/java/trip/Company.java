/*
 * Maps a bus company to a row of COMPANY: an id the database generates on insert and a required
 * name of up to 40 characters, with setters that return the company and a field-wise equality
 * check.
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
 * Class generating table COMPANY with mapping of bus companies
 */

@Entity
@Table (name = "COMPANY")
public class Company {
    // Filled in by the identity column when the company is saved; callers such as the test fixture
    // pass 0 until then.
    @Id
    @Column (name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @Column (name = "name", nullable = false, length = 40)
    private String name;

    public Company() {}

    public Company(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    // Returns this so calls can be chained.
    public Company setId(long id) {
        this.id = id;

        return this;
    }

    public String getName() {
        return name;
    }

    public Company setName(String name) {
        this.name = name;

        return this;
    }

    // Overloads Object.equals: the same id and name.
    public boolean equals(Company other) {
        if (other == null) {
            return false;
        }

        // The id is a primitive long and is compared with ==, while the name is compared with
        // Objects.equals, so two companies with the same id and no name are equal.
        return id == other.id && Objects.equals(name, other.name);
    }
}
