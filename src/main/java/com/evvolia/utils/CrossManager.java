/*
 * Stores the init arguments in public fields for other code to read; each init call overwrites all
 * five fields without checking any of them.
 */
package com.evvolia.utils;

import android.app.Activity;

/**
 * Cross-promotion settings. The game only hands them over; nothing here acts on them.
 */
public class CrossManager {
	public Activity activity;
	public String packageKey;
	public String imageType;
	public String imageSize;
	public int kind;

	public void init( Activity activity , String packageKey , String imageType , String imageSize , int kind ) {
		this.activity = activity;
		this.packageKey = packageKey;
		this.imageType = imageType;
		this.imageSize = imageSize;
		this.kind = kind;
	}
}
