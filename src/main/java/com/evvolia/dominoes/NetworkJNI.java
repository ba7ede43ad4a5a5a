package com.evvolia.dominoes;

import android.os.Message;
import android.util.Log;

/**
 * Static entry points that pass values to the activity's handler as messages, which the handler
 * acts on later on its looper's thread.
 */
public class NetworkJNI {

	/**
	 * Sends nProIdx as what, number1 as arg1 and number2 as arg2. Any failure, such as no activity
	 * yet, is dropped silently.
	 */
	public static void doJniMessage( int nProIdx , int number1, int number2 ) {
		try {
			Message msg=Message.obtain( Dominoes.mAct.mHandler, nProIdx , number1 , number2 );
			Dominoes.mAct.mHandler.sendMessage(msg);
		} catch(Exception e) {
		}
	}
	
	public static void doMsgToast( String str ) {
		try {
			// Set before sending so the text is in place when MSG_TOAST is handled.
			Dominoes.mAct.mStrToast = str;
			Message msg=Message.obtain( Dominoes.mAct.mHandler, Dominoes.MSG_TOAST );
			Dominoes.mAct.mHandler.sendMessage(msg);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void doStringMessage( int number, String str ) {
		try {
			// Only MSG_REWARD and MSG_CARDNUMBER are acted on, and any other number is ignored. For
			// MSG_CARDNUMBER the string is not used.
			switch( number ) {
			case Dominoes.MSG_REWARD:
				Dominoes.mStrUUID = str;
				Message msg = Message.obtain( Dominoes.mAct.mHandler , Dominoes.MSG_REWARD );
				Dominoes.mAct.mHandler.sendMessage(msg);
				break;
			case Dominoes.MSG_CARDNUMBER:
				Message msgSend = Message.obtain( Dominoes.mAct.mHandler, Dominoes.MSG_CARDNUMBER );
				Dominoes.mAct.mHandler.sendMessage(msgSend);
				break;
			}
		} catch(Exception e) {
		}
	}

	public static void doGameCall( String strPid ) {
		try {
			Dominoes.mAct.mstrPid = strPid;
			Message msg=Message.obtain( Dominoes.mAct.mHandler , Dominoes.MSG_MOREGAME );
			Dominoes.mAct.mHandler.sendMessage(msg); 
		} catch(Exception e) {
		}
	}
	
	public static void doSavedGame_Save( String idx , String path ) {
		try {
			// Index and path go through activity fields rather than the message, so a second call
			// before MSG_SAVEDGAME_SAVE is handled replaces them.
			Dominoes.mAct.mStrSaveGameIndex	= idx;
			Dominoes.mAct.mStrSaveGamePath	= path;
			Log.d( "mylog" , "SavedGame_Start_path : " + path );
			Message msg = Message.obtain( Dominoes.mAct.mHandler , Dominoes.MSG_SAVEDGAME_SAVE , 0 , 0 );
			Dominoes.mAct.mHandler.sendMessage(msg);
		} catch( Exception e ) {
			Log.d( "mylog" , "SavedGame_Error" );
		}		
	}
	
	public static void doSavedGame_Load( String idx , String path ) {
		try {
			Dominoes.mAct.mStrSaveGameIndex	= idx;
			Dominoes.mAct.mStrSaveGamePath	= path;
			Log.d( "mylog" , "SavedGame_Load_path : " + path );
			Message msg = Message.obtain( Dominoes.mAct.mHandler , Dominoes.MSG_SAVEDGAME_LOAD , 0 , 0 );
			Dominoes.mAct.mHandler.sendMessage(msg);
		} catch( Exception e ) {
			Log.d( "mylog" , "LoadGame_Strart_Fail" );
		}		
	}
	
}
