/*
 * Shows a full-screen dialing overlay for an outgoing network call and drives it from SIP
 * call-state callbacks. showDialing inflates a fresh layout and PopupWindow and starts the waiting
 * animations. It then places the call through PubModuleMethod, using a JinglePhone and callback
 * that are created once and reused, before showing the window and wiring the hang-up button. When
 * the callback reports an answer, a Timer thread posts the current time to mHandler every second,
 * and the handler writes the elapsed time since the answer into the status text. A hang-up report,
 * or the hang-up button, dismisses the window.
 */
package com.gartemex.jingle.common.ui.views.pop;

import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.pub.PubModuleMethod;
import com.gartemex.sip.CallState;
import com.gartemex.sip.ISipCallBack;
import com.gartemex.sip.JinglePhone;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 外呼时的拨号弹出层
 */
public class SipDialingPop extends PopupWindow implements View.OnClickListener{

    /**
     * The window that is actually shown; no code here shows this class's own PopupWindow base.
     * Each showDialing replaces this reference, so dismissDialing reaches only the latest window.
     */
    private PopupWindow popupWindow;
    private View popupView;

    /**
     * Single shared instance, so the fields below carry over from one call to the next.
     */
    private static SipDialingPop dialingPop;
    private String phone;
    private String name;
    private String location;

    private ImageView img_vi_record_dialing_call_jingle;
    private ImageView img_vi_record_dialing_call_phone;
    private ImageView img_vi_record_dialing_call_wait;
    private AnimationDrawable waitAnimation;

    private ImageView fragment_tel_dial_hangup;
    private TextView fragment_tel_dial_text_phone;
    private TextView fragment_tel_dial_calling;

    private TimeCount timeCount;
    /**
     * Created on the first call and kept, so every later call reuses the same phone object and
     * callback.
     */
    private JinglePhone jinglePhone;
    private ISipCallBack callback;
    private Timer mTimeCounter;
    private String callId;

    /**
     * Wall-clock time of the answer, subtracted from each timer tick in mHandler to get the
     * elapsed call time.
     */
    private long startTime;

    private SipDialingPop(){

    }

    /**
     * Returns the shared instance, creating it on the first call.
     */
    public static SipDialingPop getInstance(){
        if (dialingPop == null){
            dialingPop = new SipDialingPop();
        }
        return dialingPop;
    }

    /**
     * Order matters: initView must run first because initData and initListener write into the
     * views it looks up, and refreshView needs the popupWindow it creates. The call is placed in
     * initData, before the window is shown.
     */
    public void showDialing(View v,String callId, String phone, String name) {
        this.callId = callId;
        this.phone = phone;
        this.name = name;
        initView();
        initData();
        refreshView(v);
        initListener();
    }

    /**
     * Does nothing if no window was created or it is already closed; the call timer is not stopped
     * here but in the csrHang branch of the callback.
     */
    public void dismissDialing(){
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    private void initView() {
        popupView = UIUtils.inflate(R.layout.fragment_tel_dial);

        fragment_tel_dial_text_phone = (TextView) popupView.findViewById(R.id.fragment_tel_dial_text_phone);
        fragment_tel_dial_calling = (TextView) popupView.findViewById(R.id.fragment_tel_dial_calling);
        fragment_tel_dial_hangup = (ImageView) popupView.findViewById(R.id.fragment_tel_dial_hangup);

        img_vi_record_dialing_call_phone = (ImageView) popupView.findViewById(R.id.img_vi_record_dialing_call_phone);
        // The wait image's background must be an AnimationDrawable, since it is cast to one right
        // after this lookup.
        img_vi_record_dialing_call_wait = (ImageView) popupView.findViewById(R.id.img_vi_record_dialing_call_wait);
        //通过AnimationDrawable 播放帧动画
        waitAnimation = (AnimationDrawable) img_vi_record_dialing_call_wait.getBackground();
        img_vi_record_dialing_call_jingle = (ImageView) popupView.findViewById(R.id.img_vi_record_dialing_call_jingle);

        //创建popupWindow
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
        
        //默认显示麦克风图标
        img_vi_record_dialing_call_phone.setImageResource(R.mipmap.pop_dialing_microphone);
        // Status text shown until the call is answered; after that mHandler overwrites it once per
        // second with the elapsed time.
        fragment_tel_dial_calling.setText("正在发起网络电话");

    }

    /**
     * Fills in the name, starts both animations, then places the call; phone must already be set
     * by showDialing because it is the number dialed.
     */
    private void initData() {

        fragment_tel_dial_text_phone.setText(name);

        //开始默认动画
        if (waitAnimation != null){
            waitAnimation.start();
        }

        //开始默认动画
        Animation jinglePhoneAnimation = AnimationUtils.loadAnimation(Utils.getContext(), R.anim.animation_record_dialing_jingle);
        img_vi_record_dialing_call_jingle.setAnimation(jinglePhoneAnimation);
        jinglePhoneAnimation.start();

        //发起网络电话
        if (jinglePhone == null){
            // Created lazily so the callback always refers to the same JinglePhone that hangup
            // later passes to PubModuleMethod.
            jinglePhone = new JinglePhone();
            callback = new SipPhoneCallBack(jinglePhone);
        }
        PubModuleMethod.getInstance().sipMakeCall(Utils.getContext(),phone,jinglePhone,callback);

    }

    /**
     * Restarts the once-a-second tick: any previous Timer is cancelled first, so two timers never
     * post at once. The first tick comes 1000 ms after the answer. Each run happens on the Timer's
     * background thread, so it only posts a message and leaves the view update to mHandler.
     */
    private void startCounter() {
        stopCounter();
        mTimeCounter = new Timer();
        mTimeCounter.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                message.obj = System.currentTimeMillis();
                mHandler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    /**
     * Cancelling the Timer stops future runs; the field is cleared so startCounter and a later
     * stopCounter see no timer.
     */
    private void stopCounter() {
        if (mTimeCounter != null) {
            mTimeCounter.cancel();
            mTimeCounter = null;
        }
    }

    /**
     * Shows the window at the top-left of the window that contains v; v serves only as the anchor
     * that identifies that window.
     */
    private void refreshView(View v){
        //设置popupWindow可触控
        popupWindow.setTouchable(true);
        //显示popupWindow
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
    }

    private void initListener(){
        fragment_tel_dial_hangup.setOnClickListener(this);
    }

    /**
     * Gets phone.
     *
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Sets phone.
     *
     * @param phone the phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Gets location.
     *
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets location.
     *
     * @param location the location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    @Override
    public void onClick(View v) {
        // Hang-up button: asks PubModuleMethod to end the call on the shared JinglePhone, then
        // closes the window without waiting for the csrHang callback.
        switch (v.getId()){
            case R.id.fragment_tel_dial_hangup://挂断
                hangup();
                dismissDialing();
                break;
            default:
                break;
        }
    }

    private void hangup() {
         PubModuleMethod.getInstance().hangup(jinglePhone, phone);

    }

    /**
     * Starts a TimeCount that ends the dialog after millisInFuture ms; with a 1000 ms interval,
     * onTick is called about once a second but does nothing.
     */
    private void countDown(int millisInFuture) {
        //总时长,倒计时间隔(即每次回调的时间间隔),
        timeCount = new TimeCount(millisInFuture, 1000);
        timeCount.start();
    }

    // 定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔
         */

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        /**
         * When the countdown ends while the window is still open, a toast says the signal is poor
         * and the window is closed; a window that is already closed is left alone.
         */
        @Override
        public void onFinish() {
            if(SipDialingPop.this.popupWindow.isShowing()){
                ToastUtil.makeShortText(Utils.getContext(),"信号不好，请稍后重试");
                SipDialingPop.this.popupWindow.dismiss();
            }
        }
    }

    /**
     * Receives SIP events for the call; only the answer and hang-up call states change the dialog,
     * while register states and other call states are only logged.
     */
    private class SipPhoneCallBack implements ISipCallBack{

        private JinglePhone mPhone;

        /**
         * Instantiates a new Sip phone call back.
         *
         * @param phone the phone
         */
        public SipPhoneCallBack(JinglePhone phone) {
            mPhone = phone;
        }

        @Override
        public void onRegisterState(String s) {
            LogUtil.i("SIP_REGISTER_STATE",s);
            if ("rsComplete".equals(s)){
            }
        }

        @Override
        public void onCallState(CallState callState) {
            LogUtil.i("SIP_CALL_STATE",callState.getState());
            // On answer, the waiting images are hidden and timing starts from this moment; for
            // example, a tick at startTime + 65000 ms passes 65000 to TimeUtils.countDownMillis.
            if ("csrAnswer".equalsIgnoreCase(callState.getState())){// 接通
                startTime = System.currentTimeMillis();
                startCounter();
                img_vi_record_dialing_call_wait.setVisibility(View.GONE);
                img_vi_record_dialing_call_jingle.setVisibility(View.GONE);
            }else if ("csrHang".equalsIgnoreCase(callState.getState())){
                stopCounter();
                dismissDialing();
            }
        }

        @Override
        public void onReceiveDTMF(String s) {

        }

    }

    /**
     * Created at field initialization, so it is bound to the Looper of the thread that builds the
     * singleton. Messages with what = 1 carry the tick time in obj; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String time = TimeUtils.countDownMillis((Long) msg.obj - startTime,":");
                    fragment_tel_dial_calling.setText(time);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
