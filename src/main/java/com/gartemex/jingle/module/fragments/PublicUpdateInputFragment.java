/*
 * Edits one value on a page of its own. The arguments carry a PublicUpdate that supplies the
 * title, label, hint, starting text, input type, length limit and height, plus the class of the
 * page to return to. initViews reads the PublicUpdate, initData inflates the layout and fills the
 * title bar from it, and initTitleBar rereads both arguments and sets up the input box. Confirming
 * passes the trimmed text to the InputCallback set by the caller and then returns, while back and
 * the title's left icon return without calling it.
 */
package com.gartemex.jingle.module.fragments;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerCreateImportFragment;

import java.io.Serializable;

public class PublicUpdateInputFragment extends JingleBaseFragment implements View.OnClickListener {
    @Bind(R.id.tv_customer_update_input)
    TextView tv_customer_update_input;
    @Bind(R.id.et_customer_update_input)
    EditText et_customer_update_input;
    @Bind(R.id.ll_customer_update_hint)
    LinearLayout ll_customer_update_hint;

    private Fragment self = this;

    private InputCallback inputCallback;

    private PublicUpdate publicUpdate;

    /**
     * Read from the "fragment_logo" argument in initTitleBar; onFinish switches to this page.
     */
    private Class logoClass;
    private String confirmText;
    private boolean changed = false;


    @Override
    public void initViews() {
        // A missing or differently typed argument throws here, and initData relies on this field
        // being set.
        publicUpdate = (PublicUpdate) getArguments().getSerializable("fragment_params");
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        rootView = ViewUtils.inflate(R.layout.fragment_public_update_input);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_public_update_input);
        confirmText = getResources().getString(R.string.public_confirm);
        commonTitle.showLeftIconAndRightText(publicUpdate.getTitle(), R.drawable.selector_pub_title_back,
                confirmText, this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                onFinish();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initTitleBar() {

        logoClass = (Class) getArguments().getSerializable("fragment_logo");
        // The hint block is shown only when the return page is the consumer import page.
        if (ConsumerCreateImportFragment.class.equals(logoClass)) {
            ll_customer_update_hint.setVisibility(View.VISIBLE);
        } else {
            ll_customer_update_hint.setVisibility(View.GONE);
        }
        Serializable params = getArguments().getSerializable("fragment_params");
        // Only a PublicUpdate argument replaces the field and refreshes the title; anything else
        // keeps the one read in initViews.
        if (params != null && params instanceof PublicUpdate) {
            publicUpdate = (PublicUpdate) params;
            commonTitle.showLeftIconAndRightText(publicUpdate.getTitle(), R.drawable.selector_pub_title_back,
                    confirmText, this);

        }
        tv_customer_update_input.setText(publicUpdate.getKey());
        et_customer_update_input.setHint(publicUpdate.getHint());
        et_customer_update_input.setText(publicUpdate.getText());
        // Puts the cursor after any existing text and is skipped when there is none.
        if (!StringUtils.isEmpty(publicUpdate.getText())) {
            et_customer_update_input.setSelection(publicUpdate.getText().length());
        }
        int inputType = publicUpdate.getInputType();
        // The multi-line flag is added to whatever input type the PublicUpdate asks for.
        et_customer_update_input.setInputType(inputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // A max length of 0 means no length filter is set.
        if (publicUpdate.getMaxLength() != 0) {
            et_customer_update_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(publicUpdate.getMaxLength())});
        }
        et_customer_update_input.setMinimumHeight(publicUpdate.getMinHeight());


        et_customer_update_input.setFocusableInTouchMode(true);
        et_customer_update_input.setFocusable(true);
        et_customer_update_input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }


    @Override
    public void onResume() {
        super.onResume();
        // initListeners runs again on every resume unless resumed is set, in which case the flag
        // is only cleared.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        et_customer_update_input.setText(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_leftLayout:
                onFinish();
                break;
            case R.id.title_rightLayout:
                String input = et_customer_update_input.getText().toString().trim();
                // Example: input "  " trims to empty. With key "Phone" a toast is shown and the
                // page stays open; with an empty key the empty string is confirmed and the page
                // closes. inputCallback is called without a null check, so it must be set before
                // confirming.
                if(!StringUtils.isEmpty(input)){
                    inputCallback.onInputConfirmed(input);
                }else{
                    if(!StringUtils.isEmpty(publicUpdate.getKey())) {
                        ToastUtils.showShort(AppContext.getContext(), publicUpdate.getKey() + "不能为空！");
                        break;
                    }else {
                        inputCallback.onInputConfirmed(input);
                    }
                }
                onFinish();
                break;
            default:
                break;
        }

    }

    private void onFinish() {
        // The switch back happens first, and then this fragment is removed from the cache.
        switchFragment(logoClass, null, 1);
        getBaseActivity().fragmentCache.removeCachedFragment(this.getClass());
    }

    /**
     * Must be called before the confirm button is used.
     */
    public void setInputCallback(InputCallback inputCallback) {
        this.inputCallback = inputCallback;
    }

    public interface InputCallback {
        void onInputConfirmed(String s);
    }

}
