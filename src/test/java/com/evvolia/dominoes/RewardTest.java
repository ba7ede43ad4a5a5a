/*
 * Checks reward claims against the RewardServer stub: its rewards.properties grants code abc 500,
 * so the first claim answers doneIntMessage(119, 500, 0, 0), and a repeat, or a claim after the
 * server stops, answers -1.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.assertEquals;

import com.evvolia.stubs.NativeGame;
import com.evvolia.stubs.RewardServer;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class RewardTest extends GameHarness {
    private String claim(String id) throws Exception {
        // Clearing NativeGame.CALLS first keeps an earlier answer from being read as this claim's.
        NativeGame.CALLS.clear();
        NetworkJNI.doStringMessage(Dominoes.MSG_REWARD, id);
        idle();
        awaitTrue("the reward", 10000, () -> !calls().isEmpty());
        return calls().get(0);
    }

    @Test
    public void rewardIsClaimedOnceFromTheServer() throws Exception {
        launch();
        File dir = tmp.newFolder("reward");
        Files.write(new File(dir, "rewards.properties").toPath(), "abc=500\n".getBytes());
        RewardServer server = RewardServer.start(act.getString(R.string.reward_url), dir);
        try {
            assertEquals("doneIntMessage(119, 500, 0, 0)", claim("abc"));
            assertEquals("doneIntMessage(119, -1, 0, 0)", claim("abc"));
        } finally {
            server.stop();
        }
        assertEquals("doneIntMessage(119, -1, 0, 0)", claim("abc"));
    }
}
