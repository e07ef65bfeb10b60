package com.just.dpn.ui.util;

import org.b.b_2;

/**
 * Keeps the manager whose builder chain registers it.
 */
class DatabaseUpgradeCallback implements b_2.c {
    final DatabaseManager manager;

    DatabaseUpgradeCallback(DatabaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(b_2 db, int oldVersion, int newVersion) {
    }


}
