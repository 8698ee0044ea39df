/*
 * Declares user lookups by a list of ids or one id.
 */
package app.db.user;

import com.evdarex.datacenter.db.entity.TUser;

import java.util.List;

public interface UserDao extends BaseDao<TUser> {

    List<TUser> findByIds(List<Long> idArray);

    TUser findById(long id);
}
