package dao;

import java.util.ArrayList;
import java.util.List;

import trip.Company;
import trip.Route;

public class CompanyDAOImpl extends GenericDaoImpl <Company> implements CompanyDAO {

    public CompanyDAOImpl(Class<Company> type){
        super(type);
    }

    /**
     * Companies whose name contains s; a null s gives an empty list.
     */
    public List<Company> getByName(String s){
        if(s == null){
            return new ArrayList<Company>();
        }
        return listBy("select c from Company c where c.name like :template", "template", "%"+s+"%");
    }

    /**
     * Companies running at least one trip on the route, each listed once.
     */
    public List<Company> getByRoute(Route route){
        return listBy("select distinct t.company from Trip t where t.route = :route", "route", route);
    }
}
