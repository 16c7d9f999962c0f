// Stand-in for the Facebook SDK (not the real SDK): opens screens and routes their results by kind (intent action).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class Screens {
    private static String lastOpened;

    public static void open(Activity activity, Intent intent) {
        lastOpened = intent.getAction();
        activity.startActivityForResult(intent, 0xface);
    }

    public static void register(CallbackManager manager, String kind, BiConsumer<Integer, Intent> handler) {
        ((Manager) manager).handlers.put(kind, handler);
    }

    static final class Manager implements CallbackManager {
        private final Map<String, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Every screen shares code 0xface and is routed by its action; the real SDK gives each
            // kind its own code.
            if (requestCode != 0xface || lastOpened == null) return false;
            BiConsumer<Integer, Intent> handler = handlers.get(lastOpened);
            lastOpened = null;
            if (handler != null) handler.accept(resultCode, data);
            return true;
        }
    }
}
