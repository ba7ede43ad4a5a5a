/*
 * Bridges the native game engine to Android and Play Games services: sign-in, achievements and
 * leaderboards, two-player real-time matches, cloud saves, in-app purchases, banner and
 * full-screen ads, and a reward request to a server. Requests reach InnerHandler as Messages whose
 * what is an MSG_* code. Results go back through the static native done* methods, often as a
 * MESSAGE_LEN byte array whose first byte is a J_* code. A match starts in startQuickGame;
 * onRoomCreated then starts workThread, which steps through the THREAD_* states in mThreadType and
 * exchanges fixed-length P_* packets with the single opponent to check the link, pick who deals
 * and share the tile order. The static mAct points at the live instance and is used by the
 * handler, the threads and the callbacks alike.
 */
package com.evvolia.dominoes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.evvolia.moregames.callShop;
import com.evvolia.plugins.FacebookPage;
import com.evvolia.plugins.Share;
import com.evvolia.plugins.YoutubePage;
import com.evvolia.utils.Admob;
import com.evvolia.utils.CrossManager;
import com.evvolia.utils.GdprManager;
import com.evvolia.utils.IabBroadcastReceiver;
import com.evvolia.utils.IabHelper;
import com.evvolia.utils.IabResult;
import com.evvolia.utils.Inventory;
import com.evvolia.utils.MoreManager;
import com.evvolia.utils.Purchase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.cocos2dx.cpp.BaseGameActivity;

/**
 * One activity serves as room, message and room-status listener for real-time play, as connection
 * listener for the API client, and as the billing broadcast listener, so every callback below runs
 * against the same shared fields.
 */
public class Dominoes extends BaseGameActivity implements RoomUpdateListener, RealTimeMessageReceivedListener, RoomStatusUpdateListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, IabBroadcastReceiver.IabBroadcastListener
{
    /************************************************************************ define  **************************************************************/
    public static final int MSG_CHARGE = 50;
    /**
     * MSG_* values are Message.what codes switched on in InnerHandler.handleMessage. Where a code
     * needs a parameter it comes in arg1 or arg2, such as the ITEM_CODE index for MSG_CHARGE or
     * the opponent count for nothing; each case below says which arg it reads.
     */
    public static final int MSG_SHOWBANDAD = 80;
    public static final int MSG_HIDEBANDAD = 81;
    public static final int MSG_SHOWMIDAD = 82;
    public static final int MSG_HIDEMIDAD = 83;
    public static final int MSG_FULLAD = 84;
    public static final int MSG_VIDEOAD = 85;
    public static final int MSG_CRTSCENEKIND = 79;
    public static final int MSG_TOAST = 90;
    public static final int MSG_FACEBOOK_LINK = 101;
    public static final int MSG_YOUTUBE_LINK = 102;
    public static final int MSG_MOREGAME = 103;
    public static final int MSG_GOOGLELOGIN = 104;
    public static final int MSG_NATIONINFO = 105;
    public static final int MSG_REVIEW = 106;
    public static final int MSG_ACHIEVEMENT_VIEW = 107;
    public static final int MSG_LEADERBOARD_VIEW = 108;
    public static final int MSG_MULTIGAME = 109;
    public static final int MSG_PING = 110;
    public static final int MSG_HELP_LINK = 111;
    public static final int MSG_INVITEFRIEND_VIEW = 112;
    public static final int MSG_INVITATION_VIEW = 113;
    public static final int MSG_SHARE_LINK = 114;
    public static final int MSG_SAVEDGAME_SAVE = 115;
    public static final int MSG_SAVEDGAME_LOAD = 116;
    public static final int MSG_GMOBIRIXLINK = 117;
    public static final int MSG_VERSION = 118;
    public static final int MSG_VERSIONNAME = 119;
    public static final int MSG_REWARD = 120;
    public static final int MSG_WAITDIALOG = 121;
    public static final int MSG_ACHIEVEMENTS_RECORD = 122;
    public static final int MSG_INFO_LINK = 123;
    public static final int MSG_MULTICANCEL = 124;

    /**
     * From MSG_PUTCARD to MSG_CARDBLOCK, each code is turned into a MESSAGE_LEN packet with the
     * matching P_* first byte and broadcast to the opponent; MSG_EXIT instead leaves the room.
     */
    public static final int MSG_EXIT = 201;
    public static final int MSG_CARDNUMBER = 202;
    public static final int MSG_PUTCARD = 203;
    public static final int MSG_DRAWCARD = 204;
    public static final int MSG_GAMEEND = 205;
    public static final int MSG_MULTIRETRY = 206;
    public static final int MSG_CARDBLOCK = 207;
    /**
     * For these three codes the handler submits msg.arg1 as the score to the leaderboard whose id
     * is read from a string resource of the same name.
     */
    public static final int MSG_LEADERBOARD_GOLDS = 301;
    public static final int MSG_LEADERBOARD_BATTLE_WINS = 302;
    public static final int MSG_LEADERBOARD_VSCOM_RANKING = 303;
    public static final int MSG_PROTECTADBRIX = 310;
    /******************************************************** admob  *****************************************************/
    private static final String MY_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String MY_MIDAD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static final String MY_INTERAD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Each ADX_* id is passed to Admob together with the MY_* id of the same ad kind, the ADX_*
     * one first, when the banner, middle and full-screen ads are created in onCreate.
     */
    private static final String ADX_AD_UNIT_ID = "";
    private static final String ADX_MIDAD_UNIT_ID = "";
    private static final String ADX_INTERAD_UNIT_ID = "";

    /************************************************* for google play game services  *****************************************/
    static final int RC_REQUEST = 10003;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these two to sign out
     * when the achievements or leaderboards screen reports RESULT_RECONNECT_REQUIRED. RC_REQUEST
     * is the code handed to launchPurchaseFlow.
     */
    static final int REQ_ACHIEVEMENT=10001;
    static final int REQ_LEADERBOARD=10002;

    /**
     * These values arrive as msg.arg1 of MSG_ACHIEVEMENTS_RECORD.
     */
    public static final int achievement_First_steps_of_Domino = 0;
    public static final int achievement_With_friends = 1;
    public static final int achievement_High_Scoring_Game = 2;
    public static final int achievement_Domino_King = 3;
    public static final int achievement_Draw_Master = 4;
    public static final int achievement_Block_Master = 5;
    public static final int achievement_All_Five_Master = 6;
    public static final int achievement_Battle_Mode_Pro = 7;
    public static final int achievement_Battle_Mode_Master = 8;
    /**
     * Kind bytes for doneIntMessage: with J_PURCHASE, p1 is the ITEM_CODE index that was bought;
     * with J_REWARD, p1 is the positive amount the server returned, or -1 on any failure.
     */
    public static final byte J_PURCHASE = 122;
    public static final byte J_REWARD = 119;
    /**
     * Set at the start of onCreate and read by static methods (doReward, chargeResult) and by
     * InnerHandler, so those paths assume onCreate has already run; before that it is null.
     */
    public static Dominoes mAct = null;

    /**
     * Passed by MSG_REWARD to doReward, which URL-encodes it as the idx form field of the reward
     * request.
     */
    public static String mStrUUID = null;
    /**
     * Static, so one dialog is shared across instances; null means none was requested or the last
     * one has been dismissed, which is what lets showWaitDialog create a new one.
     */
    static ProgressDialog waitDialog = null;

    /**
     * Loop condition of workThread. leaveRoom and the worker's own timeouts set it true to stop
     * the loop; onRoomCreated sets it false just before starting a new worker. Volatile so the
     * worker sees writes from the UI thread.
     */
    public static volatile boolean mbThreadEnd = false;

    /**
     * Created in onCreate and disposed and set to null in onDestroy; the MSG_CHARGE case checks
     * for null before starting a purchase.
     */
    public static IabHelper mHelper = null;
    /**
     * Product ids. The position in this array is the item index everywhere: MSG_CHARGE's arg1
     * picks the id to buy, chargeResult reports the index after consumption, and the price list
     * sent to native follows this order.
     */
    public static String[] ITEM_CODE = { "dominoes_gold_3000", "dominoes_gold_5000", "dominoes_gold_10000", "dominoes_gold_30000", "dominoes_gold_50000", "dominoes_gold_100000" };

    /**
     * Counts onP2PConnected and successful onRoomConnected calls for the current room;
     * onRoomCreated resets it to 0.
     */
    public static int RoomConnectTime = 0;
    /*****************************************************************************UI**********************************************************************/
    public CrossManager crossManager;
    public GdprManager gdprManager;
    /** 더보기 크로스프로모션 **/
    public MoreManager moreManager;
    /******************************************************** handler  *****************************************************/
    public InnerHandler mHandler = new InnerHandler(this);

    public String strCountry = "";
    public String strLanguage = "";
    /**
     * Text shown by the next MSG_TOAST. It is set before the message is posted and read when it is
     * handled, so a second write in between replaces the first text.
     */
    public String mStrToast = null;
    /**
     * The previous toast is cancelled before a new one is shown, so rapid messages replace each
     * other instead of queueing.
     */
    public Toast m_ToastMsg = null;
    /******************************************************** Google Play Bilinig  *****************************************************/
    public String mstrPid = null;

    /******************************************************** multi buff  *****************************************************/
    final int MESSAGE_LEN = 40;
    /**
     * The P_CONFIRM packets used to pick who deals: byte 0 is P_CONFIRM, bytes 1 to 4 are random
     * values, and bytes from 5 hold the sender's country code. mRecvFirstMsg is filled from the
     * peer's packet.
     */
    public byte[] mSendFirstMsg = new byte[MESSAGE_LEN];
    public byte[] mRecvFirstMsg = new byte[MESSAGE_LEN];

    /******************************************************** saveGame  *****************************************************/
    public String mStrSaveGamePath = "";
    public String mStrSaveGameIndex = "";
    /**
     * Set while a save or load runs so the handler does not start another. gooSavedGame clears it
     * as soon as saveGameData has been called, which only starts an AsyncTask, so the flag does
     * not cover the snapshot upload itself.
     */
    private boolean isGooSaving = false;

    /******************************************************** message Buff  *****************************************************/
    public byte[] mJniMsg = new byte[MESSAGE_LEN];

    /******************************************************* message protocols ***************************************************/
    public final int NATIONKIND_ENG		= 0;
    public final int NATIONKIND_KR		= 1;
    public final int NATIONKIND_JP		= 2;
    public final int NATIONKIND_ZH_TW	= 3;
    public final int NATIONKIND_ES		= 4;
    public final int NATIONKIND_RU		= 5;
    public final int NATIONKIND_PT		= 6;
    public final int NATIONKIND_DE		= 7;
    public final int NATIONKIND_FR		= 8;
    public final int NATIONKIND_ZH_CN	= 9;
    public final int NATIONKIND_IT		= 10;
    public final int NATIONKIND_TH		= 11;
    public final int NATIONKIND_IN		= 12;
    public final int NATIONKIND_VI		= 13;
    public final int NATIONKIND_HI		= 14;
    public final int NATIONKIND_TR		= 15;

    /**
     * First byte of each packet sent to or received from the opponent; onRealTimeMessageReceived
     * dispatches on it.
     */
    public final byte P_CONFIRM = (byte) 'C';
    public final byte P_START = (byte) 'S';
    public final byte P_PING = (byte) 'P';
    public final byte P_NATION = (byte) 'N';
    public final byte P_CONNECTCHECK = (byte) 'K';
    public final byte P_CONNECTSUCC = (byte) 'U';
    public final byte P_UPGRADE = (byte) 'G';
    public final byte P_GOALIN = (byte) 'I';
    public final byte P_EXIT = (byte) 'E';
    public final byte P_RETRY = (byte) 'R';
    public final byte P_PUTCARD = (byte) 'A';
    public final byte P_DRAWCARD = (byte) 'D';
    public final byte P_GAMEEND = (byte) 'M';
    public final byte P_CARDBLOCK = (byte) 'B';

    /**
     * First byte of arrays passed to doneGooPlayMessage, except J_MATCHSUCCESS, which is the kind
     * byte of a doneIntMessage call.
     */
    public final byte J_GOO = (byte) 'g';
    public final byte J_BACK = (byte) 'b';
    public final byte J_START = (byte) 's';
    public final byte J_LEAVE = (byte) 'l';
    public final byte J_OTHER_LEAVE = (byte) 'o';
    public final byte J_DISCONNECT = (byte) 'd';
    public final byte J_ERROR = (byte) 'e';
    public final byte J_SAVEDGAME_RELOAD =  (byte) 'r';
    public final byte J_SAVEDGAME_SAVE =  (byte) 'v';
    public final byte J_SAVEDGAME_LOAD_SUCCESS = (byte) 'u';
    public final byte J_ACHIEVEMENTCALLBACK = (byte) 'x';
    public final byte J_MULTIWAIT = (byte) 'm';
    public final byte J_MATCHSUCCESS = (byte) 'a';
    /******************************************************* 멀티플레이 관련 변수 ********************************************************/
    public byte[] mSigninNextAction = new byte[4]; // 구글서버에 접속하고 자동으로 수행할 작업.. (업적,명예의전당,멀티시작)
    public boolean isConnected = false;		  // 구글서버에 접속중인가?
    String mMyId = null;                 // 멀티플레이에서 본인의 ID
    String mRoomId = null;                 // 멀티플레이에서 방 ID
    /**
     * These three flags are written by the message callback and by workThread and read by
     * workThread: THREAD_FIRST waits for both mbSendConfirm and mbRecvConfirm, and
     * THREAD_START_READY waits for mbSendConfirm and either of the other two.
     */
    volatile boolean mbSendConfirm = false;                 // 리얼타임 메시지 수신 확인여부
    volatile boolean mbRecvConfirm = false;                 // 리얼타임 메시지 수신 확인여부
    volatile boolean mbRecvUpgrade = false;                 // 리얼타임 메시지 수신 확인여부
    /**
     * Null means no room is connected, and broadcastMessage then sends nothing.
     */
    ArrayList<Participant> mParticipants = null;  // 멀티플레이에서 접속 대기중인 참가자 목록
    /**
     * RecvConnectCheck is set once any P_CONNECTCHECK is heard, RecvConnectSucc once the peer's
     * P_CONNECTSUCC is heard.
     */
    public volatile boolean RecvConnectCheck = false;  // 핑 응답
    public volatile boolean RecvConnectSucc = false;  // 핑 응답
    /**
     * Number of ping intervals in a row with no incoming message; onRealTimeMessageReceived resets
     * it on every message of any length.
     */
    public volatile int mPingTimer = 0;  // 핑 응답

    /**
     * States of workThread. A match moves CH_CHANGE (waiting for a match) to CONNECT_CHECK (set by
     * onRoomConnected) to FIRST to START_READY to GAME_START and then GAME_ING; NONE or any other
     * value stops the loop.
     */
    public final int THREAD_NONE = 0;
    public final int THREAD_GAME_START = 1;
    public final int THREAD_GAME_ING = 2;
    public final int THREAD_CH_CHANGE = 3;
    public final int THREAD_FIRST = 4;
    public final int THREAD_START_READY = 5;
    public final int THREAD_CONNECT_CHECK = 6;

    /**
     * Written by the worker and by room callbacks on other threads, hence volatile.
     */
    public volatile int mThreadType = THREAD_NONE;
    //////////////////// 광고 관련int//////////////////
    /******************************************************** Admob  *****************************************************/
    Admob myAdmob = null;
    /**
     * Passed as the second argument to IabHelper and sent as the gameid form field in doReward.
     */
    private String GAMEID = "YOUR_GAME_ID";
    public final String FREE_GAME = "0";
    public final int[] CHARGE_NUM = { 300, 550, 1150, 3600, 6250, 15000 };

    /**
     * Time in ms of the last accepted startQuickGame call; calls within 2000 ms of it are ignored.
     */
    long mStartTime=0;

    /**
     * Set from MSG_MULTIGAME's arg1 and sent to the peer as one signed byte in P_UPGRADE, so only
     * values from -128 to 127 arrive unchanged; for example 200 is read by the peer as -56.
     */
    public int myMultiWinRate = 0;
    public int oppMultiWinRate = 0;
    /**
     * Counts connection-check rounds in THREAD_CONNECT_CHECK; once it exceeds 10 the match is
     * given up. onRoomCreated and onRoomConnected reset it to 0.
     */
    public volatile int MatchingCheckDelay = 0;

    public boolean isFullAD = false;

    /**
     * Send results are not examined, so from this class each reliable send is fire-and-forget.
     */
    RealTimeMultiplayer.ReliableMessageSentCallback reliableMessageCallback = new RealTimeMultiplayer.ReliableMessageSentCallback() {
        @Override
        public void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId) {
        }
    };

    /*************************************************************************************************************************************************************/
    private void showWaitDialog() {
        if ( waitDialog == null ) {
            mAct.runOnUiThread( new Runnable() {
                @Override
                public void run() {
                    waitDialog = ProgressDialog.show( mAct, "", mAct.getResources().getString(com.evvolia.dominoes.R.string.please_wait), true );
                }
            });
        }
    }

    /**
     * Posts the close to the UI thread. The check inside the runnable also handles the case where
     * the dialog was closed or cleared after the outer null check.
     */
    private void dismissWaitDialog() {
        if( waitDialog != null ) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (waitDialog != null && waitDialog.isShowing())
                                waitDialog.dismiss();
                            waitDialog = null;
                        }
                    });
                }
            });
        }
    }
    /*****************************************************************************signIn*******************************************************/
    @Override
    public void onSignInFailed() {
        mAct.isConnected = false;
        if(mSigninNextAction[0] != 0) {
            // 다이얼로그 닫기
            dismissWaitDialog();
        }
        mSigninNextAction[0] = 0;
    }

    @Override
    public void onSignInSucceeded() {
        mAct.isConnected = true;
        byte[] sendByte = new byte[MESSAGE_LEN];
        sendByte[0] = J_GOO;
        sendByte[1] = 4;
        doneGooPlayMessage(sendByte);
        mMyId = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName();
        String myName = "";
        if( Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().length() >= 8) {
            for(int i = 0 ; i < 7 ; i++)
            {
                myName += Games.Players.getCurrentPlayer(getApiClient()).getDisplayName().charAt(i);
            }
            myName += "...";
        }
        else
            myName = Games.Players.getCurrentPlayer(getApiClient()).getDisplayName();
        doneGooglePlayerId(myName);
        // Runs the action stored before sign-in began, with the win rate a match request stored,
        // then clears it so it runs only once.
        if(mSigninNextAction[0] != 0) {
            Message msg = Message.obtain(mAct.mHandler, mSigninNextAction[0], myMultiWinRate, 0);
            mAct.mHandler.sendMessage(msg);
        }
        mSigninNextAction[0] = 0;
    }
    /**
     * Reads the whole local save byte by byte into a String, each byte becoming one char from 0 to
     * 255, which ISO-8859-1 turns back into the same bytes when the snapshot is written. If the
     * file cannot be opened, fis stays null, nothing is uploaded and the flag is cleared.
     */
    public void gooSavedGame() {
        FileInputStream fis = null;
        int data = -1;
        String strSave = "";
        mAct.isGooSaving = true;
        try {
            fis = new FileInputStream(mAct.mStrSaveGamePath);
            while((data = fis.read()) != -1)
                strSave += (char)data;

        } catch(FileNotFoundException e) {
        } catch(IOException e) {
        } finally {
            try {
                if (fis != null) {
                    if (strSave != null)
                        saveGameData(strSave, mAct.mStrSaveGameIndex);
                    fis.close();
                    mAct.isGooSaving = false;
                }
                else
                    mAct.isGooSaving = false;
            } catch (Exception e2) {
                mAct.isGooSaving = false;
            }
        }
    }
    /**
     * Does nothing when not signed in. The background step opens the snapshot named saveName,
     * creating it if it does not exist, and resolves a conflict once; onPostExecute, on the UI
     * thread, picks the snapshot to use and writes data to it. A null result, from being signed
     * out or from an exception, skips the write.
     */
    private void saveGameData(final String data, final String saveName) {
        if(!isConnected)    {
            return;
        }
        AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> task = new AsyncTask<Void, Void, Snapshots.OpenSnapshotResult> (){
            protected Snapshots.OpenSnapshotResult doInBackground (Void... params) {
                Snapshots.OpenSnapshotResult result = null;
                if(!isConnected)    {
                    result = null;
                }
                else    {
                    try    {
                        result = Games.Snapshots.open(getApiClient(), saveName, true).await();
                        // A conflict is resolved with the snapshot processSnapshotOpenResult picks,
                        // and the save is then written over the resolved snapshot.
                        if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT)
                            result = Games.Snapshots.resolveConflict(getApiClient(), result.getConflictId(), processSnapshotOpenResult(result, 0)).await();
                    } catch(Exception e)    {
                        e.printStackTrace();
                    }
                }
                return result;
            }
            protected void onPostExecute (Snapshots.OpenSnapshotResult result) {
                if(result != null)  {
                    try {
                        Snapshot toWrite = processSnapshotOpenResult(result, 0);
                        if (toWrite != null) writeSnapshot(toWrite, data.getBytes(StandardCharsets.ISO_8859_1), null, null);
                    } catch (Exception e) {}
                }
            }
        };
        task.execute();
    }
    /**
     * Returns the opened snapshot for STATUS_OK and STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE. For a
     * conflict it returns whichever of the two snapshots was modified later, keeping the first one
     * on a tie; for example timestamps 1000 and 2000 select the conflicting snapshot. Any other
     * status returns null, and saveGameData then writes nothing.
     */
    Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount) {
        Snapshot mResolvedSnapshot = null;
        retryCount++;
        int status = result.getStatus().getStatusCode();
        if (status == GamesStatusCodes.STATUS_OK) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            if (retryCount < 2) {
                mResolvedSnapshot = result.getSnapshot();
            } else {
                mResolvedSnapshot = result.getSnapshot();
            }
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            // 더 최근에 수정된 스냅샷을 선택
            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictSnapshot = result.getConflictingSnapshot();
            Snapshot resolvedSnapshot = snapshot;
            if (snapshot.getMetadata().getLastModifiedTimestamp() <
                    conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
                resolvedSnapshot = conflictSnapshot;
            }
            return resolvedSnapshot;
        }
        return mResolvedSnapshot;
    }
    /**
     * Replaces the snapshot contents with data and commits with an empty metadata change; the
     * commit result is not acted on. Returns null every time, so callers cannot wait for the
     * commit.
     */
    public PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(
            Snapshot snapshot, byte[] data, Bitmap coverImage, String desc) {
        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().build();

        try    {
            Games.Snapshots.commitAndClose(getApiClient(), snapshot, metadataChange).setResultCallback(new ResultCallback<Snapshots.CommitSnapshotResult>() {
                @Override
                public void onResult(Snapshots.CommitSnapshotResult result) {
                    if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                    }
                }
            });
        } catch(Exception e)    {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Opens the snapshot named mStrSaveGameIndex on a background thread, reads it as ISO-8859-1
     * text and closes it without committing. Empty contents are reported as success without
     * touching the local file; otherwise the local save is overwritten and native gets
     * J_SAVEDGAME_LOAD_SUCCESS, or J_SAVEDGAME_RELOAD if the file cannot be written.
     */
    public void loadFromSnapshot(final int kind) {
        if(!isConnected)   {
            mAct.isGooSaving = false;
            return;
        }
        AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>(){
            protected Integer doInBackground (Void... params) {
                if(!isConnected)    {
                    mAct.isGooSaving = false;
                    return -1;
                }
                Snapshots.OpenSnapshotResult result;
                result = Games.Snapshots.open(getApiClient(), mStrSaveGameIndex, true).await();
                if (result.getStatus().isSuccess()) {
                    Snapshot snapshot = result.getSnapshot();
                    try {
                        String jsonData = new String(snapshot.getSnapshotContents().readFully(), StandardCharsets.ISO_8859_1);
                        Games.Snapshots.discardAndClose(getApiClient(), snapshot);
                        // An empty snapshot means nothing was saved yet, so the existing local
                        // file is kept.
                        if(jsonData.length() == 0) {
                            byte[] sendByte = new byte[MESSAGE_LEN];
                            sendByte[0] = J_SAVEDGAME_LOAD_SUCCESS;
                            doneGooPlayMessage(sendByte);
                            mAct.isGooSaving = false;
                            return result.getStatus().getStatusCode();
                        }
                        // isCompareStageResult returns true on every path, so a non-empty cloud
                        // save always overwrites the local file.
                        if (isCompareStageResult(jsonData, mStrSaveGamePath)) {
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(mStrSaveGamePath);
                                fos.write(jsonData.getBytes(StandardCharsets.ISO_8859_1));
                            } catch (FileNotFoundException e) {
                                // Opening the file failed, so fos stays null and the finally block
                                // sends no success message.
                                mJniMsg[0] = J_SAVEDGAME_RELOAD;
                                mJniMsg[1] = 4;
                                doneGooPlayMessage(mJniMsg);
                                mAct.isGooSaving = false;
                            } catch (IOException e) {
                                mJniMsg[0] = J_SAVEDGAME_RELOAD;
                                mJniMsg[1] = 4;
                                doneGooPlayMessage(mJniMsg);
                                mAct.isGooSaving = false;
                            } finally {
                                try {
                                    if (fos != null) {
                                        fos.close();
                                        byte[] sendByte = new byte[MESSAGE_LEN];
                                        sendByte[0] = J_SAVEDGAME_LOAD_SUCCESS;
                                        doneGooPlayMessage(sendByte);
                                        mAct.isGooSaving = false;
                                    }
                                } catch (IOException e) {
                                    fos.close();
                                    byte[] sendByte = new byte[MESSAGE_LEN];
                                    sendByte[0] = J_SAVEDGAME_LOAD_SUCCESS;
                                    doneGooPlayMessage(sendByte);
                                    mAct.isGooSaving = false;
                                }
                            }
                        }
                        return result.getStatus().getStatusCode();
                    } catch (IOException e) {
                        // Handle error reading the data from the snapshot
                        mAct.isGooSaving = false;
                        e.printStackTrace();
                        return result.getStatus().getStatusCode();
                    }
                } else if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
                    // 충돌 시 더 최근에 수정된 스냅샷을 사용
                    Snapshot snapshot = result.getSnapshot();
                    Snapshot conflictSnapshot = result.getConflictingSnapshot();
                    Snapshot resolvedSnapshot = snapshot;
                    if (snapshot.getMetadata().getLastModifiedTimestamp() <
                            conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
                        resolvedSnapshot = conflictSnapshot;
                    }
                    try {
                        String jsonData = new String(resolvedSnapshot.getSnapshotContents().readFully(), StandardCharsets.ISO_8859_1);
                        Games.Snapshots.discardAndClose(getApiClient(), snapshot);
                        Games.Snapshots.discardAndClose(getApiClient(), conflictSnapshot);
                        // Unlike the non-conflict branch, an empty save here sends
                        // J_SAVEDGAME_RELOAD and then J_SAVEDGAME_LOAD_SUCCESS.
                        if(jsonData.length() == 0) {
                            mJniMsg[0] = J_SAVEDGAME_RELOAD;
                            mJniMsg[1] = 4;
                            doneGooPlayMessage(mJniMsg);
                            mAct.isGooSaving = false;
                            byte[] sendByte = new byte[MESSAGE_LEN];
                            sendByte[0] = J_SAVEDGAME_LOAD_SUCCESS;
                            doneGooPlayMessage(sendByte);
                            mAct.isGooSaving = false;
                            return result.getStatus().getStatusCode();
                        }
                        if (isCompareStageResult(jsonData, mStrSaveGamePath)) {
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(mStrSaveGamePath);
                                fos.write(jsonData.getBytes(StandardCharsets.ISO_8859_1));
                            } catch (FileNotFoundException e) {
                                mJniMsg[0] = J_SAVEDGAME_RELOAD;
                                mJniMsg[1] = 4;
                                doneGooPlayMessage(mJniMsg);
                                mAct.isGooSaving = false;
                            } catch (IOException e) {
                                mJniMsg[0] = J_SAVEDGAME_RELOAD;
                                mJniMsg[1] = 4;
                                doneGooPlayMessage(mJniMsg);
                                mAct.isGooSaving = false;
                            } finally {
                                try {
                                    if (fos != null) {
                                        fos.close();
                                        byte[] sendByte = new byte[MESSAGE_LEN];
                                        sendByte[0] = J_SAVEDGAME_LOAD_SUCCESS;
                                        doneGooPlayMessage(sendByte);
                                        mAct.isGooSaving = false;
                                    }
                                } catch (IOException e) {
                                    fos.close();
                                    mAct.isGooSaving = false;
                                    byte[] sendByte = new byte[MESSAGE_LEN];
                                    sendByte[0] = J_SAVEDGAME_LOAD_SUCCESS;
                                    doneGooPlayMessage(sendByte);
                                    mAct.isGooSaving = false;
                                }
                            }
                        }
                        return result.getStatus().getStatusCode();
                    } catch (IOException e) {
                        // Handle error reading the data from the snapshot
                        mAct.isGooSaving = false;
                        e.printStackTrace();
                        return result.getStatus().getStatusCode();
                    }
                }
                // Any other status, such as a network error, ends the load as a failed write does.
                mJniMsg[0] = J_SAVEDGAME_RELOAD;
                mJniMsg[1] = 4;
                doneGooPlayMessage(mJniMsg);
                mAct.isGooSaving = false;
                return result.getStatus().getStatusCode();
            }
            @Override
            protected void onPostExecute(Integer status) {
            }
        };
        task.execute();
    }
    // 현재 저장 파일을 읽기만 하고 항상 덮어쓰기를 허용한다
    private boolean isCompareStageResult(String savedGameData, String path) {
        int data = -1;
        // FileInputSteam을 이용하여 파일에 있는 데이터를 읽어오기위한 변수
        FileInputStream fis = null;
        // 파일의 내용을 읽어오기위한 변수
        String strNowGameSaveData = null;

        try {
            fis = new FileInputStream(path);
            while ((data = fis.read()) != -1) {
                strNowGameSaveData += (char) data;
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return true;
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {}
        }
        return true;
    }
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /*********************************************************************real_time_receive***************************************************/
    @Override
    public void onRealTimeMessageReceived(RealTimeMessage realTimeMessage) {
        byte[] buf = realTimeMessage.getMessageData();
        mAct.mPingTimer = 0;
        if(buf.length == MESSAGE_LEN) {
            switch(buf[0]) {
                // Keeps the peer's whole P_CONFIRM packet for checkFirstAfter and
                // checkEnemyNation, which workThread runs once both confirm flags are set.
                case P_CONFIRM:
                    mbRecvConfirm = true;
                    System.arraycopy(buf, 0, mRecvFirstMsg, 0, MESSAGE_LEN);
                    break;
                case P_CONNECTCHECK:
                    RecvConnectCheck = true;
                    break;
                case P_CONNECTSUCC:
                    RecvConnectSucc = true;
                    break;
                case P_START:
                    mbRecvConfirm = true;
                    break;
                case P_NATION:
                    mbRecvConfirm = true;
                    break;
                case P_GOALIN:
                    break;
                // Byte 1 is the peer's win rate and byte 2 says whether the peer dealt. When it
                // did, bytes 3 to 30 are the 28 tile indices, passed to native as text with a
                // trailing comma, for example "5,0,27,...,". A zero flag only reports the win
                // rate.
                case P_UPGRADE:
                    mbRecvConfirm = true;
                    mbRecvUpgrade = true;
                    oppMultiWinRate = buf[1];
                    doneIntMessage(J_MATCHSUCCESS, oppMultiWinRate, 0, 0);
                    if(buf[2] != 0) {
                        int[] cardIdx = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
                        for(int i = 0 ; i < 28 ; i++) {
                            cardIdx[i] = buf[i+3];
                        }
                        String sendCardIdx = "";
                        for(int i = 0 ; i < 28 ; i++) {
                            sendCardIdx += cardIdx[i] + ",";
                        }
                        doneFirstAfter(-1, sendCardIdx);
                    }
                    break;
                case P_CARDBLOCK:
                    doneCardBlock();
                    break;
                case P_PUTCARD:
                    donePutCard(buf[1], buf[2]);
                    break;
                case P_DRAWCARD:
                    doneDrawcard(buf[1]);
                    break;
                case P_GAMEEND:
                    doneGameEnd(buf[1]);
                    break;
                // The toast text is set before MSG_TOAST is posted so the handler shows this
                // message; native then resets the cards with an empty pick and this side to move
                // first.
                case P_RETRY:
                    mStrToast = "상대가 재대결을 신청하였습니다.";
                    Message msg = Message.obtain(mHandler, MSG_TOAST);
                    mHandler.sendMessage(msg);
                    doneCardArray("", true);
                    break;
                case P_EXIT:
                    doneMultiEXIT();
                    break;
                case P_PING:
                    break;
                default:
                    break;
            }
        }
    }

    /*****************************************************************************실시간 멀티 콜백함수***********************************************************************************/
    @Override
    public void onRoomConnecting(Room room) {

    }

    @Override
    public void onRoomAutoMatching(Room room) {

    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> list) {

    }

    @Override
    public void onPeerDeclined(Room room, List<String> list) {

    }

    @Override
    public void onPeerJoined(Room room, List<String> list) {

    }



    @Override
    public void onPeerLeft(Room room, List<String> list) {
        doneGameEnd(0);
        leaveRoom();
        mParticipants = null;
    }

    /**
     * mMyId becomes this player's participant id, the value broadcastMessage and onRoomConnected
     * use to skip this player.
     */
    @Override
    public void onConnectedToRoom(Room room) {
        mRoomId = room.getRoomId();
        mParticipants = room.getParticipants();
        mMyId = room.getParticipantId(Games.Players.getCurrentPlayerId(getApiClient()));
    }

    @Override
    public void onDisconnectedFromRoom(Room room) {
        // Native is told the game ended, as when the peer leaves, if the room was still open.
        if(mRoomId != null)
            doneGameEnd(0);
        leaveRoom();
        dismissWaitDialog();
    }


    @Override
    public void onPeersConnected(Room room, List<String> list) {

    }

    @Override
    public void onPeersDisconnected(Room room, List<String> list) {

    }

    @Override
    public void onP2PConnected(String s) {
        RoomConnectTime++;
    }

    @Override
    public void onP2PDisconnected(String s) {
        if(mRoomId != null)
            doneGameEnd(0);
        leaveRoom();
    }

    @Override
    public void onRoomCreated(int statusCode, Room room) {
        dismissWaitDialog();
        if(statusCode != GamesStatusCodes.STATUS_OK) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            leaveRoom();
        }
        else {
            mRoomId = room.getRoomId();
            mParticipants = null;
            mAct.RoomConnectTime = 0;
            mAct.oppMultiWinRate = 0;
            mAct.MatchingCheckDelay = 0;
            mJniMsg[0] = J_MULTIWAIT;
            mJniMsg[1] = 4;
            doneGooPlayMessage(mJniMsg);
            RecvConnectCheck = false;
            RecvConnectSucc = false;
            mAct.mThreadType = THREAD_CH_CHANGE;
            mbThreadEnd = false;
            // mbThreadEnd is set false first so the new worker's loop runs.
            new workThread().start();
        }
    }

    /**
     * Does nothing when no room id is set, so repeated calls from callbacks and timeouts are
     * harmless. Setting mbThreadEnd stops the worker within one 100 ms tick.
     */
    public void leaveRoom() {
        if(mRoomId != null) {
            Games.RealTimeMultiplayer.leave(getApiClient(), this, mRoomId);
            mbThreadEnd = true;
            mRoomId = null;
            dismissWaitDialog();
            mParticipants = null;
        }
    }

    @Override
    public void onJoinedRoom(int statusCode, Room room) {

    }

    @Override
    public void onLeftRoom(int statusCode, String roomId) {

    }

    @Override
    public void onRoomConnected(int statusCode, Room room) {
        if(statusCode != GamesStatusCodes.STATUS_OK) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            leaveRoom();
        }
        else {
            RoomConnectTime++;
            MatchingCheckDelay = 0;
            mParticipants = room.getParticipants();
            if(mRoomId != null) {
                // 상대방 이름을 7글자까지 잘라서 전달
                for(Participant p : mParticipants) {
                    String pid = p.getParticipantId();
                    if(p.getStatus() == Participant.STATUS_JOINED && !pid.equals(mMyId)) {
                        String oppName = "";
                        if(p.getDisplayName().length() >= 8) {
                            for(int i = 0 ; i < 7 ; i++)
                            {
                                oppName += p.getDisplayName().charAt(i);
                            }
                            oppName += "...";
                        }
                        else
                            oppName = p.getDisplayName();
                        doneOppNameMessage(oppName);
                    }
                }
                mThreadType = THREAD_CONNECT_CHECK;
            }
        }
    }

    @Override
    public void receivedBroadcast() {


        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls every 100 ms and acts on mThreadType. In THREAD_CH_CHANGE it gives up after MAX_WAIT
     * ticks, about 20 seconds, by leaving the room and calling doneMatchingFail.
     */
    class workThread extends Thread {
        final int MAX_WAIT = 200;
        final int MAX_PING = 50;
        int nCnt = 0;
        public void run()
        {
            while (mbThreadEnd == false) {

                try {sleep(100);
                    if(mThreadType == THREAD_CH_CHANGE) {
                        nCnt++;
                        if(nCnt > MAX_WAIT) {
                            nCnt = 0;
                            mAct.mbThreadEnd = true;
                            mAct.leaveRoom();
                            doneMatchingFail();
                        }
                    }
                    else if(mThreadType == THREAD_CONNECT_CHECK) {
                        // Every 11 ticks, about 1.1 seconds, a check packet goes out:
                        // P_CONNECTSUCC once anything was heard from the peer, otherwise
                        // P_CONNECTCHECK. When the peer's P_CONNECTSUCC has been heard, this side
                        // moves to THREAD_FIRST and sends its first-turn packet. For example, A
                        // hears B's CHECK and sends SUCC; B hears it, sends SUCC and moves on; A
                        // then hears B's SUCC and moves on too.
                        nCnt++;
                        if(nCnt > 10) {
                            nCnt = 0;
                            byte[] sendM = new byte[MESSAGE_LEN];
                            if(RecvConnectCheck || RecvConnectSucc)
                                sendM[0] = P_CONNECTSUCC;
                            else
                                sendM[0] = P_CONNECTCHECK;
                            broadcastMessage(sendM);
                            if(RecvConnectSucc) {
                                mAct.RecvConnectSucc = false;
                                mAct.mbSendConfirm = false;
                                mThreadType = THREAD_FIRST;
                                broadcastFirstAfter();
                            }
                            // With no progress this fails after 11 rounds, about 12 seconds, by
                            // leaving the room and calling doneMatchingFail.
                            mAct.MatchingCheckDelay++;
                            if(mAct.MatchingCheckDelay > 10)
                            {
                                mAct.MatchingCheckDelay = 0;
                                mAct.mbThreadEnd = true;
                                mAct.leaveRoom();
                                doneMatchingFail();
                            }
                        }
                    }
                    else if(mThreadType == THREAD_GAME_START) {
                        mThreadType = THREAD_GAME_ING;
                        mPingTimer = 0;
                        nCnt = 0;
                        mbRecvConfirm = false;
                        mbSendConfirm = false;
                    }
                    else if(mThreadType == THREAD_GAME_ING) {
                        // During the game a ping goes out every MAX_PING ticks, about 5 seconds.
                        // Every received message resets mPingTimer. More than 5 intervals in a row
                        // with no peer message, about 30 seconds, leaves the room and tells native the
                        // game ended.
                        nCnt++;
                        if(nCnt >= MAX_PING) {
                            nCnt = 0;
                            mPingTimer++;
                            if(mPingTimer > 5) {
                                mPingTimer = 0;
                                mAct.mbThreadEnd = true;
                                mAct.leaveRoom();
                                doneGameEnd(0);
                            }
                            else {
                                byte[] sendM = new byte[MESSAGE_LEN];
                                sendM[0] = P_PING;
                                broadcastMessage(sendM);
                            }
                        }
                    }
                    else if(mThreadType == THREAD_FIRST) {
                        // Acts only once both this side's and the peer's P_CONFIRM exist. Each
                        // side compares the same two packets in opposite order, so exactly one
                        // deals unless the values are equal. The dealer shuffles tiles 0 to 27,
                        // tells native with 1 and the order, and sends P_UPGRADE with flag 1 and
                        // the order. The other side tells native -1 with an empty list and sends
                        // P_UPGRADE with flag 0; it gets the order when the dealer's P_UPGRADE
                        // arrives. A tie makes both sides draw new values.
                        if(mbRecvConfirm && mbSendConfirm) {
                            int result = checkFirstAfter();
                            if(result > 0) {
                                mbRecvConfirm = false;
                                mbSendConfirm = false;
                                mThreadType = THREAD_START_READY;
                                doneOppNationMessage(checkEnemyNation(mRecvFirstMsg));
                                int[] cardIdx = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27};

                                // 100 random swaps of two different positions; when both draws
                                // land on the same position, both are drawn again.
                                for(int i = 0 ; i < 100 ; i++) {
                                    int idx,idx2,randIdx;
                                    Random rand = new Random();
                                    idx = rand.nextInt(28);
                                    idx2 = rand.nextInt(28);
                                    while(idx == idx2) {
                                        idx = rand.nextInt(28);
                                        idx2 = rand.nextInt(28);
                                    }
                                    randIdx = cardIdx[idx];
                                    cardIdx[idx] = cardIdx[idx2];
                                    cardIdx[idx2] = randIdx;
                                }
                                String sendCardIdx = "";
                                for(int i = 0 ; i < 28 ; i++) {
                                    sendCardIdx += cardIdx[i] + ",";
                                }
                                doneFirstAfter(1, sendCardIdx);

                                mbSendConfirm = true;
                                mbRecvConfirm = false;
                                byte[] sendM = new byte[MESSAGE_LEN];
                                sendM[0] = P_UPGRADE;
                                sendM[1] = (byte)myMultiWinRate;
                                sendM[2] = 1;
                                for(int i = 0 ; i < 28 ; i++) {
                                    sendM[i+3] = (byte)cardIdx[i];
                                }
                                broadcastMessage(sendM);
                            }
                            else if(result < 0) {
                                mbRecvConfirm = false;
                                mbSendConfirm = false;
                                mThreadType = THREAD_START_READY;
                                doneOppNationMessage(checkEnemyNation(mRecvFirstMsg));
                                doneFirstAfter(-1, "");
                                mbSendConfirm = true;
                                mbRecvConfirm = false;
                                byte[] sendM = new byte[MESSAGE_LEN];
                                sendM[0] = P_UPGRADE;
                                sendM[1] = (byte)myMultiWinRate;
                                sendM[2] = 0;
                                broadcastMessage(sendM);
                            }
                            else {
                                mbRecvConfirm = false;
                                mbSendConfirm = false;
                                broadcastFirstAfter();
                            }
                        }
                    }
                    else if(mThreadType == THREAD_START_READY) {
                        // Moves on once this side has sent its P_UPGRADE and the peer's P_UPGRADE
                        // has arrived, which sets both receive flags.
                        if(mbSendConfirm && (mbRecvConfirm || mbRecvUpgrade)) {
                            mbSendConfirm = false;
                            mbRecvConfirm = false;
                            mThreadType = THREAD_GAME_START;
                            mbRecvUpgrade = false;
                        }
                    }
                    else {
                        mThreadType = THREAD_NONE;
                        mbThreadEnd = true;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    mThreadType = THREAD_NONE;
                    mbThreadEnd = true;
                }
            }
            // After the loop ends for any reason the state returns to THREAD_NONE.
            mThreadType = THREAD_NONE;
        }
    }

    /**
     * Takes bytes 5 and 6 of the peer's P_CONFIRM, the first two bytes of its country code. A
     * blank code, sent as zero bytes, trims to empty and becomes "zz"; for example bytes for "kr"
     * give "kr".
     */
    String checkEnemyNation(byte[] msg) {
        byte[] temp = new byte[2];
        System.arraycopy(msg, 5, temp, 0, 2);
        String enemyNation = new String(temp);
        if(enemyNation.equals("zz") || enemyNation.trim().isEmpty())
            enemyNation = "zz";
        return enemyNation;
    }
    /**
     * Compares bytes 1 to 4 of both packets in order, the first difference deciding; for example
     * own 10,5 against peer 10,3 returns 1. Values are 0 to 126, so the signed byte comparison
     * matches their numeric order.
     */
    int checkFirstAfter() {
        if(mSendFirstMsg[1] > mRecvFirstMsg[1]) return 1;
        if(mSendFirstMsg[1] < mRecvFirstMsg[1]) return -1;
        if(mSendFirstMsg[2] > mRecvFirstMsg[2]) return 1;
        if(mSendFirstMsg[2] < mRecvFirstMsg[2]) return -1;
        if(mSendFirstMsg[3] > mRecvFirstMsg[3]) return 1;
        if(mSendFirstMsg[3] < mRecvFirstMsg[3]) return -1;
        if(mSendFirstMsg[4] > mRecvFirstMsg[4]) return 1;
        if(mSendFirstMsg[4] < mRecvFirstMsg[4]) return -1;

        return 0;
    }
    /**
     * nextInt(127) gives 0 to 126, which fits in a positive byte. The country code is copied into
     * a zeroed 4-byte buffer and then into bytes 5 to 8, so an empty country sends zeros that
     * checkEnemyNation turns into "zz". Sets mbSendConfirm so THREAD_FIRST can proceed once the
     * peer's packet arrives.
     */
    void broadcastFirstAfter() {
        Random random = new Random();
        mSendFirstMsg[0] = P_CONFIRM;
        mSendFirstMsg[1] = (byte)random.nextInt(127);
        mSendFirstMsg[2] = (byte)random.nextInt(127);
        mSendFirstMsg[3] = (byte)random.nextInt(127);
        mSendFirstMsg[4] = (byte)random.nextInt(127);
        byte[] byNation = new byte[4];
        System.arraycopy(strCountry.getBytes(), 0, byNation, 0, strCountry.getBytes().length);
        System.arraycopy(byNation, 0, mSendFirstMsg, 5, byNation.length);


        broadcastMessage(mSendFirstMsg);
        mbSendConfirm = true;
    }
    /**
     * Sends reliably to each joined participant other than this player; before onConnectedToRoom
     * sets the participant id, the self check compares against the display name.
     */
    void broadcastMessage(byte[] msg) {
        if(mParticipants == null) return;
        for(Participant p : mParticipants) {
            if(p.getParticipantId().equals(mMyId)) continue;
            if(p.getStatus() != Participant.STATUS_JOINED) continue;

            Games.RealTimeMultiplayer.sendReliableMessage(getApiClient(), reliableMessageCallback, msg, mRoomId,
                    p.getParticipantId());
        }
    }
    void showAchievement( ) {
        //서버 접속완료 및 업적보기
        Intent achiIntent = Games.Achievements.getAchievementsIntent( getApiClient() );
        startActivityForResult(achiIntent, REQ_ACHIEVEMENT );
    }

    /**
     * Runs on its own thread: POSTs the form fields idx and gameid with 5-second connect and read
     * timeouts and parses the first response line as an int. A positive value is reported with
     * J_REWARD as the amount; zero, a negative value, a non-numeric or missing line, or any
     * network error reports -1. For example "300" reports 300 and "0" reports -1.
     */
    public static void doReward(String p_strUuid) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                String body = "";
                try {

                    String strUuid = URLEncoder.encode(p_strUuid, "UTF-8");
                    String strGameid = URLEncoder.encode(mAct.GAMEID, "UTF-8");
                    body = "idx=" + strUuid + "&gameid=" + strGameid;
                    URL url = new URL(mAct.getString(com.evvolia.dominoes.R.string.reward_url));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setDefaultUseCaches(false);

                    DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                    wr.write(body.getBytes("UTF-8"));
                    wr.flush();

                    String strResponse = null;
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                    strResponse = br.readLine();

                    wr.close();
                    br.close();

                    int i = Integer.parseInt(strResponse);
                    if (i > 0)
                        doneIntMessage(J_REWARD, i, 0, 0);
                    else
                        doneIntMessage(J_REWARD, -1, 0, 0);
                } catch (Exception e) {
                    doneIntMessage(J_REWARD, -1, 0, 0);
                } finally {
                    if (urlConnection != null)
                        urlConnection.disconnect();
                }
            }
        });
        thread.start();
    }

    /**
     * Asks for an auto-matched room with exactly one opponent and no variant bitmask; the outcome
     * arrives in onRoomCreated and onRoomConnected, and peer packets in onRealTimeMessageReceived.
     */
    public void startQuickGame() {
        // quick-start a game with 1 randomly selected opponent
        // 2중클릭으로 인한 오류 방지

        Date now = new Date();

        if (now.getTime() - mStartTime > 2000) {
            mStartTime = now.getTime();
            final int MIN_OPPONENTS = 1, MAX_OPPONENTS = 1;

            Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(MIN_OPPONENTS,
                    MAX_OPPONENTS, 0);

            RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
            roomConfigBuilder.setMessageReceivedListener(this);
            roomConfigBuilder.setRoomStatusUpdateListener(this);
            roomConfigBuilder.setAutoMatchCriteria(autoMatchCriteria);
            Games.RealTimeMultiplayer.create(getApiClient(), roomConfigBuilder.build());
        }
    }


    /**
     * Purchase results are handed to IabHelper first; the achievement and leaderboard request
     * codes are checked either way.
     */
    @Override
    protected void onActivityResult(int req, int res, Intent intent)
    {
        if(!mHelper.handleActivityResult(req, res, intent)){
            super.onActivityResult(req, res, intent);
        }
        // 업적/명예의전당 화면에서 RESULT_RECONNECT_REQUIRED 가 오면 로그아웃 처리
        switch(req){
            case REQ_ACHIEVEMENT:
                if(res == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED ){
                    getApiClient().disconnect();
                    mySignOut();
                }
                break;
            case REQ_LEADERBOARD:
                if(res == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED ){
                    getApiClient().disconnect();
                    mySignOut();
                }
                break;
        }
    }
    /******************************************************************* InApp Bilinig  ***************************************************/
    public void purError(String msgs)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msgs);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }

    /********************************************************** CHARGE  **************************************************************/
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if( result.isFailure() ) {

            }
            else
            {
                try {
                    for(int i = 0 ; i < ITEM_CODE.length ; i++) {
                        if (inv.hasPurchase(ITEM_CODE[i])) {
                            try {
                                mHelper.consumeAsync(inv.getPurchase(ITEM_CODE[i]), mConsumeFinishedListener);
                                break;
                            } catch(Exception e) {
                            }
                        }
                    }

                    String strChargePrice = "";

                    for(int i = 0 ; i < ITEM_CODE.length ; i++) {
                        if(i == 0)
                            strChargePrice = inv.getSkuDetails(ITEM_CODE[i]).getPrice();
                        else
                            strChargePrice = strChargePrice+"|"+inv.getSkuDetails(ITEM_CODE[i]).getPrice();
                    }
                    doneInappList(strChargePrice);
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * A purchase for an id not in ITEM_CODE is ignored; a known one is consumed, and credit is
     * given only once consumption succeeds.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, Purchase info)
        {
            if( result.isFailure() )
            {

                purError("Failed to purchase the Item");
            }
            else
            {
                int idx = -1;

                for(int i = 0 ; i < ITEM_CODE.length ; i++) {
                    if (info.getSku().equals(ITEM_CODE[i])) {
                        idx = i;
                        break;
                    }
                }

                if(idx == -1)
                    return;

                try {
                    mHelper.consumeAsync(info, mConsumeFinishedListener);
                }catch(Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    };

    /**
     * Credits the item only after a successful consume, so each consumed purchase is reported
     * once; an unknown id is dropped without a message.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    if (result.isSuccess()) {

                        int idx = -1;

                        for(int i = 0 ; i < ITEM_CODE.length ; i++) {
                            if (purchase.getSku().equals(ITEM_CODE[i])) {
                                idx = i;
                                break;
                            }
                        }

                        if(idx == -1) return;

                        chargeResult(idx);
                    } else {
                        purError("Failed to purchase the Item2");
                    }
                }
            };

    /**
     * p_nItemIdx is the ITEM_CODE index.
     */
    public static void chargeResult(final int p_nItemIdx)
    {
        // Reports the purchase to native with J_PURCHASE and the item index as p1.
        doneIntMessage( J_PURCHASE, p_nItemIdx, 0 , 0 );
    }

    /**
     * Clears local sign-in state, tells native the player is disconnected and drops any pending
     * post-sign-in action.
     */
    void mySignOut() {
        signOut();
        mAct.isConnected = false;
        doneIsConnect(false);
        mSigninNextAction[0] = 0;
    }
    /****************************************************************************** lifecycle  ***************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TelephonyManager telManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);

        mAct = this;

        gdprManager = new GdprManager();
        gdprManager.init(this);

        int ver = 0;
        try {
            ver = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionCode; // versionCode
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String verName = null;
        try {
            verName = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionName; // versionName
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        doneVerCode(ver, verName); // 버전코드 값 저장하기

        //더보기 크로스 프로모션 관련 부분 설정
        crossManager = new CrossManager();
        crossManager.init(this, "AOS_PACKAGE", "webp", "720", 1);

        // 더보기 크로스 페이지 설정 작업
        moreManager = new MoreManager();
        moreManager.init(mAct, "AOS_PACKAGE", "webp", 1);


        mHelper = new IabHelper(this, GAMEID, FREE_GAME);
        mHelper.enableDebugLogging(true);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    try {

                        List<String> moreSkus = new ArrayList<String>();
                        for( int i=0; i<ITEM_CODE.length; i++ ) {
                            moreSkus.add(ITEM_CODE[i]);
                        }
                        mHelper.queryInventoryAsync(true, moreSkus, mGotInventoryListener);
                        registerReceiver(new IabBroadcastReceiver(Dominoes.this), new IntentFilter(IabBroadcastReceiver.ACTION));

                    } catch (Exception e) {
                    }
                }
            }
        });

        //광고
        try {
            myAdmob = new Admob(this);
            // 배너
            myAdmob.createBannerAd(AdSize.BANNER, Gravity.TOP | Gravity.CENTER_HORIZONTAL, ADX_AD_UNIT_ID, MY_AD_UNIT_ID, 130, 1280);
            // 중간
            myAdmob.createMiddleAd(AdSize.MEDIUM_RECTANGLE, Gravity.TOP | Gravity.CENTER_HORIZONTAL, ADX_MIDAD_UNIT_ID, MY_MIDAD_UNIT_ID);
            // 전면
            myAdmob.createFullAd(ADX_INTERAD_UNIT_ID, MY_INTERAD_UNIT_ID);
        }
        catch( Exception e ) {
            e.printStackTrace();
        }

        strCountry = telManager.getNetworkCountryIso();
        strLanguage = Locale.getDefault().getLanguage();
        // An empty network country, as on a device without a mobile network, is reported as
        // "none", while strCountry itself stays empty.
        if(strCountry.length() == 0) {
            doneGooglePlayNation("none");
        }
        else
            doneGooglePlayNation(strCountry);
        // Maps the locale language to a NATIONKIND code; Chinese is ZH_CN only for exactly zh_CN,
        // so zh_TW or zh_HK get ZH_TW. "in" is the code Java uses for Indonesian. Any unlisted
        // language gets NATIONKIND_ENG.
        if(strLanguage.equals("ko"))
            doneLanguageCode(NATIONKIND_KR);
        else if(strLanguage.equals("ja"))
            doneLanguageCode(NATIONKIND_JP);
        else if(strLanguage.equals("zh"))
        {
            if(Locale.getDefault().toString().equals("zh_CN"))
                doneLanguageCode(NATIONKIND_ZH_CN);
            else
                doneLanguageCode(NATIONKIND_ZH_TW);
        }
        else if(strLanguage.equals("es"))
            doneLanguageCode(NATIONKIND_ES);
        else if(strLanguage.equals("ru"))
            doneLanguageCode(NATIONKIND_RU);
        else if(strLanguage.equals("pt"))
            doneLanguageCode(NATIONKIND_PT);
        else if(strLanguage.equals("de"))
            doneLanguageCode(NATIONKIND_DE);
        else if(strLanguage.equals("fr"))
            doneLanguageCode(NATIONKIND_FR);
        else if(strLanguage.equals("it"))
            doneLanguageCode(NATIONKIND_IT);
        else if(strLanguage.equals("th"))
            doneLanguageCode(NATIONKIND_TH);
        else if(strLanguage.equals("in"))
            doneLanguageCode(NATIONKIND_IN);
        else if(strLanguage.equals("vi"))
            doneLanguageCode(NATIONKIND_VI);
        else if(strLanguage.equals("hi"))
            doneLanguageCode(NATIONKIND_HI);
        else if(strLanguage.equals("tr"))
            doneLanguageCode(NATIONKIND_TR);
        else
            doneLanguageCode(NATIONKIND_ENG);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        doneAppPause(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        getGLSurfaceView().requestFocus();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        if(myAdmob != null)
            myAdmob.destroy();
        if( mHelper != null )
        {

            try {
                mHelper.dispose();
            }catch(Exception e) {
                e.printStackTrace();
            }
            mHelper=null;
        }
        super.onDestroy();
    } // end onDestroy ...

    /**
     * 멀티터치 입력은 무시한다
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Returning true consumes the whole event, so while a second finger is down even the first
        // finger's moves never reach the game view.
        if (ev.getPointerCount() > 1) return true;
        return super.dispatchTouchEvent(ev);
    }

    /****************************************************** native message  *************************************************************/
    public static native void doneAppPause( boolean appPause );
    public static native void donePutCard( int dominoTile, int dominoSide );
    public static native void doneIsConnect( boolean isConnect  );
    public static native void doneIntMessage(byte p_byMsgKind, int p1, int p2 , int p3 );
    public static native void doneVerCode(int p_verCode, String p_verName);
    public static native void doneCardBlock();
    public static native void doneDrawcard(int dominoTile);
    public static native void doneGameEnd(int victoryCheck);
    public static native void doneFirstAfter(int multiChanges, String changesCards);
    public static native void doneCardArray(String pickCards, boolean myTurnFirst);
    public static native void doneLanguageCode(int languageKind);
    public static native void doneOppNameMessage(String oppName);
    public static native void doneOppNationMessage(String oppNation);
    public static native void doneMatchingFail();
    public static native void doneGooglePlayerId(String myName);
    public static native void doneGooglePlayNation(String Nation);
    public static native void doneMultiEXIT();
    public static native void doneInappList(final String strPriceList);
    public static native void doneGooPlayMessage(final byte[] p_byMsg );

    /****************************************************** message handler  *************************************************************/
    static class InnerHandler extends Handler {
        private final WeakReference<Dominoes> mActivity;

        InnerHandler(Dominoes activity) {
            mActivity = new WeakReference<Dominoes>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Dominoes activity = mActivity.get();
            if (activity == null)
                return;
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    // arg1 is the ITEM_CODE index; the result comes back through
                    // mPurchaseFinishedListener.
                    case MSG_CHARGE:
                        if (mHelper != null)
                            mHelper.launchPurchaseFlow(mAct, ITEM_CODE[msg.arg1], RC_REQUEST, mAct.mPurchaseFinishedListener);
                        break;
                    case MSG_SHOWBANDAD:
                        if (mAct.myAdmob != null)
                            mAct.myAdmob.bannerOnlyView(true);
                        break;
                    case MSG_HIDEBANDAD:
                        if (mAct.myAdmob != null)
                            mAct.myAdmob.bannerOnlyView(false);
                        break;
                    case MSG_SHOWMIDAD:
                        if (mAct.myAdmob != null)
                            mAct.myAdmob.admobsView(false, true, false);
                        break;
                    case MSG_HIDEMIDAD:
                        if (mAct.myAdmob != null)
                            mAct.myAdmob.admobsView(false, false, false);
                        break;
                    case MSG_FULLAD:
                        if (mAct.myAdmob != null)
                            mAct.myAdmob.fullOnlyView();
                        break;
                    case MSG_TOAST:
                        if (mAct.m_ToastMsg != null)
                            mAct.m_ToastMsg.cancel();
                        mAct.m_ToastMsg = Toast.makeText(mAct, mAct.mStrToast, Toast.LENGTH_SHORT);
                        mAct.m_ToastMsg.show();
                        break;
                    case MSG_FACEBOOK_LINK:
                        mAct.startActivity(FacebookPage.openFacebookPage(true));
                        break;
                    case MSG_YOUTUBE_LINK:
                        YoutubePage.openYoutubePage(mAct);
                        break;
                    case MSG_MOREGAME:
                        mAct.startActivity(callShop.shopProductGoogle(mAct.mstrPid));
                        break;
                    case MSG_GOOGLELOGIN:
                        // Toggles sign-in: signs out when connected, otherwise starts the sign-in
                        // flow.
                        if (mAct.isConnected)
                            mAct.mySignOut();
                        else
                            mAct.beginUserInitiatedSignIn();
                        break;
                    case MSG_REVIEW:
                        mAct.startActivity(callShop.shopProductGoogle("com.shackle.dominoes"));
                        break;
                    case MSG_ACHIEVEMENT_VIEW:
                        // When signed out, this code is stored so onSignInSucceeded re-posts it
                        // and the screen opens after sign-in.
                        if (mAct.isConnected) {
                            mAct.showAchievement();
                        }
                        else {
                            mAct.mSigninNextAction[0] = MSG_ACHIEVEMENT_VIEW;
                            mAct.beginUserInitiatedSignIn();
                        }
                        break;
                    case MSG_LEADERBOARD_VIEW:
                        if (mAct.isConnected) {
                            mAct.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mAct.getApiClient()), REQ_LEADERBOARD);
                        }
                        else {
                            mAct.mSigninNextAction[0] = MSG_LEADERBOARD_VIEW;
                            mAct.beginUserInitiatedSignIn();
                        }
                        break;
                    case MSG_MULTIGAME:
                        // The win rate is stored before sign-in because onSignInSucceeded re-posts
                        // the pending code with myMultiWinRate as arg1. The wait dialog stays up
                        // until the room is created or sign-in fails.
                        mAct.myMultiWinRate = msg.arg1;
                        if (mAct.isConnected) {
                            mAct.showWaitDialog();
                            mAct.startQuickGame();
                        }
                        else {
                            mAct.showWaitDialog();
                            mAct.mSigninNextAction[0] = MSG_MULTIGAME;
                            mAct.beginUserInitiatedSignIn();
                        }
                        break;
                    case MSG_HELP_LINK:
                        if (mAct.strLanguage.equals("ko")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAct.getString(com.evvolia.dominoes.R.string.help_url_ko)));
                            mAct.startActivity(intent);
                        }
                        else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAct.getString(com.evvolia.dominoes.R.string.help_url)));
                            mAct.startActivity(intent);
                        }
                        break;
                    case MSG_SHARE_LINK:
                        try {
                            mAct.startActivity(Share.showShareList("Dominoes Challenge",
                                    "https://play.google.com/store/apps/details?id=" + mAct.getPackageName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_SAVEDGAME_SAVE:
                        // gooSavedGame sets isGooSaving itself; the load case sets it here before
                        // starting the task.
                        if (!mAct.isGooSaving)
                            mAct.gooSavedGame();
                        break;
                    case MSG_SAVEDGAME_LOAD:
                        if (!mAct.isGooSaving) {
                            mAct.isGooSaving = true;
                            mAct.loadFromSnapshot(msg.arg1);
                        }
                        break;
                    case MSG_GMOBIRIXLINK: {
                        Intent intent = callShop.shopDeveloperSiteGoogle(mAct);
                        mAct.startActivity(intent);
                        break;
                    }
                    case MSG_VERSION: {
                        int ver = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionCode;
                        String verName = mAct.getPackageManager().getPackageInfo(mAct.getPackageName(), PackageManager.GET_META_DATA).versionName;
                        doneVerCode(ver, verName);
                        break;
                    }
                    case MSG_REWARD:
                        doReward(mStrUUID);
                        break;
                    case MSG_ACHIEVEMENTS_RECORD:
                        // arg1 selects one of the achievement_* constants, each unlocking the id
                        // stored in the string resource of the same name; unknown values do
                        // nothing.
                        switch (msg.arg1) {
                            case achievement_First_steps_of_Domino:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_First_steps_of_Domino));
                                break;
                            case achievement_With_friends:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_With_friends));
                                break;
                            case achievement_High_Scoring_Game:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_High_Scoring_Game));
                                break;
                            case achievement_Domino_King:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_Domino_King));
                                break;
                            case achievement_Draw_Master:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_Draw_Master));
                                break;
                            case achievement_Block_Master:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_Block_Master));
                                break;
                            case achievement_All_Five_Master:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_All_Five_Master));
                                break;
                            case achievement_Battle_Mode_Pro:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_Battle_Mode_Pro));
                                break;
                            case achievement_Battle_Mode_Master:
                                Games.Achievements.unlock(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.achievement_Battle_Mode_Master));
                                break;
                            default:
                                break;
                        }
                        break;
                    case MSG_INFO_LINK: {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://en.wikipedia.org/wiki/Dominoes"));
                        mAct.startActivity(intent);
                        break;
                    }
                    case MSG_MULTICANCEL:
                        mAct.leaveRoom();
                        break;
                    case MSG_EXIT:
                        mAct.leaveRoom();
                        break;
                    case MSG_PUTCARD: {
                        // arg1 and arg2 are cast to bytes and arrive as donePutCard(buf[1],
                        // buf[2]) on the peer, so values must stay between -128 and 127.
                        byte[] sendM = new byte[mAct.MESSAGE_LEN];
                        sendM[0] = mAct.P_PUTCARD;
                        sendM[1] = (byte) msg.arg1;
                        sendM[2] = (byte) msg.arg2;
                        mAct.broadcastMessage(sendM);
                        break;
                    }
                    case MSG_DRAWCARD: {
                        byte[] sendM = new byte[mAct.MESSAGE_LEN];
                        sendM[0] = mAct.P_DRAWCARD;
                        sendM[1] = (byte) msg.arg1;
                        mAct.broadcastMessage(sendM);
                        break;
                    }
                    case MSG_GAMEEND: {
                        byte[] sendM = new byte[mAct.MESSAGE_LEN];
                        sendM[0] = mAct.P_GAMEEND;
                        sendM[1] = (byte) msg.arg1;
                        mAct.broadcastMessage(sendM);
                        break;
                    }
                    case MSG_MULTIRETRY: {
                        byte[] sendM = new byte[mAct.MESSAGE_LEN];
                        sendM[0] = mAct.P_RETRY;
                        mAct.broadcastMessage(sendM);
                        break;
                    }
                    case MSG_CARDBLOCK: {
                        byte[] sendM = new byte[mAct.MESSAGE_LEN];
                        sendM[0] = mAct.P_CARDBLOCK;
                        mAct.broadcastMessage(sendM);
                        break;
                    }
                    case MSG_LEADERBOARD_GOLDS:
                        Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.LEADERBOARD_GOLDS), msg.arg1);
                        break;
                    case MSG_LEADERBOARD_BATTLE_WINS:
                        Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.LEADERBOARD_BATTLE_WINS), msg.arg1);
                        break;
                    case MSG_LEADERBOARD_VSCOM_RANKING:
                        Games.Leaderboards.submitScore(mAct.getApiClient(), mAct.getString(com.evvolia.dominoes.R.string.LEADERBOARD_VSCOM_RANKING), msg.arg1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
