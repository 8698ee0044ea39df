/*
 * Generic insert contract: a long per entity, a list for batches.
 */
package app.db.user;

import java.util.List;

public interface BaseDao<T> {
    long insert(T data);

    List<Long> insertAll(List<T> data);
}
