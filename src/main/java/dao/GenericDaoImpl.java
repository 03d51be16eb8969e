package dao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import trip.HibernateUtil;

/**
 * Create, read, update, delete and list-all for entity type T. Each method opens its own session
 * and transaction and closes the session in finally, so returned entities are detached.
 */
public class GenericDaoImpl<T> implements GenericDao<T> {
    private Class<T> type;

    public GenericDaoImpl(Class<T> type) {
        this.type = type;
    }

    public void create(T t) {
        Session session = null;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            session.save(t);
            session.getTransaction().commit();
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }

    /**
     * The row with this id, or null when there is none.
     */
    public T getById(final long id) {
        Session session = null;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            T result = session.get(type, id);
            session.getTransaction().commit();

            return result;
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }

    public void update(T t) {
        Session session = null;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            session.update(t);
            session.getTransaction().commit();
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }

    public void delete(T t) {
        Session session = null;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            session.delete(t);
            session.getTransaction().commit();
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }

    public List<T> getAll() {
        Session session = null;
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            List<T> result = session.createQuery("from " + type.getName(), type).list();
            session.getTransaction().commit();

            return result;
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }

    /**
     * The rows of an HQL query whose named parameters take the values given after their names
     * (name, value, name, value...); a null value gives an empty list without opening a session.
     */
    protected <R> List<R> listBy(String hql, Object... params) {
        Session session = null;
        List<R> result = new ArrayList<R>();
        for (int i = 1; i < params.length; i += 2) {
            if (params[i] == null) return result;
        }
        try {
            session = HibernateUtil.getFactory().openSession();
            session.beginTransaction();
            Query query = session.createQuery(hql);
            for (int i = 0; i < params.length; i += 2) {
                query.setParameter((String) params[i], params[i + 1]);
            }
            result = query.list();
            session.getTransaction().commit();

            return result;
        } finally {
            if (session != null && session.isOpen()) session.close();
        }
    }
}
