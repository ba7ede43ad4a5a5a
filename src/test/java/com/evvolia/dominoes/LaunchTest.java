/*
 * Checks what a launch sends to native and how the activity behaves afterwards: consent asked
 * once, toasts replacing each other, version replies, pause and resume, and touch filtering.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvolia.stubs.NativeGame;
import com.evvolia.stubs.Run;
import com.evvolia.utils.GdprManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LaunchTest extends GameHarness {
    @Test
    public void launchSendsVersionNationLanguageAndPrices() {
        launch();
        // Order matters: version, network country, language code, then the six prices joined by
        // '|'; with no network country set, the nation is "none".
        assertEquals(Arrays.asList("doneVerCode(3, \"1.0\")", "doneGooglePlayNation(\"none\")", "doneLanguageCode(0)",
                "doneInappList(\"$0.99|$1.99|$3.99|$9.99|$19.99|$49.99\")"), calls());
    }

    @Test
    public void networkCountryAndLocaleReachNative() {
        // The country is set once; each case relaunches under a new default locale and expects the
        // country again.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso("kr");
        // Each pair is a locale tag and the code native must receive: zh-CN and zh-TW differ by
        // region alone, and sv-SE gives 0.
        String[][] cases = {{"ko-KR", "1"}, {"ja-JP", "2"}, {"zh-CN", "9"}, {"zh-TW", "3"}, {"tr-TR", "15"}, {"sv-SE", "0"}};
        for (String[] c : cases) {
            NativeGame.CALLS.clear();
            Locale.setDefault(Locale.forLanguageTag(c[0]));
            launch();
            assertTrue(c[0], calls().contains("doneGooglePlayNation(\"kr\")"));
            assertTrue(c[0], calls().contains("doneLanguageCode(" + c[1] + ")"));
        }
    }

    @Test
    public void consentIsAskedOnceAndKept() {
        launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Accepting stores true under the consent key.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(act.getSharedPreferences(GdprManager.PREFS, 0).getBoolean(GdprManager.KEY_CONSENT, false));

        ShadowDialog.reset();
        launch();
        // The stored answer keeps the second launch from opening any dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void secondToastReplacesTheFirst() {
        launch();
        NetworkJNI.doMsgToast("first");
        idle();
        Toast first = ShadowToast.getLatestToast();
        NetworkJNI.doMsgToast("second");
        idle();
        assertEquals("second", ShadowToast.getTextOfLatestToast());
        // The first toast is cancelled, not left queued behind the second.
        assertTrue(shadowOf(first).isCancelled());
    }

    @Test
    public void versionRequestSendsManifestVersion() {
        launch();
        NativeGame.CALLS.clear();
        jni(Dominoes.MSG_VERSION, 0, 0);
        assertEquals(Arrays.asList("doneVerCode(3, \"1.0\")"), calls());
    }

    @Test
    public void pauseAndResumeTellNativeAndKeepScreenOnlyWhileShown() {
        launch();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // While the activity is resumed, the window keeps the screen on and the GL view has focus.
        assertTrue((act.getWindow().getAttributes().flags & keepOn) != 0);
        assertTrue(act.getGLSurfaceView().isFocused());
        controller.pause();
        assertTrue(calls().contains("doneAppPause(true)"));
        // Pausing tells native and clears the flag, so the screen may turn off.
        assertEquals(0, act.getWindow().getAttributes().flags & keepOn);
        // Focus is cleared by hand to show that resume requests it again.
        act.getGLSurfaceView().clearFocus();
        controller.resume();
        assertTrue((act.getWindow().getAttributes().flags & keepOn) != 0);
        assertTrue(act.getGLSurfaceView().isFocused());
    }

    @Test
    public void onlySingleFingerTouchesReachTheGame() {
        launch();
        // A two-pointer down is consumed yet never reaches the GL view, which would have logged
        // it.
        assertTrue(act.dispatchTouchEvent(Run.touchEvent(MotionEvent.ACTION_DOWN, 2, 100, 100)));
        assertTrue(ShadowLog.getLogsForTag(Cocos2dxGLSurfaceView.TAG).isEmpty());
        act.dispatchTouchEvent(Run.touchEvent(MotionEvent.ACTION_DOWN, 1, 100, 100));
        List<ShadowLog.LogItem> touches = ShadowLog.getLogsForTag(Cocos2dxGLSurfaceView.TAG);
        assertEquals(1, touches.size());
        // The single-finger event is logged once, with its pointer count.
        assertTrue(touches.get(0).msg.contains("pointers=1"));
    }
}
