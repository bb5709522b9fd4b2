package com.app.cricko;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseUser;


import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** What the tests share: the running backend (read and written with the master key), waiting, signing in. */
final class Support {
    private static JSONObject config;

    private Support() {
    }

    /** A name no earlier test of this run has used: each test makes its own users and rooms. */
    static String unique(String prefix) {
        return prefix + Long.toString(System.nanoTime() % 100000000L, 36);
    }

    static JSONArray find(String className, String where) throws Exception {
        String path = ("_User".equals(className) ? "users" : "classes/" + className)
                + "?limit=1000&where=" + URLEncoder.encode(where, "UTF-8");
        return new JSONObject(call("GET", path, null)).getJSONArray("results");
    }

    static JSONObject one(String className, String where) throws Exception {
        JSONArray found = find(className, where);
        assertTrue(className + " " + where + " found " + found.length(), found.length() == 1);
        return found.getJSONObject(0);
    }

    static void update(String className, String objectId, String body) throws Exception {
        call("PUT", ("_User".equals(className) ? "users/" : "classes/" + className + "/") + objectId, body);
    }

    static String create(String className, String body) throws Exception {
        return new JSONObject(call("POST", "classes/" + className, body)).getString("objectId");
    }

    private static String call(String method, String path, String body) throws Exception {
        if (config == null) {
            config = new JSONObject(new String(Files.readAllBytes(Paths.get("backend/config.json")), StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getString("serverURL") + "/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", config.getString("appId"));
        connection.setRequestProperty("X-Parse-Master-Key", config.getString("masterKey"));
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            if (status >= 400) {
                throw new IllegalStateException(method + " " + path + ": " + status + " " + text);
            }
            return text.toString("UTF-8");
        }
    }

    /** Runs the main looper, where Parse's callbacks come, until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(50);
        }
    }

    /** Waits until the backend's answer to the query holds, for saves that the app makes in the background. */
    static void waitForBackend(String what, Query condition) {
        waitFor(what, () -> {
            try {
                return condition.holds();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    interface Query {
        boolean holds() throws Exception;
    }

    /** Lets background work that no condition can be seen for (several saves in a row) finish. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(View view) {
        assertTrue(view + " is enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user, signed in, whose Runs row (and so, through the profile, the user) holds these coins. */
    static Dashboard player(String name, int coins) throws Exception {
        String id = unique("fb");
        Dashboard first = dashboard(id, name);
        waitForProfile(first, "0");
        if (coins == 0) {
            return first;
        }
        update("Runs", one("Runs", "{\"ID\":\"" + id + "\"}").getString("objectId"), "{\"Reward\":" + coins + "}");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitForProfile(dashboard, String.valueOf(coins));
        return dashboard;
    }

    static void waitForProfile(Dashboard dashboard, String coins) {
        TextView shown = dashboard.findViewById(R.id.rew);
        waitFor("profile showing " + coins + " coins", () -> coins.equals(shown.getText().toString()));
    }

    /** The user leaves the app and the next one signs in: the open screens have done their work. */
    static Dashboard switchTo(Dashboard open, String name, int coins) throws Exception {
        leave(open);
        return player(name, coins);
    }

    /** The signed-in user leaves the app once its open screen has done its work. */
    static void leave(Activity open) {
        settle(500);
        open.finish();
        ParseUser.logOut();
    }

    /** The row of a match list whose team view shows the given team, or -1. */
    static int rowOf(ListView list, String team, int teamView) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (team.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(teamView)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    static String uid() {
        return ParseUser.getCurrentUser().getString("UID");
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of a view in the open dialog, or "" while the dialog does not hold it. */
    static String shown(int id) {
        TextView view = dialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** "+", Create match, the room's details: returns the RoomID shown, with the choose-team dialog open. */
    static String createRoom(Dashboard dashboard, String teamA, String teamB, String players, String overs, String pass) throws Exception {
        ShadowToast.reset();
        click(dashboard.findViewById(R.id.floatingActionButton));
        click(dialog().findViewById(R.id.cm));
        Dialog dialog = dialog();
        type(dialog, R.id.ta, teamA);
        type(dialog, R.id.tb, teamB);
        type(dialog, R.id.player, players);
        type(dialog, R.id.overs, overs);
        type(dialog, R.id.rommpass, pass);
        click(dialog.findViewById(R.id.gid));
        waitFor("the RoomID", () -> toast() != null && toast().matches("\\d{4}"));
        String rid = toast();
        waitForBackend("both team classes", () -> find(teamA + rid, "{}").length() == 1 && find(teamB + rid, "{}").length() == 1);
        return rid;
    }

    /** "+", then one of the buttons that ask for a RoomID and password (Join match, Resume scoring). */
    static void enterRoom(Dashboard dashboard, int button, String rid, String pass) {
        click(dashboard.findViewById(R.id.floatingActionButton));
        click(dialog().findViewById(button));
        Dialog dialog = dialog();
        type(dialog, R.id.rid, rid);
        type(dialog, R.id.rpass, pass);
        click(dialog.findViewById(R.id.join));
    }

    /** Taps a team in the open choose-team dialog, once the dialog has checked the user's teams. */
    static void chooseTeam(int button) {
        waitFor("the choose-team dialog", () -> dialog().findViewById(button) != null);
        View team = dialog().findViewById(button);
        waitFor("the team buttons", () -> shadowOf(team).getOnClickListener() != null || !team.isEnabled());
        click(team);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs in through the launcher as the Facebook user that the settings name; returns the launcher. */
    static MainActivity launch(String facebookId, String name) {
        System.setProperty("cricko.facebook.id", facebookId);
        System.setProperty("cricko.facebook.name", name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (!main.isFinishing()) {
            ShadowToast.reset();
            click(main.findViewById(R.id.login));
            waitFor("sign-in", () -> main.isFinishing() || toast() != null);
        }
        return main;
    }

    /** Signs in and opens the Dashboard that the launcher starts, once its profile has loaded. */
    static Dashboard dashboard(String facebookId, String name) {
        MainActivity main = launch(facebookId, name);
        Intent intent = nextStarted(main);
        assertTrue("Dashboard opened, toast: " + toast(), intent != null && Dashboard.class.getName().equals(intent.getComponent().getClassName()));
        return loaded(Robolectric.buildActivity(Dashboard.class, intent).setup().get());
    }

    /** Waits until the Dashboard's profile has loaded and saved the user, so that none of it lands in the next test. */
    static Dashboard loaded(Dashboard dashboard) {
        TextView coins = dashboard.findViewById(R.id.rew);
        waitFor("profile loaded", () -> coins.getText().length() > 0);
        return dashboard;
    }
}
