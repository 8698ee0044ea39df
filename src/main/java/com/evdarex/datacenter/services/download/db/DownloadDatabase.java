package com.evdarex.datacenter.services.download.db;

import app.db.room.TransactionalDatabase;

import yMgI.RecordDao;

/**
 * 下载记录数据库: one table of downloaded files, keyed by their source url.
 */
public abstract class DownloadDatabase extends TransactionalDatabase {
    public abstract RecordDao getRecordDao();
}
