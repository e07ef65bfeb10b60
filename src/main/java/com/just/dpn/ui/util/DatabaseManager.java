package com.just.dpn.ui.util;

import org.b.b_2;

public class DatabaseManager {

    private static final String DB_NAME = "main.db";
    private static final int DB_VERSION = 1;

    private static DatabaseManager instance = null;

    /**
     * One shared instance, created on the first call.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * Built once per instance. getBuilder hands out this same object, so every caller shares
     * "main.db", version 1 and both callbacks.
     */
    b_2.a_2 builder = new b_2.a_2()
            .a(DB_NAME)
            .a(DB_VERSION)
            .a(new WriteAheadLogCallback(this))
            .a(new DatabaseUpgradeCallback(this));

    public b_2.a_2 getBuilder() {
        return builder;
    }


}
