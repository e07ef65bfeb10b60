/*
 * Holds the xUtils database configuration for main.db at version 1, with a write-ahead-logging
 * open hook and an upgrade hook. Callers fetch it through the lazily created singleton.
 */
package com.just.dpn.ui.util;

import org.xutils.DbManager;

public class DatabaseManager {

    private static final String DB_NAME = "main.db";
    private static final int DB_VERSION = 1;

    private static DatabaseManager instance = null;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Built per instance in the field initializer, so both callbacks receive this manager.
     */
    DbManager.DaoConfig builder = new DbManager.DaoConfig()
            .setDbName(DB_NAME)
            .setDbVersion(DB_VERSION)
            .setDbOpenListener(new WriteAheadLogCallback(this))
            .setDbUpgradeListener(new DatabaseUpgradeCallback(this));

    public DbManager.DaoConfig getBuilder() {
        return builder;
    }


}
