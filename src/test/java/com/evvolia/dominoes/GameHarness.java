/*
 * Gives each test a fresh games folder through games.dir and an empty native call log. launch
 * opens the activity through the package's launch intent and drains the main looper; jni sends a
 * message as native code would and drains the looper again. calls copies the log under its lock,
 * and awaitTrue polls with the looper running so it can wait for work finished on other threads.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evvolia.stubs.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts Dominoes as the launcher does, with the games stand-in's data in a fresh folder, and
 * reads what reached the native game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected ActivityController<Dominoes> controller;
    protected Dominoes act;

    @Before
    public void setUpGames() throws Exception {
        // Set before every test so that one test's saved games and player files never reach
        // another.
        System.setProperty("games.dir", tmp.newFolder("games").getPath());
        NativeGame.CALLS.clear();
    }

    @After
    public void clearSettings() {
        // Cleared so that values set by one test do not carry into the next.
        System.clearProperty("games.player");
        System.clearProperty("games.port");
    }

    protected Dominoes launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup takes the activity through create, start and resume before returning.
        controller = Robolectric.buildActivity(Dominoes.class, intent).setup();
        act = controller.get();
        idle();
        return act;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void jni(int what, int arg1, int arg2) {
        NetworkJNI.doJniMessage(what, arg1, arg2);
        idle();
    }

    protected static List<String> calls() {
        // Copied under the list's lock because native calls may be added from background threads
        // while a test is reading.
        synchronized (NativeGame.CALLS) {
            return new ArrayList<>(NativeGame.CALLS);
        }
    }

    /** Runs the main looper, as a device would, until the condition holds; fails after ms. */
    protected static void awaitTrue(String what, long ms, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each sleep, so with ms at 5000 the wait fails after
            // about five seconds.
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what + "; native calls: " + calls());
            Thread.sleep(10);
            // Idling after the sleep runs main-thread work that background tasks posted in the
            // meantime.
            idle();
        }
    }

    protected static void awaitCall(String call, long ms) throws InterruptedException {
        awaitTrue(call, ms, () -> calls().contains(call));
    }
}
