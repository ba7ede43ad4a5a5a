/*
 * Builds Intents that open app-store search, product and developer pages, using a URI scheme, an
 * explicit component or a MIME type depending on the store. Several builders first ask the
 * PackageManager whether a store app is present, through isInstalled or LGMarketVersionCheck, and
 * otherwise parse the argument itself as the URI. Builders wrapped in try blocks return null, or a
 * fallback Intent, when something throws. Callers launch the returned Intent themselves with
 * startActivity.
 */
package com.evvolia.moregames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.util.List;

public class callShop {
	/**
	 * These are the results of LGMarketVersionCheck. shopSearchLG and shopProductLG build an
	 * Intent only for the two installed values and return null for NOT_INSTALLED.
	 */
	public static final int NOT_INSTALLED = 0;
	public static final int OLD_VERSION_INSTALLED = 1;
	public static final int NEW_VERSION_INSTALLED = 2;

	/**
	 * LGMarketVersionCheck compares installed package names exactly against these two.
	 * PRE_PACKAGENAME is also the package of the explicit component used for the old store.
	 */
	private static final String PRE_PACKAGENAME = "android.lgt.appstore";
	private static final String NEW_PACKAGENAME = "com.lguplus.appstore";

	private boolean _isActivity;
	private int marketVersion;
	
	/**
	 * Starts six store Intents in a row with fixed arguments, and the first exception skips every
	 * launch after it.
	 */
	public static final void Test( Activity act ) {
		try {
			act.startActivity( shopSearchGoogle( "" ) );
			act.startActivity( shopSearchKT( "\uf9cf\u2464\ufffd\ufffd\u7531\ufffd\ufffd\ufffd\ufffd" ) );
			act.startActivity( shopSearchLG( act ,  "\uf9cf\u2464\ufffd\ufffd\u7531\ufffd\ufffd\ufffd\ufffd" ) );
			act.startActivity( shopProductGoogle( "" ) );
			act.startActivity( shopProductKT( "" ) );
			act.startActivity( shopProductLG( act , "" ) );
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * If the Play Store package resolves, this reuses its launch Intent, switched to ACTION_VIEW
	 * on the developer page so that app handles it. If getApplicationInfo throws because the
	 * package is missing, the catch returns a plain ACTION_VIEW Intent for the same page that any
	 * handler may take.
	 */
	public static final Intent shopDeveloperSiteGoogle(Activity activity){
		try {
			if(activity.getPackageManager().getApplicationInfo("com.android.vending", 0).packageName.equals("com.android.vending")){
				Intent it = activity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
				it.setAction(Intent.ACTION_VIEW);
				it.addCategory(Intent.CATEGORY_BROWSABLE);
				String address = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
				Uri uri = Uri.parse(address);
				it.setData(uri);
				return it;
			}else{
				String address = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
				Uri uri = Uri.parse(address);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				return it;
			}
		}catch(Exception e){
			String address = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
			Uri uri = Uri.parse(address);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			return it;
		}
	}

	/**
	 * Matches by substring, so any installed package whose name contains the id counts. A
	 * PackageManager failure is printed and gives false.
	 */
	public static final boolean shopCheckInstallSK( Context act ) {
		try {
			List<ApplicationInfo> check = act.getPackageManager().getInstalledApplications(0);
			final int nSize = check.size();
			for( int i = 0; i < nSize; i++ ) {
				ApplicationInfo app = check.get(i);
				if ( app.packageName.indexOf( "com.skt.skaf.A000Z00040" ) != -1 ) return true;
			}        	  
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The name is appended without encoding, so any spaces or ampersands in it pass straight into
	 * the parsed URI.
	 */
	public static final Intent shopSearchGoogle( String strCompName ) {
		try {
			String address = "market://search?q=pub:" + strCompName;
			Uri uri = Uri.parse( address );
			Intent it = new Intent( Intent.ACTION_VIEW , uri );
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	public static final Intent shopSearchOneStore( String strAppName ) {
		try {
			String address = "onestore://common/search/" + strAppName;
			Uri uri = Uri.parse( address );
			Intent it = new Intent( Intent.ACTION_VIEW , uri );
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The argument is used as the whole URI, and the string concatenation turns a null argument
	 * into the text null.
	 */
	public static final Intent shopSearchNaver( String strURL ) {
		try {
			String address = ""+strURL;
			Uri uri = Uri.parse( address );
			Intent it = new Intent( Intent.ACTION_VIEW , uri );
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	public static final Intent shopProductGoogle( String strPackage ) {
		try {
			String address = "market://details?id=" + strPackage;
			System.out.println("market://details?id=" + strPackage);
			Uri uri = Uri.parse( address );
			Intent it = new Intent( Intent.ACTION_VIEW , uri );
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * bDirectDown adds view_type=3 to the product URI. shopProductSK sets it when the package
	 * named in its PID is not installed.
	 */
	public static final Intent shopProductOneStore( String PID , boolean bDirectDown ) {
		try {
			String address = "";
			Uri uri = null;
			Intent it = null;
			if( bDirectDown ) {
				address = "onestore://common/product/" + PID + "?view_type=3";
				uri = Uri.parse( address );
				it = new Intent( Intent.ACTION_VIEW , uri );
			} else {
				address = "onestore://common/product/" + PID;
				uri = Uri.parse( address );
				it = new Intent( Intent.ACTION_VIEW , uri );
			}
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With the store app installed, the package name goes into that app's own URI scheme.
	 * Otherwise strPackage itself is parsed as the URI, so in that case it must hold a full
	 * address.
	 */
	public static final Intent shopProductNaver( Context act , String strPackage ) {
		try {
			String address = "";
			if( isInstalled( act , "com.nhn.android.appstore" ) ) {
				address = "appstore://store?version=7&action=view&originalProductId=" + strPackage;
			} else {
				address = ""+strPackage;
			}
			Uri uri = Uri.parse( address );
			Intent it = new Intent( Intent.ACTION_VIEW , uri );
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Needs an exact package-name match among all installed applications. Any exception gives
	 * false, which sends callers to their fallback branch.
	 */
	private static boolean isInstalled( Context act , String strPackage ) {
		try {
			List<ApplicationInfo> check = act.getPackageManager().getInstalledApplications(0);
			final int nSize = check.size();
			for( int i = 0; i < nSize; i++ ) {
				ApplicationInfo app = check.get(i);
				if ( app.packageName.equals( strPackage ) ) return true;
			}        	  
		} catch( Exception e ) {
		}
		return false;
	}

	/**
	 * PID is either a bare product id or four comma-separated parts, with the id first and a
	 * package name second. For "P1,com.a.b,x,y" the split gives four parts, so the product page
	 * opens normally when com.a.b is installed and in direct-download view when it is not. Any
	 * other count, such as "P1" alone, uses the whole string as the id. A null PID throws in split
	 * and returns null.
	 */
	public static final Intent shopProductSK( Context act , String PID ) {
		try {
			Intent it = null;
			String[] strData = PID.split(",");
			if ( strData.length == 4 ) {
				if( isInstalled( act , strData[1] ) ) {
					it = shopProductOneStore( strData[0] , false );
				} else {
					it = shopProductOneStore( strData[0] , true );
				}
			} else {
				it = shopProductOneStore( PID , false );
			}
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * This store is reached by MIME type rather than by URI, so the system resolves the Intent to
	 * whichever activity declares that type. FLAG_ACTIVITY_SINGLE_TOP reuses a store activity that
	 * is already on top.
	 */
	public static final Intent shopSearchKT( String strCompName ) {
		try {
			Intent it = new Intent( Intent.ACTION_VIEW );
			it.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
			it.setType( "vnd.kt.olleh.storefront/search.kt.olleh.storefront" );
			it.putExtra( "N_ID" , "A" );  
			it.putExtra( "KEYWORD" , strCompName ); 
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The old store gets an explicit component with the search word as an extra, and the new store
	 * gets a custom action with the word in its URI.
	 */
	public static final Intent shopSearchLG( Context act , String strCompName ) {
		try {
			String uriData = "";
			Intent it = null;
			switch( LGMarketVersionCheck( act ) ) {
			case OLD_VERSION_INSTALLED:
				it = new Intent(); 
				it.setClassName( PRE_PACKAGENAME , PRE_PACKAGENAME + ".SearchResultList" );
				it.putExtra( "Recognition" , true );  
				it.putExtra( "SearchWord" , strCompName ); //검색어를 넘겨준다.
				return it;
			case NEW_VERSION_INSTALLED:
				uriData = "ozstore://SEARCH/" + strCompName;
				it = new Intent( "ozstore.external.linked" );
				it.setData( Uri.parse(uriData) );
				return it;
			}
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Opens the product page by MIME type, as shopSearchKT does, passing the product id in P_ID
	 * along with fixed content-type extras.
	 */
	public static final Intent shopProductKT( String PID ) {
		try {
			Intent it = new Intent( Intent.ACTION_VIEW );
			it.setType( "vnd.kt.olleh.storefront/detail.kt.olleh.storefront" );
			it.putExtra( "CONTENT_TYPE" , "APPLICATION" );
			it.putExtra( "P_TYPE" , "c" );  
			it.putExtra( "P_ID" , PID );  //P_ID : 어플리케이션 제품 ID
			it.putExtra( "N_ID" , "A001" );
			return it;
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses the same version split as shopSearchLG. The old store receives the id in a payload
	 * extra of the form PID=<id>, and the new store receives it in the URI path.
	 */
	public static final Intent shopProductLG( Context act , String PID  ) {
		try {
			String uriData = "";
			Intent it = null;
			switch( LGMarketVersionCheck( act ) ) {
			case OLD_VERSION_INSTALLED:
				it = new Intent();
				it.setClassName( PRE_PACKAGENAME , PRE_PACKAGENAME + ".Store" );
				it.putExtra( "payload" , "PID=" + PID );
				return it;
			case NEW_VERSION_INSTALLED:
				uriData = "ozstore://STORE/PID=" + PID;
				it = new Intent( "ozstore.external.linked" );
				it.setData( Uri.parse(uriData) );
				return it;
			}
		} catch( Exception e ) { 
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * There is no try block here. Without the store app, the name is parsed as a URI on its own,
	 * so it must then hold a full address.
	 */
	public static final Intent shopSearchAmazon( Activity activity , String strCompName ) {
		String address = "";
		if ( isInstalled( activity , "com.amazon.venezia" ) ) {
			address = "amzn://apps/android?s=" + strCompName;
		} else {
			address = ""+strCompName;
		}
		Uri uri = Uri.parse( address );
		Intent it = new Intent( Intent.ACTION_VIEW , uri );
		return it;
	}

	/**
	 * Has the same fallback as shopSearchAmazon, but the installed case uses the p= product
	 * parameter instead of s= search.
	 */
	public static final Intent shopProductAmazon( Activity activity , String strPackage ) {
		String address = "";
		if ( isInstalled( activity , "com.amazon.venezia" ) ) {
			address = "amzn://apps/android?p=" + strPackage;
		} else {
			address = ""+strPackage;
		}
		Uri uri = Uri.parse( address );
		Intent it = new Intent( Intent.ACTION_VIEW , uri );
		return it;
	}

	/**
	 * strCompID is used only when the store app is installed, and strURL only when it is not.
	 */
	public static final Intent shopSearchSamsung( Activity activity , String strCompID , String strURL ) {
		String address = "";
		if ( isInstalled( activity , "com.sec.android.app.samsungapps" ) ) {
			address = "samsungapps://SellerDetail/" + strCompID;
		} else {
			address = ""+strURL;	//삼성을 설치하지 않았을때
		}
		Uri uri = Uri.parse( address );
		Intent it = new Intent( Intent.ACTION_VIEW , uri );
		return it;
	}

	public static final Intent shopProductSamsung( Activity activity , String strProductID ) {
		String address = "";
		if ( isInstalled( activity , "com.sec.android.app.samsungapps" ) ) {
			address = "samsungapps://ProductDetail/" + strProductID;
		} else {
			address = ""+strProductID;
		}
		Uri uri = Uri.parse( address );
		Intent it = new Intent( Intent.ACTION_VIEW , uri );
		return it;
	}

	/**
	 * Walks the installed packages in the order the PackageManager returns them and stops at the
	 * first of the two store names, so if both are installed, whichever is listed first wins. An
	 * empty list or no match returns NOT_INSTALLED.
	 */
	private static int LGMarketVersionCheck( Context act )
	{
	 int marketVersion = 0;
	 List <PackageInfo> appinfo = act.getPackageManager().getInstalledPackages( 0 );
	 
	 for( int i = 0 ; i < appinfo.size() ; i++ )
	 {
	 PackageInfo pi = appinfo.get( i );
	 if( pi.packageName.equals( PRE_PACKAGENAME ) )
	 {
	  marketVersion = OLD_VERSION_INSTALLED;
	  return marketVersion;
	 }
	 else if( pi.packageName.equals( NEW_PACKAGENAME ) )
	 {
	  marketVersion = NEW_VERSION_INSTALLED;
	  return marketVersion;
	 }
	 else marketVersion = NOT_INSTALLED;
	 }
	 return marketVersion;
	}
	
}
