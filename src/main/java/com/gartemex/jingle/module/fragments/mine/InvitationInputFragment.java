/*
 * Builds a form of phone rows created in code and sends the numbers as invitations through the
 * login business service. Each row is a RelativeLayout: child 0 is a horizontal LinearLayout
 * holding a label, a phone EditText and a delete icon at indexes 0, 1 and 2, and child 1 is the
 * error text. renumberRows, collectPhones, add and the StrBean handler all reach views by these
 * indexes. initTitleBar creates the first row, and the send button validates every row. The result
 * comes back as EventBus events on the main thread, which either close the page or mark numbers
 * the server rejected.
 */
package com.gartemex.jingle.module.fragments.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.widget.KeyboardVisibilityHelper;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.ILoginBusiness;
import com.gartemex.jingle.module.business.imp.LoginBusiness;
import com.gartemex.jingle.module.entity.bean.StrBean;
import com.gartemex.jingle.module.entity.event.StringObjectEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InvitationInputFragment extends JingleBaseFragment {
    @Bind(R.id.ll_container)
    LinearLayout ll_container;
    @Bind(R.id.btn_add)
    Button btn_add;
    @Bind(R.id.scroll)
    ScrollView scroll;
    /**
     * Page opened by onFinish; while this is null, InvitationFragment is used.
     */
    private Class returnClass;
    /**
     * Valid numbers from the last collectPhones call, in row order; the StrBean handler uses it to
     * find rows.
     */
    private ArrayList<String> phones;
    
    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = View.inflate(AppContext.getContext(), R.layout.fragment_invitation_input, null);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_invitation_input);
        commonTitle.showLeftIconWithRightText(R.string.user_input, R.drawable.selector_pub_title_back,
                ViewUtils.getString(R.string.works_comment_send), this);
    }

    @Override
    public void initListeners() {
        // The add button is hidden while the soft keyboard is open and shown again when it closes.
        KeyboardVisibilityHelper.observe(getActivity(),
                new KeyboardVisibilityHelper.OnKeyboardStateListener() {
                    @Override
                    public void onKeyboardShown(int keyboardSize) {
                        btn_add.setVisibility(View.GONE);
                    }

                    @Override
                    public void onKeyboardHidden(int keyboardSize) {
                        btn_add.setVisibility(View.VISIBLE);
                    }
                });
        ((MainActivity) getBaseActivity())
                .setBackPressListener(new MainActivity.OnBackPressListener() {
                    @Override
                    public void onBackPress() {
                        onFinish();
                    }
                });
    }

    @Override
    public void initTitleBar() {
        // The first row is created here, so the form opens with one row whose delete icon is
        // hidden.
        addPhoneRow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch(v.getId()){
        case R.id.title_leftLayout:
            onFinish();
            break;
        case R.id.title_rightLayout:
            collectPhones();
            // Sends only if every row gave a valid number. collectPhones skips empty or malformed
            // rows, so 3 rows with one bad number give size 2 and nothing is sent.
            if (phones.size()==ll_container.getChildCount()) {
                ensureLoadingDialog();
                // The loading dialog stays until one of the event handlers below dismisses it.
                ServiceLocator.getInstance().createService(LoginBusiness.class, ILoginBusiness.class).invitation(phones);
            }
            break;
        }
    }

    private void onFinish() {
        startPageWithTransition(returnClass == null ? InvitationFragment.class : returnClass, null, 1, 2);
        // Dropping the cache entry makes the next visit start again with one empty row.
        getBaseActivity().fragmentCache.removeCachedFragment(InvitationInputFragment.class);
    }

    private void renumberRows() {
        // With one row left, its delete icon is made invisible so the last row cannot be removed,
        // and it is labelled 员工1.
        if (ll_container.getChildCount() == 1) {
            LinearLayout row = (LinearLayout) ((RelativeLayout) ll_container.getChildAt(0))
                    .getChildAt(0);
            ((ImageView) row.getChildAt(2)).setVisibility(View.INVISIBLE);
            ((TextView) row.getChildAt(0)).setText("员工1:");
        } else {
            // Otherwise labels follow position: deleting the second of rows 1, 2 and 3 relabels
            // the remaining two as 1 and 2.
            for (int i = 0; i < ll_container.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) ((RelativeLayout) ll_container.getChildAt(i))
                        .getChildAt(0);
                ((TextView) row.getChildAt(0)).setText("员工" + (i + 1) + ":");
            }
        }
    }

    private void collectPhones() {
        // A new list each call, so numbers from earlier attempts never carry over.
        phones=new ArrayList<>();
        String phone;
        // 验证手机号
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            LinearLayout row = (LinearLayout) ((RelativeLayout) ll_container.getChildAt(i))
                    .getChildAt(0);
            phone = ((TextView) row.getChildAt(1)).getText().toString();
            TextView error = (TextView) (((RelativeLayout) ll_container.getChildAt(i))
                    .getChildAt(1));
            // An empty row shows the input prompt, and a number failing isPhoneNumber shows the
            // format error. A valid number hides the error and is added.
            if (StringUtils.isEmpty(phone)) {
                error.setVisibility(View.VISIBLE);
                error.setText(R.string.input_staff_phone);
            } else {
                if (!StringUtils.isPhoneNumber(phone)) {
                    error.setVisibility(View.VISIBLE);
                    error.setText(R.string.user_phone_format_error);
                } else {
                    error.setVisibility(View.GONE);
                    phones.add(phone);
                }
            }
        }
    }

    private void addPhoneRow() {
        RelativeLayout layoutAll = new RelativeLayout(getActivity());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(getActivity());
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The id is the row count plus one (1 for the first row). The error text's BELOW rule uses
        // the same value, and that rule is resolved among the siblings of this RelativeLayout.
        ll.setId(ll_container.getChildCount() + 1);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        ll.setLayoutParams(llParams);

        // 员工
        LinearLayout.LayoutParams parmsTv = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parmsTv.setMargins(ViewUtils.dpToPx(15), 0, 0, 0);
        TextView tv = new TextView(getActivity());
        // The label is numbered from the current count, e.g. the fourth row reads 员工4:;
        // renumberRows corrects labels after deletions.
        tv.setText("员工" + (ll_container.getChildCount() + 1) + ":");
        tv.setTextSize(16f);
        tv.setLayoutParams(parmsTv);
        tv.setTextColor(ViewUtils.getColor(R.color.color_3e3e3e));
        ll.addView(tv);

        // 输入框
        final EditText et = new EditText(getActivity());
        et.setHint(R.string.input_staff_phone);
        et.setTextSize(14f);
        et.setInputType(InputType.TYPE_CLASS_PHONE);
        et.setHintTextColor(ViewUtils.getColor(R.color.color_999999));
        et.setTextColor(ViewUtils.getColor(R.color.color_666666));
        et.setSingleLine();
        // 自定义光标
        Class<?> textviewClass = TextView.class;
        Field mCursor;
        // Sets TextView's private cursor field by reflection to the custom cursor drawable. If the
        // field is missing or inaccessible, the stack trace is printed and the default cursor
        // stays.
        try {
            mCursor = textviewClass.getDeclaredField("mCursorDrawableRes");
            mCursor.setAccessible(true);
            mCursor.set(et, R.drawable.shape_public_edit_cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        et.setBackgroundResource(R.drawable.pub_user_input);
        et.setPadding(ViewUtils.dpToPx(20), 0, 0, 0);
        LinearLayout.LayoutParams paramsEt = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        paramsEt.setMargins(ViewUtils.dpToPx(5), 0, ViewUtils.dpToPx(8), 0);
        et.setLayoutParams(paramsEt);
        et.addTextChangedListener(new PhoneTextWatcher(et));
        // Accepts only digits and '+', with at most 14 characters. PhoneTextWatcher then strips
        // the '+'.
        et.setKeyListener(DigitsKeyListener.getInstance("+0987654321"));
        // Filters run before the watcher, so a "+86" prefix counts toward the 14 characters.
        et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves the field, the row is checked with the same rules as
                // collectPhones, except that the empty message gets a trailing "!". Child 1 is the
                // error text, which is added before the row is shown.
                if (!hasFocus) {
                    String phone=et.getText().toString();
                    if (StringUtils.isEmpty(phone)) {
                        layoutAll.getChildAt(1).setVisibility(View.VISIBLE);
                        ((TextView) layoutAll.getChildAt(1)).setText(ViewUtils.getString(R.string.input_staff_phone) + "!");
                    }else {
                        if (!StringUtils.isPhoneNumber(phone)) {
                            layoutAll.getChildAt(1).setVisibility(View.VISIBLE);
                            ((TextView) layoutAll.getChildAt(1))
                                    .setText(R.string.user_phone_format_error);
                        } else {
                            layoutAll.getChildAt(1).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        ll.addView(et);

        // 删除
        final ImageView img = new ImageView(getActivity());
        img.setImageResource(R.mipmap.ic_fork);
        img.setPadding(0, 0, ViewUtils.dpToPx(20), 0);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the whole row together with its error text, then relabels the rest.
                ll_container.removeView(layoutAll);
                renumberRows();
            }
        });
        // The first row's icon is made invisible rather than gone, so it keeps its space and the
        // input width matches later rows.
        if (ll_container.getChildCount() == 0) {
            img.setVisibility(View.INVISIBLE);
        }
        ll.addView(img);

        layoutAll.addView(ll);

        // error
        LinearLayout.LayoutParams parmsError = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView error = new TextView(getActivity());
        error.setTextColor(ViewUtils.getColor(R.color.color_fd7979));
        error.setLayoutParams(parmsError);
        error.setTextSize(10f);
        error.setVisibility(View.GONE);
        error.setCompoundDrawablePadding(ViewUtils.dpToPx(5));
        Drawable mDrawable = getResources().getDrawable(R.mipmap.ic_input_error);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        error.setCompoundDrawables(mDrawable, null, null, null);
        // The error text sits below the input row, 85dp from the left and pulled up 5dp.
        rlParams.addRule(RelativeLayout.BELOW, ll_container.getChildCount() + 1);
        rlParams.setMargins(ViewUtils.dpToPx(85), ViewUtils.dpToPx(-5), 0, 0);
        layoutAll.addView(error, rlParams);

        ll_container.addView(layoutAll);

        // Posted so the scroll runs after the new row is laid out and the container height
        // includes it.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scroll.scrollTo(0, ll_container.getHeight());
            }
        });
    }

    @OnClick(R.id.btn_add)
    void add() {
        addPhoneRow();
        // At least two rows now exist, so the first row's delete icon is shown again.
        LinearLayout ll=(LinearLayout) ((RelativeLayout) ll_container.getChildAt(0)).getChildAt(0);
        ll.getChildAt(2).setVisibility(View.VISIBLE);
    }

    private class PhoneTextWatcher implements TextWatcher {
        private EditText editText;

        public PhoneTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            // i is the cursor's distance from the end, so after characters are removed the cursor
            // is put back the same distance from the end.
            int i = cs.length() - this.editText.getSelectionStart();
            // count > 2 limits the "+86" check to insertions of three or more characters, such as
            // a paste. E.g. pasting "+86123" into an empty field gives i = 0 and text "123", with
            // the cursor at 3.
            if (count > 2 && cs.toString().subSequence(0, 3).equals("+86")) {
                cs = cs.subSequence(3, cs.length());
                // setText calls this watcher again with the shortened text before the current call
                // continues.
                this.editText.setText(cs);
            }
            // Any other '+' is removed, so typing '+' anywhere deletes it again.
            if (cs.toString().contains("+")) {
                cs = cs.toString().replace("+", "");
                this.editText.setText(cs);
            }
            this.editText.setSelection(cs.length() - i);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringObjectEvent strObjEvent) {
        // Every StringObjectEvent dismisses the loading dialog; only "invitation_send_success"
        // shows the toast and leaves the page.
        dismissLoadingDialog();
        if ("invitation_send_success".equals(strObjEvent.getMethod())) {
            ToastUtils.showShort(AppContext.getContext(), R.string.register_invitation_succuss);
            onFinish();
            getBaseActivity().fragmentCache.removeCachedFragment(InvitationInputFragment.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StrBean strBean) {
        dismissLoadingDialog();
        if (strBean != null) {
            String msg;
            // More than one rejected number gives a general message; a single one is named in the
            // message.
            if (strBean.getExistedPhones().length > 1) {
                msg="部分手机号";
            }else {
                msg="该手机号("+strBean.getExistedPhones()[0]+")";
            }
            // The dialog cannot be cancelled, so only the confirm button closes it.
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(false)
                    .setMessage(msg+"已经存在于其他企业，请重新输入，或通知该同事注销企业账号后重新邀请")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            if(!dialog.isShowing()){
                dialog.show();
            }
            // Index i in phones equals the row index, because a send happens only when every row
            // was valid and collectPhones adds numbers in row order. A number entered in two rows
            // marks both.
            for (String tempStr : strBean.getExistedPhones()) {
                for (int i = 0; i < phones.size(); i++) {
                    if (tempStr.equals(phones.get(i))) {
                        TextView error = (TextView) (((RelativeLayout) ll_container.getChildAt(i))
                                .getChildAt(1));
                        error.setText("该手机号已存在于其他企业");
                        error.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
