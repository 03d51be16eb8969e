/*
 * TestNG checks for CompanyDAO against whatever data the DAOs obtained from Factory reach.
 * dataTest runs a create, read, update and delete round trip for each name and treats a
 * HibernateException as the expected failure. getByNameTest checks name-search results by
 * case-insensitive substring. getByRouteTest checks the companies returned for each route against
 * the company and route of every trip.
 */
package test;

import dao.CompanyDAO;
import dao.RouteDAO;
import dao.TripDAO;

import java.util.List;

import org.hibernate.HibernateException;
import org.testng.Assert;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import trip.Company;
import trip.Factory;
import trip.Route;
import trip.Trip;

public class CompanyDAOTest extends Assert {
    private CompanyDAO cD = Factory.getInstance().getCompanyDAO();
    private RouteDAO rD = Factory.getInstance().getRouteDAO();
    private TripDAO tD = Factory.getInstance().getTripDAO();

    @DataProvider
    public Object[][] companyData() {
        // The null name and the overlong name are the rows expected to make the round trip throw
        // HibernateException.
        return new Object[][]{
                {"test.1", true},
                {null, false},
                {"nameLengthGreaterThenMaxGREATERGREATERGREATER", false}
        };
    }
    @Test(dataProvider = "companyData")
    public void dataTest(String name, boolean expected) {
        try {
            // The row count taken first must equal the count after the delete, showing the company
            // was removed and nothing else was left behind.
            Integer count = cD.getAll().size();
            assertNotNull(count);

            Company company = new Company(1L, name);
            cD.create(company);
            Company tmpComp = cD.getById(company.getId());
            assertNotNull(tmpComp);
            assertEquals(tmpComp.getId(), company.getId());
            assertEquals(tmpComp.getName(), company.getName());

            company.setName(company.getName() + "new");
            cD.update(company);
            tmpComp = cD.getById(company.getId());
            assertNotNull(tmpComp);
            assertEquals(tmpComp.getId(), company.getId());
            assertEquals(tmpComp.getName(), company.getName());

            cD.delete(tmpComp);
            tmpComp = cD.getById(company.getId());
            assertNull(tmpComp);
            assertEquals(cD.getAll().size(), count.intValue());

            // Reached only if every step succeeded, so a row expected to fail that throws no
            // exception fails the test here.
            assertTrue(expected);
        } catch (HibernateException ex) {
            assertFalse(expected);
        }
    }

    @DataProvider
    public Object[][] companyName() {
        return new Object[][]{
                {"templ", true},
                {"", true},
                {"TEMPL", true},
                {null, false},
                {"LengthGreaterThenMaxGREATERGREATERGREATER", false}
        };
    }
    @Test(dataProvider = "companyName")
    public void getByNameTest(String name, boolean expected) {
        List<Company> comps = cD.getAll();
        assertNotNull(comps);
        // A company named template is created so the short search strings have a known match. It
        // is deleted at the end, but that step is skipped if an assertion fails first.
        Company company = new Company();
        company.setName("template");
        cD.create(company);
        List<Company> cByN = cD.getByName(name);
        assertNotNull(cByN);
        // An empty result must be an expected miss, and no company listed before the template was
        // added may contain the search string.
        if (cByN.size() == 0) {
            assertFalse(expected);
            for (Company comp : comps) {
                if (name != null)
                    assertFalse(comp.getName().toLowerCase().indexOf(name.toLowerCase()) >= 0);
            }
        } else {
            // A non-empty result is valid only for a non-null name, and each returned name must
            // contain it ignoring case, so templ and TEMPL both find template.
            assertNotNull(name);
            for (Company comp : cByN) {
                assertTrue(comp.getName().toLowerCase().indexOf(name.toLowerCase()) >= 0);
            }
        }
        cD.delete(company);
    }

    @Test
    public void getByRouteTest() {
        List<Company> comps = cD.getAll();
        assertNotNull(comps);
        List<Route> routes = rD.getAll();
        assertNotNull(routes);
        List<Trip> trips = tD.getAll();
        assertNotNull(trips);

        boolean found;
        for (Route route : routes) {
            List<Company> cByR = cD.getByRoute(route);
            assertNotNull(cByR);
            // Every company returned for a route must run at least one trip on it; the check does
            // not require that every such company is returned.
            if (cByR.size() != 0) {
                for (Company company : cByR) {
                    found = false;
                    for (Trip trip : trips) {
                        if (trip.getCompany().equals(company) && trip.getRoute().equals(route)) {
                            found = true;
                            break;
                        }
                    }
                    assertTrue(found);
                }
            } else {
                // An empty result is correct only when no trip uses the route at all.
                found = false;
                for (Trip trip : trips) {
                    if (trip.getRoute().equals(route)) {
                        found = true;
                        break;
                    }
                }
                assertFalse(found);
            }
        }
    }
}
