package com.zallavan.webotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallavan.webotel.BasePages.login;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import webotel.backend.BackEnd;

/** Starts the stand-in back end on a free port and points the app at it; drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class WebOTelTestBase {

    protected BackEnd backEnd;
    protected Context context;

    /** Software options to start the back end with; null keeps the seed's. */
    protected Map<String, Boolean> options() {
        return null;
    }

    @Before
    public void startBackEnd() {
        // Port 0 lets the system pick a free port, so tests never collide; getPort reports the one
        // it chose.
        backEnd = BackEnd.start(0, options());
        context = RuntimeEnvironment.getApplication();
        // Written with commit before any screen starts, so the write is done when the first screen
        // reads the address.
        prefs("MyPref1").edit().putString("SERVER_URL", "127.0.0.1:" + backEnd.getPort() + "/WebOTel").commit();
    }

    @After
    public void stopBackEnd() {
        // Stops at once with no grace delay; each test starts a fresh back end with fresh state.
        backEnd.stop();
    }

    protected SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Logs in through the login screen and returns the screen it opens. */
    protected Activity logIn(String userId, String password) {
        login screen = start(login.class, null);
        type(screen, R.id.login_userid, userId);
        type(screen, R.id.login_password, password);
        click(screen, R.id.login_button);
        return screen;
    }

    /** Logs in through the login screen, leaving none of the screens it started pending. */
    protected void loggedIn(String userId, String password) {
        // Drains the screens that login started, so a later next() sees only what the test itself
        // triggers.
        nextIntent(logIn(userId, password));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        Intent i = intent == null ? new Intent(context, screen) : intent;
        T activity = Robolectric.buildActivity(screen, i).setup().get();
        // Runs what the screen posted to the main looper while starting, before the test looks at
        // it.
        idle();
        return activity;
    }

    /** Starts the screen that {@code from} asked for last, checking that it is {@code screen}; its extras are copied as on a device. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = nextIntent(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A parcel round trip gives the new screen its own copy of the extras, and extras that
        // can't be parcelled fail here as on a device.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return start(screen, copy);
    }

    /** The last screen {@code from} started (Robolectric hands the newest first), dropping the ones started before it. */
    protected Intent nextIntent(Activity from) {
        Intent last = shadowOf(from).getNextStartedActivity();
        // Empties the rest so they don't turn up in a later call; last is null when nothing was
        // started.
        while (shadowOf(from).getNextStartedActivity() != null) {
        }
        return last;
    }

    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        idle();
    }

    protected void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    protected String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** No log line carries a query string: it holds the user's credentials (and typed program passwords). */
    protected void noCredentialsLogged() {
        // Matching the parameter name catches any logged URL that carries credentials, whatever
        // their values.
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, l.msg.contains("ObjUserCredentials"));
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers of Volley and AsyncTasks come on it). */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // Gives up after 15 s; each round runs queued main-looper work, checks, then sleeps 20 ms
        // so background threads can answer.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Asks the back end directly, with the given user's credentials, to check its state. */
    protected String ask(String service, String method, String userId, String password, String query) {
        try {
            String creds = new JSONObject().put("userid", userId).put("userpassword", password).toString();
            URL url = new URL("http://127.0.0.1:" + backEnd.getPort() + "/WebOTel/Adminwebservices/" + service + ".asmx/"
                    + method + "?ObjUserCredentials=" + URLEncoder.encode(creds, "UTF-8") + (query == null ? "" : "&" + query));
            try (InputStream in = url.openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
                // The \A delimiter makes the whole body one token; an empty body gives "".
                return s.useDelimiter("\\A").hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected JSONArray askList(String method, String query) {
        try {
            // An answer that is an object, such as failed or loginfailed, can't parse as an array
            // and ends in a RuntimeException.
            return new JSONArray(ask("JSONRestaurant", method, "admin", "admin123", query));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
