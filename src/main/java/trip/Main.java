/*
 * Forces creation of all eight DAO objects through the shared Factory, discarding the returned
 * references, then prints a marker line once they are built.
 */
package trip;

/**
 * Main class
 */

public class Main {
    public static void main(String[] args) {
        Factory.getInstance().getPerson_tripDAO();
        Factory.getInstance().getPersonDAO();
        Factory.getInstance().getTripDAO();
        Factory.getInstance().getRouteDAO();
        Factory.getInstance().getStopDAO();
        Factory.getInstance().getCompanyDAO();
        Factory.getInstance().getTime_tableDAO();
        Factory.getInstance().getRoute_stopsDAO();
        System.out.println("MAIN");
    }
}
