/*
 * DAO for TInteractive rows that adds bulk delete, paging, mark-all-read and unread counting.
 */
package app.db.user;

import com.evdarex.datacenter.db.entity.TInteractive;

import java.util.List;

public interface InteractiveDao extends BaseDao<TInteractive> {
    int deleteAll();

    //history之前的消息
    List<TInteractive> listBefore(long id, int size);

    int markAllRead();

    int countUnread();
}
