/*
 * Declares a batch lookup of extended user info by user ids, on top of BaseDao.
 */
package app.db.user;

import com.evdarex.datacenter.db.entity.TUserExtendInfo;

import java.util.List;

public interface UserExtendInfoDao extends BaseDao<TUserExtendInfo> {
    List<TUserExtendInfo> getUserExtendInfosByIds(
            List<Long> place);

}
