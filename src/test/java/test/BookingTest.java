package test;

import dao.Person_tripDAO;
import dao.Time_tableDAO;

import org.testng.Assert;
import org.testng.annotations.Test;

import trip.Factory;
import trip.Person_trip;
import trip.Stop;
import trip.Trip;

/**
 * A booking takes one seat on each leg it rides, and only on those.
 */
public class BookingTest extends Assert {
    private Person_tripDAO ptD = Factory.getInstance().getPerson_tripDAO();
    private Time_tableDAO ttD = Factory.getInstance().getTime_tableDAO();

    @Test
    public void bookingTakesSeatsOfItsLegs() {
        // Fixture route 902 runs D, C, A; the booking rides the first leg, D to C.
        Trip trip = Fixture.trips.get(2);
        Stop d = Fixture.stops.get(3), c = Fixture.stops.get(2), a = Fixture.stops.get(0);
        int first = ttD.getVacantSeats(d, c, trip);
        int second = ttD.getVacantSeats(c, a, trip);

        Person_trip pt = new Person_trip(0L, Fixture.persons.get(1), trip, d, c);
        ptD.create(pt);

        assertEquals(ttD.getVacantSeats(d, c, trip), first - 1);
        assertEquals(ttD.getVacantSeats(c, a, trip), second);
        assertEquals(ttD.getVacantSeats(d, a, trip), Math.min(first - 1, second));
        ptD.delete(pt);
    }
}
