/*
 * Shows a conference work item's title and summary and lets a moderator save them. initView builds
 * the layout and title bar. initData reads a WorkBean, a moderator flag and a return class from
 * the arguments, then shows either the editable or the read-only views. A save tap copies the
 * fields into the bean in buildToWork and sends a create or edit request in editWork. A successful
 * WorkEvent, the back button or the activity's back press all leave through goBack, which swaps
 * the content area to the return fragment.
 */
package com.gartemex.jingle.module.fragments.work;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.conference.ConferenceFragment;

import java.io.Serializable;

public class
        ConferenceWorkSummaryFragment extends BaseFragment implements View.OnClickListener {
    private Class replaceClass;
    private BaseFragment fragment = this;

    /**
     * True when the bean has no id yet, so a save sends work_create instead of work_edit.
     */
    private boolean shouldCreate;
    private boolean isModerator;

    @Bind(R.id.et_conference_work_summary_title)
    EditText et_conference_work_summary_title;
    @Bind(R.id.et_conference_work_summary_summary)
    EditText et_conference_work_summary_summary;
    @Bind(R.id.tv_conference_work_summary_title)
    TextView tv_conference_work_summary_title;
    @Bind(R.id.tv_conference_work_summary_summary)
    TextView tv_conference_work_summary_summary;
    /**
     * Bean being shown and edited; it is non-null whenever initData found arguments.
     */
    private WorkBean work;
    /**
     * Set only by the save tap and cleared on each later resume; buildToWork reports empty fields
     * only while it is true.
     */
    private boolean isCommit;
    private CommonTitle mTitle;

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = UIUtils.inflate(R.layout.fragment_conference_work_summary);
        // Kept in a field because initDataView rebuilds this title bar, so initView must run
        // before initData.
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_conference_work_summary);
        String string = getResources().getString(R.string.connect_contact_create_title_save);
        mTitle.showLeftIconWithRightText(R.string.conference_summary, R.drawable.selector_pub_title_back, string, this);
    }

    @Override
    protected void initListener() {
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            Serializable serializable = arguments.getSerializable("fragment_params");
            if (serializable != null && serializable instanceof WorkBean) {
                work = (WorkBean) serializable;
            }
            // A missing bean, or one whose id is empty, counts as a new item: a WorkBean with id
            // "" gives shouldCreate true, and a later save sends work_create.
            if (null == work) {
                work = new WorkBean();
                shouldCreate = true;
            } else {
                if (StringUtil.isEmpty(work.getId())) {
                    shouldCreate = true;
                } else {
                    shouldCreate = false;
                }
            }

            // Bundle.getBoolean yields false when the key is absent, so callers that omit it get
            // the read-only view.
            isModerator = arguments.getBoolean("fragment_params_sec");
            initDataView();

            if (arguments.getSerializable("fragment_params_class") != null)
                if (arguments.getSerializable("fragment_params_class") instanceof Class)
                    replaceClass = (Class) arguments.getSerializable("fragment_params_class");

        } else {
            goBack();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstInit is cleared on the first resume, so only later resumes reset isCommit and
        // reload from the arguments, which puts the bean's values back into the fields over any
        // unsaved text.
        if (!isFirstInit) {
            isCommit = false;
            initData();
        } else {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
            case R.id.title_rightLayout:
                // isCommit must be set before buildToWork so that empty fields block the request;
                // nothing is sent when buildToWork returns false.
                isCommit = true;
                if (buildToWork()) {
                    showWaitDialog();
                    editWork();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both branches send the same bean through WorkBusiness and differ only in the method name
     * placed first in the parameters; onEventMainThread closes the screen when a WorkEvent with
     * code 0 carries either name.
     */
    private void editWork() {
        if (shouldCreate) {
            showWaitDialog();
            BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
            Object[] objs = {"work_create", work};
            businessInstance.setParameters(objs);
            businessInstance.doBusiness();
        } else {
            showWaitDialog();
            BusinessInterface businessInstance = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
            Object[] objs = {"work_edit", work};
            businessInstance.setParameters(objs);
            businessInstance.doBusiness();
        }
    }

    /**
     * Copies the trimmed texts into the bean, so "  Budget  " is stored as "Budget". An empty
     * field leaves the bean's value unchanged and fails the check only while isCommit is true;
     * both checks always run, so two toasts can appear.
     */
    private boolean buildToWork() {
        boolean isOk = true;
        String title = et_conference_work_summary_title.getText().toString().trim();
        String summary = et_conference_work_summary_summary.getText().toString().trim();
        if (!StringUtil.isEmpty(title)) {
            work.setTitle(title);
        } else {
            if (isCommit) {
                isOk = false;
                ToastUtil.makeShortText(Utils.getContext(), "标题不能为空");
            }
        }
        if (!StringUtil.isEmpty(summary)) {
            work.setSubject(summary);
        } else {
            if (isCommit) {
                isOk = false;
                ToastUtil.makeShortText(Utils.getContext(), "会议纪要不能为空");
            }
        }
        return isOk;
    }

    /**
     * Moderators get the EditText pair and the save text on the title's right; everyone else gets
     * the TextView pair and a title bar built without that save text.
     */
    private void initDataView() {
        if (isModerator) {
            String string = getResources().getString(R.string.connect_contact_create_title_save);
            mTitle.showLeftIconWithRightText(R.string.conference_summary, R.drawable.selector_pub_title_back, string, this);
            et_conference_work_summary_title.setVisibility(View.VISIBLE);
            et_conference_work_summary_summary.setVisibility(View.VISIBLE);
            tv_conference_work_summary_title.setVisibility(View.GONE);
            tv_conference_work_summary_summary.setVisibility(View.GONE);

            et_conference_work_summary_title.setText(work.getTitle());
            et_conference_work_summary_summary.setText(work.getSubject());
        } else {
            mTitle.showCenterTextWithLeftIcon(R.string.conference_summary, R.drawable.selector_pub_title_back, this);
            et_conference_work_summary_title.setVisibility(View.GONE);
            et_conference_work_summary_summary.setVisibility(View.GONE);
            tv_conference_work_summary_title.setVisibility(View.VISIBLE);
            tv_conference_work_summary_summary.setVisibility(View.VISIBLE);

            tv_conference_work_summary_title.setText(work.getTitle());
            tv_conference_work_summary_summary.setText(work.getSubject());
        }
    }

    private void goBack() {
        // The current fragment is removed and the return fragment placed in R.id.content in one
        // transaction; with no return class given, ConferenceFragment is shown.
        if (replaceClass == null) {
            replaceClass = ConferenceFragment.class;
        }

        BaseFragment frg = FragmentFactory.getInstance().getFragment(replaceClass);
        FragmentFactory.getTransaction(MainActivity.instance).remove(fragment).replace(R.id.content, frg).commit();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WorkEvent event) {
        // Matches on code 0 and the method name alone, then confirms with a toast and leaves.
        if (event.getCode() == 0
                && ("work_edit".equals(event.getMethod())
                || "work_create".equals(event.getMethod()))) {
            ToastUtil.makeShortText(Utils.getContext(), "编辑完成");
            goBack();
        }
    }

}
