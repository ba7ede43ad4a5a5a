/*
 * Buys items through native charge messages and checks what reaches the native game. A result
 * counts only when the helper reports the sku as paid; OK without data and a cancel both show the
 * failure dialog. Owned items are granted at setup and again on a purchases-updated broadcast, and
 * a catalog that lacks one price sends no price list.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.evvolia.stubs.NativeGame;
import com.evvolia.utils.IabBroadcastReceiver;
import com.evvolia.utils.IabHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

public class BillingTest extends GameHarness {
    /**
     * The grant native should receive for item index 2, which is the index buyGold10000 charges.
     */
    private static final String GRANT_GOLD_10000 = "doneIntMessage(122, 2, 0, 0)";

    private ShadowActivity.IntentForResult buyGold10000() {
        // arg1 2 selects the 10000-gold sku, as the extra checked below confirms.
        jni(Dominoes.MSG_CHARGE, 2, 0);
        ShadowActivity.IntentForResult screen = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(IabHelper.ACTION_PURCHASE, screen.intent.getAction());
        assertEquals("dominoes_gold_10000", screen.intent.getStringExtra("sku"));
        assertEquals(Dominoes.RC_REQUEST, screen.requestCode);
        return screen;
    }

    @Test
    public void unpaidOrCancelledPurchaseShowsFailureAndGrantsNothing() {
        launch();
        for (int result : new int[] {Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // RESULT_OK with null data fails just like a cancel.
            shadowOf(act).receiveResult(buyGold10000().intent, result, null);
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Failed to purchase the Item", shadowOf(dialog).getMessage().toString());
            dialog.dismiss();
        }
        // Using the calls as the message shows what native did receive if this check fails.
        assertFalse(calls().toString(), calls().contains(GRANT_GOLD_10000));
    }

    @Test
    public void paidPurchaseIsConsumedAndGranted() {
        launch();
        IabHelper.setPaidForTest("dominoes_gold_10000");
        shadowOf(act).receiveResult(buyGold10000().intent, Activity.RESULT_OK, new Intent());
        idle();
        // One paid purchase is granted exactly once.
        assertEquals(1, Collections.frequency(calls(), GRANT_GOLD_10000));
        NativeGame.CALLS.clear();
        // A re-query after the calls are cleared must not grant again, because the purchase was
        // consumed.
        act.receivedBroadcast();
        idle();
        assertFalse("consumed, so not granted again", calls().contains(GRANT_GOLD_10000));
    }

    @Test
    public void ownedItemsAreGrantedAtSetupAndOnPurchasesUpdated() {
        IabHelper.setOwnedForTest("dominoes_gold_50000");
        launch();
        // The item owned before launch reaches native with index 4 during setup.
        assertEquals(1, Collections.frequency(calls(), "doneIntMessage(122, 4, 0, 0)"));

        IabHelper.setOwnedForTest("dominoes_gold_3000");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(IabBroadcastReceiver.ACTION));
        idle();
        // The newly owned item arrives with index 0, and the earlier grant is not repeated.
        assertEquals(1, Collections.frequency(calls(), "doneIntMessage(122, 0, 0, 0)"));
        assertEquals(1, Collections.frequency(calls(), "doneIntMessage(122, 4, 0, 0)"));
    }

    @Test
    public void missingPriceLeavesPriceListUnsent() {
        Object price = IabHelper.CATALOG.remove("dominoes_gold_30000");
        try {
            launch();
            // The version is still sent, so only the price list is held back.
            assertTrue(calls().contains("doneVerCode(3, \"1.0\")"));
            assertFalse(calls().toString(), calls().toString().contains("doneInappList"));
        } finally {
            // Restored in finally so later tests see the full catalog even after a failure.
            IabHelper.CATALOG.put("dominoes_gold_30000", price);
        }
    }
}
