// The start (stubs/run): Robolectric plays the Android device, and this class the launcher and the
// native game. It creates the manifest's launcher activity, then reads one command a line from
// standard input (see the README) and prints what a person or the native game would see.
package com.evvolia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvolia.dominoes.NetworkJNI;
import com.evvolia.dominoes.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Run {
    /** The device's own log tags, left out of the app's log. */
    private static final Set<String> FRAMEWORK_TAGS = Set.of("LifecycleMonitor", "WindowOnBackDispatcher", "OverlayConfig");

    private ActivityController<? extends Activity> mController;
    private Activity mActivity;
    private long mLastPump;
    private int mToastsSeen = 0;
    private int mDialogsSeen = 0;
    private int mLogsSeen = 0;
    private ShadowActivity.IntentForResult mLastForResult = null;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result result = new JUnitCore().run(Request.method(Run.class, "session"));
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void session() throws Exception {
        NativeGame.out = System.out;
        String locale = System.getProperty("locale");
        if (locale != null)
            Locale.setDefault(Locale.forLanguageTag(locale));
        Application app = RuntimeEnvironment.getApplication();
        if (System.getProperty("country") != null)
            shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso(System.getProperty("country"));

        RewardServer reward = null;
        try {
            reward = RewardServer.start(app.getString(R.string.reward_url), RewardServer.defaultDir());
        } catch (IOException e) {
            System.out.println("reward server not started (" + e.getMessage() + "); another copy may serve it");
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        mLastPump = System.currentTimeMillis();
        mController = Robolectric.buildActivity(launcher, launch).setup();
        mActivity = mController.get();
        pump();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; )
                    lines.put(line);
            } catch (IOException | InterruptedException e) {
                // End of input.
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        while (true) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            pump();
            if (line == null || line.trim().isEmpty())
                continue;
            if (line.trim().equals("quit"))
                break;
            try {
                command(line.trim());
            } catch (Exception e) {
                System.out.println("? " + line.trim() + ": " + e);
            }
            pump();
        }
        mController.pause().stop().destroy();
        pump();
        if (reward != null)
            reward.stop();
    }

    /** Runs the main looper for the real time gone by, then reports what appeared. */
    private void pump() {
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - mLastPump)));
        mLastPump = now;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        while (mLogsSeen < logs.size()) {
            ShadowLog.LogItem item = logs.get(mLogsSeen++);
            if (!FRAMEWORK_TAGS.contains(item.tag))
                System.out.println("log " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
        while (mToastsSeen < ShadowToast.shownToastCount()) {
            mToastsSeen++;
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        while (mDialogsSeen < dialogs.size())
            System.out.println("dialog " + texts(dialogs.get(mDialogsSeen++).getWindow().getDecorView()));
        if (mActivity == null)
            return;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(mActivity).getNextStartedActivityForResult()) != null; ) {
            if (started.requestCode >= 0)
                mLastForResult = started;
            System.out.println("start " + (started.requestCode >= 0 ? "for result " + started.requestCode + ": " : "")
                    + describe(started.intent));
        }
    }

    private static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return String.join(" | ", texts);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        if (intent.getAction() != null)
            b.append("action=").append(intent.getAction());
        if (intent.getData() != null)
            b.append(" data=").append(intent.getData());
        if (intent.getType() != null)
            b.append(" type=").append(intent.getType());
        if (intent.getComponent() != null)
            b.append(" component=").append(intent.getComponent().flattenToShortString());
        if (intent.getCategories() != null)
            b.append(" categories=").append(intent.getCategories());
        if (intent.getFlags() != 0)
            b.append(" flags=0x").append(Integer.toHexString(intent.getFlags()));
        Bundle extras = intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            List<String> items = new ArrayList<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                items.add(key + "=" + (value instanceof Intent ? "[" + describe((Intent) value) + "]" : value));
            }
            b.append(" extras={").append(String.join(", ", items)).append('}');
        }
        return b.toString().trim();
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "pause":
                mController.pause();
                return;
            case "resume":
                mController.resume();
                return;
            case "touch":
                touch(Integer.parseInt(rest.trim()));
                return;
            case "result":
                if (mLastForResult == null)
                    throw new IllegalStateException("no activity was started for a result");
                shadowOf(mActivity).callOnActivityResult(mLastForResult.requestCode, Integer.parseInt(rest.trim()), null);
                mLastForResult = null;
                return;
            case "broadcast":
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(rest.trim()));
                return;
            case "dialog":
                pressDialogButton(rest.trim());
                return;
            case "screen":
                screen(mActivity.getWindow().getDecorView(), "");
                return;
            case "wait":
                long end = System.currentTimeMillis() + Long.parseLong(rest.trim());
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                    pump();
                }
                return;
            default:
                callNative(words[0], rest);
        }
    }

    /** A call of NetworkJNI: ints are numbers, and the last String takes the rest of the line. */
    private static void callNative(String name, String rest) throws Exception {
        for (Method method : NetworkJNI.class.getMethods()) {
            if (!method.getName().equals(name))
                continue;
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            String left = rest.trim();
            for (int i = 0; i < types.length; i++) {
                String[] parts = i == types.length - 1 && types[i] == String.class
                        ? new String[] {left} : left.split("\\s+", 2);
                if (parts[0].isEmpty())
                    throw new IllegalArgumentException(name + " takes " + types.length + " arguments");
                args[i] = types[i] == int.class ? Integer.parseInt(parts[0]) : parts[0];
                left = parts.length > 1 ? parts[1].trim() : "";
            }
            if (!left.isEmpty())
                throw new IllegalArgumentException(name + " takes " + types.length + " arguments");
            method.invoke(null, args);
            return;
        }
        throw new IllegalArgumentException("unknown command: " + name);
    }

    /** A touch event with pointers fingers side by side from (x, y). */
    public static MotionEvent touchEvent(int action, int pointers, float x, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 10 * i;
            coords[i].y = y;
        }
        long time = SystemClock.uptimeMillis();
        return MotionEvent.obtain(time, time, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void touch(int pointers) {
        View decor = mActivity.getWindow().getDecorView();
        // Both events carry every pointer, unlike Android, which starts with one finger in
        // ACTION_DOWN and adds each further finger by ACTION_POINTER_DOWN.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = touchEvent(action, pointers, decor.getWidth() / 2f, decor.getHeight() / 2f);
            mActivity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void pressDialogButton(String which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing())
            throw new IllegalStateException("no dialog with buttons is showing");
        int button = which.equals("yes") ? DialogInterface.BUTTON_POSITIVE
                : which.equals("no") ? DialogInterface.BUTTON_NEGATIVE : 0;
        if (button == 0 || ((AlertDialog) dialog).getButton(button) == null
                || ((AlertDialog) dialog).getButton(button).getVisibility() != View.VISIBLE)
            throw new IllegalArgumentException("the dialog has no '" + which + "' button");
        ((AlertDialog) dialog).getButton(button).performClick();
    }

    private static void screen(View view, String indent) {
        System.out.println("screen " + indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x"
                + view.getHeight() + " " + (view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible"));
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                screen(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
