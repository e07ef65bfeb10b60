package com.just.dpn.ui.util;

import org.b.b_2;

class WriteAheadLogCallback implements b_2.b {
    final DatabaseManager manager;

    WriteAheadLogCallback(DatabaseManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(b_2 db) {
        // Write-ahead logging lets reads proceed while a write is in progress.
        db.b().enableWriteAheadLogging();//启用提前写入日志
    }

}
