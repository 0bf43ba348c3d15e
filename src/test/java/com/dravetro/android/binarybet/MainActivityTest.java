/*
 * Robolectric tests drive MainActivity through button clicks and check six text views after each
 * sequence. The tap helper swaps the activity's private random field for a Random whose nextInt
 * returns a chosen side, so coin flips are fixed, and assertScreen reads the views in a fixed
 * order. The last test relaunches the activity and writes a file named "database" to show that
 * state is read back at launch.
 */
package com.dravetro.android.binarybet;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /** Taps the buttons in order; the coin then shows side (0 heads, 1 tails). */
    private void tap(int side, int... buttons) throws Exception {
        // Each tap call replaces the field again, so the forced side holds only for its own
        // clicks; this needs MainActivity to keep a field named random that accepts a Random.
        Field field = MainActivity.class.getDeclaredField("random");
        field.setAccessible(true);
        field.set(activity, new Random() {
            @Override
            public int nextInt(int bound) {
                return side;
            }
        });
        for (int button : buttons) {
            activity.findViewById(button).performClick();
        }
    }

    /**
     * Expected values go in order: record, balance, bet, result text, heads streak, tails streak;
     * fewer than six throw an index error.
     */
    private void assertScreen(String... expected) {
        int[] ids = {R.id.record_text_view, R.id.balance_text_view, R.id.bet_text_view,
                R.id.result_bet_text_view, R.id.heads_consecutive_hits, R.id.tails_consecutive_hits};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void launchShowsDefaults() {
        assertScreen("100", "100", "1", "Heads or tails?", "", "");
    }

    @Test
    public void doubleBetStopsAtBalance() throws Exception {
        // Two doublings take the bet from 1 to 2 to 4 with no flip.
        tap(0, R.id.double_bet_button, R.id.double_bet_button);
        assertScreen("100", "100", "4", "Heads or tails?", "", "");
        // Bet-all sets the bet to 100; doubling would give 200 but stays at the balance.
        tap(0, R.id.bet_all_button, R.id.double_bet_button);
        assertScreen("100", "100", "100", "Heads or tails?", "", "");
    }

    @Test
    public void splitBetStopsAtOne() throws Exception {
        tap(0, R.id.double_bet_button, R.id.double_bet_button, R.id.double_bet_button,
                R.id.split_bet_button);
        assertScreen("100", "100", "4", "Heads or tails?", "", "");
        // Halving goes 4 to 2 to 1, then stays at 1.
        tap(0, R.id.split_bet_button, R.id.split_bet_button, R.id.split_bet_button);
        assertScreen("100", "100", "1", "Heads or tails?", "", "");
    }

    @Test
    public void betAllTakesTheBalance() throws Exception {
        tap(0, R.id.heads_button, R.id.bet_all_button);
        // A bet of 1 wins, so the balance and record become 101, and bet-all then takes the whole
        // 101.
        assertScreen("101", "101", "101", "Heads", "(1)", "");
    }

    @Test
    public void headsWinsOnZeroAndLosesDownToOne() throws Exception {
        tap(0, R.id.double_bet_button, R.id.heads_button);
        // A bet of 2 wins: 100 plus 2 gives 102, and the bet shows 1 again.
        assertScreen("102", "102", "1", "Heads", "(1)", "");
        tap(1, R.id.bet_all_button, R.id.heads_button);
        // Betting all 102 and losing leaves a balance of 1, keeps the record at 102 and moves the
        // streak to tails.
        assertScreen("102", "1", "1", "Tails", "", "(1)");
    }

    @Test
    public void tailsWinsOnOneAndLosesDownToOne() throws Exception {
        tap(1, R.id.tails_button, R.id.tails_button);
        assertScreen("102", "102", "1", "Tails", "", "(2)");
        tap(0, R.id.bet_all_button, R.id.tails_button);
        assertScreen("102", "1", "1", "Heads", "(1)", "");
    }

    @Test
    public void stateIsRestoredAtNextLaunch() throws Exception {
        tap(1, R.id.heads_button, R.id.double_bet_button);
        activity = Robolectric.setupActivity(MainActivity.class);
        // Losing 1 gives 99, doubling gives a bet of 2, and the new activity shows these with the
        // last result.
        assertScreen("100", "99", "2", "Tails", "", "(1)");

        FileOutputStream out = RuntimeEnvironment.getApplication()
                .openFileOutput("database", Context.MODE_PRIVATE);
        // The first line sets the record and the second the balance; the bet and result text fall
        // back to defaults.
        out.write("150\n120\n".getBytes());
        out.close();
        activity = Robolectric.setupActivity(MainActivity.class);
        assertScreen("150", "120", "1", "Heads or tails?", "", "");
    }
}
