package dao;

import java.util.List;

import trip.Route;
import trip.Route_stops;
import trip.Stop;

public class Route_stopsDAOImpl extends GenericDaoImpl <Route_stops> implements Route_stopsDAO {

    public Route_stopsDAOImpl(Class<Route_stops> type){
        super(type);
    }

    /**
     * Stops of the route in travel order.
     */
    public List<Route_stops> getByRoute(Route route){
        return listBy("select rs from Route_stops rs where rs.route = :route order by rs.stop_number asc", "route", route);
    }

    /**
     * Every place of the stop on any route.
     */
    public List<Route_stops> getByStop(Stop stop){
        return listBy("select rs from Route_stops rs where rs.stop = :stop", "stop", stop);
    }
}
