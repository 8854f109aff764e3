/*
 * Runs as a single test: it finds the launch intent, then repeats launch, run the started
 * services, print, and follow the next started activity. The loop ends when a screen starts no
 * activity or after MAX_SCREENS screens. Services are drained after every screen, so any service a
 * screen starts runs before that screen is printed. All output goes to standard output, prefixed
 * with "==" for each screen and service.
 */
package com.app.kothon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.dialer.AppLogger;
import config.AppConfig;
import server.SignallingServer;

/**
 * The program's start: does the Android host's part under Robolectric. It starts the stand-in
 * servers, creates the manifest's content providers, launches the manifest's launcher activity,
 * creates the services that the screens start, runs the main looper so that the screens' timers
 * fire, follows each activity that a screen starts and prints each screen's class and visible
 * texts.
 * Run it with: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Caps the number of screens followed, so screens that keep starting one another still end the
     * run.
     */
    private static final int MAX_SCREENS = 20;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startServers();
        installProviders(context);
        // Null when the manifest has no launcher activity, in which case the loop never runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Activity activity = launch(intent);
            runStartedServices();
            printScreen(activity);
            // Takes the next activity this screen started; only one is followed per screen, and
            // null ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** The outside servers the app talks to, as stand-ins on this machine (ports from the settings). */
    static void startServers() throws Exception {
        // The signalling server listens on the port taken from AppLogger.serverPort.
        new SignallingServer(AppLogger.serverPort).start();
        S3Server.start(AppConfig.awsBucket);
    }

    /** Creates the manifest's content providers, as the host does when the process starts. */
    static void installProviders(Context context) throws Exception {
        // The GET_PROVIDERS flag is what fills info.providers; each provider is then created under
        // the authority the manifest gives it.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Creates and starts each service that the app asked the host to start, and lets it work. */
    static void runStartedServices() throws Exception {
        Intent service;
        // Keeps draining the queue, so services started by another service's create are picked up
        // as well.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // Runs create, then one start command with flags 0 and start id 1.
            Robolectric.buildService(type, service).create().startCommand(0, 1);
            System.out.println("== service " + type.getName());
            // A real two-second sleep lets background threads work, and the idle then runs
            // whatever they posted to the main looper.
            Thread.sleep(2000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Creates, starts and resumes the activity that the intent names, then lets its timers run. */
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Advances the main looper's clock by 2 seconds, so posts delayed up to then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    static void printScreen(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.print(texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and line breaks become " / " so each text prints on a single
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText().toString().trim().replace("\n", " / ")).append('\n');
        }
        // Children are visited depth first in child order, which sets the order of the printed
        // texts.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
