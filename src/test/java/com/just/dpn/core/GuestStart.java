package com.just.dpn.core;

import com.just.core.config.UploadConfig;
import com.just.dpn.AppTest;
import com.just.dpn.app.AppConfigManager;

import org.junit.Before;

/**
 * Starts each test as a guest. PrefsUtils keeps the first test's SharedPreferences in a static field, so a user
 * saved by an earlier test in the same JVM is restored at App start although AppTest signed it out.
 */
abstract class GuestStart extends AppTest {

    @Before
    public void startAsGuest() {
        AppConfigManager.getInstance().logout();
        UploadConfig.account = null;
        UploadConfig.password = null;
    }
}
