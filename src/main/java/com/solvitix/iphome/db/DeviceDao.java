/*
 * Data access object for the t_device table. The constructor that takes a database runs queries
 * against it. The no-argument instance from initInstance is created once and reused, for example
 * by DBHelper for table DDL.
 */
package com.solvitix.iphome.db;

import android.database.sqlite.SQLiteDatabase;

import com.solvitix.iphome.entity.DeviceVO;

public class DeviceDao extends BasicDao<DeviceVO> {


    /**
     * 设备表
     */
    public static final String TABLE_NAME = "t_device";

    private static DeviceDao deviceDao;

    public DeviceDao(SQLiteDatabase sqlite) {
        super(sqlite, TABLE_NAME);
        this.sqlite = sqlite;
    }

    public static DeviceDao initInstance() {
        if (deviceDao == null) {
            deviceDao = new DeviceDao();
        }
        return deviceDao;
    }

    public DeviceDao() {
        super(TABLE_NAME);
    }
}
