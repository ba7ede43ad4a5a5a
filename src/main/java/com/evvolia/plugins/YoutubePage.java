/*
 * Unlike the sibling plugins, starts the channel page's view intent itself from the given activity
 * instead of returning it.
 */
package com.evvolia.plugins;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class YoutubePage {
	public static void openYoutubePage( Activity act ) {
		String address = "https://www.youtube.com/@ExampleDeveloper";
		act.startActivity( new Intent( Intent.ACTION_VIEW , Uri.parse( address ) ) );
	}
}
