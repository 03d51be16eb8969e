/*
 * TestNG checks for PersonDAO, using Person_tripDAO, CompanyDAO and TripDAO from Factory to
 * cross-check the results. dataTest runs a create, read, update and delete round trip for each
 * combination of null, short and overlong field values, and treats a HibernateException as the
 * expected failure. getByInfo checks a multi-field substring search against a person the test
 * creates. getByCompanyTest and getByTripTest check that each returned person is backed by a
 * Person_trip row for that company or trip, and that an empty result means no such row exists.
 */
package test;

import dao.CompanyDAO;
import dao.PersonDAO;
import dao.Person_tripDAO;
import dao.TripDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import trip.Company;
import trip.Factory;
import trip.Person;
import trip.Person_trip;
import trip.Trip;

public class PersonDAOTest extends Assert {
    private Person_tripDAO ptD = Factory.getInstance().getPerson_tripDAO();
    private CompanyDAO cD = Factory.getInstance().getCompanyDAO();
    private PersonDAO pD = Factory.getInstance().getPersonDAO();
    private TripDAO tD = Factory.getInstance().getTripDAO();

    @DataProvider
    public Object[][] personData() {
        // The rows encode the expected rules: first and last name must be non-null, while middle
        // name, phone number and email may each be null. An overlong value in any field fails. For
        // example, a null middle name with the rest set is expected to pass, while a null last
        // name is not.
        return new Object[][]{
                {"x", "x", "x", "x", "x", true},
                {"LengthGreaterThenMaxGREATERGREATERGREATER", "x", "x", "x", "x", false},
                {"x", "LengthGreaterThenMaxGREATERGREATERGREATER", "x", "x", "x", false},
                {"x", "x", "LengthGreaterThenMaxGREATERGREATERGREATER", "x", "x", false},
                {"x", "x", "x", "LengthGreaterThenMaxGREATERGREATERGREATER", "x", false},
                {"x", "x", "x", "x", "LengthGreaterThenMaxGREATERGREATERGREATER", false},
                {null, "x", "x", "x", "x", false},
                {"x", null, "x", "x", "x", false},
                {"x", "x", null, "x", "x", true},
                {"x", "x", "x", null, "x", true},
                {"x", "x", "x", "x", null, true},
                {null, null, "x", "x", "x", false},
                {null, "x", null, "x", "x", false},
                {null, "x", "x", null, "x", false},
                {null, "x", "x", "x", null, false},
                {"x", null, null, "x", "x", false},
                {"x", null, "x", null, "x", false},
                {"x", null, "x", "x", null, false},
                {"x", "x", null, null, "x", true},
                {"x", "x", null, "x", null, true},
                {"x", "x", "x", null, null, true},
                {null, null, null, "x", "x", false},
                {null, null, "x", null, "x", false},
                {null, null, "x", "x", null, false},
                {null, "x", null, null, "x", false},
                {null, "x", null, "x", null, false},
                {null, "x", "x", null, null, false},
                {"x", null, null, null, "x", false},
                {"x", null, null, "x", null, false},
                {"x", null, "x", null, null, false},
                {"x", "x", null, null, null, true},
                {"x", null, null, null, null, false},
                {null, "x", null, null, null, false},
                {null, null, "x", null, null, false},
                {null, null, null, "x", null, false},
                {null, null, null, null, "x", false},
                {null, null, null, null, null, false},
        };
    }

    @Test(dataProvider = "personData")
    public void dataTest(String first_name, String last_name, String middle_name,
                         String phone_number, String email, boolean expected) {
        try {
            // The count taken first must equal the count after the delete.
            Integer count = pD.getAll().size();
            assertNotNull(count);

            Person person = new Person(1L, first_name, last_name, middle_name,
                    phone_number, email, new Date());
            pD.create(person);
            Person tmpPers = pD.getById(person.getId());
            assertNotNull(tmpPers);
            assertEquals(tmpPers.getId(), person.getId());
            assertEquals(tmpPers.getFirst_name(), person.getFirst_name());
            assertEquals(tmpPers.getLast_name(), person.getLast_name());
            assertEquals(tmpPers.getMiddle_name(), person.getMiddle_name());
            assertEquals(tmpPers.getPhone_number(), person.getPhone_number());
            assertEquals(tmpPers.getEmail(), person.getEmail());
            // A null optional field is expected to read back as an empty string. Together with the
            // equality checks above, this means the created person itself also reports the empty
            // value.
            if (middle_name == null) assertEquals(tmpPers.getMiddle_name(), "");
            if (phone_number == null) assertEquals(tmpPers.getPhone_number(), "");
            if (email == null) assertEquals(tmpPers.getEmail(), "");

            // Only the first name changes in the update, yet every field is compared again to
            // confirm nothing else was altered.
            person.setFirst_name(person.getFirst_name() + "new");
            pD.update(person);
            tmpPers = pD.getById(person.getId());
            assertNotNull(tmpPers);
            assertEquals(tmpPers.getId(), person.getId());
            assertEquals(tmpPers.getFirst_name(), person.getFirst_name());
            assertEquals(tmpPers.getLast_name(), person.getLast_name());
            assertEquals(tmpPers.getMiddle_name(), person.getMiddle_name());
            assertEquals(tmpPers.getPhone_number(), person.getPhone_number());
            assertEquals(tmpPers.getEmail(), person.getEmail());

            pD.delete(tmpPers);
            tmpPers = pD.getById(person.getId());
            assertNull(tmpPers);
            assertEquals(pD.getAll().size(), count.intValue());

            // Reached only after every step passed, so a row expected to fail that raises no
            // HibernateException fails here.
            assertTrue(expected);
        } catch (HibernateException ex) {
            assertFalse(expected);
        }
    }

    @DataProvider
    public Object[][] personInfo() {
        // Each short fragment appears, ignoring case, in the matching field of the person created
        // in the test: templ in its first name, examp in its last name, il in its middle name, 939
        // in its phone number and cs in its email. An overlong fragment can match nothing.
        return new Object[][]{
                {null, null, null, null, null, false},
                {"", "", "", "", "", true},
                {"templ", null, null, null, null, true},
                {"templ", "examp", null, null, null, true},
                {"templ", "examp", "il", null, null, true},
                {"templ", "examp", "il", "939", null, true},
                {"templ", "examp", "il", "939", "cs", true},
                {"LengthGreaterThenMaxGREATERGREATERGREATER", "examp", "il", "939", "cs", false},
                {"templ", "LengthGreaterThenMaxGREATERGREATERGREATER", "il", "939", "cs", false},
                {"templ", "examp", "LengthGreaterThenMaxGREATERGREATERGREATER", "939", "cs", false},
                {"templ", "examp", "il", "LengthGreaterThenMaxGREATERGREATERGREATER", "cs", false},
                {"templ", "examp", "il", "939", "LengthGreaterThenMaxGREATERGREATERGREATER", false}
        };
    }
    @Test(dataProvider = "personInfo")
    public void getByInfo(String fN, String lN, String mN, String pN, String email, boolean expected) {
        // persons is read before the template person is added, so the negative checks below cover
        // only rows that already existed.
        List<Person> persons = pD.getAll();
        assertNotNull(persons);

        Person person = new Person(1L, "Template", "Example", "Filter", "5559390000", "tester@docs.example", new Date());
        pD.create(person);
        // Only the five text fragments vary between rows; the remaining arguments are the same for
        // every case.
        List<Person> pByI = pD.getByInfo(fN, lN, mN, pN, email, -1, -1, null, null);
        assertNotNull(pByI);
        // An empty result must be an expected miss, and no earlier person may contain any of the
        // non-null fragments in the matching field.
        if (pByI.size() == 0) {
            assertFalse(expected);
            for (Person pers : persons) {
                if (fN != null)
                    assertFalse(pers.getFirst_name().toLowerCase().indexOf(fN.toLowerCase()) >= 0);
                if (lN != null)
                    assertFalse(pers.getLast_name().toLowerCase().indexOf(lN.toLowerCase()) >= 0);
                if (mN != null)
                    assertFalse(pers.getMiddle_name().toLowerCase().indexOf(mN.toLowerCase()) >= 0);
                if (pN != null)
                    assertFalse(pers.getPhone_number().toLowerCase().indexOf(pN.toLowerCase()) >= 0);
                if (email != null)
                    assertFalse(pers.getEmail().toLowerCase().indexOf(email.toLowerCase()) >= 0);
            }
        } else {
            // A search with every fragment null must return nothing, so any result fails the test.
            if (fN == null && lN == null && mN == null && pN == null && email == null)
                fail();
            // Each returned person must contain every non-null fragment in its matching field, so
            // the filters are expected to combine with and.
            for (Person pers : pByI) {
                if (fN != null)
                    assertTrue(pers.getFirst_name().toLowerCase().indexOf(fN.toLowerCase()) >= 0);
                if (lN != null)
                    assertTrue(pers.getLast_name().toLowerCase().indexOf(lN.toLowerCase()) >= 0);
                if (mN != null)
                    assertTrue(pers.getMiddle_name().toLowerCase().indexOf(mN.toLowerCase()) >= 0);
                if (pN != null)
                    assertTrue(pers.getPhone_number().toLowerCase().indexOf(pN.toLowerCase()) >= 0);
                if (email != null)
                    assertTrue(pers.getEmail().toLowerCase().indexOf(email.toLowerCase()) >= 0);
            }
        }
        // The template person is removed only if all assertions above passed.
        pD.delete(person);
    }

    @Test
    public void getByCompanyTest() {
        List<Person> persons = pD.getAll();
        assertNotNull(persons);
        List<Company> comps = cD.getAll();
        assertNotNull(comps);
        List<Person_trip> pts = ptD.getAll();
        assertNotNull(pts);

        for (Company comp : comps) {
            boolean found;
            List<Person> pByC = pD.getByCompany(comp);
            assertNotNull(pByC);
            // Each person returned for a company must hold a Person_trip whose trip belongs to
            // that company.
            if (pByC.size() != 0) {
                for (Person person : pByC) {
                    found = false;
                    for (Person_trip pt : pts) {
                        if (pt.getTrip().getCompany().equals(comp) && pt.getPerson().equals(person)) {
                            found = true;
                            break;
                        }
                    }
                    assertTrue(found);
                }
            } else {
                // An empty result is correct only when no Person_trip points at a trip of that
                // company.
                found = false;
                for (Person_trip pt : pts) {
                    if (pt.getTrip().getCompany().equals(comp)) {
                        found = true;
                        break;
                    }
                }
                assertFalse(found);
            }
        }
    }

    @Test
    public void getByTripTest() {
        List<Person> persons = pD.getAll();
        assertNotNull(persons);
        List<Trip> trips = tD.getAll();
        assertNotNull(trips);
        List<Person_trip> pts = ptD.getAll();
        assertNotNull(pts);

        boolean found;
        for (Trip trip : trips) {
            List<Person> pByT = pD.getByTrip(trip);
            assertNotNull(pByT);
            // Each person returned for a trip must appear with that trip in some Person_trip row;
            // completeness is not checked.
            if (pByT.size() != 0) {
                for (Person person : pByT) {
                    found = false;
                    for (Person_trip pt : pts) {
                        if (pt.getPerson().equals(person) && pt.getTrip().equals(trip)) {
                            found = true;
                            break;
                        }
                    }
                    assertTrue(found);
                }
            } else {
                // An empty result requires that no Person_trip references the trip.
                found = false;
                for (Person_trip pt : pts) {
                    if (pt.getTrip().equals(trip)) {
                        found = true;
                        break;
                    }
                }
                assertFalse(found);
            }
        }
    }
}
