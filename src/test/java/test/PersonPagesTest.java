/*
 * Drives the person list, view, add, edit, delete and search pages through WebTest's get and post
 * helpers, checking the models against PersonDAO and the rows Fixture makes. Tests that add a
 * person remove it again, either through the DAO or through the delete page. Search results are
 * compared as lists of ids through the found helper.
 */
package test;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import trip.Factory;
import trip.Person;
import trip.Person_trip;

public class PersonPagesTest extends WebTest {
    private Factory f = Factory.getInstance();

    /**
     * The ids of the persons that the search form finds by first and last name part, company,
     * age bounds and trip number.
     */
    private List<Long> found(String first, String last, Object comp, Object min, Object max, String number) throws Exception {
        // Ids rather than persons are collected, so results can be compared with plain list
        // equality.
        List<Long> ids = new ArrayList<>();
        // The middle name, phone and email fields are posted empty so that only the given criteria
        // narrow the search.
        for (Person p : (List<Person>) post("/person_search", "person_search", "first_name", first, "last_name", last,
                "middle_name", "", "phone_number", "", "email", "", "comp", comp, "min", min, "max", max,
                "number", number).get("persons")) {
            ids.add(p.getId());
        }
        return ids;
    }

    @Test
    public void personsListBirthDates() throws Exception {
        Map<String, Object> model = get("/persons", "persons");
        List<Person> persons = (List<Person>) model.get("persons");
        int i = 0;
        while (persons.get(i).getId() != Fixture.persons.get(0).getId()) i++;
        // The strings list holds one formatted birth date per person in the same order as persons,
        // so the index found above picks the first fixture person's entry.
        assertEquals(((List<String>) model.get("strings")).get(i), "1 Jan 1970");
    }

    @Test
    public void personShowsBirthDate() throws Exception {
        Map<String, Object> model = get("/person?id=" + Fixture.persons.get(1).getId(), "person");
        // The person in the model is compared with a fresh read of the same row, which checks
        // every field through equals(Person).
        assertTrue(((Person) model.get("person")).equals(f.getPersonDAO().getById(Fixture.persons.get(1).getId())));
        assertEquals(model.get("string"), "1 Jan 1990");
    }

    @Test
    public void personAddedOrRefused() throws Exception {
        get("/person_add", "person_add");
        // Middle name, phone and email are left out of the post on purpose.
        post("/person_add", "redirect:persons", "first_name", "Анна", "last_name", "Сидорова", "birth", "1985-03-08");
        List<Person> persons = f.getPersonDAO().getAll();
        Person added = persons.get(persons.size() - 1);
        assertEquals(added.getLast_name(), "Сидорова");
        // The omitted fields must come back as empty strings; any null among them would put the
        // text null into the joined string.
        assertEquals(added.getMiddle_name() + added.getPhone_number() + added.getEmail(), "");
        // The edit page turns the stored birth back into the same yyyy-MM-dd text the add form
        // posted.
        assertEquals(get("/person_edit?id=" + added.getId(), "person_edit").get("birth"), "1985-03-08");
        f.getPersonDAO().delete(added);

        post("/person_add", "error", "first_name", "Анна", "last_name", "Сидорова", "birth", "");
        post("/person_add", "error", "first_name", "Анна", "last_name", "Сидорова-Константинопольская-Задунайскова", "birth", "1985-03-08");
        // An empty birth and a last name longer than 40 characters are both refused, so after
        // deleting the added person the count is one below the list read while that person
        // existed.
        assertEquals(f.getPersonDAO().getAll().size(), persons.size() - 1);
    }

    @Test
    public void personEdited() throws Exception {
        // Made directly through the DAO so that only the edit page is under test.
        Person person = new Person(0L, "Пётр", "Петров", "", "", "", new Date(0L));
        f.getPersonDAO().create(person);
        post("/person_edit?id=" + person.getId(), "redirect:person?id=" + person.getId(), "first_name", "Павел",
                "last_name", "Петров", "middle_name", "Ильич", "phone_number", "5550100", "email", "pavel@mail.example",
                "birth", "1971-02-03");
        Person edited = f.getPersonDAO().getById(person.getId());
        assertEquals(edited.getFirst_name() + " " + edited.getMiddle_name() + " " + edited.getEmail(), "Павел Ильич pavel@mail.example");
        assertEquals(get("/person?id=" + person.getId(), "person").get("string"), "3 Feb 1971");
        f.getPersonDAO().delete(edited);
    }

    @Test
    public void personDeletedWithBookings() throws Exception {
        Person person = new Person(0L, "Пётр", "Петров", "", "", "", new Date(0L));
        f.getPersonDAO().create(person);
        // A booking on the past trip 101 from A to B gives the person a dependent row that the
        // delete page must remove as well.
        f.getPerson_tripDAO().create(new Person_trip(0L, person, Fixture.trips.get(0), Fixture.stops.get(0), Fixture.stops.get(1)));
        get("/person_delete?id=" + person.getId(), "redirect:persons");
        assertNull(f.getPersonDAO().getById(person.getId()));
        // The person object still carries its old id, so this query looks for bookings of the
        // deleted row and must find none.
        assertTrue(f.getPerson_tripDAO().getByPerson(person).isEmpty());
    }

    @Test
    public void personSearchByNameAgeCompanyAndTrip() throws Exception {
        long first = Fixture.persons.get(0).getId(), second = Fixture.persons.get(1).getId();
        get("/person_search", "person_search");
        // ixtur and econ are parts of Fixture and Second; passing -1 or an empty string for the
        // age bounds both leave age unbounded.
        assertEquals(found("ixtur", "econ", -1, -1, -1, ""), Arrays.asList(second));
        assertEquals(found("ixtur", "econ", -1, "", "", ""), Arrays.asList(second));
        // Born in 1970 and 1990.
        List<Long> ids = found("Fixture", "", -1, 50, -1, "");
        assertTrue(ids.contains(first) && !ids.contains(second));
        // Ages 20 to 45 take the reverse case: only the second person falls inside.
        ids = found("Fixture", "", -1, 20, 45, "");
        assertTrue(ids.contains(second) && !ids.contains(first));
        // No one is 200 or older, so the result must be empty.
        assertTrue(found("Fixture", "", -1, 200, -1, "").isEmpty());
        // The first person is booked on trip 102 of the second company, the second on trip 101.
        assertEquals(found("", "", Fixture.companies.get(1).getId(), -1, -1, ""), Arrays.asList(first));
        // The trip number is posted as text; only the second person holds a booking on trip 101.
        assertEquals(found("", "", -1, -1, -1, "101"), Arrays.asList(second));
    }
}
