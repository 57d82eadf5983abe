/*
 * Dial pad screen that builds a number from key presses, shows the matching contact's name while
 * it is typed, and places calls. Each key appends to the StringBuilder sb and copies the whole
 * buffer into contact_dialing_et. The text watcher then posts the new text to handler, which shows
 * or hides the delete button, name, picture and description and looks the number up with
 * realmUtils. The call button reads sb and hands the number, with a contact id when one matches,
 * to PubModuleMethod. The activity's back press is redirected to goBack, which swaps in the
 * contact list and then clears the text.
 */
package com.gartemex.jingle.module.fragments.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.contact.Contact;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

public class DialingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message code that SearchContactWatch sends and handler reacts to; handler ignores any other
     * code.
     */
    private static final int CHANGED_KET = 2;
    private static final String TAG = "DialingFragment";
    private ContactFragment contactFragment;
    private RelativeLayout contact_keyboard_rl_1;
    private RelativeLayout contact_keyboard_rl_2;
    private RelativeLayout contact_keyboard_rl_3;
    private RelativeLayout contact_keyboard_rl_4;
    private RelativeLayout contact_keyboard_rl_5;
    private RelativeLayout contact_keyboard_rl_6;
    private RelativeLayout contact_keyboard_rl_7;
    private RelativeLayout contact_keyboard_rl_8;
    private RelativeLayout contact_keyboard_rl_9;
    private RelativeLayout contact_keyboard_rl_0;
    private RelativeLayout contact_keyboard_rl_star;
    private RelativeLayout contact_keyboard_rl_well;
    private RelativeLayout contact_dialing_bohaopan;
    private ImageButton contact_dialing_ib_shanchu;
    private ImageView contact_dialing_pic;
    private ImageView img_vi_record_dialing_call;
    /**
     * Reference to this instance that goBack passes to remove().
     */
    private DialingFragment fragment = this;
    private TextView contact_dialing_et;
    private TextView contact_dialing_name;
    private TextView contact_dialing_desc;
    /**
     * Digit buffer that the view mirrors: every key edits sb first and then sets the view's text
     * from it, so makeCall dials sb rather than the view.
     */
    private StringBuilder sb;

    private TextView tv_record;
    /**
     * A single shared watcher instance, so the remove-then-add pair in initListener keeps exactly
     * one registered even though onResume calls initListener on every resume.
     */
    private final SearchContactWatch searchContactWatch = new SearchContactWatch();
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the buffer from what the view shows, so key presses after a resume continue the
        // displayed number.
        sb = new StringBuilder(contact_dialing_et.getText().toString().trim());

        // Registers the listeners again on each resume; the click setters replace earlier
        // listeners, and the watcher is removed before it is added.
        initListener();
    }

    @Override
    protected void initTitle() {
        new TitleManageUitl(getActivity(), 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // Inflates with the application context from Utils and no parent; every view below except
        // tv_record is looked up on this rootView.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_contact_dialing, null);
        contact_keyboard_rl_1 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_1);
        contact_keyboard_rl_2 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_2);
        contact_keyboard_rl_3 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_3);
        contact_keyboard_rl_4 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_4);
        contact_keyboard_rl_5 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_5);
        contact_keyboard_rl_6 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_6);
        contact_keyboard_rl_7 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_7);
        contact_keyboard_rl_8 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_8);
        contact_keyboard_rl_9 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_9);
        contact_keyboard_rl_0 = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_0);
        contact_keyboard_rl_star = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_star);
        contact_keyboard_rl_well = (RelativeLayout) rootView.findViewById(R.id.contact_keyboard_rl_well);
        contact_dialing_bohaopan = (RelativeLayout) rootView.findViewById(R.id.contact_dialing_bohaopan);
        contact_dialing_ib_shanchu = (ImageButton) rootView.findViewById(R.id.contact_dialing_ib_shanchu);
        contact_dialing_pic = (ImageView) rootView.findViewById(R.id.contact_dialing_pic);
        img_vi_record_dialing_call = (ImageView) rootView.findViewById(R.id.img_vi_record_dialing_call);
        contact_dialing_et = (TextView) rootView.findViewById(R.id.contact_dialing_et);
        contact_dialing_name = (TextView) rootView.findViewById(R.id.contact_dialing_name);
        contact_dialing_desc = (TextView) rootView.findViewById(R.id.contact_dialing_desc);

        // tv_record belongs to the activity's layout rather than rootView, so it is looked up on
        // MainActivity.instance.
        tv_record = (TextView) MainActivity.instance.findViewById(R.id.tv_record);
    }

    @Override
    protected void initListener() {
        contact_keyboard_rl_1.setOnClickListener(this);
        contact_keyboard_rl_2.setOnClickListener(this);
        contact_keyboard_rl_3.setOnClickListener(this);
        contact_keyboard_rl_4.setOnClickListener(this);
        contact_keyboard_rl_5.setOnClickListener(this);
        contact_keyboard_rl_6.setOnClickListener(this);
        contact_keyboard_rl_7.setOnClickListener(this);
        contact_keyboard_rl_8.setOnClickListener(this);
        contact_keyboard_rl_9.setOnClickListener(this);
        contact_keyboard_rl_0.setOnClickListener(this);
        contact_keyboard_rl_star.setOnClickListener(this);
        contact_keyboard_rl_well.setOnClickListener(this);
        contact_dialing_ib_shanchu.setOnClickListener(this);
        contact_dialing_ib_shanchu.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on delete empties the whole buffer and shows the empty text, which
                // the watcher turns into the placeholder state.
                sb.delete(0, sb.length());
                contact_dialing_et.setText(sb);
                // Returning false leaves the event unconsumed, so the normal click may still
                // follow on release; its length check makes that a no-op on the now empty buffer.
                return false;
            }
        });
        img_vi_record_dialing_call.setOnClickListener(this);
        tv_record.setOnClickListener(this);
        // Removing first keeps one copy of the watcher, since this method runs on every resume.
        contact_dialing_et.removeTextChangedListener(searchContactWatch);
        contact_dialing_et.addTextChangedListener(searchContactWatch);
        MainActivity activity = (MainActivity) getActivity();
        // Replaces the activity's back handler while this screen is shown.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
                // Clearing after goBack fires the watcher with empty text, which hides the name
                // and the delete button again.
                contact_dialing_et.setText(null);

            }
        });
    }


    @Override
    protected void initData() {
        // Starts empty; onResume later replaces it with a buffer built from the view's text.
        sb = new StringBuilder();
    }


    @Override
    public void onClick(View v) {
        // Digits, star and hash each append one character and push the full buffer to the view,
        // e.g. pressing 1, 3, 8 shows "138". The delete key drops the last character, so "138"
        // becomes "13".
        switch (v.getId()) {
            case R.id.contact_keyboard_rl_1:
                contact_dialing_et.setText(sb.append("1"));
                break;
            case R.id.contact_keyboard_rl_2:
                contact_dialing_et.setText(sb.append("2"));
                break;
            case R.id.contact_keyboard_rl_3:
                contact_dialing_et.setText(sb.append("3"));
                break;
            case R.id.contact_keyboard_rl_4:
                contact_dialing_et.setText(sb.append("4"));
                break;
            case R.id.contact_keyboard_rl_5:
                contact_dialing_et.setText(sb.append("5"));
                break;
            case R.id.contact_keyboard_rl_6:
                contact_dialing_et.setText(sb.append("6"));
                break;
            case R.id.contact_keyboard_rl_7:
                contact_dialing_et.setText(sb.append("7"));
                break;
            case R.id.contact_keyboard_rl_8:
                contact_dialing_et.setText(sb.append("8"));
                break;
            case R.id.contact_keyboard_rl_9:
                contact_dialing_et.setText(sb.append("9"));
                break;
            case R.id.contact_keyboard_rl_star:
                contact_dialing_et.setText(sb.append("*"));
                break;
            case R.id.contact_keyboard_rl_0:
                contact_dialing_et.setText(sb.append("0"));
                break;
            case R.id.contact_keyboard_rl_well:
                contact_dialing_et.setText(sb.append("#"));
                break;
            case R.id.img_vi_record_dialing_call:
                makeCall(v);
                break;
            case R.id.contact_dialing_ib_shanchu:
                // The guard stops deleteCharAt(-1) on an empty buffer, which would throw
                // StringIndexOutOfBoundsException.
                if (sb.length()!=0)
                    contact_dialing_et.setText(sb.deleteCharAt(sb.length() - 1));
                break;
        }
    }

    private void goBack() {
        // This removes this instance and shows the contact list (page 2) in R.id.content, the page
        // that opens this dial pad.
        BaseFragment replace = FragmentFactory.getFragment(2);
        FragmentFactory
                .getTransaction(MainActivity.instance)
                .remove(fragment).replace(R.id.content, replace).commit();
    }

    private void makeCall(View v) {
        // The number is taken from sb, not the view. A matching contact passes its id to the call;
        // otherwise it is null.
        String phone = sb.toString().trim();
        PubModuleMethod method = PubModuleMethod.getInstance();
        // The lookup uses the whole trimmed string, so only an exact phone match yields an id.
        Contact contact = realmUtils.searchContactByPhone(phone);
        if (contact == null) {
            method.makeCall(v.getContext(), phone, null, v);
        } else {
            method.makeCall(v.getContext(), phone, contact.getId(), v);
        }
    }

    /**
     * Receives the text posted by SearchContactWatch and updates the header area above the keys.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGED_KET:
                    // Reads back the text the watcher stored under "value" in the message bundle.
                    String phone = msg.getData().get("value").toString();
                    // Non-empty text shows the delete button and the name line and hides the
                    // picture and description; empty text reverses all four.
                    if (!StringUtil.isEmpty(phone)) {
                        contact_dialing_ib_shanchu.setVisibility(View.VISIBLE);
                        contact_dialing_name.setVisibility(View.VISIBLE);
                        contact_dialing_pic.setVisibility(View.GONE);
                        contact_dialing_desc.setVisibility(View.GONE);
                        // Matches on the full text typed so far, so while typing "13" and then
                        // "138", a name appears only when the text equals a stored phone.
                        Contact contact = realmUtils.searchContactByPhone(phone);
                        if (contact != null) {
                            contact_dialing_name.setText(contact.getName());
                        } else {
                            // The name is blanked when no contact matches, so a name found for a
                            // shorter or earlier number does not stay on screen.
                            contact_dialing_name.setText("");
                        }
                    } else {
                        contact_dialing_ib_shanchu.setVisibility(View.GONE);
                        contact_dialing_name.setVisibility(View.GONE);
                        contact_dialing_pic.setVisibility(View.VISIBLE);
                        contact_dialing_desc.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Handles integer result codes. Every branch dismisses the wait dialog; codes 41010 and 41012
     * get their own toast text, and any other code shows the error_code_40000 message.
     */
    public void onEventMainThread(Integer code) {
        switch (code) {
            case 41010:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41010);
                break;
            case 41012:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_41012);
                break;
            default:
                dismissWaitDialog();
                ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
                break;
        }
    }

    /**
     * Passes text edits on to handler; only onTextChanged sends anything, and the other two
     * callbacks just log.
     */
    class SearchContactWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i(TAG, "BeforeTextChanged!!!" + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.i(TAG, "OnTextChanged!!!" + s);
            // Copies the new text into a Bundle under "value" and sets what to CHANGED_KET, so the
            // lookup and visibility changes run in handleMessage rather than inside the callback.
            Message message = new Message();
            message.what = CHANGED_KET;
            Bundle bundle = new Bundle();
            bundle.putString("value", s.toString());
            message.setData(bundle);
            handler.sendMessage(message);

        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i(TAG, "AfterTextChanged!!!" + s);
        }

    }
}
