/*
 * Maps a passenger to a row of PERSON: a generated id, required first name, last name and birth
 * date, and optional middle name, phone and email, each text column capped at 40 characters.
 * Setters return the person so they chain, and equals(Person) compares every field.
 */
package trip;

import java.util.Date;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Class generating table PERSON with mapping of passengers
 */

@Entity
@Table (name = "PERSON")
public class Person {
    // Set by the database's identity column when the person is saved; until then it holds what the
    // constructor got, which is 0 in the fixture and tests.
    @Id
    @Column (name = "id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    // The not-null rule belongs to the generated column only; this class itself accepts a null
    // name.
    @Column (name = "first_name", nullable = false, length = 40)
    private String first_name;

    @Column (name = "last_name", nullable = false, length = 40)
    private String last_name;

    // Middle name, phone and email have no not-null rule, so a person may be stored without them.
    @Column (name = "middle_name", length = 40)
    private String middle_name;

    @Column (name = "phone_number", length = 40)
    private String phone_number;

    @Column (name = "email", length = 40)
    private String email;

    // The person forms post the birth date as yyyy-MM-dd.
    @Column (name = "birth", nullable = false)
    @Temporal(TemporalType.DATE)
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date birth;

    public Person() {}

    // Takes every column in declaration order; a person not yet saved is given 0 as its id.
    public Person(long id, String first_name, String last_name, String middle_name, String phone_number,
                  String email, Date birth) {
        this.id = id;
        this.first_name = first_name;
        this.last_name = last_name;
        this.middle_name = middle_name;
        this.phone_number = phone_number;
        this.email = email;
        this.birth = birth;
    }

    public long getId() {
        return id;
    }

    // Each setter returns this, so a person can be built in one chained expression.
    public Person setId(long id) {
        this.id = id;

        return this;
    }

    public String getFirst_name() {
        return first_name;
    }

    public Person setFirst_name(String first_name) {
        this.first_name = first_name;

        return this;
    }

    public String getLast_name() {
        return last_name;
    }

    public Person setLast_name(String last_name) {
        this.last_name = last_name;

        return this;
    }

    public String getMiddle_name() {
        return middle_name;
    }

    public Person setMiddle_name(String middle_name) {
        this.middle_name = middle_name;

        return this;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public Person setPhone_number(String phone_number) {
        this.phone_number = phone_number;

        return this;
    }

    public String getEmail() {
        return email;
    }

    public Person setEmail(String email) {
        this.email = email;

        return this;
    }

    public Date getBirth() {
        return birth;
    }

    public Person setBirth(Date birth) {
        this.birth = birth;

        return this;
    }

    // Overloads Object.equals: the same id and equal fields, compared null-safely.
    public boolean equals(Person other) {
        if (other == null) {
            return false;
        }

        // Birth goes through Date.equals, which compares millisecond values, so two births on the
        // same day differ if only one carries a time of day.
        return id == other.id && Objects.equals(first_name, other.first_name) &&
                Objects.equals(last_name, other.last_name) && Objects.equals(middle_name, other.middle_name) &&
                Objects.equals(phone_number, other.phone_number) && Objects.equals(email, other.email) &&
                Objects.equals(birth, other.birth);
    }
}
