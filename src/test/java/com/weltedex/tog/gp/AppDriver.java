/*
 * Runs activities under Robolectric from a stack of Screens, one for each activity it started. It
 * advances the main looper in short real-time steps, so HTTP replies and posted work from other
 * threads can land. On each step, follow drains the queue of started activities. It skips
 * permission requests, records intents that resolve outside the app in external, and builds the
 * rest on top of the current screen. It then pops finished screens, passes their result to the
 * caller if the caller is still on the stack, and restarts the exposed top. pump, await and settle
 * are the three ways to run steps; tap, back and answerPermission act and then pump.
 */
package com.weltedex.tog.gp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.splus.sdk.apiinterface.http.OkHttp;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import platform.gp.android.gpMirrorActivity;

/**
 * Runs the app in Robolectric as Android would: starts each activity that is started, hands results back to the
 * caller when one finishes, answers permission requests, taps what is shown, and plays Unity's static calls.
 */
public final class AppDriver {
    /**
     * One started activity: its controller, the Screen that was on top when it started, the intent
     * as it was asked for (before it was made explicit), and the request code. The code is -1 for
     * launchApp and whatever Robolectric recorded otherwise.
     */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final Intent intent;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Screen caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final Application app = RuntimeEnvironment.getApplication();
    /** Intents started that no activity of this app handles (browser, store, settings). */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Ordered bottom to top; the last entry is the foreground activity that top() returns.
     */
    private final List<Screen> stack = new ArrayList<>();
    /**
     * Requests are compared by identity, because getLastRequestedPermission keeps returning the
     * same request after it has been answered.
     */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Dialogs already reported, so report() prints each one at most once.
     */
    private final Set<Dialog> seenDialogs = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * The toast count at the last report; report() prints a toast only when the count has risen
     * past it.
     */
    private int seenToasts;
    private final boolean print;

    public AppDriver(boolean print) {
        this.print = print;
    }

    /** Launches the app's launcher activity as the home screen does. */
    public Activity launchApp() {
        // An implicit launcher intent; start resolves it to the launcher activity through the
        // package manager.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return start(intent, null, -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Ends the splash video, as its completion would. */
    public void finishVideo() {
        // If the top activity has no VideoView, find returns null and shadowOf fails.
        VideoView video = find(top().getWindow().getDecorView(), VideoView.class);
        // Calls the registered completion listener directly, with a null player, since no real
        // playback runs.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    /** Calls the static gpMirrorActivity entry point as Unity does; returns its result (null for void). */
    public Object callUnity(String method, String args) throws Exception {
        // getMethod finds only public methods that take one String. Invoking with a null target
        // works only because the entry points are static.
        Method entry = gpMirrorActivity.class.getMethod(method, String.class);
        return entry.invoke(null, args);
    }

    /** Taps the shown button or view with that text, on the latest dialog first; waits up to 10 s for it. */
    public void tap(String label) {
        // await returns false on a timeout rather than throwing, so the null check below is what
        // reports a missing label.
        await(() -> shownView(label) != null, 10000);
        View view = shownView(label);
        if (view == null) {
            throw new IllegalArgumentException("nothing shown reads \"" + label + "\"");
        }
        // A matched text view is often not clickable itself, so the click goes to its nearest
        // clickable ancestor. If none is clickable, the click lands on the root of the view tree.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // The 300 ms pump lets the click's effects, such as a new screen or a dismissed dialog, be
        // followed before the method returns.
        pump(300);
    }

    /** The shown view with that text, on the latest dialog first, or null. */
    public View shownView(String label) {
        View view = null;
        // Copied and reversed so the most recently shown dialog is searched first.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            // Only dialogs still showing are searched, and only until the first match.
            if (view == null && dialog.isShowing()) {
                view = findText(dialog.getWindow().getDecorView(), label);
            }
        }
        // Falls back to the top activity when no showing dialog has the text.
        if (view == null && top() != null) {
            view = findText(top().getWindow().getDecorView(), label);
        }
        return view;
    }

    /** Answers the pending permission request as the system dialog would. */
    public void answerPermission(boolean allow) {
        // Searches from the top down, so the foreground activity's pending request is answered
        // first.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // add returns false for a request already answered, so the loop moves on to a lower
            // activity that may still have one pending.
            if (request == null || !answered.add(request)) {
                continue;
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int k = 0; k < results.length; k++) {
                results[k] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (allow) {
                // The grant or denial is recorded for the application as well, so later permission
                // checks see the same answer the callback gets.
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions);
            }
            // As Activity.dispatchRequestPermissionsResult does, so the next request is asked too.
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
            // The callback gets one result for each requested permission, all granted or all
            // denied; partial answers cannot be expressed.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            pump(300);
            return;
        }
        // Reached when no activity on the stack has an unanswered request.
        throw new IllegalStateException("no permission request is pending");
    }

    public void back() {
        // If this finishes the activity, the pump's follow() pops it and resumes the one below.
        top().onBackPressed();
        pump(300);
    }

    /** Lets the app run for ms of real time, following what it starts and finishes. */
    public void pump(long ms) {
        // do-while runs at least one step, even for 0 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until cond holds; false when it does not within timeoutMs. */
    public boolean await(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            step();
            if (cond.getAsBoolean()) {
                return true;
            }
        }
        // Checked once more after the deadline, so a timeout of 0 still evaluates the condition
        // once.
        return cond.getAsBoolean();
    }

    /** Waits for a Unity message with this method name after the first `after` messages. */
    public String awaitUnity(String method, int after, long timeoutMs) {
        // unity is evaluated again after the wait to fetch the value; the result is null if the
        // message never came.
        await(() -> unity(method, after) != null, timeoutMs);
        return unity(method, after);
    }

    /**
     * Messages are stored as "method|args". Matching on the method plus its bar avoids methods
     * whose names only begin with it: "OnSdkMiniGameClose|ok||" yields "ok||".
     */
    public static String unity(String method, int after) {
        List<String> messages = UnityPlayer.messages;
        for (int i = after; i < messages.size(); i++) {
            if (messages.get(i).startsWith(method + "|")) {
                return messages.get(i).substring(method.length() + 1);
            }
        }
        return null;
    }

    /** Runs until nothing has happened for a while: no request in flight, nothing queued, nothing new shown. */
    public void settle() {
        // Hard cap of 20 s. Quiet means 1.5 s in a row with the same signature and nothing busy.
        long end = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        int last = signature();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 1500) {
            step();
            int now = signature();
            // Being busy also resets the quiet timer, so a slow HTTP call keeps settle running up
            // to the cap.
            if (now != last || busy()) {
                quietSince = System.currentTimeMillis();
                last = now;
            }
        }
    }

    private int signature() {
        // A single new Unity message, screen, dialog or toast changes the sum. It only has to
        // differ between steps; it does not say what changed.
        return UnityPlayer.messages.size() * 31 + stack.size() * 7 + ShadowDialog.getShownDialogs().size() * 3
                + ShadowToast.shownToastCount();
    }

    private boolean busy() {
        try {
            // OkHttp's static client field is read by reflection; if the field cannot be found or
            // read, that surfaces as an IllegalStateException.
            Field field = OkHttp.class.getDeclaredField("client");
            field.setAccessible(true);
            // Busy while a call runs on the client's dispatcher or the main looper still has due
            // tasks.
            return ((OkHttpClient) field.get(null)).dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void step() {
        // Runs main-looper tasks due within the next 50 ms of looper time. The 20 ms sleep below
        // then gives other threads real time to run.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        follow();
        report();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void follow() {
        ShadowActivity.IntentForResult next;
        // Consumes every start recorded since the last step, in the order the starts were made.
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(next.intent, 0);
            // Permission requests show up as started activities too; they are answered through
            // answerPermission, so they are dropped here.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                continue;
            }
            // Unresolved intents and intents for other packages are only recorded, never run.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                external.add(next.intent);
                if (print) {
                    System.out.println("STARTED OUTSIDE THE APP " + next.intent);
                }
                continue;
            }
            // The screen on top when follow runs becomes the caller that receives any result.
            Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            start(next.intent, caller, next.requestCode);
        }
        boolean topGone = false;
        // Walks from the top down, so removing an entry does not shift indices still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            if (!screen.controller.get().isFinishing()) {
                continue;
            }
            // Records whether the foreground screen was among those removed, which decides if a
            // restart is needed.
            topGone |= i == stack.size() - 1;
            stack.remove(i);
            Activity activity = screen.controller.get();
            // A result goes back only for starts with a request code, and only while the caller is
            // still on the stack.
            if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
                shadowOf(screen.caller.controller.get()).receiveResult(screen.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            // Finished activities are taken through pause, stop and destroy, as Android tears them
            // down.
            screen.controller.pause().stop().destroy();
        }
        if (topGone && !stack.isEmpty()) {
            // The newly exposed activity is restarted and resumed, in the restart, start, resume
            // order.
            stack.get(stack.size() - 1).controller.restart().resume();
            shown(top());
        }
    }

    private Activity start(Intent intent, Screen caller, int requestCode) {
        // Callers pass only intents that resolve inside the app; follow has already sent the
        // others to external.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
            // Made explicit so Robolectric builds the resolved class, while keeping the original's
            // data and extras.
            Intent explicit = new Intent(intent).setClassName(app, info.activityInfo.name);
            if (caller != null) {
                // The caller is paused before the new activity is created and stopped after it is
                // fully set up, the order Android uses when one activity covers another.
                caller.controller.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, explicit).setup();
            if (caller != null) {
                caller.controller.stop();
            }
            // The Screen keeps the intent as given, and follow later passes it back to the caller
            // with the result.
            stack.add(new Screen(controller, caller, intent, requestCode));
            shown(controller.get());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void shown(Activity activity) {
        if (print) {
            System.out.println("SCREEN " + activity.getClass().getSimpleName() + texts(activity.getWindow().getDecorView()));
        }
    }

    private void report() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add both marks the dialog as seen and reports whether it is new; dialogs are marked
            // even when print is off.
            if (dialog.isShowing() && seenDialogs.add(dialog) && print) {
                String texts = texts(dialog.getWindow().getDecorView());
                if (dialog instanceof AlertDialog) {
                    texts = " " + shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage() + texts;
                }
                System.out.println("DIALOG" + texts);
            }
        }
        // Toasts are counted, so when several appear in one step only the newest text is printed.
        if (ShadowToast.shownToastCount() > seenToasts) {
            seenToasts = ShadowToast.shownToastCount();
            if (print) {
                System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden and gone subtrees are skipped, so only visible text is listed or matched.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static View findText(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching ignores case and surrounding spaces, so tap("Agree") also finds " AGREE ".
        if (view instanceof TextView && label.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first, returning the first match in child order; unlike findText, it ignores
     * visibility.
     */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
