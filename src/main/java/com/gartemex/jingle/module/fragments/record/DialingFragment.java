/*
 * A phone dial pad in which keypad clicks append digits, * or # to the StringBuilder sb and mirror
 * it into contact_dialing_et, while delete trims it and a long press on delete clears it. A
 * TextWatcher on that text posts each change to handler, which looks up a customer by the number
 * to show a name, or returns to RecordFragment once the text is empty. The call button looks the
 * trimmed number up again and passes it, with the customer id if one is found, to
 * PubModuleMethod.makeCall. Keyboard visibility is stored under "sptool_is_show_keyboard" and
 * applied on each resume. The back-press listener is cleared in onPause and set again by
 * initListener.
 */
package com.gartemex.jingle.module.fragments.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.realm.CustomerBean;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.pub.PubModuleMethod;

public class DialingFragment extends BaseFragment {

    private static final String TAG = "DialingFragment";
    private DialingFragment fragment = this;
    private TextView contact_dialing_et;
    private TextView contact_dialing_name;
    private RelativeLayout contact_dialing_bohaopan;
    /**
     * sb holds the dialed number and the text view only mirrors it. Every keypad method appends to
     * sb and then sets the text, so the watcher fires on each key.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * goBack starts true and is set true again by goBack(). onResume loads "fragment_params" only
     * while it is true and then clears it, so a later resume does not overwrite digits typed
     * since.
     */
    private boolean goBack = true;
    private ImageView img_vi_record_dialing_call;

    @Bind(R.id.rl_record_dialing_keyboard)
    RelativeLayout rl_record_dialing_keyboard;
    @Bind(R.id.img_vi_record_dialing_keyboard)
    ImageView img_vi_record_dialing_keyboard;
    private TextView tv_record;
    private final SearchContactWatch searchContactWatch = new SearchContactWatch();

    @Override
    public void onResume() {
        super.onResume();

        // For example, if the fragment opens with params "123" and the user types 4, the display
        // shows "1234". A pause and resume keeps "1234" because goBack is now false.
        if (goBack) {
            if (this.getArguments() != null && !StringUtil.isEmpty(this.getArguments().getString("fragment_params"))) {
                goBack = false;
                String initStr = this.getArguments().getString("fragment_params");
                sb = new StringBuilder(initStr);
                contact_dialing_et.setText(initStr);
            }
        }

        // The default is true, so with no saved preference the keyboard is shown. The toggle
        // icon's selected state is always the inverse of the panel's visibility.
        if (SPTool.getBoolean("sptool_is_show_keyboard", true)) {
            rl_record_dialing_keyboard.setVisibility(View.VISIBLE);
            img_vi_record_dialing_keyboard.setSelected(false);
        } else {
            rl_record_dialing_keyboard.setVisibility(View.GONE);
            img_vi_record_dialing_keyboard.setSelected(true);
        }

        // On the first resume only the flag is cleared. Later resumes re-run initListener because
        // onPause removed the back-press listener.
        if (!isFirstInit)
            initListener();
        else {
            isFirstInit = false;
        }
    }

    /**
     * This is the message code shared by SearchContactWatch and handler.
     */
    private final static int CHANGED_KET = 2;

    @Override
    protected void initTitle() {
        new TitleManageUitl(this.getActivity(), 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // The layout is inflated with the application context and no parent. tv_record is found in
        // MainActivity.instance's view tree, so that activity must already have its layout set.
        rootView = View.inflate(Utils.getContext(), R.layout.fragment_contact_dialing, null);
        contact_dialing_bohaopan = (RelativeLayout) rootView.findViewById(R.id.contact_dialing_bohaopan);
        img_vi_record_dialing_call = (ImageView) rootView.findViewById(R.id.img_vi_record_dialing_call);
        contact_dialing_et = (TextView) rootView.findViewById(R.id.contact_dialing_et);
        contact_dialing_name = (TextView) rootView.findViewById(R.id.contact_dialing_name);
        tv_record = (TextView) MainActivity.instance.findViewById(R.id.tv_record);
    }

    @Override
    protected void initListener() {
        // A back press empties sb and the text, and the resulting empty text makes handler call
        // goBack().
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                sb.delete(0, sb.length());
                contact_dialing_et.setText(sb);
            }
        });

        // Removing before adding keeps the same watcher registered only once when initListener
        // runs again on later resumes.
        contact_dialing_et.removeTextChangedListener(searchContactWatch);
        contact_dialing_et.addTextChangedListener(searchContactWatch);
    }

    @Override
    protected void initData() {
        // This is the same argument load as in onResume, but it neither checks nor clears the
        // goBack flag.
        if (this.getArguments() != null && !StringUtil.isEmpty(this.getArguments().getString("fragment_params"))) {
            String initStr = this.getArguments().getString("fragment_params");
            sb = new StringBuilder(initStr);
            contact_dialing_et.setText(initStr);
        }
    }

    @OnClick(R.id.contact_keyboard_tv_1)
    void key1() {
        // append returns sb itself, so setText receives the whole number so far. For example, "12"
        // followed by key1 shows "121".
        contact_dialing_et.setText(sb.append("1"));
    }

    @OnClick(R.id.contact_keyboard_tv_2)
    void key2() {
        contact_dialing_et.setText(sb.append("2"));
    }

    @OnClick(R.id.contact_keyboard_tv_3)
    void key3() {
        contact_dialing_et.setText(sb.append("3"));
    }

    @OnClick(R.id.contact_keyboard_tv_4)
    void key4() {
        contact_dialing_et.setText(sb.append("4"));
    }

    @OnClick(R.id.contact_keyboard_tv_5)
    void key5() {
        contact_dialing_et.setText(sb.append("5"));
    }

    @OnClick(R.id.contact_keyboard_tv_6)
    void key6() {
        contact_dialing_et.setText(sb.append("6"));
    }

    @OnClick(R.id.contact_keyboard_tv_7)
    void key7() {
        contact_dialing_et.setText(sb.append("7"));
    }

    @OnClick(R.id.contact_keyboard_tv_8)
    void key8() {
        contact_dialing_et.setText(sb.append("8"));
    }

    @OnClick(R.id.contact_keyboard_tv_9)
    void key9() {
        contact_dialing_et.setText(sb.append("9"));
    }

    @OnClick(R.id.contact_keyboard_tv_star)
    void keyStar() {
        contact_dialing_et.setText(sb.append("*"));
    }

    @OnClick(R.id.contact_keyboard_tv_0)
    void key0() {
        contact_dialing_et.setText(sb.append("0"));
    }

    @OnClick(R.id.contact_keyboard_tv_well)
    void keyWell() {
        contact_dialing_et.setText(sb.append("#"));
    }

    /**
     * This toggles and saves the preference, so the next onResume restores the same keyboard
     * state.
     */
    @OnClick(R.id.img_vi_record_dialing_keyboard)
    void call() {
        if (SPTool.getBoolean("sptool_is_show_keyboard", true)) {
            SPTool.saveBoolean("sptool_is_show_keyboard", false);
            rl_record_dialing_keyboard.setVisibility(View.GONE);
            img_vi_record_dialing_keyboard.setSelected(true);
        } else {
            SPTool.saveBoolean("sptool_is_show_keyboard", true);
            rl_record_dialing_keyboard.setVisibility(View.VISIBLE);
            img_vi_record_dialing_keyboard.setSelected(false);
        }
    }


    @OnClick(R.id.img_vi_record_dialing_delete)
    void delete() {
        // The guard is needed because deleteCharAt(-1) on an empty buffer would throw
        // StringIndexOutOfBoundsException.
        if (sb.length() == 0) {
            return;
        }
        contact_dialing_et.setText(sb.deleteCharAt(sb.length() - 1));
    }

    @OnLongClick(R.id.img_vi_record_dialing_delete)
    boolean deleteAll() {
        sb.delete(0, sb.length());
        contact_dialing_et.setText(sb);
        // false leaves the long press unconsumed, so a click may follow (see the binder).
        return false;
    }

    @OnClick(R.id.img_vi_record_dialing_call)
    void call(View v) {
        makeCall(v);
    }

    /**
     * Setting goBack to true makes this instance reload "fragment_params" on its next resume. The
     * transaction removes this fragment and puts the RecordFragment from FragmentFactory into
     * R.id.content.
     */
    private void goBack() {
        goBack = true;
        RecordFragment replace = (RecordFragment) FragmentFactory.getInstance().getFragment(RecordFragment.class);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, replace).commit();
    }

    private void makeCall(View v) {
        // The customer lookup uses the trimmed number. With no match, the id is passed
        // as null.
        String phone = sb.toString().trim();
        PubModuleMethod method = PubModuleMethod.getInstance();
        CustomerBean customer = RealmBusiness.getInstance().findCustomerByPhone(phone);
        if (customer == null) {
            method.makeCall(v.getContext(), phone, null, v);
        } else {
            method.makeCall(v.getContext(), phone, customer.getId(), v);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener here pairs with setting it in initListener, so back presses are
        // not routed to this fragment while it is paused.
        MainActivity.instance.setBackPressListener(null);
    }

    /**
     * 网络请求失败的处理函数
     *
     * @param integer 接受的错误码
     */
    public void onEventMainThread(Integer integer) {
        // Every branch dismisses the wait dialog before showing a toast. Any code other than the
        // two listed shows the error_code_40000 text.
        switch (integer) {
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
     * Only onTextChanged acts. It copies the new text into a Bundle under "value" and sends it to
     * handler, so the lookup runs from the message queue rather than inside the text-change
     * callback.
     */
    class SearchContactWatch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
            LogUtil.i(TAG, "BeforeTextChanged!!!" + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            LogUtil.i(TAG, "OnTextChanged!!!" + s);
            Message msg = new Message();
            msg.what = CHANGED_KET;
            Bundle b = new Bundle();
            b.putString("value", s.toString());
            msg.setData(b);
            handler.sendMessage(msg);
        }

        @Override
        public void afterTextChanged(Editable s) {
            LogUtil.i(TAG, "AfterTextChanged!!!" + s);
        }

    }


    /**
     * Handler's no-argument constructor binds to the Looper of the thread that creates the
     * fragment, normally the main thread, so view updates in handleMessage run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHANGED_KET:
                    // This lookup uses the untrimmed text, while makeCall trims the number before
                    // its lookup.
                    String phone = msg.getData().get("value").toString();
                    // The text becomes empty through deleting the last digit, a long press on
                    // delete, or a back press, and each of these leads back to RecordFragment.
                    if (StringUtil.isEmpty(phone)) {
                        // 没有电话号码的时候返回上一个页面
                        contact_dialing_name.setVisibility(View.GONE);
                        goBack();
                    } else {
                        contact_dialing_name.setVisibility(View.VISIBLE);
                        // 电话号码发生变化的时候查询用户的名称
                        CustomerBean customer = RealmBusiness.getInstance().findCustomerByPhone(phone);
                        if (customer != null) {
                            contact_dialing_name.setText(customer.getName());
                        } else {
                            // Clearing the name prevents a name matched for an earlier number from
                            // staying visible.
                            contact_dialing_name.setText("");
                        }
                    }
                    break;
            }
        }
    };
}
