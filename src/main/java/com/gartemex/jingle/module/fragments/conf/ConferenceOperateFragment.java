/*
 * Runs the conference's operation panel: a mute-all toggle, a finish-conference row and a sign-out
 * row. Each time the fragment loads, it reads its arguments: a conference string, a flag that
 * shows or hides the mute and finish rows, and an int that is compared with member ids. Taps on
 * the toggle and dialog confirmations send requests through BusinessDispatcher, always as dispatch
 * followed by execute. The results come back as ConferenceEvents to onEventMainThread, which syncs
 * the toggle, reports an exit to the listener, or shows the rows once this member is granted
 * control.
 */
package com.gartemex.jingle.module.fragments.conf;

import com.gartemex.jingle.constants.Constants;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConstants;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.event.ConferenceEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.zcw.togglebutton.ToggleButton;

public class ConferenceOperateFragment extends BaseFragment {

    @Bind(R.id.rl_conference_operation_all_mute)
    RelativeLayout rl_conference_operation_all_mute;
    @Bind(R.id.rl_conference_operation_finish)
    RelativeLayout rl_conference_operation_finish;
    @Bind(R.id.tb_conference_operation_all_mute)
    ToggleButton tb_conference_operation_all_mute;

    /**
     * One AlertDialog is shared by signOut and finish. Each call resets its title, message and
     * both buttons, so the last caller decides what the dialog does.
     */
    private AlertDialog dialog = null;
    /**
     * setListener must be called before any quit or finish event arrives, because
     * onEventMainThread calls onConferenceExit without a null check.
     */
    private ConferenceActionListener listener;

    /**
     * Starts as the empty string so the first loadArguments always counts as a change of
     * conference and resets the mute toggle.
     */
    private String params = "";
    /**
     * Decides whether the mute and finish rows are visible and whether confirming "finish" sends a
     * request. It can switch from false to true later through an event.
     */
    private boolean secure;
    /**
     * Flipped on each successful mute-state event, not read from the toggle. Its value is pushed
     * back into the toggle.
     */
    private boolean allMuted = false;

    /**
     * Compared with the member id in role-change events, and sent as the second parameter of the
     * quit request.
     */
    private int operateType;

    @Override
    protected void initTitle() {
        initHeader();
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = ViewUtils.inflate(R.layout.fragment_conference_operate);
    }

    @Override
    protected void initListener() {
        // Every toggle change made by a tap sends a request at once; code sets the state
        // without notifying.
        tb_conference_operation_all_mute.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                if (b) {
                    muteConference();
                } else {
                    unmuteConference();
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadArguments();
        // Runs after loadArguments so the rows' visibility follows the freshly read flag.
        setButtonsVisible(secure);
    }

    protected void initHeader() {
        img_vi_public_conference = (ImageView) getActivity().findViewById(R.id.img_vi_public_conference);
        setSuspension(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstInit suppresses exactly one reload, then is cleared so the next resume
        // reloads.
        if (!isFirstInit) {
            initData();
        } else {
            isFirstInit = false;
        }
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A different conference string resets the toggle and allMuted to off, while the same
            // string keeps the mute state across resumes. A missing string (null) also counts as
            // different.
            if (!params.equals(bundle.getString("fragment_params"))) {
                tb_conference_operation_all_mute.setToggleOff();
                allMuted = false;
            }
            params = bundle.getString("fragment_params");
            secure = bundle.getBoolean("fragment_params_sec");
            operateType = bundle.getInt("fragment_params_operate");
        }
    }

    public void setListener(ConferenceActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEventMainThread(ConferenceEvent event) {
        // 判断结果Code
        if (event.getCode() != 0) {
            return;
        }

        // 取得业务模式
        Mode mode = event.getMode();
        if (Mode.CONFERENCE_TMUTE.equals(mode)) {
            // The state is toggled, not taken from the event. For example, false becomes true and
            // the toggle turns on, and the next successful event turns both off again.
            allMuted = !allMuted;
            if (allMuted) {
                tb_conference_operation_all_mute.setToggleOn();
            } else {
                tb_conference_operation_all_mute.setToggleOff();
            }
        } else if(Mode.CONFERENCE_QUIT.equals(mode) || Mode.CONFERENCE_FINISH.equals(mode) || (event.getMessage() != null && Constants.CONFERENCE_MESSAGE_ACTION[3].equals(event.getMessage().getAction()))) {
            // Fires for a quit or finish result, or for a conference message whose action equals
            // entry 3 of the action table.
            listener.onConferenceExit();
        } else if(event.getMessage() != null && Constants.CONFERENCE_MESSAGE_ACTION[7].equals(event.getMessage().getAction())) {
           // Only a message for this fragment's own member id upgrades it. secure becomes true and
           // both rows appear at once.
           if(operateType == event.getMemberId()) {
               secure = true;
               setButtonsVisible(secure);
           }
        }
    }

    /**
     *设置按钮是否显示根据SEC判断
     * @param sec
     */
    private void setButtonsVisible(boolean sec) {
        // The mute and finish rows are shown or hidden together. GONE also removes their space
        // from the layout.
        if (sec) {
            rl_conference_operation_all_mute.setVisibility(View.VISIBLE);
            rl_conference_operation_finish.setVisibility(View.VISIBLE);
        } else {
            rl_conference_operation_all_mute.setVisibility(View.GONE);
            rl_conference_operation_finish.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_conference_operation_sign_out)
    void signOut() {
        // Nothing happens while the host activity is finishing, so no dialog is attached to a
        // closing window.
        if (!getActivity().isFinishing()) {
            if (dialog == null) {
                dialog = new AlertDialog.Builder(getActivity()).create();
            }
            dialog.setCancelable(true);
            dialog.setTitle("确认");
            dialog.setMessage("是否退出会议");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The confirm dialog closes before quitConference opens its wait dialog.
                    quitConference();
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            try {
                // A second tap while the dialog is open closes it instead of showing it again.
                // Exceptions from show or dismiss are printed and swallowed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.rl_conference_operation_finish)
    void finish() {
        if (!getActivity().isFinishing()) {
            if (dialog == null) {
                dialog = new AlertDialog.Builder(getActivity()).create();
            }
            dialog.setCancelable(true);
            dialog.setTitle("确认");
            dialog.setMessage("是否结束会议");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The finish request goes out only if the user has the secure flag at the
                    // moment of confirming.
                    if(secure) {
                        finishConference();
                    }
                }
            });
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The local array shadows the field, so this.params is needed to read the conference string.
     * Requests in this class send that string, and quit also sends operateType.
     */
    private void muteConference() {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        Object[] params = { this.params };
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_MUTE, params);
        dispatcher.execute();
    }

    private void unmuteConference() {
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        Object[] params = { this.params };
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_UNMUTE, params);
        dispatcher.execute();
    }

    /**
     * The wait dialog opens before dispatching. The quit result then comes back as a
     * CONFERENCE_QUIT event and triggers onConferenceExit.
     */
    private void quitConference() {
        showWaitDialog();
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        Object[] params = { this.params , operateType};
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_QUIT, params);
        dispatcher.execute();
    }

    private void finishConference() {
        showWaitDialog();
        BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
        Object[] params = { this.params };
        dispatcher.dispatch(Mode.CONFERENCE, Mode.CONFERENCE_FINISH, params);
        dispatcher.execute();
    }

}
