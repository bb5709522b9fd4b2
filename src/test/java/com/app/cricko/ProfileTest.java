/*
 * Checks the profile tab's coin features and the ranking tab against the backend: stats read from
 * the user's Runs row, the once-a-day reward, buying packs through PaymentActivity with the
 * Billing answer set by the test, selling coins, and the leaderboard order. @After sets the
 * Billing answer back to unpaid after each test.
 */
package com.app.cricko;

import static com.app.cricko.Support.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.cricko.stubs.Billing;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void unpaid() {
        Billing.answerPaid(false);
    }

    private static String shown(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private static JSONObject runs() throws Exception {
        // The signed-in user's Runs row, found by its ID field.
        return one("Runs", "{\"ID\":\"" + uid() + "\"}");
    }

    private static void sellTab(Dashboard dashboard, String coins) {
        click(dashboard.findViewById(R.id.addreward));
        click(dialog().findViewById(R.id.sell));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.selllayout).getVisibility());
        type(dialog(), R.id.coiner, coins);
        // Toasts are cleared just before the sell button is clicked, so toast() then shows only
        // what this sale produced.
        ShadowToast.reset();
        click(dialog().findViewById(R.id.sellc));
    }

    @Test
    public void profileShowsTheRunsRow() throws Exception {
        String name = unique("Stats");
        Dashboard first = player(name, 0);
        // The values are set after sign-in, and a new Dashboard is then built so that it loads
        // them.
        update("Runs", runs().getString("objectId"), "{\"mp\":3,\"win\":2,\"lost\":1,\"runs\":41,\"Reward\":7}");
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        waitForProfile(dashboard, "7");
        assertEquals(name, shown(dashboard, R.id.proname));
        assertEquals("3 2 1", shown(dashboard, R.id.mp) + " " + shown(dashboard, R.id.won) + " " + shown(dashboard, R.id.lost));
        // Loading the profile also copies runs onto the user's _User row.
        waitForBackend("the Runs row copied onto the user", () -> one("_User", "{\"UID\":\"" + uid() + "\"}").getInt("runs") == 41);
    }

    @Test
    public void dailyRewardOncePerDay() throws Exception {
        Dashboard dashboard = player(unique("Daily"), 3);
        click(dashboard.findViewById(R.id.reward));
        // 3 goes to 4, one coin per claim, and the claim date is saved as MM/dd/yyyy.
        assertEquals("4", shown(dashboard, R.id.rew));
        String today = DateFormat.format("MM/dd/yyyy", new Date()).toString();
        waitForBackend("the coin saved", () -> runs().getInt("Reward") == 4
                && today.equals(one("_User", "{\"UID\":\"" + uid() + "\"}").getString("Date")));
        // A second claim on the same day is refused, and the backend still holds 4.
        click(dashboard.findViewById(R.id.reward));
        assertEquals("Come next day to collect reward", toast());
        assertEquals("4", shown(dashboard, R.id.rew));
        settle(500);
        assertEquals(4, runs().getInt("Reward"));
    }

    @Test
    public void buyingCoinsGoesThroughBilling() throws Exception {
        Dashboard dashboard = player(unique("Buyer"), 10);
        click(dashboard.findViewById(R.id.addreward));
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.buylayout).getVisibility());
        click(dialog().findViewById(R.id.cl1));
        Intent pay = nextStarted(dashboard);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(uid(), pay.getStringExtra("custid"));
        assertTrue(pay.getStringExtra("orderid").startsWith(uid() + "_"));
        // The first pack is "200" coins, which PaymentActivity prices at 40.
        assertEquals("200", pay.getStringExtra("amount"));
        PaymentActivity unpaid = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // When unpaid, the toast shows, the screen finishes and no other screen is started.
        assertEquals("Payment did not go through", toast());
        assertTrue(unpaid.isFinishing());
        assertNull(nextStarted(unpaid));

        Billing.answerPaid(true);
        int[] packs = {R.id.cl1, R.id.cl2, R.id.cl3, R.id.cl4, R.id.cl5, R.id.cl6};
        // The prices follow PaymentActivity's table; each pack adds its bonus, so Reward goes 10 →
        // 30 → 90 and so on.
        int[] prices = {40, 120, 180, 200, 500, 900}, bonuses = {20, 60, 100, 120, 300, 500};
        int coins = 10;
        for (int i = 0; i < packs.length; i++) {
            click(dashboard.findViewById(R.id.addreward));
            click(dialog().findViewById(packs[i]));
            PaymentActivity paid = Robolectric.buildActivity(PaymentActivity.class, nextStarted(dashboard)).setup().get();
            // The paid screen passes the price on to Dashboard as amt.
            Intent back = nextStarted(paid);
            assertEquals(Dashboard.class.getName(), back.getComponent().getClassName());
            assertEquals(prices[i], back.getIntExtra("amt", 0));
            ActivityController<Dashboard> credited = Robolectric.buildActivity(Dashboard.class, back).setup();
            int expected = coins += bonuses[i];
            waitForBackend("the bonus of pack " + (i + 1), () -> runs().getInt("Reward") == expected);
            waitForProfile(credited.get(), String.valueOf(expected));
            if (i == 0) {
                // Recreating the Dashboard with the same intent must not credit the pack a second
                // time, so Reward stays at 30.
                credited.recreate();
                waitForProfile(credited.get(), String.valueOf(expected));
                assertEquals("credited once", expected, runs().getInt("Reward"));
            }
        }
    }

    @Test
    public void sellingCoinsByPaytmAndUpi() throws Exception {
        Dashboard dashboard = player(unique("Seller"), 2000);
        // Typing 700 records 600 on the Payment row and takes 600, so 2000 becomes 1400.
        sellTab(dashboard, "700");
        click(dialog().findViewById(R.id.pty));
        type(dialog(), R.id.mobtext, "9876543210");
        click(dialog().findViewById(R.id.button2sell));
        // The sale is done once the sell button is gone from the dialog.
        waitFor("done dialog", () -> dialog().findViewById(R.id.button2sell) == null);
        JSONObject paytm = one("Payment", "{\"Paytm\":\"9876543210\"}");
        assertEquals(600, paytm.getInt("coins"));
        waitForBackend("coins taken", () -> runs().getInt("Reward") == 1400);

        sellTab(dashboard, "600");
        click(dialog().findViewById(R.id.upi));
        // Choosing the second method hides the mobile-number field.
        assertEquals(View.GONE, dialog().findViewById(R.id.mobtext).getVisibility());
        String upi = unique("me") + "@upi";
        type(dialog(), R.id.upiitext, upi);
        click(dialog().findViewById(R.id.button2sell));
        waitForBackend("UPI payment", () -> find("Payment", "{\"Upi\":\"" + upi + "\"}").length() == 1);
        // Typing 600 records 500 and takes 500, so 1400 becomes 900.
        assertEquals(500, one("Payment", "{\"Upi\":\"" + upi + "\"}").getInt("coins"));
        waitForBackend("coins taken", () -> runs().getInt("Reward") == 900);
    }

    @Test
    public void sellingNeedsEnoughCoins() throws Exception {
        Dashboard poor = player(unique("Short"), 499);
        sellTab(poor, "600");
        // 499 coins is too few for any sale.
        assertEquals("Coins are less than 500", toast());

        Dashboard rich = switchTo(poor, unique("Small"), 800);
        // With 800 owned, 599, 5000 and an empty amount are all refused with the same toast, and
        // nothing is taken.
        for (String coins : new String[] {"599", "5000", ""}) {
            sellTab(rich, coins);
            assertEquals("Coins are less than 500", toast());
        }
        settle(300);
        assertEquals(800, runs().getInt("Reward"));
        sellTab(rich, "600");
        click(dialog().findViewById(R.id.pty));
        type(dialog(), R.id.mobtext, "9876500000");
        click(dialog().findViewById(R.id.button2sell));
        // 600 takes 500, leaving 300, which is too few for another sale.
        waitForBackend("coins taken", () -> runs().getInt("Reward") == 300);
        sellTab(rich, "600");
        assertEquals("Coins are less than 500", toast());
        click(rich.findViewById(R.id.reward));
        // The daily coin is added to what the sale left, giving 301.
        waitForBackend("the daily coin added to what the sale left", () -> runs().getInt("Reward") == 301);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void leaderboardRanksEveryUserByReward() throws Exception {
        String top = unique("Top"), next = unique("Next");
        org.json.JSONArray users = find("_User", "{}");
        int most = 0;
        for (int i = 0; i < users.length(); i++) {
            most = Math.max(most, users.getJSONObject(i).optInt("Reward"));
        }
        // Top gets two more coins than any existing user and next gets one more, so they must rank
        // first and second; top's _User runs is set to 77 to appear in the score column.
        Dashboard dashboard = player(top, most + 2);
        update("_User", one("_User", "{\"UID\":\"" + uid() + "\"}").getString("objectId"), "{\"runs\":77}");
        dashboard = switchTo(dashboard, next, most + 1);
        ((TabLayout) dashboard.findViewById(R.id.tabs)).getTabAt(2).select();
        // Tab 2 is Ranking, the last entry in TABS.
        settle(300);
        Dashboard board = dashboard;
        waitFor("leaderboard", () -> {
            RecyclerView list = board.findViewById(R.id.rankshow);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 2;
        });
        RecyclerView list = dashboard.findViewById(R.id.rankshow);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        int count = find("_User", "{}").length();
        // The list has to hold one row for each _User row.
        waitFor("every user", () -> list.getAdapter().getItemCount() == count);
        String[] expected = {"1 " + top + " 77 " + (most + 2), "2 " + next + " 0 " + (most + 1)};
        for (int i = 0; i < 2; i++) {
            // Rows are created and bound straight from the adapter, and each one is read as rank,
            // name, runs and points.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            View row = holder.itemView;
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.ranks)).getText() + " " + ((TextView) row.findViewById(R.id.name)).getText()
                    + " " + ((TextView) row.findViewById(R.id.score)).getText() + " " + ((TextView) row.findViewById(R.id.points)).getText());
        }
    }
}
