/*
 * Drives the scoring screen with real sign-ins against the backend. room() signs in up to four
 * users, creates a room and seats them in two teams, and stores their ids and names, the room id
 * and the team names in fields that the other helpers read, so every test starts with room().
 * score() then opens the scoring screen for the user who is signed in. The tests click scoring
 * buttons and check the score line, the spinner rows and the Score, Runs and matches rows that
 * each step changes.
 */
package com.app.cricko;

import static com.app.cricko.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveupdateTest {
    /**
     * Indexed by join order: user 0 creates the room, users 0 and 1 play for team a, and users 2
     * and 3 for team b.
     */
    private final String[] ids = new String[4], names = new String[4];
    /**
     * rid is the id that createRoom returned; a and b are the team names, and each team's player
     * table is named after the team with rid appended.
     */
    private String rid, a, b;

    /** Four users through the app: the first creates the room, two join team A and two team B. The last, of B, stays signed in. */
    private Dashboard room(String overs) throws Exception {
        return room(overs, 4);
    }

    /**
     * Each user after the first signs in from the previous dashboard, so only the last one stays
     * signed in; with members at 1, only the creator joins and team b stays empty.
     */
    private Dashboard room(String overs, int members) throws Exception {
        a = unique("Alpha");
        b = unique("Beta");
        Dashboard dashboard = null;
        for (int i = 0; i < members; i++) {
            names[i] = unique("P" + i);
            // Only the creator starts with coins (10); the users who join start at 0.
            dashboard = i == 0 ? player(names[0], 10) : switchTo(dashboard, names[i], 0);
            ids[i] = uid();
            if (i == 0) {
                rid = createRoom(dashboard, a, b, "2", overs, "pw");
            } else {
                enterRoom(dashboard, R.id.jm, rid, "pw");
            }
            chooseTeam(i < 2 ? R.id.tA : R.id.tB);
            String team = (i < 2 ? a : b) + rid, id = ids[i];
            // Waits for exactly one row with this user's ID in the team table before the next user
            // joins.
            waitForBackend(names[i] + " in " + team, () -> find(team, "{\"ID\":\"" + id + "\"}").length() == 1);
        }
        return dashboard;
    }

    /** Resume scoring with the room's id and password: the scoring screen, loaded. */
    private liveupdate score(Dashboard dashboard) {
        enterRoom(dashboard, R.id.ls, rid, "pw");
        // Robolectric records started activities without launching them, so the intent is taken
        // here and the screen is built from it.
        waitFor("scoring screen", () -> shadowOf(dashboard).peekNextStartedActivity() != null);
        liveupdate screen = Robolectric.buildActivity(liveupdate.class, nextStarted(dashboard)).setup().get();
        // The screen counts as loaded once its main layout is visible and a scoring button has its
        // listener; clicks made earlier would do nothing.
        waitFor("scoring panel", () -> screen.findViewById(R.id.mainlayout).getVisibility() == View.VISIBLE
                && shadowOf(screen.s1).getOnClickListener() != null);
        return screen;
    }

    /** The signed-in user leaves, and the user of the given index signs in again. */
    private Dashboard back(android.app.Activity open, int user) throws Exception {
        leave(open);
        return dashboard(ids[user], names[user]);
    }

    /**
     * True only if all twelve views are disabled; the first enabled one returns false.
     */
    private static boolean disabled(liveupdate screen) {
        for (View button : new View[] {screen.s0, screen.s1, screen.s2, screen.s3, screen.s4, screen.s6, screen.s7,
                screen.wide, screen.noball, screen.byeButton, screen.legByeButton, screen.out}) {
            if (button.isEnabled()) {
                return false;
            }
        }
        return true;
    }

    private int runs(int user, String field) throws Exception {
        // Reads one field of the user's Runs row, found by the id stored in ids.
        return one("Runs", "{\"ID\":\"" + ids[user] + "\"}").getInt(field);
    }

    private static String text(liveupdate screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The score line: runs, wickets and overs of the batting team. */
    private static String line(liveupdate screen) {
        // The three values are joined by spaces, e.g. "4 0 0.1" for 4 runs, no wicket and one
        // ball.
        return text(screen, R.id.runta) + " " + text(screen, R.id.outta) + " " + text(screen, R.id.overta);
    }

    /** A row of a players' spinner: name, then runs, balls, fours, sixes, strike rate (or overs, runs, wickets, maidens, economy). */
    private static String row(liveupdate screen, int spinner, int position) {
        Spinner players = screen.findViewById(spinner);
        // A null convert view makes the adapter build a fresh row, so the text comes from its data
        // at this position, whatever the spinner has selected.
        View row = players.getAdapter().getView(position, null, players);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.name, R.id.runs, R.id.ballsplayed, R.id.s4, R.id.s6, R.id.runrate}) {
            shown.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return shown.toString().trim();
    }

    private static void select(liveupdate screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Gives the selection listener time to run before the next click.
        settle(100);
    }

    /** A button that opens the 0/1/2/3/4/6 menu, then the item. */
    private static void menu(liveupdate screen, int button, String item) {
        click(screen.findViewById(button));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Every item with the wanted title is clicked; if none matches, nothing is clicked and the
        // test carries on.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem choice = popup.getMenu().getItem(i);
            if (choice.getTitle().equals(item)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(choice);
            }
        }
        settle(100);
    }

    private static boolean striker(liveupdate screen) {
        // The assertions take a checked rb1 to mean that the first spinner's batsman is on strike.
        return ((RadioButton) screen.findViewById(R.id.rb1)).isChecked();
    }

    @Test
    public void firstEntryLoadsTheMatch() throws Exception {
        // Team b (users 2 and 3) bats first: its name is at the top of the screen, user 3 leads
        // the first batsmen spinner and user 1 of team a leads the bowlers.
        liveupdate screen = score(room("2"));
        assertEquals(2, find("Score", "{\"RoomID\":\"" + rid + "\"}").length());
        assertEquals(b, text(screen, R.id.nameta));
        assertEquals(a, text(screen, R.id.nametb));
        assertEquals("0 0 0.0", line(screen));
        assertEquals("0 0 0.0", text(screen, R.id.runtb) + " " + text(screen, R.id.outtb) + " " + text(screen, R.id.overtb));
        assertEquals("2.0", text(screen, R.id.tv_totover));
        Spinner batsmen = screen.findViewById(R.id.b1), bowlers = screen.findViewById(R.id.b3);
        assertEquals(2, batsmen.getAdapter().getCount());
        assertEquals(2, ((Spinner) screen.findViewById(R.id.b2)).getAdapter().getCount());
        // With no balls faced, the strike-rate column reads 0.1, not 0.
        assertEquals(names[3] + " 0 0 0 0 0.1", row(screen, R.id.b1, 0));
        assertEquals(names[2], row(screen, R.id.b2, 1).split(" ")[0]);
        assertEquals(2, bowlers.getAdapter().getCount());
        assertEquals(names[1] + " 0.0 0 0 0 0.1", row(screen, R.id.b3, 0));
        assertEquals(View.GONE, screen.findViewById(R.id.nxtinn).getVisibility());

        // Back is refused with a toast, and the screen stays open.
        screen.onBackPressed();
        assertEquals("You Can't Go Back", toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void ballsUpdateBatsmanBowlerAndTeam() throws Exception {
        liveupdate screen = score(room("2"));
        String striker = names[3], other = names[2];
        click(screen.s1);
        // Until a second batsman is chosen, the click only asks for one, and the score stays at 0.
        assertEquals("Change Batsman", toast());
        assertEquals("0 0 0.0", line(screen));

        // Position 1 of the second spinner is user 2, so from here on the two batsmen are
        // different players.
        select(screen, R.id.b2, 1);
        click(screen.s4);
        // Strike rate is runs per ball times 100, so 4 off 1 ball gives 400.0; the bowler's
        // economy is runs divided by overs, 4 / 0.1 = 40.0.
        assertEquals(striker + " 4 1 1 0 400.0", row(screen, R.id.b1, 0));
        assertEquals(names[1] + " 0.1 4 0 0 40.0", row(screen, R.id.b3, 0));
        assertEquals("4 0 0.1", line(screen));
        assertTrue(striker(screen));
        click(screen.s1);
        assertFalse("odd runs swap the striker", striker(screen));
        click(screen.s6);
        assertEquals(other + " 6 1 0 1 600.0", row(screen, R.id.b2, 1));
        click(screen.s2);
        click(screen.s3);
        assertTrue(striker(screen));
        click(screen.s0);
        // 4 + 1 + 6 + 2 + 3 + 0 over six balls gives 16 runs in one over. Strike passed on the 1
        // and came back on the 3, so user 3 has 4, 1 and 0: 5 off 3 balls, a rate of 166.66…
        assertEquals("16 0 1.0", line(screen));
        assertEquals(striker + " 5 3 1 0 166.66666666666666", row(screen, R.id.b1, 0));
        assertEquals(names[1] + " 1.0 16 0 0 16.0", row(screen, R.id.b3, 0));
        click(screen.s7);
        assertFalse(striker(screen));
        select(screen, R.id.b3, 1);
        click(screen.s4);
        // User 0's 4 off his first ball gives 40.0, worked out on his own 0.1 overs rather than
        // the team's.
        assertEquals("a new bowler's economy is on his own overs", names[0] + " 0.1 4 0 0 40.0", row(screen, R.id.b3, 1));
        // The 16 plus the new bowler's 4 makes the 20 saved on team b's Score row, found by
        // TeamID, which is b with rid appended.
        waitForBackend("team score saved", () -> one("Score", "{\"TeamID\":\"" + b + rid + "\"}").getInt("Runs") == 20);
    }

    @Test
    public void extrasAddWhatTheCodeAdds() throws Exception {
        liveupdate screen = score(room("2"));
        select(screen, R.id.b2, 1);
        // As asserted: the wide with 1 adds 2 and no ball, and its odd run passes strike; the no
        // ball with 4 adds 5 and credits user 2 with 4 off 1 ball; the bye with 2 adds 2 and one
        // ball, and the bowler is charged for it.
        menu(screen, R.id.wb, "1");
        assertEquals("2 0 0.0", line(screen));
        assertFalse(striker(screen));
        menu(screen, R.id.nb, "4");
        assertEquals("7 0 0.0", line(screen));
        assertEquals(names[2] + " 4 1 1 0 400.0", row(screen, R.id.b2, 1));
        menu(screen, R.id.b, "2");
        assertEquals("9 0 0.1", line(screen));
        assertEquals(names[1] + " 0.1 2 0 0 20.0", row(screen, R.id.b3, 0));
        // The bye and the leg bye each add a ball to user 2 but no runs, leaving 4 off 3 balls
        // (133.33…); the leg bye's odd run passes strike back.
        menu(screen, R.id.lb, "1");
        assertEquals("10 0 0.2", line(screen));
        assertTrue(striker(screen));
        assertEquals(names[2] + " 4 3 1 0 133.33333333333334", row(screen, R.id.b2, 1));
        waitForBackend("team score saved", () -> one("Score", "{\"TeamID\":\"" + b + rid + "\"}").getInt("Runs") == 10);
    }

    @Test
    public void outTakesAWicketAndCreditsTheBatsmansRuns() throws Exception {
        liveupdate screen = score(room("2"));
        select(screen, R.id.b2, 1);
        click(screen.s1);
        click(screen.s2);
        click(screen.s1);
        click(screen.s4);
        click(screen.s7);
        menu(screen, R.id.out, "0");
        // Five counted balls (the 1, 2, 1, 4 and the wicket) make 0.5 overs, with 8 runs and one
        // wicket; the bowler's economy is 8 / 0.5 = 16.0.
        assertEquals("8 1 0.5", line(screen));
        assertEquals(names[2] + " 3 2 0 0 150.0", row(screen, R.id.b2, 1));
        assertEquals(names[1] + " 0.5 8 1 0 16.0", row(screen, R.id.b3, 0));
        // User 2, who is out, has his 3 runs written to his Runs row, while user 3, not out, still
        // has 0.
        waitForBackend("the batsman's runs on his Runs row", () -> runs(2, "runs") == 3);
        assertEquals(0, runs(3, "runs"));
        ShadowToast.reset();
        // After the wicket, the same request for a batsman comes back and the score does not
        // change.
        click(screen.s1);
        assertEquals("Change Batsman", toast());
        assertEquals("8 1 0.5", line(screen));

        // A second wicket ends team b's innings: all buttons are disabled, the next-innings view
        // appears and the Score row gets Done set to "T".
        click(screen.out);
        assertTrue("all out", disabled(screen));
        assertEquals(View.VISIBLE, screen.nxtinn.getVisibility());
        waitForBackend("innings done", () -> "T".equals(one("Score", "{\"TeamID\":\"" + b + rid + "\"}").getString("Done")));
    }

    @Test
    public void twoInningsMakeAResult() throws Exception {
        liveupdate first = score(room("1"));
        select(first, R.id.b2, 1);
        click(first.s4);
        click(first.s6);
        for (int ball = 0; ball < 3; ball++) {
            click(first.s0);
        }
        menu(first, R.id.out, "0");
        // 4 + 6, three dot balls and the wicket give 10 runs and one wicket in six balls.
        assertEquals("10 1 1.0", line(first));
        click(first.out);
        // Ending the innings goes back to Dashboard and writes team b and its 10 runs as TeamA and
        // RunA on the matches row; user 3 was out with all 10.
        click(first.nxtinn);
        assertEquals(Dashboard.class.getName(), nextStarted(first).getComponent().getClassName());
        waitForBackend("first innings", () -> one("matches", "{\"RoomID\":\"" + rid + "\"}").optInt("RunA") == 10);
        assertEquals(b, one("matches", "{\"RoomID\":\"" + rid + "\"}").getString("TeamA"));
        waitForBackend("out batsman's runs", () -> runs(3, "runs") == 10);

        // User 0 signs in again to score team a's chase, with team b's 10 1 1.0 shown as the other
        // side.
        liveupdate second = score(back(first, 0));
        assertEquals(a, text(second, R.id.nameta));
        assertEquals("10 1 1.0", text(second, R.id.runtb) + " " + text(second, R.id.outtb) + " " + text(second, R.id.overtb));
        select(second, R.id.b2, 1);
        click(second.s1);
        click(second.s6);
        assertFalse(disabled(second));
        click(second.s4);
        // 1 + 6 = 7 leaves play open; the 4 makes 11, passing 10, and every button is disabled at
        // once.
        assertTrue("target passed", disabled(second));
        click(second.nxtinn);
        // The result gives users 0 and 1 a win and users 2 and 3 a loss, adds one match played for
        // each, and changes Reward as asserted below.
        waitForBackend("result", () -> runs(0, "win") == 1 && runs(1, "win") == 1 && runs(2, "lost") == 1 && runs(3, "lost") == 1);
        org.json.JSONObject match = one("matches", "{\"RoomID\":\"" + rid + "\"}");
        assertEquals(a + " 11 0", match.getString("TeamB") + " " + match.getInt("RunB") + " " + match.getInt("OutB"));
        for (int user = 0; user < 4; user++) {
            assertEquals(1, runs(user, "mp"));
        }
        assertEquals(15, runs(0, "Reward"));
        assertEquals(5, runs(1, "Reward"));
        assertEquals(-5, runs(2, "Reward"));
        assertEquals(0, runs(2, "win"));
        assertEquals(0, runs(0, "lost"));
        // Once the result is saved, the room's Room and Score rows are deleted.
        waitForBackend("room gone", () -> find("Room", "{\"RoomID\":\"" + rid + "\"}").length() == 0
                && find("Score", "{\"RoomID\":\"" + rid + "\"}").length() == 0);
        waitForBackend("both not-out batsmen's runs", () -> runs(1, "runs") == 1 && runs(0, "runs") == 10);
        // The wait followed by a second check after settling shows the not-out batsmen's runs are
        // added once and not again later.
        settle(1000);
        assertEquals(1, runs(1, "runs"));
        assertEquals(10, runs(0, "runs"));
        assertEquals(10, runs(3, "runs"));

        Dashboard after = loaded(Robolectric.buildActivity(Dashboard.class).setup().get());
        android.widget.ListView past = after.findViewById(R.id.pmatch);
        waitFor("the match under past matches", () -> {
            int at = rowOf(past, b, R.id.tna);
            if (at < 0) {
                return false;
            }
            View row = past.getAdapter().getView(at, null, past);
            return a.equals(((TextView) row.findViewById(R.id.tnb)).getText().toString())
                    && "11".equals(((TextView) row.findViewById(R.id.tnbs)).getText().toString());
        });
    }

    @Test
    public void oversDoneEndTheInnings() throws Exception {
        liveupdate screen = score(room("1"));
        select(screen, R.id.b2, 1);
        for (int ball = 0; ball < 6; ball++) {
            click(screen.s0);
        }
        // Six dot balls make 1.0 overs, but the buttons stay enabled until another ball is tried.
        assertEquals("0 0 1.0", line(screen));
        assertFalse(disabled(screen));
        click(screen.out);
        // Once the last over is done, the wicket button opens no menu.
        assertNull("no ball nor wicket after the last over", ShadowPopupMenu.getLatestPopupMenu());
        click(screen.s0);
        assertTrue(disabled(screen));
        assertEquals(View.VISIBLE, screen.nxtinn.getVisibility());
        assertEquals("0 0 1.0", line(screen));
    }

    @Test
    public void aTeamWithNoPlayersCannotPlay() throws Exception {
        // With one member, only the creator joins team a, and team b is left with no players.
        Dashboard host = room("1", 1);
        enterRoom(host, R.id.ls, rid, "pw");
        waitFor("scoring screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        liveupdate screen = Robolectric.buildActivity(liveupdate.class, nextStarted(host)).setup().get();
        // The screen refuses with a toast naming team b and then finishes.
        waitFor("refusal", () -> ("Not enough players in " + b).equals(toast()));
        assertTrue(screen.isFinishing());
    }
}
