/*
 * Tests the stop and company pages through the request helpers: each add test posts a name,
 * expects a redirect, reads the list under "names" and deletes the new entry through its DAO. The
 * error test expects the "error" view, an unchanged company count and an empty model on the error
 * page.
 */
package test;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.List;

import org.testng.annotations.Test;

import trip.Company;
import trip.Factory;
import trip.Stop;

public class StopsCompaniesPagesTest extends WebTest {

    @Test
    public void stopAddedThroughFormIsListed() throws Exception {
        post("/stops", "redirect:stops", "name", "Тверь Вокзальная");
        List<Stop> stops = (List<Stop>) get("/stops", "stops").get("names");
        // The test takes the last listed stop as the one just added.
        Stop added = stops.get(stops.size() - 1);
        assertEquals(added.getName(), "Тверь Вокзальная");
        Factory.getInstance().getStopDAO().delete(added);
    }

    @Test
    public void companyAddedThroughFormIsListed() throws Exception {
        post("/companies", "redirect:companies", "name", "Автолайн");
        List<Company> comps = (List<Company>) get("/companies", "companies").get("names");
        Company added = comps.get(comps.size() - 1);
        assertEquals(added.getName(), "Автолайн");
        Factory.getInstance().getCompanyDAO().delete(added);
    }

    @Test
    public void overLongOrMissingNameShowsError() throws Exception {
        int count = Factory.getInstance().getCompanyDAO().getAll().size();
        post("/companies", "error", "name", "Автовокзал Центральный Северный Восточный");
        // No parameters at all, so the name is missing.
        post("/stops", "error");
        assertEquals(Factory.getInstance().getCompanyDAO().getAll().size(), count);
        assertTrue(get("/error", "error").isEmpty());
    }
}
