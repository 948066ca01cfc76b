// Stand-in for the Facebook SDK's CallbackManager: the game hands it every activity result; it passes on only the
// results of the request codes registered with it (the stand-in's Facebook Login screen) and ignores the rest.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManager {
    /** What a registered request code's result goes to. */
    public interface ResultHandler {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<Integer, ResultHandler>();

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Registers what the result of requestCode goes to (used by the stand-in's LoginManager). */
    public synchronized void register(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** Returns whether the result was for a registered request code (and so handled). */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler;
        synchronized (this) {
            handler = handlers.get(requestCode);
        }
        if (handler == null) {
            return false;
        }
        handler.onActivityResult(resultCode, data);
        return true;
    }
}
