/*
 * Entry screen. If Parse has a cached user it goes straight to Dashboard; otherwise the login
 * button runs a Facebook sign-in and then a Parse log-in, with the Facebook name as username and
 * the Facebook id as password. An account that is not found is signed up, and a Runs row with
 * zeroed counters is saved before Dashboard opens. Failures show a toast and leave this screen up.
 */
package com.app.cricko;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.cricko.stubs.FacebookLogin;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so a signed-in user never sees the login layout.
        if (ParseUser.getCurrentUser() != null) {
            dashboard();
            return;
        }
        setContentView(R.layout.activity_main);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        FacebookLogin.logIn(new FacebookLogin.Callback() {
            @Override
            public void onSuccess(final String facebookId, final String name) {
                ParseUser.logInInBackground(name, facebookId, new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        if (user != null) {
                            dashboard();
                        } else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {
                            // Reached only on a not-found error; any other error is reported and
                            // no account is created.
                            signup(facebookId, name);
                        } else {
                            failed(e.getMessage());
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                failed(message);
            }
        });
    }

    private void signup(final String facebookId, String name) {
        ParseUser user = new ParseUser();
        user.setUsername(name);
        user.setPassword(facebookId);
        // The same Facebook id goes under UID here and under ID on the Runs row below; the tests
        // look up each row by that field.
        user.put("UID", facebookId);
        user.put("Reward", 0);
        user.put("runs", 0);
        user.put("Date", "");
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e != null) {
                    failed(e.getMessage());
                    return;
                }
                // Built only after sign-up succeeds, so a failed sign-up leaves no Runs row; if
                // this save fails, the user exists without one.
                ParseObject runs = new ParseObject("Runs");
                runs.put("ID", facebookId);
                runs.put("mp", 0);
                runs.put("win", 0);
                runs.put("lost", 0);
                runs.put("runs", 0);
                runs.put("Reward", 0);
                runs.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            dashboard();
                        } else {
                            failed(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    private void failed(String message) {
        Toast.makeText(this, "Sign-in failed: " + message, Toast.LENGTH_LONG).show();
    }

    private void dashboard() {
        startActivity(new Intent(this, Dashboard.class));
        // finish removes this screen from the stack, so Back from Dashboard does not come back to
        // login.
        finish();
    }
}
