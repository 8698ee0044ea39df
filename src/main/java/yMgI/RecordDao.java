package yMgI;

import app.db.user.BaseDao;

import com.evdarex.datacenter.services.download.db.entity.TRecord;

/**
 * Data access for the download record table keyed by source url.
 */
public interface RecordDao extends BaseDao<TRecord> {
    // Returns the first record stored for the given url, or null.
    TRecord findByUrl(String url);

    // Returns the number of deleted rows.
    int deleteById(long id);
}
