/*
 * Returns the chooser without starting it; the caller must launch it.
 */
package com.evvolia.plugins;

import android.content.Intent;

public class Share {
	/**
	 * A chooser of the apps that send plain text, with title as both the chooser's title and the
	 * subject.
	 */
	public static Intent showShareList( String title , String text ) {
		Intent it = new Intent( Intent.ACTION_SEND );
		it.setType( "text/plain" );
		it.putExtra( Intent.EXTRA_SUBJECT , title );
		it.putExtra( Intent.EXTRA_TEXT , text );
		// Returning the chooser rather than the send intent makes the system ask for an app every
		// time.
		return Intent.createChooser( it , title );
	}
}
