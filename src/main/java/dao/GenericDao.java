/*
 * Basic create, read by id, update, delete and list-all operations that the entity DAOs extend.
 */
package dao;

import java.util.List;

public interface GenericDao<T> {
    void create(T t);
    T getById(final long id);
    void update(T t);
    void delete(T t);
    List<T> getAll();
}
