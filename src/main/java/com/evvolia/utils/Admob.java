/*
 * Runs three ad units for one activity: two AdViews laid over the content with FrameLayout
 * gravity, and one interstitial. Each create method must run before the show calls for its unit,
 * which do nothing while its field is still null. Views are added hidden and start loading at
 * once, so a later show needs no new request, and the interstitial reloads itself after every
 * close.
 */
package com.evvolia.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The game's banner, middle and full-screen ads. The views lie over the game view, each starts
 * hidden and loaded, and the game shows or hides them on request. A unit uses its ADX id when one
 * is given and its AdMob id otherwise.
 */
public class Admob {
	private final Activity mAct;
	private AdView mBanner = null;
	private AdView mMiddle = null;
	private InterstitialAd mFull = null;

	public Admob( Activity act ) {
		mAct = act;
	}

	/**
	 * A null or empty ADX id falls back to the AdMob id, which is used without any check.
	 */
	private static String unitId( String adxId , String admobId ) {
		return ( adxId != null && adxId.length() > 0 ) ? adxId : admobId;
	}

	private AdView addAdView( AdSize size , int gravity , String unit , int margin ) {
		AdView view = new AdView( mAct );
		view.setAdSize( size );
		view.setAdUnitId( unit );
		// GONE, not INVISIBLE, so a hidden ad takes no layout space.
		view.setVisibility( View.GONE );
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT , FrameLayout.LayoutParams.WRAP_CONTENT , gravity );
		params.topMargin = margin;
		// addContentView puts the view on top of the existing content rather than replacing it.
		mAct.addContentView( view , params );
		view.loadAd( new AdRequest.Builder().build() );
		return view;
	}

	/**
	 * offset is the banner's distance from the top in the game's design units, designHeight the
	 * height of that design (130 of 1280 puts it a tenth of the screen down).
	 */
	public void createBannerAd( AdSize size , int gravity , String adxId , String admobId , int offset , int designHeight ) {
		// Multiplies before dividing in int math: a 1920-pixel screen with offset 130 and
		// designHeight 1280 gives 1920*130/1280 = 195 pixels; a designHeight of 0 throws.
		int margin = mAct.getResources().getDisplayMetrics().heightPixels * offset / designHeight;
		mBanner = addAdView( size , gravity , unitId( adxId , admobId ) , margin );
	}

	public void createMiddleAd( AdSize size , int gravity , String adxId , String admobId ) {
		mMiddle = addAdView( size , gravity , unitId( adxId , admobId ) , 0 );
	}

	/**
	 * The next full-screen ad is loaded as soon as the shown one closes.
	 */
	public void createFullAd( String adxId , String admobId ) {
		mFull = new InterstitialAd( mAct );
		mFull.setAdUnitId( unitId( adxId , admobId ) );
		mFull.setAdListener( new AdListener() {
			@Override
			public void onAdClosed() {
				// Without this reload, only the first fullOnlyView call could ever find a loaded
				// ad.
				mFull.loadAd( new AdRequest.Builder().build() );
			}
		});
		mFull.loadAd( new AdRequest.Builder().build() );
	}

	private static void show( View view , boolean visible ) {
		if( view != null )
			view.setVisibility( visible ? View.VISIBLE : View.GONE );
	}

	/**
	 * Shows or hides the banner alone; the other ads stay as they are.
	 */
	public void bannerOnlyView( boolean visible ) {
		show( mBanner , visible );
	}

	public void admobsView( boolean banner , boolean middle , boolean full ) {
		show( mBanner , banner );
		show( mMiddle , middle );
		// The interstitial has no hidden state, so full set to false leaves one that is showing
		// alone.
		if( full )
			fullOnlyView();
	}

	/**
	 * Shows the full-screen ad if one has loaded; otherwise nothing shows.
	 */
	public void fullOnlyView() {
		if( mFull != null && mFull.isLoaded() )
			mFull.show();
	}

	/**
	 * Only the two views are destroyed; they stay attached to the content, and the interstitial is
	 * not touched.
	 */
	public void destroy() {
		if( mBanner != null )
			mBanner.destroy();
		if( mMiddle != null )
			mMiddle.destroy();
	}
}
