/*
 * Checks through native messages that the banner and middle views start hidden and switch on
 * request. It also checks that only one interstitial shows at a time and that a new one loads
 * after it closes.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AdsTest extends GameHarness {
    private List<AdView> adViews() {
        // Collects the AdViews in the order they were added to the content frame; the unit id
        // check below shows that the first is the banner.
        ViewGroup content = act.findViewById(android.R.id.content);
        List<AdView> ads = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof AdView)
                ads.add((AdView) content.getChildAt(i));
        return ads;
    }

    private String shown() {
        // Encodes both visibilities in one string, such as "banner -", so one assertion checks
        // both views.
        return (adViews().get(0).getVisibility() == View.VISIBLE ? "banner" : "-") + " "
                + (adViews().get(1).getVisibility() == View.VISIBLE ? "middle" : "-");
    }

    @Test
    public void bannerAndMiddleAdsShowAndHideOnRequest() {
        launch();
        assertEquals(2, adViews().size());
        assertEquals("YOUR_BANNER_AD_UNIT_ID", adViews().get(0).getAdUnitId());
        assertEquals("- -", shown());
        jni(Dominoes.MSG_SHOWBANDAD, 0, 0);
        assertEquals("banner -", shown());
        jni(Dominoes.MSG_SHOWMIDAD, 0, 0);
        // Showing the middle ad also hid the banner.
        assertEquals("- middle", shown());
        jni(Dominoes.MSG_HIDEMIDAD, 0, 0);
        assertEquals("- -", shown());
        jni(Dominoes.MSG_SHOWBANDAD, 0, 0);
        jni(Dominoes.MSG_HIDEBANDAD, 0, 0);
        assertEquals("- -", shown());
    }

    @Test
    public void fullScreenAdShowsAndTheNextLoadsAfterItCloses() {
        launch();
        // Drops earlier dialogs, such as the consent prompt shown at launch, so the latest dialog
        // is the ad.
        ShadowDialog.reset();
        jni(Dominoes.MSG_FULLAD, 0, 0);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        jni(Dominoes.MSG_FULLAD, 0, 0);
        assertSame("one ad shows at a time", first, ShadowDialog.getLatestDialog());
        first.dismiss();
        // Idling runs the close callback, which reloads, so the next request has a fresh ad.
        idle();
        jni(Dominoes.MSG_FULLAD, 0, 0);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
