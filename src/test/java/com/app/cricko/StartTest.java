/*
 * Checks sign-in through the launcher against the running backend. A first sign-in must create a
 * _User and a zeroed Runs row and open the three-tab Dashboard. A repeat sign-in must reuse those
 * rows, and a missing Facebook identity must leave the launcher open with no user. Ids come from
 * unique, so rows left by earlier tests never match these queries.
 */
package com.app.cricko;

import static com.app.cricko.Support.*;
import static org.junit.Assert.*;


import com.google.android.material.tabs.TabLayout;
import com.parse.ParseUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchCreatesTheUserAndRunsRowThenOpensTheDashboard() throws Exception {
        String id = unique("fb"), name = unique("Start");
        Dashboard dashboard = dashboard(id, name);

        JSONObject user = one("_User", "{\"UID\":\"" + id + "\"}");
        assertEquals(name, user.getString("username"));
        assertEquals(0, user.getInt("Reward"));
        assertEquals(0, user.getInt("runs"));
        assertEquals("", user.getString("Date"));
        JSONObject runs = one("Runs", "{\"ID\":\"" + id + "\"}");
        for (String field : new String[] {"mp", "win", "lost", "runs", "Reward"}) {
            assertEquals(field, 0, runs.getInt(field));
        }

        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Matches", tabs.getTabAt(0).getText());
        assertEquals("Profile", tabs.getTabAt(1).getText());
        assertEquals("Ranking", tabs.getTabAt(2).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertNotNull(dashboard.findViewById(R.id.floatingActionButton));
        assertNotNull(dashboard.findViewById(R.id.proname));
        tabs.getTabAt(2).select();
        // Lets the main looper run so the Ranking tab's view is laid out before it is looked up.
        settle(200);
        assertNotNull(dashboard.findViewById(R.id.rankshow));
    }

    @Test
    public void laterLaunchesSignTheSameUserIn() throws Exception {
        String id = unique("fb"), name = unique("Again");
        dashboard(id, name);
        // Without signing out, the launcher would finish at once and launch would skip the login
        // click.
        ParseUser.logOut();
        dashboard(id, name);
        // Exactly one row each shows the second sign-in found the first user rather than creating
        // another.
        assertEquals(1, find("_User", "{\"UID\":\"" + id + "\"}").length());
        assertEquals(1, find("Runs", "{\"ID\":\"" + id + "\"}").length());

        // The user from the second sign-in is still current, so the launcher forwards straight to
        // the Dashboard.
        MainActivity signedIn = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Dashboard.class.getName(), nextStarted(signedIn).getComponent().getClassName());
    }

    @Test
    public void withNoFacebookIdentitySignInIsRefused() {
        // Empty id and name make FacebookLogin report an error.
        MainActivity main = launch("", "");
        assertTrue(toast().startsWith("Sign-in failed"));
        assertFalse(main.isFinishing());
        assertNull(nextStarted(main));
        assertNull(ParseUser.getCurrentUser());
    }
}
