/*
 * Exercises Play Games through the activity, with each player's data kept as files under games.dir
 * in a folder named by games.player. Covers sign-in and sign-out, achievement and leaderboard
 * screens requested while signed out, and saved games, whose loads and saves run in the
 * background. The saved-game calls pass a file path through NetworkJNI, and the tests poll until
 * the result is on disk or has been reported to native.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.evvolia.stubs.NativeGame;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class GamesTest extends GameHarness {
    private File playerFile(String name) {
        // Every caller sets games.player first through launchAs, so the path is games.dir, then
        // the player, then the name.
        return new File(new File(System.getProperty("games.dir"), System.getProperty("games.player")), name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private Dominoes launchAs(String player) {
        System.setProperty("games.player", player);
        return launch();
    }

    /** Asks for a games screen while signed out: sign-in comes first, then the screen. */
    private ShadowActivity.IntentForResult openSignedOut(int request, String action, int requestCode) {
        launchAs("Ann");
        jni(request, 0, 0);
        // The screen is started for result only after jni's idle has let the automatic sign-in
        // finish.
        ShadowActivity.IntentForResult screen = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(action, screen.intent.getAction());
        assertEquals(requestCode, screen.requestCode);
        return screen;
    }

    @Test
    public void signInThenSignOut() {
        launchAs("Alexander_the_Great");
        NativeGame.CALLS.clear();
        jni(Dominoes.MSG_GOOGLELOGIN, 0, 0);
        // The player name is cut to seven characters plus three dots: this 19-character name
        // arrives as its first seven characters followed by "...".
        assertEquals(Arrays.asList("doneGooPlayMessage([103, 4])", "doneGooglePlayerId(\"Alexand...\")"), calls());
        assertTrue(act.isConnected);
        NativeGame.CALLS.clear();
        // A login message sent while connected signs out instead and reports not connected.
        jni(Dominoes.MSG_GOOGLELOGIN, 0, 0);
        assertEquals(Arrays.asList("doneIsConnect(false)"), calls());
        assertFalse(act.getApiClient().isConnected());
    }

    @Test
    public void refusedSignInClosesThePendingWaitDialog() {
        // An empty player name makes the sign-in fail, which is the refusal this test needs.
        launchAs("");
        ShadowDialog.reset();
        // Sent directly, not through jni, so the looper is not drained yet; 50 is the win rate.
        NetworkJNI.doJniMessage(Dominoes.MSG_MULTIGAME, 50, 0);
        // Running a single task shows the wait dialog before the sign-in outcome is delivered.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // Draining the rest delivers the failure, which closes the dialog, sets the pending action
        // slot back to 0 and tells native nothing.
        idle();
        assertFalse(wait.isShowing());
        assertFalse(act.isConnected);
        assertEquals(0, act.mSigninNextAction[0]);
        assertFalse(calls().toString(), calls().toString().contains("doneGooPlayMessage"));
    }

    @Test
    public void achievementsOpenAfterSignInAndUnlockByIndex() throws Exception {
        ShadowActivity.IntentForResult screen = openSignedOut(Dominoes.MSG_ACHIEVEMENT_VIEW, Achievements.ACTION_SHOW, Dominoes.REQ_ACHIEVEMENT);

        jni(Dominoes.MSG_ACHIEVEMENTS_RECORD, Dominoes.achievement_First_steps_of_Domino, 0);
        jni(Dominoes.MSG_ACHIEVEMENTS_RECORD, Dominoes.achievement_Battle_Mode_Master, 0);
        // Index 9 writes nothing, so the file holds only the two recorded ids, one per line in
        // call order.
        jni(Dominoes.MSG_ACHIEVEMENTS_RECORD, 9, 0);
        assertEquals("ACH_FIRST_STEPS_OF_DOMINO\nACH_BATTLE_MODE_MASTER\n", read(playerFile("achievements.txt")));

        NativeGame.CALLS.clear();
        // A games screen that closes with RESULT_RECONNECT_REQUIRED disconnects the client and
        // tells native it is not connected.
        shadowOf(act).receiveResult(screen.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertEquals(Arrays.asList("doneIsConnect(false)"), calls());
        assertFalse(act.getApiClient().isConnected());
    }

    @Test
    public void leaderboardsOpenAndScoresGoToTheirBoards() throws Exception {
        ShadowActivity.IntentForResult screen = openSignedOut(Dominoes.MSG_LEADERBOARD_VIEW, Leaderboards.ACTION_SHOW, Dominoes.REQ_LEADERBOARD);

        // Each score message stores its arg1 under its board's id in the player's properties file.
        jni(Dominoes.MSG_LEADERBOARD_GOLDS, 5000, 0);
        jni(Dominoes.MSG_LEADERBOARD_BATTLE_WINS, 12, 0);
        jni(Dominoes.MSG_LEADERBOARD_VSCOM_RANKING, 7, 0);
        Properties boards = new Properties();
        boards.load(new java.io.StringReader(read(playerFile("leaderboards.properties"))));
        assertEquals("5000", boards.getProperty("LB_GOLDS"));
        assertEquals("12", boards.getProperty("LB_BATTLE_WINS"));
        assertEquals("7", boards.getProperty("LB_VSCOM_RANKING"));

        NativeGame.CALLS.clear();
        shadowOf(act).receiveResult(screen.intent, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertEquals(Arrays.asList("doneIsConnect(false)"), calls());
    }

    @Test
    public void savedGameIsStoredAndLoadedBack() throws Exception {
        launchAs("Ann");
        jni(Dominoes.MSG_GOOGLELOGIN, 0, 0);
        File save = tmp.newFile("save.dat");
        // These ISO-8859-1 bytes are not valid UTF-8, so an exact match proves the save copies raw
        // bytes without re-encoding text.
        byte[] zoe = "{\"name\":\"Zo\u00eb\"}".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(save.toPath(), zoe);
        NetworkJNI.doSavedGame_Save("1", save.getPath());
        // Saving runs in the background; polling for a non-empty file waits for the write.
        awaitTrue("the snapshot", 5000, () -> playerFile("snapshots/1").length() > 0);
        assertArrayEquals("byte for byte", zoe, Files.readAllBytes(playerFile("snapshots/1").toPath()));

        // Overwriting the local file first means the original bytes can only come back through the
        // load.
        Files.write(save.toPath(), "{\"gold\":0}".getBytes(StandardCharsets.UTF_8));
        NetworkJNI.doSavedGame_Load("1", save.getPath());
        awaitCall("doneGooPlayMessage([117])", 5000);
        assertArrayEquals(zoe, Files.readAllBytes(save.toPath()));
    }

    @Test
    public void loadThatCannotOpenEndsAndLetsTheNextOneRun() throws Exception {
        launchAs("Ann");
        jni(Dominoes.MSG_GOOGLELOGIN, 0, 0);
        File save = tmp.newFile("save.dat");
        File snapshots = playerFile("snapshots");
        snapshots.getParentFile().mkdirs();
        // A plain file where the snapshots folder should be makes every snapshot open fail.
        assertTrue("a file where the snapshots go fails each open", snapshots.createNewFile());
        NetworkJNI.doSavedGame_Load("1", save.getPath());
        awaitCall("doneGooPlayMessage([114, 4])", 5000);

        snapshots.delete();
        NetworkJNI.doSavedGame_Load("1", save.getPath());
        // With that file gone the next load completes, so the failure did not leave a load marked
        // as running.
        awaitCall("doneGooPlayMessage([117])", 5000);
    }

    @Test
    public void saveWhileInConflictResolvesIt() throws Exception {
        launchAs("Ann");
        jni(Dominoes.MSG_GOOGLELOGIN, 0, 0);
        Snapshot here = Games.Snapshots.open(act.getApiClient(), "1", true).await().getSnapshot();
        Snapshot there = Games.Snapshots.open(act.getApiClient(), "1", true).await().getSnapshot();
        here.getSnapshotContents().writeBytes("{\"gold\":1}".getBytes(StandardCharsets.UTF_8));
        Games.Snapshots.commitAndClose(act.getApiClient(), here, null);
        there.getSnapshotContents().writeBytes("{\"gold\":2}".getBytes(StandardCharsets.UTF_8));
        // Two copies opened from one version and both committed leave slot 1 in conflict, which
        // the next open reports.
        Games.Snapshots.commitAndClose(act.getApiClient(), there, null);
        assertEquals(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
                Games.Snapshots.open(act.getApiClient(), "1", true).await().getStatus().getStatusCode());

        File save = tmp.newFile("save.dat");
        Files.write(save.toPath(), "{\"gold\":300}".getBytes(StandardCharsets.UTF_8));
        NetworkJNI.doSavedGame_Save("1", save.getPath());
        awaitTrue("the save", 5000, () -> playerFile("snapshots/1").length() == save.length());
        Snapshots.OpenSnapshotResult now = Games.Snapshots.open(act.getApiClient(), "1", true).await();
        assertEquals("resolved", GamesStatusCodes.STATUS_OK, now.getStatus().getStatusCode());
        // The reopen succeeds and returns the new content, so the save resolved the conflict in
        // its own favour.
        assertEquals("{\"gold\":300}", new String(now.getSnapshot().getSnapshotContents().readFully(), StandardCharsets.UTF_8));
    }

    @Test
    public void secondLoadWhileOneRunsIsDropped() throws Exception {
        launchAs("Ann");
        jni(Dominoes.MSG_GOOGLELOGIN, 0, 0);
        PausedExecutorService background = new PausedExecutorService();
        // Background tasks queue on a paused executor, so the test controls when they run and can
        // count them.
        ShadowPausedAsyncTask.overrideExecutor(background);
        File save = tmp.newFile("save.dat");
        NetworkJNI.doSavedGame_Load("1", save.getPath());
        NetworkJNI.doSavedGame_Load("1", save.getPath());
        idle();
        // Two loads in a row give one task: the second is dropped while the first is still
        // pending.
        assertEquals(1, background.runAll());
        // Idling delivers the finished load's result on the main thread, which ends the running
        // load.
        idle();
        NetworkJNI.doSavedGame_Load("1", save.getPath());
        idle();
        // A load after that is accepted again, which gives exactly one new task.
        assertEquals("the first load has ended", 1, background.runAll());
    }
}
