/*
 * Returns the intent without starting it; the caller decides when to launch it.
 */
package com.evvolia.plugins;

import android.content.Intent;
import android.net.Uri;

public class FacebookPage {
	private static final String PAGE_URL = "https://www.facebook.com/ExampleDeveloper";

	/**
	 * The view intent for the game's page, in a browser, or in the Facebook app when inBrowser is
	 * false.
	 */
	public static Intent openFacebookPage( boolean inBrowser ) {
		// The app form puts the page address, unencoded, straight after href=.
		String address = inBrowser ? PAGE_URL : "fb://facewebmodal/f?href=" + PAGE_URL;
		return new Intent( Intent.ACTION_VIEW , Uri.parse( address ) );
	}
}
