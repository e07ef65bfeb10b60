// Stand-in for an unidentified debug/crash tool (obfuscated `me.a.a.b`, called once as b.a(app) in App.onCreate; the
// library could not be identified, see third-party.md §19). No-op.
package me.a.a;

import android.app.Application;

public class b {

    /** Installs the tool: nothing to do in this stand-in. */
    public static void a(Application application) {
    }
}
