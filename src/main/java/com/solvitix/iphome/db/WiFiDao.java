/*
 * Gives access to the t_wifi table through BasicDao, typed to WiFiVO. initInstance lazily creates
 * one shared instance and reuses it, while the SQLiteDatabase constructor makes a separate one.
 */
package com.solvitix.iphome.db;

import android.database.sqlite.SQLiteDatabase;

import com.solvitix.iphome.entity.WiFiVO;

/**
 * WiFiDao
 */
public class WiFiDao extends BasicDao<WiFiVO> {

    private static WiFiDao wifiDao = null;

    public static final String TABLE_NAME = "t_wifi";

    public static WiFiDao initInstance() {
        if (wifiDao == null) {
            wifiDao = new WiFiDao();
        }

        return wifiDao;
    }

    public WiFiDao() {
        super(TABLE_NAME);
    }

    public WiFiDao(SQLiteDatabase sqlite) {
        super(sqlite, TABLE_NAME);
        this.sqlite = sqlite;
    }
}
