/*
 * Upgrade hook that DatabaseManager registers; onUpgrade has an empty body, so a version change
 * runs nothing here.
 */
package com.just.dpn.ui.util;

import org.xutils.DbManager;

class DatabaseUpgradeCallback implements DbManager.DbUpgradeListener {
    final DatabaseManager manager;

    DatabaseUpgradeCallback(DatabaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
    }


}
