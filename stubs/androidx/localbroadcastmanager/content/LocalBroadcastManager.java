// Small working replacement for androidx LocalBroadcastManager (not served by Maven Central): delivers an intent
// to the receivers whose filter matches, on the main thread, after sendBroadcast returns.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.HashMap;

public final class LocalBroadcastManager {
    private static final Map<Context, LocalBroadcastManager> instances = new HashMap<>();
    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> registrations = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    /** One manager for the application. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        return instances.computeIfAbsent(context.getApplicationContext(), LocalBroadcastManager::new);
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        registrations.add(new Object[]{receiver, filter});
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        registrations.removeIf(r -> r[0] == receiver);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> targets = new ArrayList<>();
        for (Object[] r : registrations) {
            if (((IntentFilter) r[1]).match(intent.getAction(), intent.getType(), intent.getScheme(),
                    intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
                targets.add((BroadcastReceiver) r[0]);
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            public void run() {
                // Delivers to every receiver matched at send time, even one unregistered before
                // this runs; androidx LocalBroadcastManager marks unregistered receivers dead and
                // skips them when the pending broadcast executes.
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }
}
