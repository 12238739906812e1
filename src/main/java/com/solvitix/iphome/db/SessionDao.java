/*
 * Gives access to the t_account table through BasicDao, typed to SessionVO. initInstance lazily
 * creates one shared instance and reuses it, while the SQLiteDatabase constructor makes a separate
 * one.
 */
package com.solvitix.iphome.db;

import android.database.sqlite.SQLiteDatabase;

import com.solvitix.iphome.entity.SessionVO;

/**
 * 用户DAO层
 */
public class SessionDao extends BasicDao<SessionVO> {

    private static SessionDao userDao = null;

    public static final String TABLE_NAME = "t_account";

    public static SessionDao initInstance() {
        if (userDao == null) {
            userDao = new SessionDao();
        }

        return userDao;
    }

    public SessionDao() {
        super(TABLE_NAME);
    }

    public SessionDao(SQLiteDatabase sqlite) {
        super(sqlite, TABLE_NAME);
        this.sqlite = sqlite;
    }

}
