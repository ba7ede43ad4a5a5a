// Stand-in for the native cocos2d-x game's side of the bridge: a Robolectric shadow of Dominoes
// whose done... natives record each call, in order, and print it as one line when out is set.
package com.evvolia.stubs;

import com.evvolia.dominoes.Dominoes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(Dominoes.class)
public class NativeGame extends ShadowActivity {
    /** Every call so far, as "name(arg, …)". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());
    /** Where each call is printed as it happens, or null. */
    public static volatile PrintStream out = null;

    static String format(Object value) {
        if (value instanceof String) {
            StringBuilder b = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray())
                b.append(c < ' ' ? String.format("\\u%04x", (int) c) : c == '"' || c == '\\' ? "\\" + c : String.valueOf(c));
            return b.append('"').toString();
        }
        if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            int end = bytes.length;
            while (end > 0 && bytes[end - 1] == 0)
                end--;
            StringBuilder b = new StringBuilder("[");
            for (int i = 0; i < end; i++)
                b.append(i > 0 ? ", " : "").append(bytes[i]);
            return b.append(']').toString();
        }
        return String.valueOf(value);
    }

    private static void call(String name, Object... args) {
        StringBuilder b = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            b.append(i > 0 ? ", " : "").append(format(args[i]));
        String line = b.append(')').toString();
        CALLS.add(line);
        PrintStream stream = out;
        if (stream != null)
            stream.println("native " + line);
    }

    @Implementation
    protected static void doneAppPause(boolean appPause) {
        call("doneAppPause", appPause);
    }

    @Implementation
    protected static void donePutCard(int dominoTile, int dominoSide) {
        call("donePutCard", dominoTile, dominoSide);
    }

    @Implementation
    protected static void doneIsConnect(boolean isConnect) {
        call("doneIsConnect", isConnect);
    }

    @Implementation
    protected static void doneIntMessage(byte kind, int p1, int p2, int p3) {
        call("doneIntMessage", kind, p1, p2, p3);
    }

    @Implementation
    protected static void doneVerCode(int verCode, String verName) {
        call("doneVerCode", verCode, verName);
    }

    @Implementation
    protected static void doneCardBlock() {
        call("doneCardBlock");
    }

    @Implementation
    protected static void doneDrawcard(int dominoTile) {
        call("doneDrawcard", dominoTile);
    }

    @Implementation
    protected static void doneGameEnd(int victoryCheck) {
        call("doneGameEnd", victoryCheck);
    }

    @Implementation
    protected static void doneFirstAfter(int multiChanges, String changesCards) {
        call("doneFirstAfter", multiChanges, changesCards);
    }

    @Implementation
    protected static void doneCardArray(String pickCards, boolean myTurnFirst) {
        call("doneCardArray", pickCards, myTurnFirst);
    }

    @Implementation
    protected static void doneLanguageCode(int languageKind) {
        call("doneLanguageCode", languageKind);
    }

    @Implementation
    protected static void doneOppNameMessage(String oppName) {
        call("doneOppNameMessage", oppName);
    }

    @Implementation
    protected static void doneOppNationMessage(String oppNation) {
        call("doneOppNationMessage", oppNation);
    }

    @Implementation
    protected static void doneMatchingFail() {
        call("doneMatchingFail");
    }

    @Implementation
    protected static void doneGooglePlayerId(String myName) {
        call("doneGooglePlayerId", myName);
    }

    @Implementation
    protected static void doneGooglePlayNation(String nation) {
        call("doneGooglePlayNation", nation);
    }

    @Implementation
    protected static void doneMultiEXIT() {
        call("doneMultiEXIT");
    }

    @Implementation
    protected static void doneInappList(String strPriceList) {
        call("doneInappList", strPriceList);
    }

    @Implementation
    protected static void doneGooPlayMessage(byte[] msg) {
        call("doneGooPlayMessage", msg);
    }
}
