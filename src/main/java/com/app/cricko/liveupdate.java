/*
 * Runs a live ball-by-ball scoring screen for one innings of a cricket match kept on a Parse
 * backend, with team ta batting and team tb bowling. LoadData reads the match from the launching
 * intent, creates or reads the two Score rows, loads both teams' rosters into parallel lists and
 * reveals the layout once the progress counter reaches 100. The scoring callback then binds every
 * button to the batting team's open Score row. Each ball handler advances the over count (uover,
 * with p counting balls in the over), updates the batsman through add_run and the bowler through
 * add_baller, writes the team total back and calls runwincheck against the target in runcheck.
 * When the innings ends, the next-innings button records the result in the matches row; after the
 * second innings it also settles win and loss statistics and removes the room's rows.
 */
package com.app.cricko;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps all match state in fields shared by the button handlers, the Parse callbacks and the three
 * spinner adapters. Every list index is a roster position, so the batting lists must stay equal in
 * length and order, and so must the bowling lists. idd picks the batting entry that changes and
 * idd3 the bowling entry.
 */
public class liveupdate extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Shared Runs query used by useraddrun; each call sets its ID equality on this same object
     * before running it, instead of building a fresh query.
     */
    ParseQuery<ParseObject> runsQuery = ParseQuery.getQuery("Runs");
    B1adapter customAdapter;
    B2adapter customAdapter1;
    B3adapter customAdapter3;
    /**
     * Batting lists, appended in parallel from the ta roster, so entry i of each belongs to the
     * same player. A playerid entry of "NULL" marks a dismissed batsman; the ball buttons refuse
     * to score until idd points at another player.
     */
    ArrayList<String> name = new ArrayList<>();
    ArrayList<String> playerid = new ArrayList<>();
    ArrayList<Integer> batruns = new ArrayList<>();
    ArrayList<Integer> ballsplayed = new ArrayList<>();
    ArrayList<Integer> s4a = new ArrayList<>();
    ArrayList<Integer> s6a = new ArrayList<>();
    ArrayList<Double> strikerate = new ArrayList<>();

    /**
     * Bowling lists from the tb roster, indexed by idd3. over receives the team's over count at
     * each ball, while Indiuover holds the bowler's own over count, which is what the bowler
     * spinner shows.
     */
    ArrayList<String> bname = new ArrayList<>();
    ArrayList<String> bplayerid = new ArrayList<>();
    ArrayList<Double> over = new ArrayList<>();
    ArrayList<Integer> overruns = new ArrayList<>();
    ArrayList<Integer> wickets = new ArrayList<>();
    ArrayList<Integer> maidens = new ArrayList<>();
    ArrayList<Double> ECO = new ArrayList<>();
    ArrayList<Double> Indiuover = new ArrayList<>();
    /**
     * Scratch value for add_baller: the bowler's rounded over count is built here before it is
     * written into Indiuover.
     */
    Double indiuover = 0.0;

    Spinner strikerSpinner, nonStrikerSpinner, bowlerSpinner;
    Button s0;
    Button s1;
    Button s2;
    Button s3;
    Button s4;
    Button s5;
    Button s6;
    Button s7;
    Button wide;
    Button noball;
    Button out;
    Button nxtinn;
    Button byeButton;
    Button legByeButton;
    TextView nameta;
    TextView nametb;
    TextView runsta;
    TextView runstb;
    TextView outta;
    TextView outtb;
    TextView oversta;
    TextView overstb;
    ConstraintLayout mainlayout;
    /**
     * Team names read back from the matches row by the next-innings handler; an empty string there
     * means that innings has not been recorded yet.
     */
    String TA = "";
    String TB = "";
    /**
     * Set by winnercheck from whichever team has the higher stored runs; loser is the other team.
     */
    String winner = "";
    String loser;
    TextView tv_totover;
    /**
     * uover is the batting team's overs in one-decimal cricket form, so 3.2 means three overs and
     * two balls, and uoverb is the other team's. strk and eco hold the last strike rate and
     * economy computed.
     */
    double uover = 0, uoverb = 0, strk = 0, runr = 0, eco = 0;
    /**
     * players is the squad size from the intent; uscore and uout are the batting total and
     * wickets, uscoretb and uoutb the other team's. p counts legal balls already bowled in the
     * current over, 0 to 5. runcheck is the chase target; it stays 999999 when the other team has
     * no runs stored, so runwincheck cannot fire.
     */
    int players = 0, uscore = 0, uscoretb = 0, idd = 0, b1pos = 0, b2pos = 0, idd3 = 0, uout = 0, uoutb = 0, runona = 0, runonb = 0, playerrun = 0, runcheck = 999999, p = 0;
    /**
     * Innings length read from the intent and kept 0.1 below the entered overs; ball handlers
     * compare it with uover at one decimal to decide the innings is over.
     */
    double oversintent;
    /**
     * Room ID from the intent; appended to a team name it forms that team's Score TeamID and the
     * name of its roster class.
     */
    String rids;
    /**
     * rb1 checked means the striker spinner holds the batsman on strike, rb2 checked means the
     * non-striker spinner does; change_strike flips them and moves idd with them.
     */
    RadioButton rb1;
    RadioButton rb2;
    ProgressBar progressBar;
    int bowlerPos;
    int j;
    String ta, tb;
    /**
     * Loading progress summed by LoadData's callbacks; progress() reveals the layout at 100, and
     * the delayed check in onCreate returns to Dashboard when it is still below 90.
     */
    int progress = 0;
    /**
     * teamquery finds the batting team's open Score row (Done "F") and scoring is its callback,
     * which wires all buttons. LoadData's callbacks run teamquery with scoring, so both must be
     * set in onCreate; Parse delivers those callbacks on the main thread after onCreate returns,
     * by which point they are assigned.
     */
    ParseQuery<ParseObject> teamquery;
    FindCallback<ParseObject> scoring;

    /**
     * Rounds to at most one decimal; parsing its output back strips floating-point noise, so 0.1 +
     * 0.2 becomes 0.3 and over counts compare and display cleanly.
     */
    final DecimalFormat decimalFormat = new DecimalFormat("#.#");


    private static long back_pressed;

    /**
     * Back only shows a toast, so the scorer leaves through the next-innings button or one of the
     * load-failure paths.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "You Can't Go Back", Toast.LENGTH_SHORT).show();
    }

    /**
     * Binds views, starts LoadData, then builds the query and callback that attach the scoring
     * handlers; no button scores anything until teamquery has returned the open Score row.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveupdate);
        Log.i("overs rate click intent", String.valueOf(Double.parseDouble(decimalFormat.format(oversintent))));
        progressBar = findViewById(R.id.progressBar);
        mainlayout = findViewById(R.id.mainlayout);
        strikerSpinner = findViewById(R.id.b1);
        nonStrikerSpinner = findViewById(R.id.b2);
        bowlerSpinner = findViewById(R.id.b3);
        // The maximum matches the threshold of 100 that progress() uses to swap the bar for the
        // layout.
        progressBar.setMax(100);


        s0 = findViewById(R.id.s0);
        s1 = findViewById(R.id.s1);
        s2 = findViewById(R.id.s2);
        s3 = findViewById(R.id.s3);
        s4 = findViewById(R.id.s4);
        s6 = findViewById(R.id.s6);
        s7 = findViewById(R.id.s7);
        wide = findViewById(R.id.wb);
        noball = findViewById(R.id.nb);
        out = findViewById(R.id.out);
        nxtinn = findViewById(R.id.nxtinn);
        byeButton = findViewById(R.id.b);
        legByeButton = findViewById(R.id.lb);
        nameta = findViewById(R.id.nameta);
        nametb = findViewById(R.id.nametb);
        runsta = findViewById(R.id.runta);
        runstb = findViewById(R.id.runtb);
        outta = findViewById(R.id.outta);
        outtb = findViewById(R.id.outtb);
        oversta = findViewById(R.id.overta);
        overstb = findViewById(R.id.overtb);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        tv_totover = findViewById(R.id.tv_totover);


        // Lists are emptied before LoadData appends roster rows, so positions start at zero and
        // line up with spinner positions.
        name.clear();
        playerid.clear();
        batruns.clear();
        ballsplayed.clear();
        s4a.clear();
        s6a.clear();
        strikerate.clear();
        bname.clear();
        bplayerid.clear();
        over.clear();
        overruns.clear();
        wickets.clear();
        maidens.clear();
        ECO.clear();

        // LoadData sets ta, tb, rids, players and oversintent from the intent before starting its
        // queries, so teamquery below already sees ta and rids.
        LoadData();

        // A Spinner keeps a single listener, so the anonymous listeners set just below replace
        // these.
        strikerSpinner.setOnItemSelectedListener(this);
        nonStrikerSpinner.setOnItemSelectedListener(this);
        bowlerSpinner.setOnItemSelectedListener(this);

        strikerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The striker choice moves idd only while rb1 marks this spinner as on strike;
                // otherwise change_strike picks up the position later when strike swaps to it.
                if (rb1.isChecked()) {
                    b1pos = i;
                    Log.i("b1pos", String.valueOf(b1pos));
                    idd = b1pos;
                    Log.i("b1pos id", String.valueOf(idd));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        nonStrikerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same rule for the non-striker spinner: idd follows it only while rb2 is checked.
                if (rb2.isChecked()) {
                    b2pos = i;
                    Log.i("b2pos2", String.valueOf(b2pos));
                    idd = b2pos;
                    Log.i("b2pos id", String.valueOf(idd));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        bowlerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The bowler choice always sets idd3, which add_baller, ECO and the out handler
                // use to update that bowler's figures.
                bowlerPos = i;
                Log.i("b1pos2", String.valueOf(bowlerPos));
                idd3 = bowlerPos;
                Log.i("b3pos id", String.valueOf(l));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Seven seconds after start, loading below 90 counts as failure and the user is
                // sent to Dashboard; this activity is not finished here.
                if (progress < 90) {
                    Toast.makeText(liveupdate.this, "Something went wrong Please try again", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(liveupdate.this, Dashboard.class);
                    startActivity(intent);
                    Log.i("hy", "okpi");
                }
            }
        }, 7000);

        teamquery = ParseQuery.getQuery("Score");
        // Matches the Score row LoadData created as Team ta with TeamID ta + rids, and only while
        // it is still open.
        teamquery.whereEqualTo("TeamID", ta + rids);
        teamquery.whereEqualTo("Done", "F");
        scoring = new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // With no error and at least one open row, each row found rebinds every button
                // with that row captured as ent; an empty result with no error falls to the
                // Already Done branch, and an error leaves the buttons unbound.
                if (e == null && objects.size() > 0) {
                    if (objects.size() > 0) {
                        Log.i("ta+rids", "yes");
                        Log.i("Over a Over b", String.valueOf(oversintent) + " " + uover);
                        // ent is the row whose Runs, Over, p and Our fields the handlers below
                        // update and save.
                        for (final ParseObject ent : objects) {
                            // One run off the bat. Checks run in order: innings over, dismissed
                            // batsman on strike, same player in both spinners; only then does the
                            // ball count advance, the bowler update and the batsman get credited.
                            s1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Log.i("player idd", String.valueOf(playerid));
                                    // The innings is over when both values round to the same
                                    // one-decimal number, e.g. oversintent 4.9 and uover 4.9; then
                                    // checkdisable closes the row instead of scoring.
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        // The out handler writes "NULL" into playerid for the
                                        // dismissed batsman, so a new batsman must be selected
                                        // before this ball counts.
                                        if (!playerid.get(idd).equals("NULL")) {
                                            // Striker and non-striker must be different roster
                                            // entries.
                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                // On the sixth ball of an over, adding 0.5 rolls the
                                                // decimal over, e.g. 2.5 becomes 3.0 with p reset to
                                                // 0; on other balls 0.1 is added, e.g. 2.3 becomes
                                                // 2.4 and p goes from 3 to 4.
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    // true tells add_baller this ball finished the over,
                                                    // so the bowler's own count rolls over too.
                                                    add_baller(1, true, uover, p);
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                    add_baller(1, false, uover, p);
                                                }
                                                Log.i("Coublr print", "else");
                                                // add_run saves uover and p to the row, so it must
                                                // come after the ball count above has advanced; with
                                                // one run it also swaps strike.
                                                add_run(1, ent);
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                                Log.i("idd id check", String.valueOf(idd) + " " + playerid.get(idd));
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            Log.i("idd id check", String.valueOf(idd) + " " + playerid.get(idd));
                                        }
                                    }
                                }
                            });
                            // Two runs off the bat; even runs leave strike where it is.
                            s2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        if (!playerid.get(idd).equals("NULL")) {
                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    add_baller(2, true, uover, p);
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                    add_baller(2, false, uover, p);
                                                }
                                                Log.i("Coublr print", "else");
                                                add_run(2, ent);
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                            // Three runs off the bat; add_run swaps strike because the value is
                            // odd.
                            s3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        if (!playerid.get(idd).equals("NULL")) {
                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    add_baller(3, true, uover, p);
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                    add_baller(3, false, uover, p);
                                                }
                                                add_run(3, ent);
                                                Log.i("Coublr over", String.valueOf(uover));
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                            // Four off the bat; add_run also counts a boundary in s4a for the
                            // batsman.
                            s4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        if (!playerid.get(idd).equals("NULL")) {
                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    add_baller(4, true, uover, p);
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                    add_baller(4, false, uover, p);
                                                }
                                                Log.i("Coublr print", "else");
                                                add_run(4, ent);
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                            // Dot ball: the batsman gets a ball faced and the bowler a ball
                            // bowled, with no runs and no strike change.
                            s0.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        if (!playerid.get(idd).equals("NULL")) {
                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    add_baller(0, true, uover, p);
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                    add_baller(0, false, uover, p);
                                                }
                                                add_run(0, ent);
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                            // Six off the bat; add_run also counts it in s6a.
                            s6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        if (!playerid.get(idd).equals("NULL")) {
                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    add_baller(6, true, uover, p);
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                    add_baller(6, false, uover, p);
                                                }
                                                add_run(6, ent);
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                            // Swaps strike without bowling a ball, e.g. at the end of an over when
                            // the batsmen change ends.
                            s7.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    change_strike(true);
                                }
                            });
                            // A wide adds the chosen runs plus one penalty run to the team total
                            // only: uover and p do not move, and neither batsman nor bowler
                            // figures change.
                            wide.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!playerid.get(idd).equals("NULL")) {
                                        if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {

                                            PopupMenu popupMenu = new PopupMenu(liveupdate.this, wide);
                                            popupMenu.getMenuInflater().inflate(R.menu.popmenu, popupMenu.getMenu());
                                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                @Override
                                                public boolean onMenuItemClick(MenuItem item) {
                                                    Log.i("google", String.valueOf(item.getTitle()));
                                                    // Menu titles are the runs taken on the wide, so "0"
                                                    // adds 1 and "4" adds 5; the odd titles "1" and "3"
                                                    // also swap strike.
                                                    if (item.getTitle().equals("0")) {
                                                        uscore = uscore + 1;
                                                        ent.put("Runs", uscore);
                                                        ent.saveInBackground();
                                                        runsta.setText("" + uscore);
                                                        runwincheck();
                                                    } else if (item.getTitle().equals("1")) {
                                                        uscore = uscore + 2;
                                                        ent.put("Runs", uscore);
                                                        ent.saveInBackground();
                                                        runsta.setText("" + uscore);
                                                        change_strike(true);
                                                        runwincheck();
                                                    } else if (item.getTitle().equals("2")) {
                                                        uscore = uscore + 3;
                                                        ent.put("Runs", uscore);
                                                        ent.saveInBackground();
                                                        runsta.setText("" + uscore);
                                                        runwincheck();
                                                    } else if (item.getTitle().equals("3")) {
                                                        uscore = uscore + 4;
                                                        ent.put("Runs", uscore);
                                                        ent.saveInBackground();
                                                        runsta.setText("" + uscore);
                                                        change_strike(true);
                                                        runwincheck();

                                                    } else if (item.getTitle().equals("4")) {
                                                        uscore = uscore + 5;
                                                        ent.put("Runs", uscore);
                                                        ent.saveInBackground();
                                                        runsta.setText("" + uscore);
                                                        runwincheck();
                                                    } else if (item.getTitle().equals("6")) {
                                                        uscore = uscore + 7;
                                                        ent.put("Runs", uscore);
                                                        ent.saveInBackground();
                                                        runsta.setText("" + uscore);
                                                        runwincheck();

                                                    }

                                                    // Returning true marks the menu click as handled.
                                                    return true;
                                                }
                                            });
                                            popupMenu.show();
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // A no-ball adds one penalty run, then add_run credits the batsman
                            // with the chosen runs and a ball faced, saves the row and swaps
                            // strike on odd runs. uover and p stay unchanged and the bowler's
                            // figures are not updated.
                            noball.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!playerid.get(idd).equals("NULL")) {
                                        if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                            // Same popmenu entries as the wide menu, anchored to
                                            // the wide button.
                                            PopupMenu popupMenu = new PopupMenu(liveupdate.this, wide);
                                            popupMenu.getMenuInflater().inflate(R.menu.popmenu, popupMenu.getMenu());

                                            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                @Override
                                                public boolean onMenuItemClick(MenuItem item) {
                                                    Log.i("google", String.valueOf(item.getItemId()));
                                                    Log.i("google", String.valueOf(item.getTitle()));
                                                    if (item.getTitle().equals("0")) {
                                                        // The penalty run is added before add_run, which
                                                        // adds the menu value on top and saves the combined
                                                        // total, e.g. "2" adds 3 in all.
                                                        uscore = uscore + 1;
                                                        add_run(0, ent);
                                                    } else if (item.getTitle().equals("1")) {
                                                        uscore = uscore + 1;
                                                        add_run(1, ent);
                                                    } else if (item.getTitle().equals("2")) {
                                                        uscore = uscore + 1;
                                                        add_run(2, ent);
                                                    } else if (item.getTitle().equals("3")) {
                                                        uscore = uscore + 1;
                                                        add_run(3, ent);
                                                    } else if (item.getTitle().equals("4")) {
                                                        uscore = uscore + 1;
                                                        add_run(4, ent);
                                                    } else if (item.getTitle().equals("6")) {
                                                        uscore = uscore + 1;
                                                        add_run(6, ent);
                                                    }
                                                    return true;
                                                }
                                            });
                                            popupMenu.show();
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                            // A leg bye is a legal ball: the over count advances when the button
                            // is pressed, before the menu opens. The runs go to the team total and
                            // the bowler's conceded runs, while the batsman gets a ball faced and
                            // no runs.
                            legByeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        if (!playerid.get(idd).equals("NULL")) {

                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                boolean bb = false;
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    bb = true;
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                }
                                                // Copied into an effectively final local so the menu
                                                // callback can still see whether this ball completed
                                                // the over.
                                                boolean finalBb = bb;
                                                PopupMenu popupMenu = new PopupMenu(liveupdate.this, wide);
                                                popupMenu.getMenuInflater().inflate(R.menu.popmenu, popupMenu.getMenu());
                                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {
                                                        Log.i("google", String.valueOf(item.getItemId()));
                                                        Log.i("google", String.valueOf(item.getTitle()));
                                                        // add_run(0) records the ball faced and saves the
                                                        // row, and add_baller still advances the bowler's
                                                        // count with no runs conceded.
                                                        if (item.getTitle().equals("0")) {
                                                            add_run(0, ent);
                                                            add_baller(0, finalBb, uover, p);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("1")) {
                                                            // uscore is raised before add_run(0, ent), which
                                                            // saves it; add_run(0) never swaps strike, so odd
                                                            // runs swap here.
                                                            uscore = uscore + 1;
                                                            add_baller(1, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            change_strike(true);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("2")) {
                                                            uscore = uscore + 2;
                                                            add_baller(2, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("3")) {
                                                            uscore = uscore + 3;
                                                            add_baller(3, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            change_strike(true);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("4")) {
                                                            uscore = uscore + 4;
                                                            add_baller(4, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("6")) {
                                                            uscore = uscore + 6;
                                                            add_baller(6, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        }
                                                        // All three spinners are refreshed because batting
                                                        // and bowling lists both changed.
                                                        customAdapter.notifyDataSetChanged();
                                                        customAdapter1.notifyDataSetChanged();
                                                        customAdapter3.notifyDataSetChanged();
                                                        return true;
                                                    }
                                                });
                                                popupMenu.show();
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                            });
                            // Byes follow the leg-bye flow: a legal ball, runs to the team and to
                            // the bowler's conceded total, a ball faced with no runs for the
                            // batsman.
                            byeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                        checkdisable(ent);
                                    } else {
                                        if (!playerid.get(idd).equals("NULL")) {
                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                boolean bb = false;
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    bb = true;
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                }
                                                boolean finalBb = bb;
                                                PopupMenu popupMenu = new PopupMenu(liveupdate.this, wide);
                                                popupMenu.getMenuInflater().inflate(R.menu.popmenu, popupMenu.getMenu());
                                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {
                                                        Log.i("google", String.valueOf(item.getItemId()));
                                                        Log.i("google", String.valueOf(item.getTitle()));
                                                        if (item.getTitle().equals("0")) {
                                                            uscore = uscore + 0;
                                                            add_run(0, ent);
                                                            add_baller(0, finalBb, uover, p);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("1")) {
                                                            uscore = uscore + 1;
                                                            add_baller(1, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            change_strike(true);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("2")) {
                                                            uscore = uscore + 2;
                                                            add_baller(2, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("3")) {
                                                            uscore = uscore + 3;
                                                            add_baller(3, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            change_strike(true);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("4")) {
                                                            uscore = uscore + 4;
                                                            add_baller(4, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("6")) {
                                                            uscore = uscore + 6;
                                                            add_baller(6, finalBb, uover, p);
                                                            add_run(0, ent);
                                                            runsta.setText("" + uscore);
                                                            oversta.setText("" + uover);
                                                            runwincheck();
                                                        }
                                                        customAdapter.notifyDataSetChanged();
                                                        customAdapter1.notifyDataSetChanged();
                                                        customAdapter3.notifyDataSetChanged();
                                                        return true;
                                                    }
                                                });
                                                popupMenu.show();
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                }
                            });
                            // A wicket is accepted while uout is below players - 1, e.g. below 10
                            // for an 11-player side; once that many are out, the press closes the
                            // innings through checkdisable.
                            out.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (uout < players - 1) {
                                        Log.i("out", "out hai");
                                        // If the over limit is already reached, the row is closed
                                        // and scoring is disabled here, without showing nxtinn.
                                        if (Double.parseDouble(decimalFormat.format(oversintent)) == Double.parseDouble(decimalFormat.format(uover))) {
                                            ent.put("Done", "T");
                                            ent.saveInBackground();
                                            out.setEnabled(false);
                                            s1.setEnabled(false);
                                            s2.setEnabled(false);
                                            s4.setEnabled(false);
                                            s6.setEnabled(false);
                                            wide.setEnabled(false);
                                            noball.setEnabled(false);
                                            out.setEnabled(false);
                                            Log.i("Coublr", "if");
                                        } else if (!playerid.get(idd).equals("NULL")) {

                                            if (strikerSpinner.getSelectedItemPosition() != nonStrikerSpinner.getSelectedItemPosition()) {
                                                Log.i("Coublr", "else");
                                                // The dismissal ball is a legal ball, so the over
                                                // advances before the menu asks for runs completed
                                                // on it.
                                                boolean bb = false;
                                                if (p == 5) {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 1 - 0.5));
                                                    p = 0;
                                                    bb = true;
                                                } else {
                                                    uover = Double.parseDouble(decimalFormat.format(uover + 0.1));
                                                    p = p + 1;
                                                }
                                                boolean finalBb = bb;
                                                PopupMenu popupMenu = new PopupMenu(liveupdate.this, wide);
                                                popupMenu.getMenuInflater().inflate(R.menu.popmenu, popupMenu.getMenu());
                                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                                    @Override
                                                    public boolean onMenuItemClick(MenuItem item) {
                                                        Log.i("google", String.valueOf(item.getItemId()));
                                                        // The menu value is runs completed on the dismissal
                                                        // ball; they go to the team total and the bowler,
                                                        // while the batsman's runs and balls faced stay as
                                                        // they were.
                                                        if (item.getTitle().equals("0")) {
                                                            uscore = uscore + 0;

                                                            uout++;
                                                            ent.put("Runs", uscore);
                                                            // Over is saved 0.1 above uover, matching the 0.1
                                                            // that LoadData subtracts when reading it back.
                                                            ent.put("Over", uover + 0.1);
                                                            ent.put("p", p);
                                                            runsta.setText("" + uscore);
                                                            // Wickets are kept in the Score field named Our.
                                                            ent.put("Our", uout);
                                                            ent.saveInBackground();

                                                            outta.setText("" + uout);
                                                            oversta.setText("" + uover);
                                                            playerrun = batruns.get(idd);
                                                            batruns.set(idd, playerrun);
                                                            add_baller(0, finalBb, uover, p);
                                                            // The selected bowler is credited with the wicket.
                                                            wickets.set(idd3, wickets.get(idd3) + 1);
                                                            // Pushes this batsman's runs to their career Runs
                                                            // row while playerid still holds the real ID;
                                                            // useraddrun reads batruns by index later, when its
                                                            // query returns.
                                                            useraddrun(playerid.get(idd), idd);
                                                            // Marks the batsman out, which blocks ball buttons
                                                            // until idd points at a new batsman and makes
                                                            // enduseraddrun skip this entry later.
                                                            playerid.set(idd, "NULL");
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("1")) {
                                                            uscore = uscore + 1;

                                                            uout++;
                                                            ent.put("Runs", uscore);
                                                            ent.put("Over", uover + 0.1);
                                                            ent.put("p", p);
                                                            runsta.setText("" + uscore);
                                                            ent.put("Our", uout);
                                                            ent.saveInBackground();

                                                            outta.setText("" + uout);
                                                            add_baller(1, finalBb, uover, p);
                                                            oversta.setText("" + uover);
                                                            playerrun = batruns.get(idd);
                                                            batruns.set(idd, playerrun);
                                                            useraddrun(playerid.get(idd), idd);
                                                            wickets.set(idd3, wickets.get(idd3) + 1);
                                                            playerid.set(idd, "NULL");
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("2")) {
                                                            uscore = uscore + 2;

                                                            uout++;
                                                            ent.put("Runs", uscore);
                                                            ent.put("Over", uover + 0.1);
                                                            ent.put("p", p);
                                                            runsta.setText("" + uscore);
                                                            add_baller(2, finalBb, uover, p);
                                                            ent.put("Our", uout);
                                                            ent.saveInBackground();
                                                            outta.setText("" + uout);
                                                            oversta.setText("" + uover);
                                                            playerrun = batruns.get(idd);
                                                            batruns.set(idd, playerrun);
                                                            useraddrun(playerid.get(idd), idd);
                                                            wickets.set(idd3, wickets.get(idd3) + 1);
                                                            playerid.set(idd, "NULL");
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("3")) {
                                                            uscore = uscore + 3;

                                                            uout++;
                                                            ent.put("Runs", uscore);
                                                            ent.put("Over", uover + 0.1);
                                                            ent.put("p", p);
                                                            runsta.setText("" + uscore);
                                                            add_baller(3, finalBb, uover, p);
                                                            ent.put("Our", uout);
                                                            ent.saveInBackground();
                                                            outta.setText("" + uout);
                                                            oversta.setText("" + uover);
                                                            playerrun = batruns.get(idd);
                                                            batruns.set(idd, playerrun);
                                                            useraddrun(playerid.get(idd), idd);
                                                            wickets.set(idd3, wickets.get(idd3) + 1);
                                                            playerid.set(idd, "NULL");
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("4")) {
                                                            uscore = uscore + 4;

                                                            uout++;
                                                            ent.put("Runs", uscore);
                                                            ent.put("Over", uover + 0.1);
                                                            ent.put("p", p);
                                                            add_baller(4, finalBb, uover, p);
                                                            runsta.setText("" + uscore);
                                                            ent.put("Our", uout);
                                                            ent.saveInBackground();
                                                            outta.setText("" + uout);
                                                            oversta.setText("" + uover);
                                                            playerrun = batruns.get(idd);
                                                            batruns.set(idd, playerrun);
                                                            useraddrun(playerid.get(idd), idd);
                                                            wickets.set(idd3, wickets.get(idd3) + 1);
                                                            playerid.set(idd, "NULL");
                                                            runwincheck();
                                                        } else if (item.getTitle().equals("6")) {
                                                            uscore = uscore + 6;

                                                            uout++;
                                                            ent.put("Runs", uscore);
                                                            ent.put("Over", uover + 0.1);
                                                            ent.put("p", p);
                                                            runsta.setText("" + uscore);
                                                            ent.put("Our", uout);
                                                            add_baller(6, finalBb, uover, p);
                                                            ent.saveInBackground();
                                                            outta.setText("" + uout);
                                                            oversta.setText("" + uover);
                                                            playerrun = batruns.get(idd);
                                                            batruns.set(idd, playerrun);
                                                            useraddrun(playerid.get(idd), idd);
                                                            wickets.set(idd3, wickets.get(idd3) + 1);
                                                            playerid.set(idd, "NULL");
                                                            runwincheck();
                                                        }
                                                        return true;
                                                    }
                                                });
                                                popupMenu.show();
                                            } else {
                                                Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        // All wickets down: checkdisable closes the row and shows
                                        // nxtinn.
                                        checkdisable(ent);

                                    }
                                }
                            });
                            // Records this innings in the room's matches row, then moves to
                            // Dashboard straight away, so the row update and any winner handling
                            // finish after this screen has closed.
                            nxtinn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ParseQuery<ParseObject> teamquery = ParseQuery.getQuery("matches");
                                    teamquery.whereEqualTo("RoomID", rids);
                                    try {
                                        teamquery.getFirst();

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    teamquery.findInBackground(new FindCallback<ParseObject>() {
                                        @Override
                                        public void done(List<ParseObject> objects, ParseException e) {
                                            // Only matches rows for this room are updated; a query
                                            // error is just logged, and the navigation below still
                                            // happens.
                                            if (e == null) {
                                                Log.i("tik tik", "e null " + " " + objects.size());
                                                if (objects.size() > 0) {
                                                    Log.i("tik tik", "object greater than zero");
                                                    // An empty TeamA means the first innings has just
                                                    // ended; an empty TeamB means the second one has.
                                                    for (ParseObject object : objects) {
                                                        TA = (String) object.get("TeamA");
                                                        TB = String.valueOf(object.get("TeamB"));
                                                        Log.i("TA", TA + objects.size() + rids);
                                                        Log.i("TB", TB);
                                                        if (TA.isEmpty()) {
                                                            // First innings: this team's name, runs and wickets
                                                            // go into the A fields, and the batsmen not yet
                                                            // dismissed have their runs pushed.
                                                            object.put("TeamA", ta);
                                                            object.put("RunA", uscore);
                                                            object.put("OutA", uout);
                                                            object.saveInBackground();
                                                            Log.i("clicked inning", "TA");
                                                            enduseraddrun();
                                                        } else if(TB.isEmpty()){
                                                            // Second innings: this team fills the B fields, then
                                                            // the room's rows are deleted and the result
                                                            // settled.
                                                            object.put("TeamB", ta);
                                                            object.put("RunB", uscore);
                                                            object.put("OutB", uout);
                                                            deleteclass();

                                                            // The blocking save makes sure RunB is stored before
                                                            // winnercheck reads the matches row; a failure skips
                                                            // winnercheck but enduseraddrun still runs.
                                                            try {
                                                                object.save();
                                                                winnercheck();
                                                            } catch (ParseException ex) {
                                                                ex.printStackTrace();
                                                            }
                                                            enduseraddrun();
                                                            Log.i("clicked inning", "TB");

                                                        }else {
                                                            Log.i("clicked inning", TA + " else " + TB);


                                                        }
                                                    }
                                                }
                                            } else {
                                                Log.i("tik tik", e.toString());
                                            }

                                        }
                                    });
                                    Intent intent = new Intent(liveupdate.this, Dashboard.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    }
                } else if (e == null) {
                    // No open row for this team means it was closed earlier with Done "T", so
                    // scoring is disabled and the user told the innings is done.
                    out.setEnabled(false);
                    s1.setEnabled(false);
                    s2.setEnabled(false);
                    s4.setEnabled(false);
                    s6.setEnabled(false);
                    wide.setEnabled(false);
                    noball.setEnabled(false);
                    out.setEnabled(false);
                    nxtinn.setEnabled(false);
                    Toast.makeText(liveupdate.this, "Already Done", Toast.LENGTH_LONG).show();
                }

            }
        };
    }

    /**
     * Reads the intent, then starts several background Parse loads whose callbacks fill the lists,
     * restore scores and add to progress; their completion order is not fixed, so each only
     * touches its own fields.
     */
    private void LoadData() {
        progress = 0;
        Intent intent = getIntent();
        ta = intent.getStringExtra("ta");
        tb = intent.getStringExtra("tb");
        rids = intent.getStringExtra("rids");
        players = intent.getIntExtra("players", 0);
        oversintent = intent.getDoubleExtra("overs", 0);
        // Stored 0.1 lower than the entered overs and kept positive, e.g. 5.0 becomes 4.9, the
        // same offset as the saved Over field.
        oversintent = Math.abs(0.1 - (oversintent));
        Log.i("YESOvers", String.valueOf(oversintent));
        Log.i("YESta", String.valueOf(ta));
        Log.i("YEStb", String.valueOf(tb));

        ParseQuery<ParseObject> scorequery = ParseQuery.getQuery("Score");
        scorequery.whereEqualTo("RoomID", rids);
        scorequery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // On error nothing is created and the scoring callback never runs, so the buttons
                // stay unbound.
                if (e != null) return;
                // Existing Score rows mean the match was set up on an earlier visit, so the open
                // row is fetched and the buttons wired directly; this path adds no progress.
                if (objects.size() > 0) {
                    Log.i("hai", "hai " + objects.size());
                    teamquery.findInBackground(scoring);
                } else {
                    // First visit: the matches row starts with empty TeamA and TeamB so the
                    // next-innings handler can tell which innings finished.
                    ParseObject object = new ParseObject("matches");
                    object.put("RoomID", rids);
                    object.put("TeamA", "");
                    object.put("TeamB", "");
                    object.saveInBackground();

                    // One Score row per team starts at zero runs and wickets, Over 0.1 (read back
                    // as 0.0 overs), p 0 and Done "F".
                    ParseObject parseObject = new ParseObject("Score");
                    parseObject.put("Team", ta);
                    parseObject.put("TeamID", ta + rids);
                    parseObject.put("Runs", 0);
                    parseObject.put("Our", 0);
                    parseObject.put("Over", 0.1);
                    parseObject.put("Done", "F");
                    parseObject.put("p", 0);
                    parseObject.put("RoomID", rids);
                    // Buttons are wired only after the batting row is saved, so teamquery can find
                    // it.
                    parseObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                teamquery.findInBackground(scoring);
                                progress = progress + 10;
                                progressBar.setProgress(progress);
                                Log.i("progrress 1", String.valueOf(progress));
                                progress();
                            }
                        }
                    });

                    ParseObject parseObject2 = new ParseObject("Score");
                    parseObject2.put("Team", tb);
                    parseObject2.put("TeamID", tb + rids);
                    parseObject2.put("Runs", 0);
                    parseObject2.put("Our", 0);
                    parseObject2.put("Over", 0.1);
                    parseObject2.put("Done", "F");
                    parseObject2.put("p", 0);
                    parseObject2.put("RoomID", rids);
                    parseObject2.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                progress = progress + 10;
                                progressBar.setProgress(progress);
                                Log.i("progrress 2", String.valueOf(progress));
                                progress();
                            } else {
                                System.out.println(e.toString());
                            }
                        }
                    });
                }

            }
        });

        // Reads the bowling team's stored runs as the chase target; a stored 0 leaves runcheck at
        // 999999. E.g. a stored 150 makes runwincheck stop scoring once uscore reaches 151.
        ParseQuery<ParseObject> scorequery1 = ParseQuery.getQuery("Score");
        scorequery1.whereEqualTo("RoomID", rids);
        scorequery1.whereEqualTo("Team", tb);
        scorequery1.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e != null) return;
                for (ParseObject ent : objects) {
                    if ((int) ent.get("Runs") != 0) {
                        runcheck = (int) ent.get("Runs");
                    }
                    Log.i("runcheck", String.valueOf(runcheck));
                    // Adds 10 for each matching row, so a missing tb row adds nothing.
                    progress = progress + 10;
                    progressBar.setProgress(progress);
                    Log.i("progrress3", String.valueOf(progress));
                    progress();
                }
            }
        });

        // Restores both teams' totals, wickets and overs from their Score rows and fills the score
        // board.
        ParseQuery<ParseObject> scorequery4 = ParseQuery.getQuery("Score");
        scorequery4.whereEqualTo("RoomID", rids);
        scorequery4.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    Log.i("run1234", String.valueOf(objects.size()));
                    Log.i("run1234 id", String.valueOf(rids));
                    if (objects.size() > 0) {
                        for (ParseObject ent : objects) {

                            if (ent.get("Team").equals(ta)) {
                                uscore = (int) ent.get("Runs");
                                uout = (int) ent.get("Our");
                                // Reverses the 0.1 offset, e.g. a stored 3.3 gives uover 3.2; p
                                // restores the balls already bowled in the current over.
                                uover = Math.abs(0.1 - (double) ent.get("Over"));
                                p = (int) ent.get("p");
                            }
                            if (ent.get("Team").equals(tb)) {
                                uscoretb = (int) ent.get("Runs");
                                uoutb = (int) ent.get("Our");
                                uoverb = Math.abs(0.1 - (double) ent.get("Over"));
                            } else {
                                Log.i("run1234", "error  " + ent.get("Our") + ent.get("Team") + ta);

                            }

                        }
                    }
                    nameta.setText("" + ta);
                    nametb.setText("" + tb);
                    runsta.setText("" + uscore);
                    runstb.setText("" + uscoretb);
                    outta.setText("" + uout);
                    outtb.setText("" + uoutb);
                    oversta.setText("" + uover);
                    overstb.setText("" + uoverb);
                    // Shows the innings limit as held, one decimal below the entered overs.
                    tv_totover.setText("" + oversintent);

                    // This 60 plus 20 from each roster load reaches the 100 that reveals the
                    // layout, even when no other step adds progress.
                    progress = progress + 60;
                    progressBar.setProgress(progress);
                    Log.i("progrress 4", String.valueOf(progress));
                    Log.i("progrress 4 teams", ta + " " + tb);
                    progress();
                } else {
                    Log.i("run1234 error", e.toString());
                }
            }
        });

        Log.i("teammane", ta + rids);
        Log.i("teammane", tb + rids);

        // Each team's roster is a Parse class named team name + room ID, read newest first.
        ParseQuery<ParseObject> strikerbatsmen = ParseQuery.getQuery(ta + rids);
        strikerbatsmen.addDescendingOrder("createdAt");
        strikerbatsmen.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    Log.i("progrress 5", String.valueOf(objects.size()));
                    // An empty batting roster ends the activity.
                    if (objects.size() - 1 < 0) {
                        Toast.makeText(liveupdate.this, "Not enough players in " + ta, Toast.LENGTH_LONG).show();

                        finish();
                        Log.i("done error", "b1 b2");
                    } else {
                        // Appending to every list in the same pass keeps index i on the same
                        // player in all batting lists.
                        for (ParseObject ent : objects) {
                            name.add(String.valueOf(ent.get("playername")));
                            playerid.add(String.valueOf(ent.get("ID")));
                            batruns.add(((Integer) ent.get("Batruns")));
                            ballsplayed.add(((Integer) ent.get("Ballsplayed")));
                            s4a.add(((Integer) ent.get("s4")));
                            s6a.add(((Integer) ent.get("s6")));
                            strikerate.add(((Double) ent.get("Strikerate")));


                        }

                        Log.i("Arraylist size", String.valueOf(name.size()) + String.valueOf(playerid.size()));
                        progress = progress + 20;
                        progressBar.setProgress(progress);
                        Log.i("progrress 5", String.valueOf(progress));
                        progress();
                        // Both batting spinners show the same lists; the adapters read the
                        // activity fields directly, so later list changes show after
                        // notifyDataSetChanged.
                        customAdapter = new B1adapter(getApplicationContext(), name, batruns, ballsplayed, s4a, s6a, strikerate);
                        customAdapter1 = new B2adapter(getApplicationContext(), name, batruns, ballsplayed, s4a, s6a, strikerate);

                        strikerSpinner.setAdapter(customAdapter);
                        nonStrikerSpinner.setAdapter(customAdapter1);

                    }
                }
            }


        });

        ParseQuery<ParseObject> bowlerbatsmen = ParseQuery.getQuery(tb + rids);
        bowlerbatsmen.addDescendingOrder("createdAt");
        bowlerbatsmen.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    Log.i("progrress 6", String.valueOf(objects.size()));
                    // The bowling roster needs at least two rows; otherwise the activity ends.
                    if (objects.size() - 1 > 0) {
                        Log.i("obeject size", String.valueOf(objects.size() - 1));
                        for (ParseObject ent : objects) {
                            bname.add(String.valueOf(ent.get("playername")));
                            bplayerid.add(String.valueOf(ent.get("ID")));
                            // A missing Overs value starts the bowler at 0.0; otherwise both over
                            // lists start from 0.1 minus the stored value, mirroring the offset on
                            // saved over counts, e.g. a stored 0.1 gives 0.0.
                            if (ent.get("Overs") != null) {
                                Indiuover.add(0.1 - ((Double) ent.get("Overs")));
                                over.add(0.1 - ((Double) ent.get("Overs")));
                            } else {
                                Indiuover.add(0.0);
                                over.add(0.0);

                            }
                            overruns.add(((Integer) ent.get("Overruns")));
                            wickets.add(((Integer) ent.get("Wickets")));
                            maidens.add(((Integer) ent.get("M")));
                            ECO.add(((Double) ent.get("ECO")));


                        }
                        progress = progress + 20;
                        progressBar.setProgress(progress);
                        Log.i("progrress 6", String.valueOf(progress));
                        progress();
                        customAdapter3 = new B3adapter(getApplicationContext(), bname, over, overruns, wickets, maidens, ECO);
                        bowlerSpinner.setAdapter(customAdapter3);
                    } else {
                        Toast.makeText(liveupdate.this, "Not enough players in " + tb, Toast.LENGTH_LONG).show();

                        finish();
                    }
                }
            }
        });
    }

    /**
     * Closes the batting row by setting Done to "T", so teamquery will not find it on a later
     * visit, disables every scoring button and shows nxtinn.
     */
    private void checkdisable(ParseObject ent) {
        ent.put("Done", "T");
        ent.saveInBackground();
        out.setEnabled(false);
        s0.setEnabled(false);
        s1.setEnabled(false);
        s2.setEnabled(false);
        s3.setEnabled(false);
        s4.setEnabled(false);
        s6.setEnabled(false);
        s7.setEnabled(false);
        byeButton.setEnabled(false);
        legByeButton.setEnabled(false);
        wide.setEnabled(false);
        noball.setEnabled(false);
        out.setEnabled(false);
        Log.i("Coublr", "if " + oversintent + " " + uover);
        nxtinn.setVisibility(View.VISIBLE);
    }

    /**
     * Called after every progress step; once the total reaches 100 the layout replaces the
     * progress bar.
     */
    void progress() {
        if (progress >= 100) {
            mainlayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    //delete class
    private void deleteclass() {
        // Called after the second innings. When exactly one Room row matches, it issues deletes
        // for that row and for the two roster objects built here; separately, every Score row of
        // the room is deleted when at least two are found. All deletes run in the background and
        // failures are only logged.
        ParseObject parseObject1 = new ParseObject(ta + rids);
        ParseObject parseObject2 = new ParseObject(tb + rids);


        ParseQuery<ParseObject> deletequery = ParseQuery.getQuery("Room");
        deletequery.whereEqualTo("RoomID", rids);
        deletequery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null && objects.size() == 1) {
                    Log.i("delete", "class " + rids);
                    for (ParseObject ent : objects) {
                        parseObject1.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.i("delete io", "hogya");

                                } else {
                                    Log.i("delete io", "hogya " + e.toString());
                                }
                            }
                        });
                        parseObject2.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.i("delete oi", "hogya");

                                } else {
                                    Log.i("delete oi", "hogya " + e.toString());
                                }
                            }
                        });
                        ent.deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    Log.i("delete", "hogya");

                                } else {
                                    Log.i("delete", "hogya " + e.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
        ParseQuery<ParseObject> scorequery = ParseQuery.getQuery("Score");
        scorequery.whereEqualTo("RoomID", rids);
        scorequery.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    // Fewer than two Score rows are left in place and only logged.
                    if (objects.size() >= 2) {
                        for (ParseObject ent : objects) {
                            ent.deleteInBackground();
                        }
                    } else {
                        Log.i("kya hua","2 se kum h "+objects.size());

                    }
                }
            }
        });

    }

    /**
     * Declares ParseException because of the blocking getFirst; the background query then decides
     * the result from RunA and RunB.
     */
    private void winnercheck() throws ParseException {
        Log.i("fgh", "in");

        ParseQuery<ParseObject> objectParseQuery = ParseQuery.getQuery("matches");
        objectParseQuery.whereEqualTo("RoomID", rids);
        // If this throws, e.g. when no matches row exists, the background query is never started
        // and no statistics change.
        objectParseQuery.getFirst();
        objectParseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null) {
                    if (objects.size() >= 1) {
                        for (ParseObject object : objects) {
                            Log.i("winnercheck", "in ");
                            runona = object.getInt("RunA");
                            runonb = object.getInt("RunB");
                            // The higher total wins; a tie fits neither branch, so nobody is
                            // updated. break stops after the first row that decides a result.
                            if (runona > runonb) {
                                winner = (String) object.get("TeamA");
                                loser = (String) object.get("TeamB");
                                Log.i("winner", "team a ");
                                winnerteam(winner);
                                losserteam(loser);
                                break;
                            }
                            if (runona < runonb) {
                                winner = (String) object.get("TeamB");
                                loser = (String) object.get("TeamA");
                                Log.i("winner", "team b");
                                winnerteam(winner);
                                losserteam(loser);
                                break;
                            }

                        }
                    }
                } else {
                    Log.i("opopop", "no " + e.toString());

                }
            }
        });
    }

    /**
     * For each player row in the winning team's roster class, finds their Runs row by ID and adds
     * one match, one win and 10 reward points.
     */
    private void winnerteam(String team) {
        Log.i("lp", team + rids);
        ParseQuery<ParseObject> winner = ParseQuery.getQuery(team + rids);
        winner.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null&&objects.size()>0)
                {
                    for( ParseObject object : objects)
                    {
                        Log.i("yuio", "enter " + objects.size());
                        String uid = String.valueOf(object.get("ID"));
                        Log.i("UIDID", uid);
                        ParseQuery<ParseObject> runsQuery = ParseQuery.getQuery("Runs");
                        runsQuery.whereEqualTo("ID", uid);
                        runsQuery.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                if (e == null)
                                {
                                    if (objects.size() > 0) {
                                        Iterator<ParseObject> iterator = objects.iterator();
                                        // Only the first Runs row with this ID is updated.
                                        if (iterator.hasNext()) {
                                            ParseObject object = iterator.next();
                                            Log.i("update ID", uid);
                                            object.put("mp", (int) object.get("mp") + 1);
                                            object.put("win", (int) object.get("win") + 1);
                                            object.put("Reward", (int) object.get("Reward") + 10);
                                            object.saveInBackground();
                                            Log.i("winnerteam", "done Reward adding");
                                        }
                                    } else {
                                        Log.i("winnerteam", "no " + objects.size());
                                    }
                                }
                                else
                                {
                                    Log.i("winnerteam", "yes " + e.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same walk as winnerteam for the losing side, adding one match and one loss per player.
     */
    private void losserteam(String team) {
        ParseQuery<ParseObject> winner = ParseQuery.getQuery(team + rids);
        winner.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                if (e == null&&objects.size()>0) {
                    for (ParseObject object : objects) {
                        Log.i("yuio", "enter " + objects.size());
                        String uid = String.valueOf(object.get("ID"));
                        Log.i("UIDID", uid);
                        ParseQuery<ParseObject> runsQuery = ParseQuery.getQuery("Runs");
                        runsQuery.whereEqualTo("ID", uid);
                        runsQuery.findInBackground(new FindCallback<ParseObject>() {
                            @Override
                            public void done(List<ParseObject> objects, ParseException e) {
                                if (e == null) {
                                    if (objects.size() > 0) {
                                        Iterator<ParseObject> iterator = objects.iterator();
                                        if (iterator.hasNext()) {
                                            ParseObject object = iterator.next();
                                            Log.i("update ID", uid);
                                            object.put("mp", (int) object.get("mp") + 1);
                                            object.put("lost", (int) object.get("lost") + 1);
                                            object.saveInBackground();
                                            Log.i("loserteam", "done");
                                        }
                                    } else {
                                        Log.i("loserteam", "no " + objects.size());
                                    }
                                } else {
                                    Log.i("loserteam", "yes " + e.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs at the end of an innings: pushes runs for every batting entry except those the out
     * handler set to "NULL", since those were pushed at dismissal.
     */
    private void enduseraddrun(){
        for(int ii = 0; ii <= playerid.size()-1; ii++){
            if(playerid.get(ii) != "NULL"){
                Log.i("EMD FIND USER", " " + playerid.get(ii) + " " + String.valueOf(batruns.get(ii)) + " " + ii);
                useraddrun(playerid.get(ii),ii);
            }
        }
    }
    /**
     * Fetches users, keeps the one whose UID equals uid, then adds batruns at pos to the runs
     * field of the first Runs row with that ID. batruns is read when the inner callback runs, so
     * it reflects the list at that moment.
     */
    void useraddrun(String uid , final Integer pos) {

        ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.findInBackground(new FindCallback<ParseUser>() {
            public void done(List<ParseUser> objects, ParseException e) {
                if (e == null) {
                    if (objects.size() > 0) {
                        for (final ParseObject object : objects) {
                            Log.i("obejects", String.valueOf(objects.size()));
                            if (object.get("UID").equals(uid)) {
                                runsQuery.whereEqualTo("ID", object.get("UID"));
                                runsQuery.findInBackground(new FindCallback<ParseObject>() {
                                    public void done(List<ParseObject> objects, ParseException e) {
                                        if (e == null) {
                                            if (objects.size() > 0) {
                                                Iterator<ParseObject> iterator = objects.iterator();
                                                if (iterator.hasNext()) {
                                                    ParseObject object = iterator.next();
                                                    Log.i("errotju ", "in " + objects.size() + " op " + uid);
                                                    final int oldruns = (Integer) object.get("runs");
                                                    Log.i("asker 1", String.valueOf(oldruns));
                                                    // E.g. 120 career runs and 35 in this innings save
                                                    // 155.
                                                    final int mergeruns = oldruns + batruns.get(pos);
                                                    Log.i("asker 2", String.valueOf(mergeruns));
                                                    object.put("runs", mergeruns);
                                                    object.saveInBackground(new SaveCallback() {
                                                        @Override
                                                        public void done(ParseException e) {
                                                            if (e != null) {
                                                                Log.i("errot ", "jh " + e.toString());
                                                            } else {
                                                                Log.i("errot ", "saved");
                                                            }
                                                        }
                                                    });
                                                    Log.i("objgh1", String.valueOf(object.get("runs")));
                                                }
                                            }
                                        } else {
                                            Log.i("objgh", e.toString());

                                        }
                                    }
                                });
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Chase check: once uscore passes runcheck, e.g. 151 against 150, every scoring button is
     * disabled and nxtinn is enabled, shown and coloured. With runcheck at 999999 it never fires.
     */
    public void runwincheck() {
        if (runcheck < uscore) {
            out.setEnabled(false);
            s0.setEnabled(false);
            s1.setEnabled(false);
            s2.setEnabled(false);
            s3.setEnabled(false);
            s4.setEnabled(false);
            s6.setEnabled(false);
            s7.setEnabled(false);
            byeButton.setEnabled(false);
            legByeButton.setEnabled(false);
            wide.setEnabled(false);
            noball.setEnabled(false);
            out.setEnabled(false);
            nxtinn.setEnabled(true);
            nxtinn.setVisibility(View.VISIBLE);
            nxtinn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            Log.i("runcheck", "yes " + runcheck + "  " + uscore);
        } else {
            Log.i("runcheck" , "no");
        }
    }

    /**
     * Updates the selected bowler for one ball. The parameter p shadows the field and says whether
     * the team's over just ended; then the bowler's count gets 0.5 added, e.g. 2.5 to 3.0, and
     * otherwise 0.1, e.g. 2.3 to 2.4. The team count passed in goes into the over list, runs are
     * added to overruns and economy is recomputed.
     */
    private void add_baller(int runs, boolean p, double over, int pp) {
        Log.i("add_baller", "yes IN "+runs + p + over);
        if (p||p==false&&pp==6) {

            this.over.set(idd3, over);
            indiuover=((Double.parseDouble(decimalFormat.format(Indiuover.get(idd3)+1-0.5))));
            Indiuover.set(idd3, indiuover);
            Log.i("add_baller", "yes IN true "+String.valueOf(Indiuover.get(idd3)));

        } else {

            this.over.set(idd3, over);
            indiuover=((Double.parseDouble(decimalFormat.format(Indiuover.get(idd3)+0.1))));
            Indiuover.set(idd3,indiuover);
            Log.i("add_baller", "yes IN false "+String.valueOf(Indiuover.get(idd3)));

        }
        overruns.set(idd3, overruns.get(idd3) + runs);
        // ECO reads Indiuover and overruns, so it must run after both are updated.
        ECO(Indiuover.get(idd3), overruns.get(idd3));
        customAdapter3.notifyDataSetChanged();
        Log.i("add_baller", "yes IN loop " + String.valueOf(Indiuover.get(idd3)) +" "+ String.valueOf(overruns.get(idd3)));

    }

    /**
     * Credits the batsman on strike with the runs and one ball faced, counting a four or six; adds
     * runs to uscore, saves the row with Over 0.1 above uover and p, refreshes the spinners and
     * checks the chase. Callers advance uover and p first for legal balls, since this saves them.
     */
    private void add_run(int runs, ParseObject object) {
        int r = 0;
        Log.i("Chalochalo", "true " + idd);
        // Repeats the dismissed-batsman check for callers such as the no-ball menu.
        if (playerid.get(idd).equals("NULL")) {
            Toast.makeText(liveupdate.this, "Change Batsman", Toast.LENGTH_LONG).show();
        } else {
            if (runs == 4) {
                playerrun = batruns.get(idd) + 4;
                s4a.set(idd, s4a.get(idd) + 1);
            } else if (runs == 6) {
                playerrun = batruns.get(idd) + 6;
                s6a.set(idd, s6a.get(idd) + 1);
            } else {
                playerrun = batruns.get(idd) + runs;
            }

            Log.i("SpinnerID", String.valueOf(idd) + " " + runs);
            uscore = uscore + runs;
            Log.i("runs size", String.valueOf(batruns.size()));
            ballsplayed.set(idd, ballsplayed.get(idd) + 1);

            batruns.set(idd, playerrun);
            strikerate(ballsplayed.get(idd), batruns.get(idd));
            runrate(uover, uscore);
            object.put("Runs", uscore);
            object.put("Over", uover + 0.1);
            object.put("p", p);
            object.saveInBackground();
            runsta.setText("" + uscore);
            oversta.setText("" + uover);
            customAdapter.notifyDataSetChanged();
            customAdapter1.notifyDataSetChanged();
            customAdapter3.notifyDataSetChanged();
            runwincheck();
            // Odd runs swap strike, e.g. 3 swaps and 2 does not; change_strike(false) leaves
            // everything as it is.
            r = runs % 2;
            if (r == 0) {
                change_strike(false);
                Log.i("Spinnercheck", "true " + r);
            } else {
                change_strike(true);
                Log.i("Spinnercheck", "false" + r);

            }
        }

    }

    /**
     * Only true swaps; false does nothing. Flips the radio buttons and sets idd to the other
     * spinner's selected position, stepping one index further when that position's ID is "0". With
     * neither button checked nothing changes.
     */
    private void change_strike(boolean r) {
        if (r == true) {
            if (rb1.isChecked() == true) {
                rb1.setChecked(false);
                rb2.setChecked(true);
                Log.i("positoin of b2", String.valueOf(nonStrikerSpinner.getSelectedItemPosition()));
                idd = nonStrikerSpinner.getSelectedItemPosition();
                if (playerid.get(idd).equals("0"))
                    idd = idd + 1;
                Log.i("b1pos2 id", String.valueOf(b2pos));
                Log.i("b1pos2 id id", String.valueOf(idd));
            } else if (rb2.isChecked() == true) {
                rb1.setChecked(true);
                rb2.setChecked(false);
                idd = strikerSpinner.getSelectedItemPosition();
                if (playerid.get(idd).equals("0"))
                    idd = idd + 1;
                Log.i("b1pos1 id", String.valueOf(b1pos));
                Log.i("b1pos1 id id", String.valueOf(idd));
            }
        }
    }

    private void runrate(double over, int runs) {
        Log.i("STRIKERATE", String.valueOf(runr));
    }

    /**
     * Runs per 100 balls for the batsman at idd, e.g. 15 runs from 10 balls gives 150.0; add_run
     * raises balls faced first, so ba is at least 1.
     */
    private void strikerate(Integer ba, Integer run) {
        Log.i("RUNRATE", "balls " + ba + " strr " + run + " ID " + idd);
        strk = run * 100.0 / ba;
        Log.i("RUNRATE", String.valueOf(strk));
        this.strikerate.set(idd, strk);
        customAdapter.notifyDataSetChanged();
        customAdapter1.notifyDataSetChanged();
    }

    /**
     * Economy for bowler idd3 as runs divided by the one-decimal over value taken as a plain
     * number, e.g. 12 runs in 1.3 gives about 9.23; a count of 0.0 gives Infinity, or NaN when no
     * runs are conceded either.
     */
    private void ECO(Double over, Integer run) {
        eco = run / over;

        ECO.set(idd3, eco);
    }

    /**
     * Rows for the striker spinner. The constructor keeps only the inflater, and rows read the
     * activity's lists, so notifyDataSetChanged shows current figures. getCount is one less than
     * the size of name, so the last loaded player, the oldest by createdAt, gets no row.
     */
    class B1adapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        TextView namel;
        TextView runsl;
        TextView ballsplayedl;
        TextView s4l;
        TextView s6l;
        TextView runratel;

        public B1adapter(Context context, ArrayList<String> n,
                         ArrayList<Integer> r, ArrayList<Integer> ba,
                         ArrayList<Integer> s4, ArrayList<Integer> s6,
                         ArrayList<Double> rr) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return name.size() - 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        /**
         * Every row reports id 0, which is the l value the bowler listener logs.
         */
        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call instead of reusing the view passed in.
            view = layoutInflater.inflate(R.layout.batsman, null);
            namel = view.findViewById(R.id.name);
            runsl = view.findViewById(R.id.runs);
            ballsplayedl = view.findViewById(R.id.ballsplayed);
            s4l = view.findViewById(R.id.s4);
            s6l = view.findViewById(R.id.s6);
            runratel = view.findViewById(R.id.runrate);
            namel.setText("" + name.get(i));
            runsl.setText("" + batruns.get(i));
            ballsplayedl.setText("" + ballsplayed.get(i));
            s4l.setText("" + s4a.get(i));
            s6l.setText("" + s6a.get(i));
            runratel.setText("" + strikerate.get(i));

            return view;
        }
    }

    /**
     * Same rows as B1adapter, for the non-striker spinner.
     */
    class B2adapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        TextView namel;
        TextView runsl;
        TextView ballsplayedl;
        TextView s4l;
        TextView s6l;
        TextView runratel;

        public B2adapter(Context context, ArrayList<String> n,
                         ArrayList<Integer> r, ArrayList<Integer> ba,
                         ArrayList<Integer> s4, ArrayList<Integer> s6,
                         ArrayList<Double> rr) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return name.size() - 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = layoutInflater.inflate(R.layout.batsman, null);
            namel = view.findViewById(R.id.name);
            runsl = view.findViewById(R.id.runs);
            ballsplayedl = view.findViewById(R.id.ballsplayed);
            s4l = view.findViewById(R.id.s4);
            s6l = view.findViewById(R.id.s6);
            runratel = view.findViewById(R.id.runrate);
            namel.setText("" + name.get(i));
            runsl.setText("" + batruns.get(i));
            ballsplayedl.setText("" + ballsplayed.get(i));
            s4l.setText("" + s4a.get(i));
            s6l.setText("" + s6a.get(i));
            runratel.setText("" + strikerate.get(i));

            return view;
        }
    }

    /**
     * Bowler rows reuse the batsman layout: the runs cell shows Indiuover, balls shows overruns,
     * the four and six cells show wickets and maidens, and the rate cell shows economy. Like the
     * batting adapters, it leaves out the last roster entry.
     */
    class B3adapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        TextView namel;
        TextView runsl;
        TextView ballsplayedl;
        TextView s4l;
        TextView s6l;
        TextView runratel;

        public B3adapter(Context context, ArrayList<String> n,
                         ArrayList<Double> over, ArrayList<Integer> overruns, ArrayList<Integer> wickets,
                         ArrayList<Integer> M, ArrayList<Double> ECO) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return bname.size() - 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = layoutInflater.inflate(R.layout.batsman, null);
            namel = view.findViewById(R.id.name);
            runsl = view.findViewById(R.id.runs);
            ballsplayedl = view.findViewById(R.id.ballsplayed);
            s4l = view.findViewById(R.id.s4);
            s6l = view.findViewById(R.id.s6);
            runratel = view.findViewById(R.id.runrate);
            namel.setText("" + bname.get(i));
            runsl.setText("" + Indiuover.get(i));
            ballsplayedl.setText("" + overruns.get(i));
            s4l.setText("" + wickets.get(i));
            s6l.setText("" + maidens.get(i));
            runratel.setText("" + ECO.get(i));
            Log.i("add_baller", "yes adapter " +  String.valueOf(Indiuover.get(idd3)) + bname.get(idd3));

            return view;
        }
    }

    /**
     * Required by the implemented interface; the listeners set in onCreate take over as the
     * spinners' listeners, so this is not called for them.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
