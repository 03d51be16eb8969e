/*
 * Drives the order page through WebTest's get and post helpers against Fixture's rows: the page
 * for a trip holds its stops, the vacant seats at each stop, the prices and the booked persons,
 * and posting the form books a ride and redirects to that person's orders. The second test deletes
 * the booking it makes.
 */
package test;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.testng.annotations.Test;

import trip.Factory;
import trip.Person;
import trip.Person_trip;
import trip.Stop;
import trip.Trip;

public class OrderPagesTest extends WebTest {
    private Factory f = Factory.getInstance();

    @Test
    public void orderShowsTripSeatsAndPassengers() throws Exception {
        // Trip 102 runs route 901 through four stops, so each list on the page has four entries.
        Map<String, Object> model = get("/order?id=" + Fixture.trips.get(1).getId(), "order");
        assertEquals(((List<?>) model.get("stops")).size(), 4);
        // Two seats, one taken on the legs from A to C by the fixture's booking.
        assertEquals(model.get("seats"), Arrays.asList(1, 1, 2, 2));
        // The first entry is 0 because Fixture's trip helper writes price 0 for a trip's first
        // timetable row and the given prices after it.
        assertEquals(model.get("price"), Arrays.asList(0, 1000, 1500, 2000));
        List<Person> orders = (List<Person>) model.get("orders");
        assertEquals(orders.size(), 1);
        assertEquals(orders.get(0).getId(), Fixture.persons.get(0).getId());
    }

    @Test
    public void bookingTakesSeatsOnceAndIsListed() throws Exception {
        // Fixture route 902 runs D, C, A: the booking rides from C to A only.
        Trip trip = Fixture.trips.get(2);
        Person person = Fixture.persons.get(0);
        Stop d = Fixture.stops.get(3), c = Fixture.stops.get(2), a = Fixture.stops.get(0);
        // Seats on each leg before booking, read again afterwards to show that only the leg from C
        // to A lost a seat.
        int first = f.getTime_tableDAO().getVacantSeats(d, c, trip);
        int second = f.getTime_tableDAO().getVacantSeats(c, a, trip);
        String url = "/order?id=" + trip.getId();

        // st1 and st2 are 1-based positions on the route: on route 902, which runs D, C, A,
        // positions 2 and 3 are C and A.
        post(url, "redirect:person_order?id=" + person.getId(), "email", person.getEmail(), "st1", 2, "st2", 3);
        assertEquals(f.getTime_tableDAO().getVacantSeats(d, c, trip), first);
        assertEquals(f.getTime_tableDAO().getVacantSeats(c, a, trip), second - 1);
        List<Person_trip> pts = (List<Person_trip>) get("/person_order?id=" + person.getId(), "person_order").get("pts");
        Person_trip booking = null;
        for (Person_trip pt : pts) {
            if (pt.getTrip().getId() == trip.getId()) booking = pt;
        }
        assertTrue(booking.getDeparture_stop().equals(c) && booking.getArrival_stop().equals(a));

        // A second booking for the same person from D to A must be refused with the error view and
        // leave the D to C leg untouched.
        post(url, "error", "email", person.getEmail(), "st1", 1, "st2", 3);
        assertEquals(f.getTime_tableDAO().getVacantSeats(d, c, trip), first);
        f.getPerson_tripDAO().delete(booking);
    }
}
