package com.evdarex.datacenter.db;

import app.db.room.TransactionalDatabase;

import app.db.user.ConversationDao;
import app.db.user.InteractiveDao;
import app.db.user.NotifyDao;
import app.db.user.UserDao;
import app.db.user.UserExtendInfoDao;

//数据库控制器
public abstract class Database extends TransactionalDatabase {
    /**
     * Despite the name, this returns the DAO for the interactive message records.
     */
    public abstract InteractiveDao getUserDao();

    /**
     * Despite the name, this returns the DAO for the user table.
     */
    public abstract UserDao getGroupDao();

    public abstract ConversationDao getConversationDao();

    /**
     * Despite the name, this returns the DAO for extended user info.
     */
    public abstract UserExtendInfoDao getUserDressDao();

    /**
     * Despite the name, this returns the notification DAO, which serves the interactive message
     * records.
     */
    public abstract NotifyDao getInteractiveDao();
}
