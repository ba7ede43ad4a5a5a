/*
 * Drives the game's page and store-link requests under Robolectric and checks the Intent each one
 * starts. Page codes go in through jni, or through NetworkJNI for a store page by package, and
 * started() takes the newest Intent the activity has started, so each check reads what the step
 * before it queued. The callShop tests call the link builders directly, first with no store apps
 * known to the shadow package manager and then after install() has added them, so each builder is
 * seen giving its fallback link and then its store-app link.
 */
package com.evvolia.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.evvolia.moregames.callShop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

public class PagesTest extends GameHarness {
    /**
     * Robolectric hands back the most recently started Intent and removes it, or null once none is
     * left; the callShop.Test check below depends on that newest-first order.
     */
    private Intent started() {
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void eachPageRequestStartsItsIntent() {
        launch();
        // Each row pairs a page code, kept as a string so it can double as the assertion message,
        // with the ACTION_VIEW URI that code must open.
        String[][] pages = {
                {"101", "https://www.facebook.com/ExampleDeveloper"},
                {"102", "https://www.youtube.com/@ExampleDeveloper"},
                {"106", "market://details?id=com.shackle.dominoes"},
                {"111", "https://example.com/help"},
                {"117", "https://play.google.com/store/apps/developer?id=ExampleDeveloper"},
                {"123", "https://en.wikipedia.org/wiki/Dominoes"}};
        for (String[] page : pages) {
            jni(Integer.parseInt(page[0]), 0, 0);
            Intent intent = started();
            assertEquals(page[0], Intent.ACTION_VIEW, intent.getAction());
            assertEquals(page[0], page[1], intent.getDataString());
        }
        // Setting the language changes the help link: "ko" puts /ko/ ahead of help, against the
        // plain help URI that the 111 row expects.
        act.strLanguage = "ko";
        jni(Dominoes.MSG_HELP_LINK, 0, 0);
        assertEquals("https://example.com/ko/help", started().getDataString());
        // A game call by package name opens that package's market details page, not the game's
        // own.
        NetworkJNI.doGameCall("com.example.other");
        idle();
        assertEquals("market://details?id=com.example.other", started().getDataString());

        // The share link comes wrapped in a chooser, and the ACTION_SEND Intent with the subject
        // and store link sits in its EXTRA_INTENT.
        jni(Dominoes.MSG_SHARE_LINK, 0, 0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Dominoes Challenge", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/details?id=com.shackle.dominoes", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A bare PackageInfo in the shadow package manager is enough for the store checks to count the
     * package as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
    }

    @Test
    public void storeLinksWithoutTheStoreApps() {
        launch();
        // With no store apps installed the builders fall back: the publisher name goes into the
        // search unencoded, space included, and a null keyword gives the data string "null".
        assertEquals("market://search?q=pub:Example Dev", callShop.shopSearchGoogle("Example Dev").getDataString());
        assertEquals("onestore://common/search/game", callShop.shopSearchOneStore("game").getDataString());
        assertEquals("null", callShop.shopSearchNaver(null).getDataString());
        assertEquals("onestore://common/product/P1?view_type=3", callShop.shopProductOneStore("P1", true).getDataString());
        assertEquals("onestore://common/product/P1", callShop.shopProductOneStore("P1", false).getDataString());
        assertEquals("https://n.example/app", callShop.shopProductNaver(act, "https://n.example/app").getDataString());
        // An id with four comma fields gives P1 with view_type=3, while one with two fields is
        // used whole as the product id, comma and all.
        assertEquals("onestore://common/product/P1?view_type=3", callShop.shopProductSK(act, "P1,pkg.x,a,b").getDataString());
        assertEquals("onestore://common/product/P1,pkg.x", callShop.shopProductSK(act, "P1,pkg.x").getDataString());
        assertEquals("https://a.example", callShop.shopSearchAmazon(act, "https://a.example").getDataString());
        assertEquals("https://a.example/p", callShop.shopProductAmazon(act, "https://a.example/p").getDataString());
        assertEquals("https://s.example", callShop.shopSearchSamsung(act, "C1", "https://s.example").getDataString());
        assertEquals("https://s.example/p", callShop.shopProductSamsung(act, "https://s.example/p").getDataString());
        assertNull(callShop.shopSearchLG(act, "game"));
        assertNull(callShop.shopProductLG(act, "P1"));
        assertEquals(false, callShop.shopCheckInstallSK(act));
        // These links are typed Intents with extras instead of URIs: the search carries KEYWORD
        // and FLAG_ACTIVITY_SINGLE_TOP, the product carries P_ID without that flag.
        Intent kt = callShop.shopSearchKT("game");
        assertEquals("vnd.kt.olleh.storefront/search.kt.olleh.storefront", kt.getType());
        assertEquals("game", kt.getStringExtra("KEYWORD"));
        assertTrue((kt.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        Intent ktProduct = callShop.shopProductKT("P1");
        assertEquals("P1", ktProduct.getStringExtra("P_ID"));
        assertEquals(0, ktProduct.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper",
                callShop.shopDeveloperSiteGoogle(act).getDataString());

        // callShop.Test leaves three starts behind, read newest first: the null LG search Intent,
        // the KT search, then a Google search with an empty publisher.
        callShop.Test(act);
        assertNull("no LG store: its null intent, the last one started, ends the run", started());
        assertEquals("vnd.kt.olleh.storefront/search.kt.olleh.storefront", started().getType());
        assertEquals("market://search?q=pub:", started().getDataString());
        assertNull(started());
    }

    @Test
    public void storeLinksWithTheStoreAppsInstalled() {
        launch();
        for (String app : new String[] {"com.nhn.android.appstore", "pkg.x", "com.amazon.venezia",
                "com.sec.android.app.samsungapps", "com.skt.skaf.A000Z00040.store", "com.lguplus.appstore"})
            install(app);
        // Once the store apps are present the builders switch to app URIs built from their
        // argument, and shopProductSK drops view_type=3 for the same four-field id.
        assertEquals("appstore://store?version=7&action=view&originalProductId=P1", callShop.shopProductNaver(act, "P1").getDataString());
        assertEquals("onestore://common/product/P1", callShop.shopProductSK(act, "P1,pkg.x,a,b").getDataString());
        assertEquals("amzn://apps/android?s=Dev", callShop.shopSearchAmazon(act, "Dev").getDataString());
        assertEquals("amzn://apps/android?p=pkg", callShop.shopProductAmazon(act, "pkg").getDataString());
        assertEquals("samsungapps://SellerDetail/C1", callShop.shopSearchSamsung(act, "C1", "https://s.example").getDataString());
        assertEquals("samsungapps://ProductDetail/P1", callShop.shopProductSamsung(act, "P1").getDataString());
        assertTrue(callShop.shopCheckInstallSK(act));
        Intent lgSearch = callShop.shopSearchLG(act, "game");
        assertEquals("ozstore.external.linked", lgSearch.getAction());
        assertEquals("ozstore://SEARCH/game", lgSearch.getDataString());
        assertEquals("ozstore://STORE/PID=P1", callShop.shopProductLG(act, "P1").getDataString());

        // removePackage on the activity's package manager undoes an install() made through the
        // application's, since both reach the same shadow; with only android.lgt.appstore left,
        // shopProductLG builds an explicit Intent for its Store class with a PID=P1 payload.
        shadowOf(act.getPackageManager()).removePackage("com.lguplus.appstore");
        install("android.lgt.appstore");
        Intent oldLg = callShop.shopProductLG(act, "P1");
        assertEquals("android.lgt.appstore.Store", oldLg.getComponent().getClassName());
        assertEquals("PID=P1", oldLg.getStringExtra("payload"));

        // The developer page stays the same https URL whether or not com.android.vending is
        // installed.
        install("com.android.vending");
        Intent developer = callShop.shopDeveloperSiteGoogle(act);
        assertEquals(Intent.ACTION_VIEW, developer.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", developer.getDataString());
    }
}
