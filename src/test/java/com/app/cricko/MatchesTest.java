/*
 * Checks the Dashboard's match lists and the create, join and resume dialogs against backend rows.
 * The first test writes matches and Score rows straight to the backend and waits for them to show
 * up in the lists. The others go through the dialogs as one or more signed-in users and check the
 * rows and toasts that result.
 */
package com.app.cricko;

import static com.app.cricko.Support.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /**
     * Builds a fresh view for the position from the adapter and joins the texts of the given views
     * with spaces.
     */
    private static String row(ListView list, int position, int... views) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder shown = new StringBuilder();
        for (int id : views) {
            shown.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void pastAndLiveMatchesAreListed() throws Exception {
        String a = unique("Past"), b = unique("Other"), c = unique("Live"), d = unique("Rival");
        // A finished match, with both team names, runs and wickets filled in.
        create("matches", "{\"RoomID\":\"1\",\"TeamA\":\"" + a + "\",\"RunA\":30,\"OutA\":2,\"TeamB\":\"" + b + "\",\"RunB\":25,\"OutB\":4}");
        // This row has an empty TeamB and must not be listed under past matches.
        create("matches", "{\"RoomID\":\"2\",\"TeamA\":\"" + b + "\",\"RunA\":12,\"OutA\":1,\"TeamB\":\"\"}");
        String first = unique("R"), second = unique("R");
        String[] scored = new String[2];
        // Two live rooms, each with one Score row per team; each team name ends with its room id.
        for (int room = 0; room < 2; room++) {
            String id = room == 0 ? first : second;
            scored[room] = create("Score", "{\"RoomID\":\"" + id + "\",\"Team\":\"" + c + id + "\",\"Runs\":0,\"Our\":0}");
            create("Score", "{\"RoomID\":\"" + id + "\",\"Team\":\"" + d + id + "\",\"Runs\":0,\"Our\":0}");
        }
        for (String row : scored) {
            // Only one team in each room is updated to 17 runs and 1 Our, so its live row shows 17
            // 1 beside 0 0.
            update("Score", row, "{\"Runs\":17,\"Our\":1}");
        }
        String odd = unique("R");
        // A room with three Score rows instead of a pair; the live list must not show it.
        for (int row = 0; row < 3; row++) {
            create("Score", "{\"RoomID\":\"" + odd + "\",\"Team\":\"" + c + odd + "\",\"Runs\":0,\"Our\":0}");
        }
        Dashboard dashboard = player(unique("Fan"), 0);
        ListView past = dashboard.findViewById(R.id.pmatch), live = dashboard.findViewById(R.id.Lmatch);
        waitFor("past match", () -> rowOf(past, a, R.id.tna) >= 0);
        int at = rowOf(past, a, R.id.tna);
        assertEquals(a + " 30 2 " + b + " 25 4", row(past, at, R.id.tna, R.id.tnas, R.id.tnao, R.id.tnb, R.id.tnbs, R.id.tnbo));
        // b is TeamA only on the unfinished row, so -1 shows that row was left out.
        assertEquals(-1, rowOf(past, b, R.id.tna));
        int shaded = dashboard.getResources().getColor(R.color.list);
        for (int i = 0; i < past.getAdapter().getCount(); i++) {
            View view = past.getAdapter().getView(i, null, past);
            // Odd rows carry the list colour and even rows 0; every background has to be a
            // ColorDrawable for the cast to work.
            assertEquals(i % 2 == 1 ? shaded : 0, ((ColorDrawable) view.getBackground()).getColor());
        }
        for (String room : new String[] {first, second}) {
            waitFor("live match " + room, () -> {
                for (int i = 0; live.getAdapter() != null && i < live.getAdapter().getCount(); i++) {
                    String shown = row(live, i, R.id.lta, R.id.ra, R.id.ro, R.id.ltb, R.id.rb, R.id.r0);
                    if (shown.contains(c + room + " 17 1") && shown.contains(d + room + " 0 0")) {
                        return true;
                    }
                }
                return false;
            });
        }
        // Gives the list time to pick up the three-row room before the test checks that it is
        // absent.
        settle(500);
        for (int i = 0; i < live.getAdapter().getCount(); i++) {
            assertFalse(row(live, i, R.id.lta, R.id.ltb).contains(odd));
        }
    }

    @Test
    public void createJoinChooseTeamAndResumeScoring() throws Exception {
        String a = unique("Lions"), b = unique("Tigers");
        Dashboard host = player(unique("Host"), 20);
        // After the team names come the player count and the overs; as asserted, an overs value of
        // 3 is stored as 3.1.
        String rid = createRoom(host, a, b, "2", "3", "pw");
        JSONObject room = one("Room", "{\"RoomID\":\"" + rid + "\"}");
        assertEquals("pw", room.getString("Pass"));
        assertEquals(a, room.getString("TeamA"));
        // Team b is stored with the room id appended, team a without it.
        assertEquals(b + rid, room.getString("TeamBID"));
        assertEquals(3.1, room.getDouble("Overs"), 1e-9);
        assertEquals(2, room.getInt("Player"));
        assertEquals(rid, shown(R.id.textroomid));
        assertEquals(a, shown(R.id.tA));

        Dashboard guest = switchTo(host, unique("Guest"), 12);
        String guestId = uid();
        // Reward is raised to 22 here and is 17 after joining, so joining took 5.
        update("Runs", one("Runs", "{\"ID\":\"" + guestId + "\"}").getString("objectId"), "{\"Reward\":22}");
        enterRoom(guest, R.id.jm, rid, "pw");
        waitFor("choose-team dialog", () -> rid.equals(shown(R.id.textroomid)));
        chooseTeam(R.id.tB);
        waitFor("welcome", () -> dialog().findViewById(R.id.teamd) != null);
        assertEquals(b, shown(R.id.teamd));
        waitForBackend("player row and fee", () -> find(b + rid, "{\"ID\":\"" + guestId + "\"}").length() == 1
                && one("Runs", "{\"ID\":\"" + guestId + "\"}").getInt("Reward") == 17);

        enterRoom(guest, R.id.ls, rid, "pw");
        // Resuming as a user who is already in a team shows this toast and starts the scoring
        // screen with his team in ta, the other team in tb, and the room id, overs and player
        // count as extras.
        waitFor("scoring screen", () -> ("Already in team " + b).equals(toast()));
        Intent scoring = nextStarted(guest);
        assertEquals(liveupdate.class.getName(), scoring.getComponent().getClassName());
        assertEquals(b, scoring.getStringExtra("ta"));
        assertEquals(a, scoring.getStringExtra("tb"));
        assertEquals(rid, scoring.getStringExtra("rids"));
        assertEquals(3.1, scoring.getDoubleExtra("overs", 0), 1e-9);
        assertEquals(2, scoring.getIntExtra("players", 0));
    }

    @Test
    public void refusals() throws Exception {
        // With 4 coins, creating a room is refused before its form is filled in.
        Dashboard poor = player(unique("Poor"), 4);
        click(poor.findViewById(R.id.floatingActionButton));
        click(dialog().findViewById(R.id.cm));
        assertEquals("Not Enough credit", toast());

        String a = unique("Full"), b = unique("Open");
        Dashboard host = switchTo(poor, unique("Host"), 10);
        // Counts of 0 and 12 are both rejected, and the toast repeats the count.
        for (String count : new String[] {"0", "12"}) {
            click(host.findViewById(R.id.floatingActionButton));
            click(dialog().findViewById(R.id.cm));
            type(dialog(), R.id.ta, a);
            type(dialog(), R.id.tb, b);
            type(dialog(), R.id.player, count);
            type(dialog(), R.id.overs, "1");
            type(dialog(), R.id.rommpass, "pw");
            click(dialog().findViewById(R.id.gid));
            assertEquals("Invalid Player count " + count, toast());
        }
        click(host.findViewById(R.id.floatingActionButton));
        click(dialog().findViewById(R.id.cm));
        type(dialog(), R.id.ta, a);
        type(dialog(), R.id.tb, b);
        // With overs left empty a different message is shown, and no Room row is written for team
        // a.
        type(dialog(), R.id.player, "1");
        type(dialog(), R.id.rommpass, "pw");
        click(dialog().findViewById(R.id.gid));
        assertEquals("Invalid overs or player count", toast());
        settle(500);
        assertEquals(0, find("Room", "{\"TeamA\":\"" + a + "\"}").length());

        String rid = createRoom(host, a, b, "1", "1", "pw");
        chooseTeam(R.id.tA);
        // Once the host has joined team a, its table holds two rows.
        waitForBackend("host in team A", () -> find(a + rid, "{}").length() == 2);
        enterRoom(host, R.id.jm, rid, "pw");
        waitFor("already in a team", () -> ("Already in team " + a).equals(toast()));
        // Joining a room he is already in shows the host's team and disables both team buttons.
        assertFalse(dialog().findViewById(R.id.tA).isEnabled());
        assertFalse(dialog().findViewById(R.id.tB).isEnabled());

        Dashboard guest = switchTo(host, unique("Late"), 10);
        String guestId = uid();
        // A wrong password gets the same toast from both join and resume.
        for (int button : new int[] {R.id.jm, R.id.ls}) {
            enterRoom(guest, button, rid, "nope");
            waitFor("wrong password", () -> "Wrong RoomID or Password".equals(toast()));
            org.robolectric.shadows.ShadowToast.reset();
        }
        enterRoom(guest, R.id.jm, rid, "pw");
        chooseTeam(R.id.tA);
        // Team a already has the one player the room allows, so the late guest is turned away and
        // no row is added for him; the toast ends with a space.
        waitFor("team full", () -> (a + " Team is full ").equals(toast()));
        settle(300);
        assertEquals(0, find(a + rid, "{\"ID\":\"" + guestId + "\"}").length());
    }
}
