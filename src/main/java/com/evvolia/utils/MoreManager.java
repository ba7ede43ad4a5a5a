package com.evvolia.utils;

import android.app.Activity;

/**
 * Settings of the "more games" page. The game only hands them over; nothing here acts on them.
 */
public class MoreManager {
	public Activity activity;
	public String packageKey;
	public String imageType;
	public int kind;

	public void init( Activity activity , String packageKey , String imageType , int kind ) {
		this.activity = activity;
		this.packageKey = packageKey;
		this.imageType = imageType;
		this.kind = kind;
	}
}
