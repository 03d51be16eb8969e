package trip;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the one SessionFactory of the program, built from hibernate.cfg.xml on first use.
 */
public class HibernateUtil {
    private static SessionFactory factory = null;

    public synchronized static SessionFactory getFactory() {
        if (factory == null) {
            factory = new Configuration().configure().buildSessionFactory();
        }

        return factory;
    }
}
