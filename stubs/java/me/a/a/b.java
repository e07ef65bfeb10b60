// Stand-in for a debug/crash tool that App.onCreate installs as b.a(app); the library is not known by name, so it
// keeps the name the app calls it by. No-op.
package me.a.a;

import android.app.Application;

public class b {

    /** Installs the tool: nothing to do in this stand-in. */
    public static void a(Application application) {
    }
}
