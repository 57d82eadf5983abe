/*
 * Adapts the pjsua2 stack to the IJingLePhone interface. register builds or updates one SIP
 * account from the server address and credentials, and the call methods place, answer, end, hold
 * and resume calls kept in a map keyed by the remote number. The stack reports events through the
 * MyAppObserver notify methods, which only wrap their data in Messages. handleMessage then runs on
 * the handler's thread, turns the events into SipConst strings and passes them to ISipCallBack.
 * register must come first, because it stores the callback, options and server address that the
 * other methods read; the stack, account, configs and call map are static, so every instance
 * shares them.
 */
package com.gartemex.sip;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountRegConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.MediaConfig;
import org.pjsip.pjsua2.StreamInfo;
import org.pjsip.pjsua2.app.JinglePhoneDef;
import org.pjsip.pjsua2.app.MyAccount;
import org.pjsip.pjsua2.app.MyAppObserver;
import org.pjsip.pjsua2.app.MyBuddy;
import org.pjsip.pjsua2.app.MyCall;
import org.pjsip.pjsua2.app.PjSua2;
import org.pjsip.pjsua2.pjsip_inv_state;
import org.pjsip.pjsua2.pjsip_status_code;

public class JinglePhone implements IJingLePhone, Handler.Callback, MyAppObserver{
    private static String TAG = "JingLePhone";
	/**
	 * Prefix and separator for building URIs of the form sip:user@server.
	 */
	private static String SIP = "sip:";
    private static String AT = "@";

	/**
	 * Static, so the stack is created once and each later register call, from any instance, reuses
	 * it and its first account.
	 */
	private static PjSua2 mPjSua2 = null;
    private static MyAccount mAccount = null;
    private static AccountConfig mAccCfg = null;
    private static MediaConfig mMeCfg = null;
    private static CallSetting mCs = null;
    private static ArrayList<Map<String, String>> mBuddyList = null;
    /**
     * Live calls keyed by the remote number, the user part of the SIP URI. A number has at most
     * one entry, and entries are removed only when handleMessage handles a disconnect.
     */
    private static HashMap<String, MyCall> mCallMap = new HashMap<String, MyCall>();

    private Context mContext = null;
    private ISipCallBack mCallBack = null;
    private RegisterParam mRegisterParam = null;
    private SipOption mSipOption = null;
    private SimpleAdapter mBuddyListAdapter;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this object; every callback made from handleMessage runs on that thread.
     */
    private final Handler handler = new Handler(this);

    /**
     * Last registration state sent to the app; notifyRegState compares against it so that a
     * repeated report of the same state is not forwarded.
     */
    private String mRegisterStates = "";

    /**
     * Set to rsStart by register and to rsEnd by unregister; notifyRegState schedules a retry only
     * while it is not rsEnd.
     */
    private String mRegisterSequential = "";// 注册流程状态
    /**
     * MyAppObserver的回调函数
     * @param tones 收到的DTMF按键
     */
    public void notifyDTMFState(String tones) {
        // The stack calls this on its own thread, so the tones are posted to the handler instead
        // of going straight to the callback.
        Message m = Message.obtain(handler, MSG_TYPE.TDMF_STATE, tones);
        m.sendToTarget();
    }
    /**
     * Maps a registration result to rsComplete or rsEnd. Example: status 200 with expiration 300
     * gives 200/100 == 2 and rsComplete, and 401 gives rsEnd. A 2xx for an unregistration
     * (expiration 0) keeps the current state, so nothing new is reported.
     */
    public void notifyRegState(pjsip_status_code code, String reason, int expiration)
    {
        String msg_str = "";
        String registrStates = "";
        
        // Expiration 0 means the result is for an unregistration; a successful one keeps the
        // last reported state.
        if (expiration == 0) msg_str += "Unregistration";
        else msg_str += "Registration";
        if (code.swigValue()/100 == 2) 
        {
            msg_str += " successful";
            registrStates = expiration == 0 ? mRegisterStates : "rsComplete";
        }
        else
        {
            msg_str += " failed: " + reason;
            registrStates = "rsEnd";
        }
        Log.d(TAG, "msg_str = " + msg_str);
        // A report goes out only when the state changes, and only for rsComplete or rsEnd; rsEnd
        // also needs a callback to be set.
        if(!mRegisterStates.equals(registrStates))
        {
            mRegisterStates = registrStates;
            if(mRegisterStates.equals("rsComplete"))
            {
                Message m = Message.obtain(handler, MSG_TYPE.REG_STATE, registrStates);
                m.sendToTarget();
            }
            if(registrStates.equals("rsEnd"))
            {
                Log.d(TAG, "mCallBack.onRegisterState start");
                if(mCallBack != null){
                	Log.d(TAG, "mCallBack != null");
                    Message m = Message.obtain(handler, MSG_TYPE.REG_STATE, registrStates);
                    m.sendToTarget();
                    Log.d(TAG, "mCallBack.onRegisterState end");
                }
            }
        	
        }
        if(registrStates.equals("rsEnd") && mRegisterSequential != "rsEnd"){
            Log.d(TAG, "retry after " + mSipOption.getRegRetryInterval() +" seconds");
            // REGISTER_START runs register again with the saved parameters once the retry
            // interval (in milliseconds) has passed; register reports rsStart itself.
            handler.sendEmptyMessageDelayed(MSG_TYPE.REGISTER_START, mSipOption.getRegRetryInterval());
        }
    }

    public void notifyIncomingCall(MyCall call){
    	Log.d(TAG, "notifyIncomingCall");
        Message m = Message.obtain(handler, MSG_TYPE.INCOMING_CALL, call);
        m.sendToTarget();
    }
    public void notifyCallState(MyCall call){
        // If getInfo throws, a null CallInfo is posted and handleMessage skips it.
        CallInfo ci = null;
        try {
            ci = call.getInfo();
        } catch (Exception e) {}
        Message m = Message.obtain(handler, MSG_TYPE.CALL_STATE, ci);
        m.sendToTarget();
    }
    public void notifyCallMediaState(MyCall call){
        // Carries no data; handleMessage only logs it.
        Message m = Message.obtain(handler, MSG_TYPE.CALL_MEDIA_STATE, null);
        m.sendToTarget();
    }

    /**
     * 好友状态变化的回调函数
     */
    public void notifyBuddyState(MyBuddy buddy){
        Message m = Message.obtain(handler, MSG_TYPE.BUDDY_STATE, buddy);
        m.sendToTarget();
    }

    /******************************************  开始IJingLePhone **********************************************************/
    public void register(Context context, RegisterParam param, ISipCallBack callBack, SipOption option){
    	// The callback is called at once with rsStart, so it must not be null.
    	mCallBack = callBack;
        mRegisterParam = param;
        mSipOption = option;
        mContext = context;
        mRegisterSequential = "rsStart";
        Log.d(TAG, "1");
        mCallBack.onRegisterState("rsStart");
        Log.d(TAG, "2");
        // The stack is initialised once, with the path of the app's files directory.
        if(mPjSua2 == null){
        	
            Log.d(TAG, "3");
            mPjSua2 = new PjSua2();
            Log.d(TAG, "4");
            mPjSua2.init(this, mContext.getFilesDir().getAbsolutePath());
           }

        String username = mRegisterParam.getUsername();
        String ip = mRegisterParam.getIp();
        String password = mRegisterParam.getPassword();
        
        Log.d(TAG, "5");

        // With no saved config, this either reuses the stack's first account if one exists or
        // builds a config from the parameters and adds a new account. Later calls take the else
        // branch and update that same account.
        if(mAccCfg == null){
            if (mPjSua2.accList.size() == 0)
            {
                Log.d(TAG, "6");
                if(mAccCfg == null){
                    mAccCfg = new AccountConfig();
                }
                Log.d(TAG, "6-1");
                // If any of the three values is null, the account is added with a default config
                // and no credentials.
                if (username != null && ip != null && password != null)
                {
                    mAccCfg.setIdUri(SIP + username + AT + ip);
                    mAccCfg.getRegConfig().setRegistrarUri(SIP + ip);
                    if(mSipOption != null){
                        AccountRegConfig accountRegConfig = mAccCfg.getRegConfig();
                        Log.d(TAG, "getTimeoutSec = " +  accountRegConfig.getTimeoutSec() );
                        Log.d(TAG, "getRandomRetryIntervalSec = " +  accountRegConfig.getRandomRetryIntervalSec() );
                        Log.d(TAG, "getRetryIntervalSec = " +  accountRegConfig.getRetryIntervalSec() );
                        Log.d(TAG, "getFirstRetryIntervalSec = " +  accountRegConfig.getFirstRetryIntervalSec() );
                        Log.d(TAG, "getUnregWaitMsec = " +  accountRegConfig.getUnregWaitMsec() );
                        Log.d(TAG, "getDelayBeforeRefreshSec = " +  accountRegConfig.getDelayBeforeRefreshSec() );
                        // Converts milliseconds to seconds by integer division: 30000 gives 30,
                        // and any value below 1000 gives 0.
                        accountRegConfig.setRetryIntervalSec(mSipOption.getRegRetryInterval()/1000);
                        mAccCfg.setRegConfig(accountRegConfig);
                    }
                    AuthCredInfoVector creds = mAccCfg.getSipConfig().getAuthCreds();
                    creds.clear();
                    if (username.length() != 0) {
                        // The realm "*" lets these credentials answer a challenge from any realm.
                        AuthCredInfo authCredInfo = new AuthCredInfo("Digest", "*", username, 0, password); 
                        creds.add(authCredInfo);
                    }
                }
     
                Log.d(TAG, "6-2");
                mAccount = mPjSua2.addAcc(mAccCfg);
                Log.d(TAG, "6-3");
            } else {
                Log.d(TAG, "7");
                mAccount = mPjSua2.accList.get(0);
                mAccCfg = mAccount.cfg;
            }
            Log.d(TAG, "8");

            if(mMeCfg == null){
                Log.d(TAG, "9");
                mMeCfg = new MediaConfig();
            }

            Log.d(TAG, "10");
            // Rebuilds the display list from the account's buddies in the same order, with uri and
            // status keys, so that BUDDY_STATE can update entries by index.
            mBuddyList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < mAccount.buddyList.size(); i++) {
                mBuddyList.add(putData(mAccount
                        .buddyList.get(i).cfg.getUri(), mAccount
                        .buddyList.get(i).getStatusText()));
            }

            Log.d(TAG, "11");

        } else {

            Log.d(TAG, "11-1");
            // Later registrations update the existing account in place; this path does not apply
            // the retry interval from the options.
            mAccCfg.setIdUri(SIP + username + AT + ip);
            mAccCfg.getRegConfig().setRegistrarUri(SIP + ip);

            AuthCredInfoVector creds = mAccCfg.getSipConfig().getAuthCreds();
            creds.clear();
            Log.d(TAG, "11-2");
            if (username.length() != 0) {
                creds.add(new AuthCredInfo("Digest", "*", username,
                        0, password));
            }
            
            Log.d(TAG, "mPjSua2.accList.size = " + mPjSua2.accList.size());
            try {
                Log.d(TAG, "11-3");
                // A failure here is ignored, and register still returns normally.
                mAccount.modify(mAccCfg);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Clears the identity, registrar and credentials on the existing account instead of removing
     * it, so the next register takes the modify path.
     */
    public void unregister(){
        if(mPjSua2 != null && mAccount != null){
            Log.d(TAG, "mPjSua2.accList.size = " + mPjSua2.accList.size());
            mAccCfg.setIdUri("");
            mAccCfg.getRegConfig().setRegistrarUri("");
            AuthCredInfoVector creds = mAccCfg.getSipConfig().getAuthCreds();
            creds.clear();
            try {
                mAccount.modify(mAccCfg);
            } catch (Exception e) {
            }
        }
        // Setting both states to rsEnd and removing any queued REGISTER_START stops the retry loop
        // in notifyRegState; the app is told rsEnd directly.
        mRegisterSequential = "rsEnd";
        mRegisterStates = "rsEnd";
        handler.removeMessages(MSG_TYPE.REGISTER_START);
        mCallBack.onRegisterState("rsEnd");
    }

    public int makeCall(String phoneNumber){
    	// Refuses a second call to a number that already has one.
    	if(mCallMap.get(phoneNumber)!= null){
            MyCall currentCall = mCallMap.get(phoneNumber);
            if(currentCall != null){
                return SipError.SE_ERR;
            }
        }
        if(mRegisterParam != null){
            // Target is sip:<number>@<server ip from register>; with no prior register there is no
            // server, so the call is refused.
            String buddy_uri = SIP + phoneNumber + AT + mRegisterParam.getIp();
            MyCall call = new MyCall(mAccount, -1);
            CallOpParam prm = new CallOpParam(true);
            try {
                Log.d(TAG, "buddy_uri = " +  buddy_uri);	
                call.makeCall(buddy_uri, prm);
            } catch (Exception e) {
                // On failure the native call is deleted and never enters the map; the call is
                // stored only after makeCall succeeds.
                call.delete();
                return SipError.SE_ERR;
            }
            MyCall currentCall = call;
            mCallMap.put(phoneNumber, currentCall);
            return SipError.SE_OK;
        }

        return SipError.SE_ERR;
    }

    /**
     * Answers with 200 OK. Unlike the other state reports, this one calls onCallState with
     * csConnecting directly on the caller's thread.
     */
    public int answer(String phoneNumber){
    	Log.d(TAG, "answer");
        CallOpParam prm = new CallOpParam();
        if(mCallMap.get(phoneNumber)!= null){
            MyCall currentCall = mCallMap.get(phoneNumber);
            if(currentCall != null){
                Log.d(TAG, "currentCall != null");
                prm.setStatusCode(pjsip_status_code.PJSIP_SC_OK);
                try {
                    currentCall.answer(prm);
                } catch (Exception e) {
                    System.out.println(e);
                    return SipError.SE_ERR;
                }

                CallState callState = new CallState();
                callState.setState(SipConst.CALL_STATE_CONNECTING);
                callState.setNumber(phoneNumber);
                mCallBack.onCallState(callState);
                return SipError.SE_OK;
            }
        }
        return SipError.SE_ERR;
    }

    public int hangup(String phoneNumber){
        CallOpParam prm = new CallOpParam();
        if(mCallMap.get(phoneNumber)!= null){
            MyCall currentCall = mCallMap.get(phoneNumber);
            if(currentCall != null){
                // Ends the call by responding with 603 Decline; the map entry stays until the
                // disconnect state is handled.
                prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
                try {
                    currentCall.hangup(prm);
                } catch (Exception e) {
                    System.out.println(e);
                    return SipError.SE_ERR;
                }
                return SipError.SE_OK;

            }
        }
        return SipError.SE_ERR;
    }

    /**
     * Puts the stored call on hold; the call stays in the map.
     */
    public int hold(String phoneNumber){
        CallOpParam prm = new CallOpParam();
        if(mCallMap.get(phoneNumber)!= null){
            MyCall currentCall = mCallMap.get(phoneNumber);
            if(currentCall != null){
                prm.setOptions(2);
                try {
                    currentCall.setHold(prm);
                } catch (Exception e) {
                    System.out.println(e);
                    return SipError.SE_ERR;
                }
                return SipError.SE_OK;
            }
        }
        return SipError.SE_ERR;
    }

    public int unhold(String phoneNumber){
        CallOpParam prm = new CallOpParam();
        if(mCallMap.get(phoneNumber)!= null){
            MyCall currentCall = mCallMap.get(phoneNumber);
            if(currentCall != null){
                Log.d(TAG, "currentCall != null");
                try {
                    // Resumes with a re-INVITE that carries the call's current settings. The
                    // settings are also cached in mCs, and handleMessage refreshes that cache on
                    // each confirmed state.
                    mCs = currentCall.getInfo().getSetting();
                    if(mCs != null){
                        Log.d(TAG, "mCs != null");
                        mCs.setFlag(0x0001);
                        prm.setOpt(mCs);
                    }
                    currentCall.reinvite(prm);
                } catch (Exception e) {
                    System.out.println(e);
                    return SipError.SE_ERR;
                }
                return SipError.SE_OK;
            }
        }
        return SipError.SE_ERR;
    }

    /**
     * Sets the echo tail length on the shared media config: 200 when enabled and 0 when disabled.
     */
    public void echoCancel(boolean echoMode){
        if(mMeCfg == null){
            mMeCfg = new MediaConfig();
        }
        if(echoMode){
            mMeCfg.setEcTailLen(200);
        } else {
            mMeCfg.setEcTailLen(0);
        }
        Log.d(TAG, "mMeCfg.getEcTailLen() = " + mMeCfg.getEcTailLen());
    }

    /*********************************** 结束IJingLePhone ***************************************************************/


    private class MSG_TYPE
    {
        /**
         * Message codes for the handler. Code 0 is handled separately in handleMessage and is not
         * listed here.
         */
        public final static int INCOMING_CALL = 1;
        public final static int CALL_STATE = 2;
        public final static int REG_STATE = 3;
        public final static int BUDDY_STATE = 4;
        public final static int CALL_MEDIA_STATE = 5;
        public final static int REGISTER_START = 6;
        public final static int TDMF_STATE = 7;
    }
	/**
	 * Runs on the handler's thread and dispatches on m.what. It returns false only for unknown
	 * codes, so the Handler can fall back to its own handling.
	 */
	public boolean handleMessage(Message m) {
        if (m.what == 0) {
            // Code 0 shuts down the stack and kills the app's process.
            mPjSua2.deinit();
            Runtime.getRuntime().gc();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (m.what == MSG_TYPE.CALL_STATE) {
            
            Log.d(TAG, "m.what == MSG_TYPE.CALL_STATE");
            CallInfo ci = (CallInfo)m.obj;
            String call_state = "";
            if(mCallBack != null && ci != null){
    			String phonename = remoteNumber(ci.getRemoteUri());
    			// Calls whose remote URI has no number are dropped without a report.
    			if(phonename == null){
    			    Log.d(TAG, "unexpected remote uri = " + ci.getRemoteUri());
    			    return true;
    			}
    			String callCodec = "";
                // Before CONFIRMED, the state text selects csCalling (CALLING) or csrRinging
                // (EARLY); other early states produce no report.
                if (ci.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()){
                    Log.d("call","ci.getState().swigValue() < pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()");
                    Log.d("call","ci.getStateText() = " + ci.getStateText());
                    if (ci.getStateText().equals("CALLING")){
                        call_state = SipConst.CALL_STATE_CALLING;
                    }else if (ci.getStateText().equals("EARLY")) {
                 	   call_state = SipConst.CALL_STATE_REMOTE_RINGING;
                    }
                }else if (ci.getState().swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()){
                    Log.d("call","ci.getStateText() = " + ci.getStateText());
                    if(ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED){
                            Log.d("call","ci.getRole() == pjsip_role_e.PJSIP_INV_STATE_CONFIRMED");
                            // mCs is refreshed only if unhold has already set it.
                            if(mCs != null)
                                mCs = ci.getSetting();
                            CallMediaInfoVector cmiv = ci.getMedia();
                            if(cmiv != null){
                                // After the loop, callCodec holds the codec of the last stream
                                // that reported one, for example PCMU for a single audio stream.
                                for(long i=0; i<cmiv.size();i++){
                                    try {
                                        StreamInfo strinfo = mCallMap.get(phonename).getStreamInfo(i);
                                        Log.d(TAG, "strinfo.getCodecName = " + strinfo.getCodecName());
                                        callCodec = strinfo.getCodecName();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            call_state = SipConst.CALL_STATE_REMOTE_ANSWER;
                    }else if(ci.getState() == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED){
                            Log.d("call","ci.getRole() == pjsip_role_e.PJSIP_INV_STATE_DISCONNECTED");
                            if(ci.getLastReason().equals(JinglePhoneDef.STATE_DECLINE))
                            {
                            }
                            else if(ci.getLastReason().equals(JinglePhoneDef.STATE_NORMALCALLCLEARING))
                            {
                            }
                            else if(ci.getLastReason().equals(JinglePhoneDef.STATE_TIMEOUT))
                            {
                            }
                            // Every disconnect is reported as csrHang, whatever the reason.
                            call_state = SipConst.CALL_STATE_REMOTE_HANG;
                    }
                }

                // States with no mapping leave call_state empty, and nothing is sent.
                if(!call_state.equals(""))
                {
                    Log.d("call", "call_state = " + call_state);
                    if(call_state.equals(SipConst.CALL_STATE_CALLING)
                            || call_state.equals(SipConst.CALL_STATE_CONNECTING)
                            || call_state.equals(SipConst.CALL_STATE_REMOTE_RINGING)
                            || call_state.equals(SipConst.CALL_STATE_REMOTE_HANG)
                            || call_state.equals(SipConst.CALL_STATE_REMOTE_ANSWER)){
                        CallState callState = new CallState();
                        callState.setState(call_state);
                        callState.setNumber(phonename);
                        callState.setCodec(callCodec);
                        mCallBack.onCallState(callState);
                        if(call_state.equals(SipConst.CALL_STATE_REMOTE_HANG))
                        {
                            // The entry is removed after the app is told, which lets a new call to
                            // the same number proceed.
                            mCallMap.remove(phonename);
                        }
                    }
                }
            }

        }else if(m.what == MSG_TYPE.CALL_MEDIA_STATE){
            Log.d("call", "m.what == MSG_TYPE.CALL_MEDIA_STATE");
        }else if (m.what == MSG_TYPE.BUDDY_STATE) {
       	 	Log.d("call", "m.what == MSG_TYPE.BUDDY_STATE");
            MyBuddy buddy = (MyBuddy)m.obj;
            
            /* Search index of buddy */
            int idx = mAccount.buddyList.indexOf(buddy);

            // The size check keeps indexes in step between the account's buddies and mBuddyList
            // before the entry is updated by position.
            if ((idx >= 0) 
            && (mAccount.buddyList.size() == mBuddyList.size())) {
                    /* Update buddy status text, in case status change */
                    mBuddyList.get(idx).put("status", buddy.getStatusText());
                    /* Redraw UI */
                    if (mBuddyListAdapter != null) {
                        mBuddyListAdapter.notifyDataSetChanged();
                    }
            }
        }else if(m.what == MSG_TYPE.REG_STATE){
        	String msg = (String)m.obj;
            mCallBack.onRegisterState(msg);
        }else if (m.what == MSG_TYPE.INCOMING_CALL) {
            MyCall call = (MyCall)m.obj;
            CallOpParam prm = new CallOpParam();
            try {
            		Log.d(TAG, "uri = " +  call.getInfo().getRemoteUri());
	            		
	            	    // Extracts the user part: a remote URI such as <sip:1001@host> splits on
	            	    // "sip:" to 1001@host> and then on "@" to 1001.
	            	    String[] strm = call.getInfo().getRemoteUri().split("sip:");
            			String[] strm1 = strm[1].split("@");
                    	Log.d(TAG, "strm[1] = " +  strm[1]);

                    	String phonename = strm1[0].substring(0, strm1[0].length());
                    	
                    	// A second incoming call from a number that already has a call is deleted
                    	// without any response.
                    	if(mCallMap.get(phonename)!= null){
                            MyCall currentCall = mCallMap.get(phonename);
                            if(currentCall != null){
                                call.delete();
                                return true;
                            }
                        }
                    
                    // Sends 180 Ringing; the app then accepts with answer or rejects with hangup.
                    prm.setStatusCode(pjsip_status_code.PJSIP_SC_RINGING);
                    try {
                            call.answer(prm);
                    } catch (Exception e) {}
                    
                    MyCall currentCall = call;
                    
                    // The call enters mCallMap only when a callback is set, so only then can
                    // answer and hangup find it.
                    if(mCallBack != null){
                        CallMediaInfoVector cmiv = call.getInfo().getMedia();
                        String callCodec = "";
                        if(cmiv != null){
                            for(long i=0; i<cmiv.size(); i++){
                                try {
                                    StreamInfo strinfo = call.getStreamInfo(i);
                                    Log.d(TAG, "strinfo.getCodecName = " + strinfo.getCodecName());
                                    callCodec = strinfo.getCodecName();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        CallState callState = new CallState();
                        callState.setNumber(phonename);
                        callState.setState(SipConst.CALL_STATE_INCOMING);
                        callState.setCodec(callCodec);
                        mCallMap.put(phonename, currentCall);
                        mCallBack.onCallState(callState);
                    }
            } catch (Exception e) {
                    // Any failure while parsing or reporting is printed, and the message still
                    // counts as handled.
                    System.out.println(e);
            }
            return true;
       }else if (m.what == MSG_TYPE.REGISTER_START) {
           RegisterParam param = mRegisterParam;
           SipOption options = mSipOption;
           Log.d(TAG, "MSG_TYPE.REGISTER_START");

           // Retries registration with the parameters saved by the last register call.
           register(mContext, param, mCallBack, options);
        }else if(m.what == MSG_TYPE.TDMF_STATE){
            // Passes on the DTMF tones posted by notifyDTMFState.
            mCallBack.onReceiveDTMF((String)m.obj);
        }else {
       	 	return false;
        }
        
        return true;
	}

    /**
     * Returns the text between the first "sip:" and the next "@", or null when there is no "sip:".
     * For example, "a" <sip:1001@host> gives 1001; without an "@", the whole rest is returned.
     */
    private static String remoteNumber(String remoteUri) {
        if (remoteUri == null) {
            return null;
        }
        String[] strm = remoteUri.split("sip:");
        if (strm.length < 2) {
            return null;
        }
        String[] strm1 = strm[1].split("@");
        if (strm1.length < 1) {
            return null;
        }
        return strm1[0];
    }

    /**
     * Builds one display row; BUDDY_STATE overwrites its status key.
     */
    private HashMap<String, String> putData(String uri, String status) {
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("uri", uri);
        item.put("status", status);
        return item;
    }

}
