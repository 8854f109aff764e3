// Stand-in for androidx.localbroadcastmanager (served only as an AAR): broadcasts inside the app,
// handed to the receivers whose IntentFilter matches, on the main thread.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LocalBroadcastManager {
    /** The last few applications' managers: a late call with an older one keeps the current one's receivers. */
    private static final Map<Context, LocalBroadcastManager> instances = new LinkedHashMap<Context, LocalBroadcastManager>(8, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Context, LocalBroadcastManager> eldest) {
            // With access order and this limit, a fifth context drops the least recently fetched
            // manager and its receivers, so a later getInstance for that context starts empty; the
            // library instead keeps one manager for the whole process.
            return size() > 4;
        }
    };

    private final Context appContext;
    private final Handler mainHandler;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        boolean removed;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /** One manager per application; a new application (a new test) gets a fresh one. */
    public static LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LocalBroadcastManager.class) {
            LocalBroadcastManager instance = instances.get(app);
            if (instance == null) {
                instance = new LocalBroadcastManager(app);
                instances.put(app, instance);
            }
            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration registration = registrations.get(i);
                if (registration.receiver == receiver) {
                    registration.removed = true;
                    registrations.remove(i);
                }
            }
        }
    }

    /**
     * Picks the matching registrations now and hands the intent to them later on the main
     * thread. Returns whether any receiver matched.
     */
    public boolean sendBroadcast(Intent intent) {
        final List<Registration> targets = matching(intent);
        if (targets.isEmpty()) {
            return false;
        }
        final Intent delivered = intent;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(targets, delivered);
            }
        });
        return true;
    }

    private List<Registration> matching(Intent intent) {
        List<Registration> targets = new ArrayList<>();
        String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
        synchronized (registrations) {
            for (Registration registration : registrations) {
                int match = registration.filter.match(intent.getAction(), type, intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) {
                    targets.add(registration);
                }
            }
        }
        return targets;
    }

    private void deliver(List<Registration> targets, Intent intent) {
        for (Registration registration : targets) {
            if (!registration.removed) {
                registration.receiver.onReceive(appContext, intent);
            }
        }
    }
}
