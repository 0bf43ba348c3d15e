/*
 * Runs a coin-flip betting game in one activity. The score, balance, current bet, last result text
 * and the two streak counts live in fields. Every button handler changes them, then calls
 * storeData and displayData in that order. storeData writes the fields to the app-private file
 * "database" as six newline-separated lines, which loadData reads back in the same order at
 * startup.
 */
package com.dravetro.android.binarybet;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    private Random random = new Random();
    private int record = 100;
    private int balance = 100;
    private int bet = 1;
    private String resultBet;
    private int headsConsecutiveHits = 0;
    private int tailsConsecutiveHits = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set before loadData so that a first run with no saved file still shows the question
        // text; a saved file replaces it.
        resultBet = getString(R.string.question);

        loadData();
        displayData();
    }

    /**
     * Doubles only when the doubled bet still fits in the balance: with bet 64 and balance 100,
     * 128 exceeds 100, so nothing changes.
     */
    public void doubleBet(View v) {
        if (bet * 2 <= balance) {
            bet *= 2;
            storeData();
            displayData();
        }
    }

    /**
     * Integer halving rounds down (bet 3 becomes 1), and a bet of 1 is never halved to 0.
     */
    public void splitBet(View v) {
        if (bet >= 2) {
            bet /= 2;
            storeData();
            displayData();
        }
    }

    public void betAllBalance(View v) {
        bet = balance;
        storeData();
        displayData();
    }

    /**
     * nextInt(2) yields 0 or 1, and 0 counts as heads. The streak counters follow the coin's
     * outcome, not whether the player won, so a loss here extends the tails streak.
     */
    public void headsButtonClicked(View v) {
        if (random.nextInt(2) % 2 == 0) {
            balance += bet;
            resultBet = getString(R.string.resultBetHeads);
            headsConsecutiveHits++;
            tailsConsecutiveHits = 0;
        } else {
            balance -= bet;
            // Balance is floored at 1: with balance 5 and bet 5, a loss gives 0, which becomes 1.
            if (balance < 1) {
                balance = 1;
            }
            resultBet = getString(R.string.resultBetTails);
            tailsConsecutiveHits++;
            headsConsecutiveHits = 0;
        }
        if (balance > record) {
            record = balance;
        }
        // Each flip resets the bet to 1 whether it was won or lost.
        bet = 1;
        storeData();
        displayData();
    }

    /**
     * Mirror of the heads handler: an odd draw (1) counts as tails.
     */
    public void tailsButtonClicked(View v) {
        if (random.nextInt(2) % 2 != 0) {
            balance += bet;
            resultBet = getString(R.string.resultBetTails);
            tailsConsecutiveHits++;
            headsConsecutiveHits = 0;
        } else {
            balance -= bet;
            if (balance < 1) {
                balance = 1;
            }
            resultBet = getString(R.string.resultBetHeads);
            headsConsecutiveHits++;
            tailsConsecutiveHits = 0;
        }
        if (balance > record) {
            record = balance;
        }
        bet = 1;
        storeData();
        displayData();
    }

    /**
     * If the file is missing, openFileInput throws and the fields keep their defaults. If a later
     * line fails to parse, the fields read before it keep their new values.
     */
    private void loadData() {
        try {
            FileInputStream fis = openFileInput("database");
            if (fis != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String str = reader.readLine();
                if (str != null) {
                    record = Integer.parseInt(str);
                    balance = Integer.parseInt(reader.readLine());
                    bet = Integer.parseInt(reader.readLine());
                    resultBet = reader.readLine();
                    headsConsecutiveHits = Integer.parseInt(reader.readLine());
                    tailsConsecutiveHits = Integer.parseInt(reader.readLine());
                }
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void storeData() {
        try {
            FileOutputStream fos = openFileOutput("database", Context.MODE_PRIVATE);
            // The line order must match the reads in loadData.
            String data = record + "\n" + balance + "\n" +
                    bet + "\n" + resultBet + "\n" +
                    headsConsecutiveHits + "\n" + tailsConsecutiveHits + "\n";
            fos.write(data.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayData() {
        TextView recordTextView = findViewById(R.id.record_text_view);
        recordTextView.setText(String.format("%d", record));

        TextView balanceTextView = findViewById(R.id.balance_text_view);
        balanceTextView.setText(String.format("%d", balance));

        TextView betTextView = findViewById(R.id.bet_text_view);
        betTextView.setText(String.format("%d", bet));

        TextView resultBetTextView = findViewById(R.id.result_bet_text_view);
        resultBetTextView.setText(resultBet);

        // A streak shows as "(n)" only when it is above zero; otherwise the label is cleared.
        TextView headsConsecutiveHitsTextView = findViewById(R.id.heads_consecutive_hits);
        if (headsConsecutiveHits > 0) {
            headsConsecutiveHitsTextView.setText(String.format("(%d)", headsConsecutiveHits));
        } else {
            headsConsecutiveHitsTextView.setText("");
        }

        TextView tailsConsecutiveHitsTextView = findViewById(R.id.tails_consecutive_hits);
        if (tailsConsecutiveHits > 0) {
            tailsConsecutiveHitsTextView.setText(String.format("(%d)", tailsConsecutiveHits));
        } else {
            tailsConsecutiveHitsTextView.setText("");
        }
    }

}
