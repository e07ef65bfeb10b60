/*
 * Drives MainActivity's home tiles first as a guest and then as a signed-in user, and reads which
 * activity each click started from Robolectric's record of started intents. As a guest, the
 * collection tile leads to LoginActivity, while the bulletin "more" link still opens its screen on
 * a set tab; after signIn the same tile opens its own screen.
 */
package com.just.dpn.core;

import com.just.dpn.AppTest;

import android.content.Intent;

import com.just.dpn.R;
import com.just.dpn.ui.activity.CollectionServicesActivity;
import com.just.dpn.ui.activity.CommunityDynamicActivity;
import com.just.dpn.ui.activity.LoginActivity;
import com.just.dpn.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tiles open screens through BaseActivity.openActivity, which goes through the guarded
 * startActivity overloads of MainActivity (a LoginGuardActivity).
 */
public class LoginGuardTest extends AppTest {

    @Test
    public void guestsGoToSignInExceptOnAllowedScreens() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(main.findViewById(R.id.llyt_collection_services));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        click(main.findViewById(R.id.tv_community_bulletin_more));
        Intent allowed = next(main);
        assertEquals(CommunityDynamicActivity.class.getName(), allowed.getComponent().getClassName());
        // The allowed screen still gets its extras, here tab index 1.
        assertEquals(1, allowed.getIntExtra("community_dynamic_tab_index", -1));

        // Signing in after the activity was built shows the guard reads the sign-in state when the
        // tile is clicked.
        signIn("13800000000", "123456");
        click(main.findViewById(R.id.llyt_collection_services));
        assertEquals(CollectionServicesActivity.class.getName(), next(main).getComponent().getClassName());
    }

    private static Intent next(MainActivity main) {
        // Takes every queued intent and keeps the last, so starts left from earlier clicks don't
        // leak into the next check.
        Intent intent = shadowOf(main).getNextStartedActivity();
        while (shadowOf(main).peekNextStartedActivity() != null) { // the last one the click started
            intent = shadowOf(main).getNextStartedActivity();
        }
        return intent;
    }
}
