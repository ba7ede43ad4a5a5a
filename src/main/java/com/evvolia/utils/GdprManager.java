/*
 * The dialog does not block: init returns at once, and the answer is stored later, when a button
 * is pressed.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evvolia.dominoes.R;

/**
 * Asks once for consent to personalised ads and keeps the answer in the app's preferences.
 */
public class GdprManager {
	public static final String PREFS = "gdpr";
	public static final String KEY_CONSENT = "personalised_ads";

	public void init( Activity act ) {
		final SharedPreferences prefs = act.getSharedPreferences( PREFS , Activity.MODE_PRIVATE );
		// The key's presence decides, not its value, so a stored false also keeps the dialog from
		// coming back.
		if( prefs.contains( KEY_CONSENT ) )
			return;
		// It cannot be cancelled, so back or an outside tap cannot dismiss it unanswered and leave
		// the key unset.
		new AlertDialog.Builder( act )
				.setMessage( R.string.gdpr_message )
				.setCancelable( false )
				.setPositiveButton( R.string.gdpr_yes , new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog , int which ) {
						prefs.edit().putBoolean( KEY_CONSENT , true ).apply();
					}
				})
				.setNegativeButton( R.string.gdpr_no , new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog , int which ) {
						prefs.edit().putBoolean( KEY_CONSENT , false ).apply();
					}
				})
				.show();
	}
}
