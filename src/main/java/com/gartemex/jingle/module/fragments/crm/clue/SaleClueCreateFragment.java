/*
 * Collects a new sale clue from six inputs and submits it as a SALE_CLUE_CREATE request. onResume
 * takes the return screen and a nonzero type from the arguments, stamps the type on a lazily made
 * SaleClue and shows it. onStop and the save action copy the fields back into that clue, and the
 * matching SaleClueEvent ends the screen. Because the clue is nulled on every exit, ensureClue
 * recreates it wherever it is needed next.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;


public class SaleClueCreateFragment extends BaseFragment {
    @Bind(R.id.et_sale_clue_name)
    EditText et_sale_clue_name;
    @Bind(R.id.et_sale_clue_phone)
    EditText et_sale_clue_phone;
    @Bind(R.id.et_sale_clue_company_name)
    EditText et_sale_clue_company_name;
    @Bind(R.id.et_sale_clue_address)
    EditText et_sale_clue_address;
    @Bind(R.id.et_sale_clue_source)
    EditText et_sale_clue_source;
    @Bind(R.id.et_sale_clue_remark_value)
    EditText et_sale_clue_remark_value;
    private SaleClue saleClue;
    private Class paramClass;
    private Bundle arguments;
    private BaseFragment selfFragment = this;
    private boolean saving = false;

    @Override
    protected void initData() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = ViewUtils.inflate(R.layout.fragment_sale_clue_create);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_sale_cule);
        String save = getResources().getString(R.string.connect_contact_create_title_save);
        commonTitle.showLeftIconWithRightText(R.string.sela_clue_create_title, R.mipmap.btn_pub_title_back, save, this);
    }

    @Override
    protected void initListener() {
        MainActivity.OnBackPressListener backListener = new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                exitToPrevious();
            }
        };
        MainActivity.instance.setBackPressListener(backListener);
    }

    @Override
    protected void initTitle() {
        ensureClue();
    }

    /**
     * Builds a blank clue at status AppConfig.SALES_STAGES[0] with call status 2 only when none
     * exists, so values already collected are never reset.
     */
    private void ensureClue() {
        if (saleClue == null) {
            saleClue = new SaleClue();
            saleClue.setStatus(AppConfig.SALES_STAGES[0]);
            saleClue.setCallStatus(2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureClue();
        arguments = getArguments();
        if (arguments != null) {
            paramClass = (Class) arguments.getSerializable("fragment_params_class");
            // getInt returns 0 when fragment_params is missing, so a missing or zero type leaves
            // at once without showing the clue or clearing isFirstInit.
            int from = arguments.getInt("fragment_params");
            if (from == 0) {
                exitToPrevious();
                return;
            }
            saleClue.setType(from);
        }
        showClue();
        // On later resumes the stale save flag is cleared and the back listener reinstalled, so
        // back press lands here again after another screen took over.
        if (!isFirstInit) {
            saving = false;
            initListener();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check keeps onStop from reviving a clue discarded by exitToPrevious, since
        // collectInputs would otherwise build a new one through ensureClue.
        if (!saving && saleClue != null) {
            collectInputs();
        }
    }

    private void showClue() {
        et_sale_clue_name.setText(saleClue.getName());
        et_sale_clue_phone.setText(saleClue.getPhone());
        et_sale_clue_company_name.setText(saleClue.getCompanyName());
        et_sale_clue_address.setText(saleClue.getAddress());
        et_sale_clue_source.setText(saleClue.getSource());
        et_sale_clue_remark_value.setText(saleClue.getRemark());
    }

    /**
     * Discards the clue, then swaps the cached screen for paramClass into R.id.content; unlike the
     * consumer screen it passes no arguments and keeps this fragment's cache entry.
     */
    private void exitToPrevious() {
        saleClue = null;
        BaseFragment fragment = FragmentFactory.getInstance().getFragment(paramClass);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(selfFragment)
                .replace(R.id.content, fragment)
                .commit();
    }

    @Override
    protected void antiShakeClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                exitToPrevious();
                break;

            // saving is raised first so that an empty phone triggers the toast, and lowered on
            // failure so that onStop keeps storing edits.
            case R.id.title_rightLayout:
                saving = true;
                if (collectInputs()) {
                    submitClue();
                } else {
                    saving = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The same editor round trip as on the consumer screen, prefilled from the clue's remark with
     * a 200 character cap; the callback runs ensureClue because the clue may have been nulled
     * since the editor opened.
     */
    @OnClick({R.id.et_sale_clue_remark_value, R.id.ll_sale_clue_remark})
    void remark() {
        String title = getResources().getString(R.string.contact_remark_title);
        PublicUpdateInputFragment updateFragment = new PublicUpdateInputFragment();
        Bundle bundle = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate<>(title, "", title + ",200字以内");
        publicUpdate.setText(saleClue.getRemark());
        publicUpdate.setMaxLength(200);
        bundle.putSerializable("fragment_params", publicUpdate);
        bundle.putSerializable("fragment_logo", selfFragment.getClass());
        updateFragment.setArguments(bundle);
        updateFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String result) {
                ensureClue();
                saleClue.setRemark(result);
                et_sale_clue_remark_value.setText(result);
            }
        });
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(selfFragment)
                .replace(R.id.content, updateFragment)
                .commit();
    }

    /**
     * Only the phone is required, and only while saving: an empty phone shows a toast and fails,
     * and while not saving it keeps the clue's earlier phone. Name, company name, address, source
     * and remark are always overwritten, empty or not.
     */
    private boolean collectInputs() {
        boolean valid = true;
        ensureClue();
        String phone = et_sale_clue_phone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            if (saving) {
                ToastUtils.showShort(AppContext.getContext(), R.string.sela_clue_phone_empty);
                valid = false;
            }
        } else {
            saleClue.setPhone(phone);
        }
        saleClue.setName(et_sale_clue_name.getText().toString());
        saleClue.setCompanyName(et_sale_clue_company_name.getText().toString());
        saleClue.setAddress(et_sale_clue_address.getText().toString());
        saleClue.setSource(et_sale_clue_source.getText().toString());
        saleClue.setRemark(et_sale_clue_remark_value.getText().toString());
        return valid;
    }

    /**
     * Sends the whole clue as the only parameter; the reply is handled in onEventMainThread.
     */
    private void submitClue() {
        showWaitDialog();
        BusinessDispatcher businessHelper = BusinessDispatcher.getInstance();
        Object[] params = {saleClue};
        businessHelper.dispatch(Mode.SALECLUE, Mode.SALE_CLUE_CREATE, params);
        businessHelper.execute();
    }

    /**
     * On success the type is read before the clue is nulled: type AppConfig.PAGE_MODES[0] drops
     * CluePoolFragment's cache entry and any other type drops SaleClueFragment's, so the cache no
     * longer holds that list instance. Unlike the consumer screen, success does not require a clue
     * in the event. A failure for this mode only clears saving and keeps the inputs.
     */
    public void onEventMainThread(SaleClueEvent event) {
        dismissWaitDialog();
        if (event.getCode() == 0 && Mode.SALE_CLUE_CREATE.equals(event.getMode())) {
            ToastUtils.showShort(ViewUtils.getContext(), R.string.create_success);
            if (saleClue.getType() == AppConfig.PAGE_MODES[0]) {
                FragmentFactory.mFragmentCache.remove(Integer.valueOf(CluePoolFragment.class.hashCode()));
            } else {
                FragmentFactory.mFragmentCache.remove(Integer.valueOf(SaleClueFragment.class.hashCode()));
            }
            saleClue = null;
            exitToPrevious();
        } else if (Mode.SALE_CLUE_CREATE.equals(event.getMode())) {
            saving = false;
        }
    }
}
