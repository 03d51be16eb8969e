/*
 * Serves the pages of a trip booking site with Spring MVC. Each handler maps one URL and HTTP
 * method, reads or writes trips, routes, stops, timetable rows, persons, companies and bookings
 * through DAOs taken from the Factory singleton, fills the Model and returns a view name. Listing
 * pages pass parallel lists: the entities, a flat strings list holding a fixed number of display
 * strings per entity, and often a seats list, so views must pair them by position. Handlers that
 * change data answer with a redirect. Every handler except /error catches HibernateException and
 * renders the "error" view instead.
 */
package spring;

import dao.CompanyDAO;
import dao.PersonDAO;
import dao.Person_tripDAO;
import dao.RouteDAO;
import dao.Route_stopsDAO;
import dao.StopDAO;
import dao.Time_tableDAO;
import dao.TripDAO;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.HibernateException;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import trip.Company;
import trip.Factory;
import trip.ListWrapper;
import trip.Person;
import trip.Person_trip;
import trip.Route;
import trip.Route_stops;
import trip.Stop;
import trip.Time_table;
import trip.Trip;

/**
 * Spring keeps one instance of this controller for all requests by default, so the DAO fields
 * below are shared across requests, and each handler keeps its per-request data in local variables
 * only.
 */
@Controller
public class WelcomeController{
	
	/**
	 * All eight DAOs are fetched from the Factory singleton once, when the controller is
	 * constructed. Every handler reuses them rather than fetching them per request.
	 */
	private Person_tripDAO ptD = Factory.getInstance().getPerson_tripDAO();
	private CompanyDAO cD = Factory.getInstance().getCompanyDAO();
	private PersonDAO pD = Factory.getInstance().getPersonDAO();
	private RouteDAO rD = Factory.getInstance().getRouteDAO();
	private Route_stopsDAO rsD = Factory.getInstance().getRoute_stopsDAO();
	private TripDAO tD = Factory.getInstance().getTripDAO();
	private StopDAO sD = Factory.getInstance().getStopDAO();
	private Time_tableDAO ttD = Factory.getInstance().getTime_tableDAO();
	
	/**
	 * Serves GET /error directly. The other handlers return the same "error" view name themselves
	 * rather than redirecting here.
	 */
	@RequestMapping(value="/error", method = RequestMethod.GET)
	public String error (Model model){
		return "error";
	}
	
	@RequestMapping(value="/main", method = RequestMethod.GET)
	public String main(Model model){
		try{
			// getActive decides which trips count as active and in what order. Only the first
			// three are kept.
			List<Trip> trips = tD.getActive();
			// The bound min(size, 3) keeps subList inside the list. With 2 active trips this gives
			// subList(0, 2). With 7 it gives subList(0, 3).
			trips = trips.subList(0, trips.size()<3 ? trips.size() : 3);
			List<Stop> stops = new ArrayList<>();
			List<String> strings = new ArrayList<>();
			List<Time_table> tts = new ArrayList<>();
			List<Integer> seats = new ArrayList<>();
			// With no locale passed, SimpleDateFormat uses the JVM default locale for the day and
			// month names.
			SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy HH:mm");
			// Each trip appends exactly four strings: first stop name, last stop name, the
			// departure of its first timetable row and the arrival of its last row. Trip k's
			// strings therefore sit at indexes 4k to 4k+3. The route's stop list and the trip's
			// timetable rows must both be non-empty, because get(0) and size()-1 are read
			// unguarded.
			for (Trip t : trips){
				stops = sD.getByRoute(t.getRoute());
				tts = ttD.getByTrip(t);
				strings.add(stops.get(0).getName());
				strings.add(stops.get(stops.size()-1).getName());
				strings.add(sdf.format(tts.get(0).getDeparture()));
				strings.add(sdf.format(tts.get(tts.size()-1).getArrival()));
				// The vacant seats are counted over the whole route, from its first stop to its
				// last, and stored one entry per trip in the same order as trips.
				seats.add(ttD.getVacantSeats(stops.get(0), stops.get(stops.size()-1), t));
			}
			model.addAttribute("trips", trips);
			model.addAttribute("strings", strings);
			model.addAttribute("seats", seats);
			return "main";
		} catch(HibernateException ex){
			return "error";
		}
	}
	@RequestMapping(value = "/order", method = RequestMethod.GET)
	public String doOrder(@RequestParam(value = "id", required=true) Integer id, Model model){
		try{
			Trip trip = tD.getById(id);
			// Each stop is sent to the view as an entity, not a name. The POST below uses
			// positions in this same list.
			List<Stop> stops = sD.getByRoute(trip.getRoute());
			model.addAttribute("trip", trip);
			model.addAttribute("stops", stops);
			
			List<Integer> seats = new ArrayList<>();
			List<Integer> price = new ArrayList<>();
			List<Time_table> tts = ttD.getByTrip(trip);
			// seats and price run parallel to the trip's timetable rows, one entry per row, in the
			// order getByTrip returns them.
			for (Time_table tt : tts){
				seats.add(tt.getVacantSeats());
				price.add(tt.getPrice());
			}
			model.addAttribute("seats", seats);
			model.addAttribute("price", price);
			
			// persons lists every person, for choosing who books. orders holds the persons already
			// booked on this trip.
			model.addAttribute("persons", pD.getAll());
			model.addAttribute("orders", pD.getByTrip(trip));
			
			return "order";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value = "/order",method = RequestMethod.POST)
	public String doOrderPost(@RequestParam(value = "id", required=true) Integer id,
			@ModelAttribute("email") String email, 
			@ModelAttribute("st1") Integer st1, 
			@ModelAttribute("st2") Integer st2, Model model){
		try{
			Trip trip = tD.getById(id);
			List<Stop> stops = sD.getByRoute(trip.getRoute());
			Person person = pD.getByEmail(email);
			// st1 and st2 are 1-based positions in the route's stop list, so st1=1 and st2=3 books
			// from the first stop to the third. The redirect opens the booking list of the person
			// found by email.
			ptD.create(new Person_trip(1L, person, trip, stops.get(st1-1), stops.get(st2-1)));
			return "redirect:person_order?id="+person.getId();
		} catch (HibernateException ex){
			return "error";
		}
	}
	@RequestMapping(value = "/trips", method = RequestMethod.GET)
	public String getTrips(Model model){
		try{
			List<Trip> trips = tD.getAll();
			List<Stop> stops = new ArrayList<>();
			List<String> strings = new ArrayList<>();
			List<Time_table> tts = new ArrayList<>();
			List<Integer> seats = new ArrayList<>();
			SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy HH:mm");
			// Unlike /main, every trip is listed and five strings are appended per trip, so trip
			// k's strings sit at indexes 5k to 5k+4.
			for (Trip t : trips){
				stops = sD.getByRoute(t.getRoute());
				tts = ttD.getByTrip(t);
				strings.add(stops.get(0).getName());
				strings.add(stops.get(stops.size()-1).getName());
				strings.add(sdf.format(tts.get(0).getDeparture()));
				strings.add(sdf.format(tts.get(tts.size()-1).getArrival()));
				// Adding one millisecond before the strict after() test means a departure at
				// exactly the current millisecond still counts as upcoming. The departure string
				// has already been formatted above, before this adjustment.
				Date date = tts.get(0).getDeparture();
				date.setTime(date.getTime()+1);
				// The fifth string is "Да" only when the first departure is not in the past and
				// the route is active. Otherwise it is "Нет".
				if (date.after(new Date()) && t.getRoute().getActive())
					strings.add("Да");
				else strings.add("Нет");
				seats.add(ttD.getVacantSeats(stops.get(0), stops.get(stops.size()-1), t));
			}
			model.addAttribute("trips", trips);
			model.addAttribute("strings", strings);
			model.addAttribute("seats", seats);
			return "trips";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value ="/trip", method = RequestMethod.GET)
	public String getTrip(@RequestParam(value = "id", required=true) Integer id, Model model){
		try{
			Trip trip = tD.getById(id);
			List<Stop> route = sD.getByRoute(trip.getRoute());
			model.addAttribute("trip", trip);
			model.addAttribute("route", route);
			List<String> strings = new ArrayList<>();
			List<Time_table> tts = ttD.getByTrip(trip);
			SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy HH:mm");
			// Three strings are added per timetable row: departure, arrival and price. Row k is
			// read at indexes 3k to 3k+2.
			for (Time_table tt : tts){
				strings.add(sdf.format(tt.getDeparture()));
				strings.add(sdf.format(tt.getArrival()));
				strings.add(tt.getPrice().toString());
			}
			// This takes the first row's departure without a size check, so the trip must have at
			// least one timetable row.
			Date date = tts.get(0).getDeparture();
			date.setTime(date.getTime()+1);
			model.addAttribute("strings", strings);
			// order is 1 when the trip can still be booked: it has not yet departed and its route
			// is active. Otherwise order is 0.
			if (date.after(new Date()) && trip.getRoute().getActive()){
				model.addAttribute("order", 1);
			}
			else model.addAttribute("order", 0);
			return "trip";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/trip_add", method = RequestMethod.GET)
	public String addTrip(Model model){
		try{
			model.addAttribute("comps", cD.getAll());
			List<Route> active = rD.getActive();
			model.addAttribute("routes", active);
			// stops is a list of name lists parallel to routes. Entry i holds the stop names of
			// active route i, in the order getByRoute returns them.
			List<List<String>> stops = new ArrayList<>();
			for(Route rt : active){
				List<Stop> tmp = sD.getByRoute(rt);
				List<String> tmps = new ArrayList<>();
				for (Stop st : tmp){
					tmps.add(st.getName());
				}
				stops.add(tmps);
			}
			model.addAttribute("stops", stops);
			return "trip_add";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	/**
	 * rnumber is an index into getActive(), so that list must come back in the same order as when
	 * the GET form was built. The info wrapper carries prices in getList and times in getSec. For
	 * n prices, times must hold 2n entries and n+1 timetable rows are created, one per stop.
	 */
	@RequestMapping(value="/trip_add",method = RequestMethod.POST)
	public String addTripPost(@ModelAttribute("trip") Trip trip, @ModelAttribute("rnumber") Integer rnumber,
			@ModelAttribute("cid") Integer cid, @ModelAttribute("info") ListWrapper<String, String> info, Model model){
		try{
			List<Route> active = rD.getActive();
			trip.setRoute(active.get(rnumber)).setCompany(cD.getById(cid));
			// The trip is persisted first so the timetable rows created below can reference it.
			tD.create(trip);
			List<String> price = info.getList();
			List<String> times = info.getSec();
			// This is the pattern used for parsing the submitted times and for prefilling the edit
			// form, so values round-trip between the two handlers.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			// Example with two prices and times t0..t3. Row 1 gets price 0 and departure and
			// arrival t0. Row 2 gets price p0, arrival t1 and departure t2. Row 3 gets price p1
			// and departure and arrival t3. An intermediate stop i reads its arrival at 2i-1 and
			// its departure at 2i.
			for (int i=0;i<=price.size();i++)
			{
				Time_table tt = new Time_table();
				// The three ifs are separate, not else-if. For at least one price, exactly one of
				// them applies for each i.
				if (i == 0)
					tt.setPrice(0).setDeparture(sdf.parse(times.get(0))).setArrival(sdf.parse(times.get(0)));
				if (i > 0 && i<price.size())
					tt.setPrice(Integer.parseInt(price.get(i-1))).setDeparture(sdf.parse(times.get(i*2))).setArrival(sdf.parse(times.get(i*2-1)));
				if (i == price.size())
					tt.setPrice(Integer.parseInt(price.get(i-1))).setDeparture(sdf.parse(times.get(i*2 - 1))).setArrival(sdf.parse(times.get(i*2-1)));
				// stop_number is 1-based and matches the stop's position along the route.
				tt.setStop_number(i+1);
				tt.setTrip(trip);
				ttD.create(tt);
			}
			return "redirect:trips";
		} catch(HibernateException ex){
			return "error";
		} catch (ParseException ex){
			// A malformed time deletes the trip created above, then shows the error view. Only the
			// trip is deleted here.
			tD.delete(trip);
			return "error";
		}
	}

	@RequestMapping(value="/trip_edit", method = RequestMethod.GET)
	public String editTrip(@RequestParam(value = "id", required=true) Integer id, Model model){
		try{
			Trip trip = tD.getById(id);
			model.addAttribute("trip", trip);
			model.addAttribute("comps", cD.getAll());
			List<Route> active = rD.getActive();
			model.addAttribute("routes", active);
			List<List<String>> stops = new ArrayList<>();
			for(Route rt : active){
				List<Stop> tmp = sD.getByRoute(rt);
				List<String> tmps = new ArrayList<>();
				for (Stop st : tmp){
					tmps.add(st.getName());
				}
				stops.add(tmps);
			}
			model.addAttribute("stops", stops);
			// info holds three strings per existing timetable row: departure, arrival and price.
			// This is a different layout from the separate price and time lists the POST expects.
			List<String> info = new ArrayList<>();
			List<Time_table> tts = ttD.getByTrip(trip);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			for (Time_table tt : tts){
				info.add(sdf.format(tt.getDeparture()));
				info.add(sdf.format(tt.getArrival()));
				info.add(tt.getPrice().toString());
			}
			model.addAttribute("info", info);
			return "trip_edit";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	/**
	 * rnumber of -1 means keep the stored route. Any other value is an index into getActive(), in
	 * the same order the GET handler showed. The trip bound from the form replaces the stored trip
	 * with the given id.
	 */
	@RequestMapping(value="/trip_edit", method = RequestMethod.POST)
	public String editTripPost(@RequestParam(value = "id", required=true) Integer id,
			@ModelAttribute("trip") Trip trip, 
			@ModelAttribute("rnumber") Integer rnumber,
			@ModelAttribute("cid") Integer cid,
			@ModelAttribute("info") ListWrapper<String, String> info, Model model){
		try
		{
			Trip old = tD.getById(id);
			List<Route> active = rD.getActive();
			List<String> price = info.getList();
			List<String> times = info.getSec();
			List<Time_table> oldtts = ttD.getByTrip(old);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			// Seats are copied from the stored trip, so this handler never changes the seat count.
			trip.setCompany(cD.getById(cid)).setSeats(old.getSeats());
			trip.setRoute(rnumber == -1 ? old.getRoute() : active.get(rnumber));
			// When the route is kept or the same route is chosen again, the trip is updated in
			// place.
			if (rnumber == -1 || active.get(rnumber).getId() == old.getRoute().getId()){
				tD.update(trip);
				// When the same route was picked explicitly, the existing rows are rewritten by
				// position using the same index scheme as trip creation. Their stop_number and
				// trip stay as stored.
				if (rnumber != -1)
				{
					// The loop runs over the stored rows, so the submitted lists must cover as
					// many stops as the trip already has.
					for (int i=0;i<oldtts.size();i++)
					{
						Time_table tt = oldtts.get(i);
						if (i == 0)
							tt.setPrice(0).setDeparture(sdf.parse(times.get(0))).setArrival(sdf.parse(times.get(0)));
						if (i > 0 && i<price.size())
							tt.setPrice(Integer.parseInt(price.get(i-1))).setDeparture(sdf.parse(times.get(i*2))).setArrival(sdf.parse(times.get(i*2-1)));
						if (i == price.size())
							tt.setPrice(Integer.parseInt(price.get(i-1))).setDeparture(sdf.parse(times.get(i*2 - 1))).setArrival(sdf.parse(times.get(i*2-1)));
						ttD.update(tt);
					}
				}
			} else {
				// When a different route is chosen, the form's trip is saved as a new record and
				// gets fresh timetable rows built like in addTripPost. The stored trip and its
				// rows are not touched here.
				tD.create(trip);
				if (rnumber != -1)
				{
					for (int i=0;i<=price.size();i++)
					{
						Time_table tt = new Time_table();
						if (i == 0)
							tt.setPrice(0).setDeparture(sdf.parse(times.get(0))).setArrival(sdf.parse(times.get(0)));
						if (i > 0 && i<price.size())
							tt.setPrice(Integer.parseInt(price.get(i-1))).setDeparture(sdf.parse(times.get(i*2))).setArrival(sdf.parse(times.get(i*2-1)));
						if (i == price.size())
							tt.setPrice(Integer.parseInt(price.get(i-1))).setDeparture(sdf.parse(times.get(i*2 - 1))).setArrival(sdf.parse(times.get(i*2-1)));
						tt.setStop_number(i+1);
						tt.setTrip(trip);
						ttD.create(tt);
					}
				} else {
					for (Time_table tt : oldtts){
						tt.setTrip(trip);
						ttD.create(tt);
					}
				}
			}
			return "redirect:trips";
			
		} catch (HibernateException ex){
			return "error";
		} catch (ParseException ex){
			// After a parse failure, the trip is deleted when its id no longer equals the
			// requested id, which removes a record created in the new-route branch.
			if (trip.getId() != id)
				tD.delete(trip);
			return "error";
		}
	}
	
	@RequestMapping(value="/trip_search", method = RequestMethod.GET)
	public String searchTrip(Model model){
		try{
			model.addAttribute("comps", cD.getAll());
			model.addAttribute("stops",sD.getAll());
		
			// The table matches /trips, five strings per trip, plus the full company and stop
			// lists for the filter form.
			List<Trip> trips = tD.getAll();
			List<Stop> stops = new ArrayList<>();
			List<String> strings = new ArrayList<>();
			List<Time_table> tts = new ArrayList<>();
			List<Integer> seats = new ArrayList<>();
			SimpleDateFormat sdf = new SimpleDateFormat("EEE d MMM yyyy HH:mm");
			for (Trip t : trips){
				stops = sD.getByRoute(t.getRoute());
				tts = ttD.getByTrip(t);
				strings.add(stops.get(0).getName());
				strings.add(stops.get(stops.size()-1).getName());
				strings.add(sdf.format(tts.get(0).getDeparture()));
				strings.add(sdf.format(tts.get(tts.size()-1).getArrival()));
				Date date = tts.get(0).getDeparture();
				date.setTime(date.getTime()+1);
				if (date.after(new Date()) && t.getRoute().getActive())
					strings.add("Да");
				else strings.add("Нет");
				seats.add(ttD.getVacantSeats(stops.get(0), stops.get(stops.size()-1), t));
			}
			model.addAttribute("trips", trips);
			model.addAttribute("strings", strings);
			model.addAttribute("seats", seats);
			
			return "trip_search";
		} catch(HibernateException ex){
			return "error";
		}
		
	}
	
	@RequestMapping(value="/trip_search", method = RequestMethod.POST)
	public String searchTripPost(@ModelAttribute("strings") ListWrapper<String, String> info, Model model){
		try{
			model.addAttribute("comps", cD.getAll());
			model.addAttribute("stops",sD.getAll());
			List<String> strings = new ArrayList<>();
			List<Stop> stops = new ArrayList<>();
			List<Time_table> tts = new ArrayList<>();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
			// search holds ten filter fields in the fixed order marked below. A blank field
			// becomes null, and comps holds company ids.
			List<String> search = info.getList();
			List<String> comps = info.getSec();
			List<Integer> seats = new ArrayList<>();
			//DepTime
			Date in = "".equals(search.get(0)) ? null : sdf.parse(search.get(0));
			//ArrTime
			Date out = "".equals(search.get(1)) ? null : sdf.parse(search.get(1));
			//Dep_point
			Stop dep = "".equals(search.get(2)) ? null : sD.getById(Integer.parseInt(search.get(2)));
			//Arr_point
			Stop arr = "".equals(search.get(3)) ? null : sD.getById(Integer.parseInt(search.get(3)));
			//Min
			Integer minp = "".equals(search.get(4)) ? null : Integer.parseInt(search.get(4));
			//Max
			Integer maxp = "".equals(search.get(5)) ? null : Integer.parseInt(search.get(5));
			//MinStops
			Integer mins = "".equals(search.get(6)) ? null : Integer.parseInt(search.get(6));
			//MaxStops
			Integer maxs = "".equals(search.get(7)) ? null : Integer.parseInt(search.get(7));
			//Rnum
			Integer rnum = "".equals(search.get(8)) ? null : Integer.parseInt(search.get(8));
			//Seatnum
			Integer seatnum = "".equals(search.get(9)) ? null : Integer.parseInt(search.get(9));
			
			// Null entries in comps are skipped, so only the ids actually given become company
			// filters. The list is empty when none are given.
			List<Company> compl = new ArrayList<>();
			for (String str : comps){
				if (str != null)
					compl.add(cD.getById(Integer.parseInt(str)));
			}
			
			// Blank fields are passed as nulls, and the found trips are laid out with five strings
			// per trip as on the GET page.
			List<Trip> trips = tD.getByFilters(in, out, dep, arr, seatnum, minp, maxp, mins, maxs, rnum, compl);
			for (Trip t : trips){
				stops = sD.getByRoute(t.getRoute());
				tts = ttD.getByTrip(t);
				strings.add(stops.get(0).getName());
				strings.add(stops.get(stops.size()-1).getName());
				// Result dates use the yyyy-MM-dd'T'HH:mm pattern of this handler, not the longer
				// pattern of the GET page.
				strings.add(sdf.format(tts.get(0).getDeparture()));
				strings.add(sdf.format(tts.get(tts.size()-1).getArrival()));
				Date date = tts.get(0).getDeparture();
				date.setTime(date.getTime()+1);
				if (date.after(new Date()) && t.getRoute().getActive())
					strings.add("Да");
				else strings.add("Нет");
				seats.add(ttD.getVacantSeats(stops.get(0), stops.get(stops.size()-1), t));
			}
			
			model.addAttribute("trips", trips);
			model.addAttribute("strings", strings);
			model.addAttribute("seats", seats);
			
			return "trip_search";
		} catch(HibernateException ex){
			return "error";
		} catch (ParseException ex){
			return "error";
		}
	
	}
	
	@RequestMapping(value ="/trip_delete", method = RequestMethod.GET)
	public String delTrip(@RequestParam(value="id", required=true) Integer id, Model model){
		try{
			// The trip is loaded first and then the loaded entity is passed to delete.
			tD.delete(tD.getById(id));
			return "redirect:trips";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value = "/routes", method = RequestMethod.GET)
	public String getRoutes(Model model){
		try{
			List<Route> routes = rD.getAll();
			List<Stop> stops = new ArrayList<>();
			List<String> strings = new ArrayList<>();
			// Two strings are added per route, its first and last stop names, at indexes 2k and
			// 2k+1. Every route needs at least one stop.
			for (Route r : routes){
				stops = sD.getByRoute(r);
				strings.add(stops.get(0).getName());
				strings.add(stops.get(stops.size()-1).getName());
			}
			model.addAttribute("routes", routes);
			model.addAttribute("strings", strings);
			return "routes";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value ="/route", method = RequestMethod.GET)
	public String getRoute(@RequestParam(value = "id", required=true) Integer id, Model model){
		try{
			Route route = rD.getById(id);
			List<Stop> stops = sD.getByRoute(route);
			model.addAttribute("route", route);
			model.addAttribute("stops", stops);
			return "route";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value = "/route_delete", method = RequestMethod.GET)
	public String delRoute(@RequestParam(value="id", required=true) Integer id, Model model){
		try{
			rD.delete(rD.getById(id));
			return "redirect:routes";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/route_edit", method = RequestMethod.GET)
	public String editRoute(@RequestParam(value ="id", required=true) Integer id, Model model){
		try{
			List<Stop> stops = sD.getAll();
			model.addAttribute("route", rD.getById(id));
			// rs holds the route's current stops in order, for preselecting them. stops holds
			// every stop to choose from.
			model.addAttribute("rs", sD.getByRoute(rD.getById(id)));
			model.addAttribute("stops", stops);
			return "route_edit";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value = "/route_edit", method = RequestMethod.POST)
	public String editRoutePost(@RequestParam(value ="id", required=true) Integer id , @ModelAttribute ("route") Route route, @ModelAttribute("nums") ListWrapper<String, String> nums, Model model){
		try{
			// b ends true only when the submitted ids equal the current stop ids position by
			// position. For current stops [4,7,9], the ids "4","7","9" keep b true, while "4","9"
			// makes it false through the size check.
			boolean b = true; //Проверка, были ли внесены изменения в остановки
			List<String> ints = nums.getList();
			List<Stop> stops = sD.getByRoute(rD.getById(id));
			if (ints.size() == stops.size())
			{
				for (int i=0; i<ints.size();i++){
					b = Integer.parseInt(ints.get(i)) == stops.get(i).getId();
					if (!b)
						break;
				}
			} else b=false;
			
			// When no stop ids are sent or the sequence is unchanged, the route is updated under
			// the requested id.
			if (ints.size() == 0 || b){
				route.setId(id);
				rD.update(route);
			} else {
				// A changed stop sequence is saved as a new route with its own Route_stops,
				// numbered from 1. The old route is left as stored.
				rD.create(route);
				for (int i=0;i<ints.size();i++)
					rsD.create(new Route_stops(1L, i+1, rD.getById(route.getId()), sD.getById(Integer.parseInt(ints.get(i)))));
			}

			return "redirect:routes";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/route_add", method= RequestMethod.GET)
	public String addRoute(Model model){
		try{
			List<Stop> stops = sD.getAll();
			model.addAttribute("stops", stops);
			return "route_add";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/route_add", method = RequestMethod.POST)
	public String addRoutePost(@ModelAttribute("route") Route route, @ModelAttribute("nums") ListWrapper<String, String> nums, Model model){
		try{
			// The route is created before its stops so each Route_stops can point to it. The stop
			// order follows the submitted id list, with positions starting at 1.
			rD.create(route);
			List<String> ints = nums.getList();
			for (int i=0;i<ints.size();i++)
				rsD.create(new Route_stops(1L, i+1, rD.getById(route.getId()), sD.getById(Integer.parseInt(ints.get(i)))));
			return "redirect:routes";
		} catch(HibernateException ex) {
			return "error";
		}
	}
	
	@RequestMapping(value="/persons", method = RequestMethod.GET)
	public String getPersons(Model model){
		try{
			List<Person> persons = pD.getAll();
			List<String> strings = new ArrayList<>();
			SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
			// strings holds one formatted birth date per person, in the same order as persons.
			for (Person p : persons)
				strings.add(sdf.format(p.getBirth()));
			model.addAttribute("persons", persons);
			model.addAttribute("strings", strings);
			return "persons";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/person", method = RequestMethod.GET)
	public String getPerson(@RequestParam(value="id", required=true) Integer id, Model model){
		try{
			Person person = pD.getById(id);
			SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
			String string = sdf.format(person.getBirth());
			model.addAttribute("person", person);
			model.addAttribute("string", string);
			return "person";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/person_delete", method = RequestMethod.GET)
	public String delPerson(@RequestParam(value="id", required=true) Integer id, Model model){
		try{
			pD.delete(pD.getById(id));
			return "redirect:persons";
		} catch (HibernateException ex){
			return "error";
		}
	}
	@RequestMapping(value="/person_add", method=RequestMethod.GET)
	public String addPerson(Model model){
		try{
			model.addAttribute("persons", pD.getAll());
			return "person_add";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/person_add", method=RequestMethod.POST)
	public String addPersonPost(@ModelAttribute("person") Person person, Model model){
		try{
			pD.create(person);
			return "redirect:persons";
		} catch(HibernateException ex){
			return "error";
		}
	} 
	
	@RequestMapping(value="/person_edit", method = RequestMethod.GET)
	public String editPerson(@RequestParam(value="id", required=true) Integer id, Model model){
		try{
			model.addAttribute("person", pD.getById(id));
			model.addAttribute("persons", pD.getAll());
			// yyyy-MM-dd is the form's date format for prefilling the birth field.
			model.addAttribute("birth", new SimpleDateFormat("yyyy-MM-dd").format(pD.getById(id).getBirth()));
			return "person_edit";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/person_edit", method=RequestMethod.POST)
	public String editPersonPost(@RequestParam(value="id", required=true) Integer id, @ModelAttribute("person") Person person, Model model){
		try{
			// The bound person is updated as submitted. The id request parameter is used only to
			// build the redirect back to that person's page.
			pD.update(person);
			return "redirect:person?id=" + id.toString();
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/person_search", method = RequestMethod.GET)
	public String searchPerson(Model model){
		try{
			model.addAttribute("comps", cD.getAll());
			List<Person> persons = pD.getAll();
			List<String> strings = new ArrayList<>();
			SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy"); 
			// Birth dates are formatted one per person, parallel to persons, as on /persons.
			for (Person p : persons){
				strings.add(sdf.format(p.getBirth()));
			}
			model.addAttribute("strings", strings);
			model.addAttribute("persons", persons);
			return "person_search";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value="/person_search", method = RequestMethod.POST)
	public String searchPersonPost(@ModelAttribute("person") Person person, 
			@ModelAttribute("comp") String comp, 
			@ModelAttribute("min") String min, 
			@ModelAttribute("max") String max, 
			@ModelAttribute("number") String number, Model model) {
		try{
			model.addAttribute("comps", cD.getAll());
			List<String> strings = new ArrayList<>();
			SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
			Company company = null;
			Integer trip = null;
			// A comp value of "-1" means no company filter. Any other value is parsed as a company
			// id.
			if (!"-1".equals(comp))
				company = cD.getById(Integer.parseInt(comp));
			// A null or blank trip number leaves trip null.
			if (number != null && !number.equalsIgnoreCase(""))
				trip = Integer.parseInt(number);
			// Blank min or max is passed as -1 rather than null, while the name, phone and email
			// come straight from the bound person.
			List<Person> persons = pD.getByInfo(person.getFirst_name(), person.getLast_name(), person.getMiddle_name(), person.getPhone_number(), person.getEmail(),
					"".equals(min) ? -1 : Integer.parseInt(min), "".equals(max) ? -1 : Integer.parseInt(max), company, trip);
			for (Person p : persons){
				strings.add(sdf.format(p.getBirth()));
			}
			model.addAttribute("strings", strings);
			model.addAttribute("persons", persons);
			return "person_search";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value = "/person_order", method=RequestMethod.GET)
	public String getOrder(@RequestParam(value ="id", required = true) Integer id, Model model){
		try{
			// pts holds the person's bookings, and the page this redirect target shows follows a
			// successful order POST.
			model.addAttribute("pts", ptD.getByPerson(pD.getById(id)));
			model.addAttribute("person", pD.getById(id));
			return "person_order";
		} catch(HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value = "/stops", method = RequestMethod.GET)
	public String getStops(Model model){
		try{
			List<Stop> stops = sD.getAll();
			model.addAttribute("names", stops);
			return "stops";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	/**
	 * The stop bound from the form is created, then the redirect reloads the list, so a browser
	 * refresh does not resubmit the form.
	 */
	@RequestMapping(value = "/stops", method = RequestMethod.POST)
	public String getStopAdd(@ModelAttribute("stop") Stop stop, Model model){
		try{
			sD.create(stop);
			return "redirect:stops";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	@RequestMapping(value = "/companies", method = RequestMethod.GET)
	public String getCompanies(Model model){
		try{
			List<Company> comps = cD.getAll();
			model.addAttribute("names", comps);
			return "companies";
		} catch (HibernateException ex){
			return "error";
		}
	}
	
	/**
	 * Like the stop form: create the company, then redirect to the list page.
	 */
	@RequestMapping(value = "/companies", method = RequestMethod.POST)
	public String getCompanyAdd(@ModelAttribute("company") Company company, Model model){
		try{
			cD.create(company);
			return "redirect:companies";
		} catch (HibernateException ex){
			return "error";
		}
	}
}
