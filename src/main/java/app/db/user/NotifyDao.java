/*
 * DAO for TNotify whose queries each take a list of integer types; listPage also takes maxId and
 * size.
 */
package app.db.user;

import com.evdarex.datacenter.db.entity.TNotify;

import java.util.List;

public interface NotifyDao extends BaseDao<TNotify> {
    List<TNotify> listPage(List<Integer> type, long maxId, int size);

    int countByIds(List<Integer> types);

    int markReadByIds(List<Integer> types);


    TNotify findFirstByIds(List<Integer> types);

    int deleteByIds(List<Integer> types);
}
