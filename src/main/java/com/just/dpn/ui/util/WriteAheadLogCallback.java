/*
 * Open hook that DatabaseManager registers: each time the xUtils database opens, it turns on
 * SQLite write-ahead logging for the underlying database.
 */
package com.just.dpn.ui.util;

import org.xutils.DbManager;

class WriteAheadLogCallback implements DbManager.DbOpenListener {
    final DatabaseManager manager;

    WriteAheadLogCallback(DatabaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDbOpened(DbManager db) {
        db.getDatabase().enableWriteAheadLogging();//启用提前写入日志
    }

}
