/*
 * Shows one follow-up record as read-only text and lets the user complete, cancel or delete it,
 * edit its remark, or start a next follow-up. The record arrives as a FollowupBean under
 * "fragment_params" and the class of the calling fragment arrives under "fragment_logo". onResume
 * reloads both, and initData draws the fields and chooses which buttons appear from the record's
 * progress. Every change is sent to FollowupBusiness as "follow_update" with a FollowupRealm copy.
 * onEventMainThread takes the updated record, writes it back into the arguments, and then redraws
 * or returns to the caller. Navigation swaps fragments in R.id.content through FragmentFactory
 * transactions.
 */
package com.gartemex.jingle.module.fragments.followup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.SPTool;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.FollowupBusiness;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.event.FollowupEvent;
import com.gartemex.jingle.module.entity.realm.FollowupBean;
import com.gartemex.jingle.module.entity.realm.FollowupRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.util.HashMap;

/**
 * 描述：跟进详情
 */
public class FollowupDetailFragment extends BaseFragment implements View.OnClickListener{

    @Bind(R.id.tv_followup_create_tixing)
    TextView tv_followup_create_tixing;
    @Bind(R.id.tv_followup_add_next_followup)
    TextView tv_followup_add_next_followup;
    @Bind(R.id.tv_followup_create_chanpin)
    TextView tv_followup_create_chanpin;
    @Bind(R.id.tv_followup_create_remark_tag)
    TextView tv_followup_create_remark_tag;
    @Bind(R.id.tv_followup_add_next_followup_line)
    TextView tv_followup_add_next_followup_line;
    @Bind(R.id.ll_followup_create_zhuangtai_btn)
    LinearLayout ll_followup_create_zhuangtai_btn;
    @Bind(R.id.tv_followup_create_zhuti)
    TextView tv_followup_create_zhuti;
    @Bind(R.id.tv_followup_create_shijian_line)
    TextView tv_followup_create_shijian_line;
    @Bind(R.id.tv_followup_create_remark_line)
    TextView tv_followup_create_remark_line;
    @Bind(R.id.tv_followup_create_kehu)
    TextView tv_followup_create_kehu;
    @Bind(R.id.tv_followup_create_shijian)
    TextView tv_followup_create_shijian;
    @Bind(R.id.tv_followup_create_tixing_tag)
    TextView tv_followup_create_tixing_tag;
    @Bind(R.id.tv_followup_create_leixing)
    TextView tv_followup_create_leixing;
    @Bind(R.id.tv_followup_create_zhuangtai_tag)
    TextView tv_followup_create_zhuangtai_tag;
    @Bind(R.id.tv_followup_create_zhuangtai_line)
    TextView tv_followup_create_zhuangtai_line;
    @Bind(R.id.tv_followup_zhuangtai_btn_line)
    TextView tv_followup_zhuangtai_btn_line;
    @Bind(R.id.tv_followup_create_zhuangtai)
    TextView tv_followup_create_zhuangtai;
    @Bind(R.id.tv_followup_create_remark)
    TextView tv_followup_create_remark;
    /**
     * Created in initTitle with this fragment as its click listener, so taps on the back and
     * delete images go to onClick.
     */
    private TitleManageUitl title;
    /**
     * fragment 初始化后传递的对象bean
     */
    private FollowupBean cacheBean;
    /**
     * fragment调用方
     */
    private Class replace;
    /**
     * 当前fragment
     */
    private BaseFragment fragment = this;

    /**
     * Rebuilds the whole screen from cacheBean. It runs on later resumes and after each successful
     * update event, so it must reset every visibility it depends on and not assume an earlier
     * state.
     */
    @Override
    protected void initData() {
        // The bean is read from the arguments only when none is held yet. After an update,
        // onEventMainThread has already put the new bean into both places.
        if (cacheBean == null) {
            FollowupBean tempBean = (FollowupBean) getArguments().getSerializable("fragment_params");
            cacheBean = tempBean;
        }
        // Both arrays are indexed by the record's numeric type and progress strings.
        String[] followupType = getResources().getStringArray(R.array.followup_type_popup);
        String[] progressType = getResources().getStringArray(R.array.followup_progress_popup);
        // Drawables are cleared from the five top fields so that they show as plain text.
        tv_followup_create_zhuti.setCompoundDrawables(null, null, null, null);
        tv_followup_create_kehu.setCompoundDrawables(null, null, null, null);
        tv_followup_create_leixing.setCompoundDrawables(null, null, null, null);
        tv_followup_create_chanpin.setCompoundDrawables(null, null, null, null);
        tv_followup_create_shijian.setCompoundDrawables(null, null, null, null);
        // The status and remark rows are always made visible here. Only the button rows below
        // depend on progress.
        tv_followup_create_zhuangtai_line.setVisibility(View.VISIBLE);
        tv_followup_create_zhuangtai_tag.setVisibility(View.VISIBLE);
        tv_followup_create_zhuangtai.setVisibility(View.VISIBLE);
        tv_followup_create_remark_line.setVisibility(View.VISIBLE);
        tv_followup_create_remark_tag.setVisibility(View.VISIBLE);
        tv_followup_create_remark.setVisibility(View.VISIBLE);
        if (cacheBean != null) {
            String type = cacheBean.getType();
            // An empty type falls back to "0", which selects the first entry of followupType.
            if (StringUtil.isEmpty(type)) {
                type = "0";
            }
            String progress = cacheBean.getProgress();
            if (StringUtil.isEmpty(progress)) {
                progress = "0";
            }
            tv_followup_create_zhuti.setText(cacheBean.getSubject());
            tv_followup_create_kehu.setText(cacheBean.getContactName());
            // The string is parsed as a double and then truncated. For example, "2.0" becomes 2.0,
            // then 2, and shows followupType[2].
            tv_followup_create_leixing.setText(followupType[(int) Double.parseDouble(type)]);
            String projectName = cacheBean.getResourceName();
            // An empty resource name is replaced with two spaces, not an empty string.
            if (StringUtil.isEmpty(projectName)) {
                projectName = "  ";
            }
            tv_followup_create_chanpin.setText(projectName);
            long startAt = cacheBean.getStartAt();
            String followTime = "";
            // A startAt of 0 means no time, so the field stays blank and no date formatting
            // happens.
            if (startAt != 0) {
                followTime = TimeUtils.getDateEN(startAt);
            }
            tv_followup_create_shijian.setText(followTime);
            // progressType is indexed the same way as type: for example, "1" gives
            // progressType[1].
            tv_followup_create_zhuangtai.setText(progressType[(int) Double.parseDouble(progress)]);
            String remark = cacheBean.getRemark();
            if (StringUtil.isEmpty(remark)) {
                remark = "";
            }
            tv_followup_create_remark.setText(remark);
            // The progress string picks the buttons. PROGRESS[1] shows the complete/cancel row.
            // PROGRESS[2] or [3] shows the add-next-follow-up entry. Any other value hides both.
            // The comparison uses the raw string, which is "0" when progress was empty.
            if (Constants.PROGRESS[1].equals(progress)) {
                //进行中
                tv_followup_zhuangtai_btn_line.setVisibility(View.VISIBLE);
                ll_followup_create_zhuangtai_btn.setVisibility(View.VISIBLE);
                tv_followup_add_next_followup.setVisibility(View.GONE);
                tv_followup_add_next_followup_line.setVisibility(View.GONE);
            } else if (Constants.PROGRESS[2].equals(progress)
                    || Constants.PROGRESS[3].equals(progress)) {
                //完成 取消
                tv_followup_add_next_followup.setVisibility(View.VISIBLE);
                tv_followup_add_next_followup_line.setVisibility(View.VISIBLE);
                tv_followup_zhuangtai_btn_line.setVisibility(View.GONE);
                ll_followup_create_zhuangtai_btn.setVisibility(View.GONE);
            }else {
                tv_followup_add_next_followup.setVisibility(View.GONE);
                tv_followup_add_next_followup_line.setVisibility(View.GONE);
                tv_followup_zhuangtai_btn_line.setVisibility(View.GONE);
                ll_followup_create_zhuangtai_btn.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The left image is a back button and the right image a delete button. Both report to onClick
     * through initTitleClickListener(this).
     */
    @Override
    protected void initTitle() {
        title = new TitleManageUitl(MainActivity.instance, 0);
        title.setMainTitleText(R.string.followup_detail);
        title.setTitleDrawables(null, null, null, null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.setLeftImage(R.mipmap.btn_pub_title_back);
        title.isShowRightImage(View.VISIBLE);
        title.setRightImage(R.mipmap.btn_pub_title_delete);
        title.initTitleClickListener(this);
        setRoot(false);
    }


    @Override
    protected void initView() {
        // rootView holds the inflated detail layout. The @Bind fields refer to views in this
        // layout.
        rootView = UIUtils.inflate(R.layout.fragment_followup_detail);
    }

    /**
     * The host is cast to MainActivity, so this fragment only works inside that activity. The
     * hardware back press is routed to goBack, the same path as the title's back image.
     */
    @Override
    protected void initListener() {
        MainActivity activity = (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The caller class and the bean are re-read from the arguments on every resume. A bean
        // taken from an earlier FollowupEvent is stored back into the arguments.
        Class tempFragment = (Class) getArguments().getSerializable("fragment_logo");
        replace = tempFragment;
        FollowupBean tempBean = (FollowupBean) getArguments().getSerializable("fragment_params");
        cacheBean = tempBean;
        // The first resume only clears isFirstInit. Later resumes redraw from the freshly read
        // bean and register the back-press listener again, so the activity points back at this
        // fragment.
        if (!isFirstInit){
            initData();
            initListener();
        }else {
            isFirstInit = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two title images are handled. Any other view ID is ignored.
        switch (v.getId()) {
            case R.id.left_img:
                goBack();
                break;
            case R.id.right_img:
                // Delete asks for confirmation first. The negative button has a null listener, so
                // it only closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("删除")
                        .setMessage("确定删除吗？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The status is set on cacheBean before the copy is made, so the
                                // copy carries it. The progress PROGRESS[4] is set only on the
                                // copy. When the update event comes back with that progress,
                                // onEventMainThread goes back to the caller.
                                cacheBean.setStatus(AppConfig.STATUS_CODES[1]);
                                FollowupRealm followupRealm = (FollowupRealm) ReflectionUtils.realmToBean(cacheBean, FollowupRealm.class);
                                followupRealm.setProgress(Constants.PROGRESS[4]);
                                submitData(followupRealm);
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                break;
        }
    }

    /**
     * 完成跟进
     */
    @OnClick(R.id.tv_followup_create_zhuangtai_btn_complete)
    void completeFollowup() {
        // cacheBean itself is left unchanged. The new progress reaches the screen only when
        // onEventMainThread receives the updated record.
        FollowupRealm followupRealm = (FollowupRealm) ReflectionUtils.realmToBean(cacheBean, FollowupRealm.class);
        followupRealm.setProgress(Constants.PROGRESS[2]);
        submitData(followupRealm);
    }
    /**
     * 取消跟进
     */
    @OnClick(R.id.tv_followup_create_zhuangtai_btn_cancel)
    void cancelFollowup() {
        // Same as complete, except that it sends PROGRESS[3]. The event reply then shows the
        // add-next-follow-up entry and hides the button row.
        FollowupRealm followupRealm = (FollowupRealm) ReflectionUtils.realmToBean(cacheBean, FollowupRealm.class);
        followupRealm.setProgress(Constants.PROGRESS[3]);
        submitData(followupRealm);
    }
    /**
     * 修改备注
     */
    @OnClick(R.id.tv_followup_create_remark)
    void editRemark() {
        // Opens the shared text-input fragment to edit the remark. It is prefilled with the
        // current remark, limited to 30 characters, and told this fragment's class under
        // "fragment_logo".
        PublicUpdateInputFragment remarkFragment = new PublicUpdateInputFragment();
        Bundle argumens = new Bundle();
        PublicUpdate publicUpdate = new PublicUpdate("修改备注", "备注", "请输入新的备注");
        // The input is prefilled only when a remark exists. Otherwise it starts empty and shows
        // the hint.
        if (!StringUtil.isEmpty(cacheBean.getRemark())){
            publicUpdate.setText(cacheBean.getRemark());
        }
        publicUpdate.setMaxLength(30);
        argumens.putSerializable("fragment_params", publicUpdate);
        argumens.putSerializable("fragment_logo", fragment.getClass());
        remarkFragment.setArguments(argumens);
        remarkFragment.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
            @Override
            public void onInputConfirmed(String result) {
                BusinessInterface instance = BusinessFactory.getInstance().getBusinessInstance(FollowupBusiness.class);
                HashMap<Integer, Object> params = new HashMap<>();
                params.put(0, "follow_update");
                cacheBean.setRemark(result);
                FollowupRealm followupRealm = (FollowupRealm) ReflectionUtils.realmToBean(cacheBean, FollowupRealm.class);
                params.put(1, followupRealm);
                instance.setParameters(params);
                instance.doBusiness();
            }
        });
        // This fragment is removed while the input fragment is shown. The callback still holds
        // this fragment, and its cacheBean is what gets updated.
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, remarkFragment)
                .commit();
    }

    /**
     * 新增下次跟进
     */
    @OnClick(R.id.tv_followup_add_next_followup)
    void addNextFollowup() {
        // The contact is saved to SPTool, where the create screen can read it. The bundle carries
        // only the caller class.
        String contactId = cacheBean.getContactId();
        String contactName = cacheBean.getContactName();
        SPTool.saveString("contact_id", contactId);
        SPTool.saveString("contact_name", contactName);
        BaseFragment followupCreateFragment = FragmentFactory.getInstance().getFragment(FollowupCreateFragment.class);
        Bundle argument = new Bundle();
        // With no caller recorded, the create screen is given FollowupFragment as the place to
        // return to.
        if (replace == null){
            replace = FollowupFragment.class;
        }
        argument.putSerializable("fragment_params", replace);
        followupCreateFragment.setArguments(argument);
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, followupCreateFragment)
                .commit();
    }

    /**
     * The business object takes a map keyed by position: 0 is the action name and 1 is the record.
     * setParameters must come before doBusiness. The fragment reacts to the outcome in
     * onEventMainThread.
     */
    private void submitData(FollowupRealm followupRealm) {
        BusinessInterface instance = BusinessFactory.getInstance().getBusinessInstance(FollowupBusiness.class);
        HashMap<Integer, Object> params = new HashMap<>();
        params.put(0, "follow_update");
        params.put(1, followupRealm);
        instance.setParameters(params);
        instance.doBusiness();
    }

    /**
     * 关闭并跳回调用方
     */
    private void goBack() {
        // The caller's fragment instance is fetched from FragmentFactory by the class stored in
        // replace, and it takes this fragment's place in R.id.content.
        FragmentFactory.getTransaction(MainActivity.instance)
                .remove(fragment)
                .replace(R.id.content, FragmentFactory.getInstance().getFragment(replace))
                .commit();
    }

    /**
     * The wait dialog is dismissed on both success and failure. Only a non-null record counts as
     * success.
     */
    public void onEventMainThread(FollowupEvent event) {
        dismissWaitDialog();
        if (event.getData() != null) {
            ToastUtil.makeShortText(Utils.getContext(), "操作成功");
            cacheBean = event.getData();
            // The new record must be stored in the arguments, because onResume overwrites
            // cacheBean from them. Without this, a later resume would show the old data.
            getArguments().putSerializable("fragment_params", cacheBean);
            // Deletion is recognised by progress PROGRESS[4], compared ignoring case, and closes
            // the screen. Any other progress redraws in place.
            if (Constants.PROGRESS[4].equalsIgnoreCase(cacheBean.getProgress())){
                //回调方返回
                goBack();
            }else {
                initData();
            }
        } else {
            // A null record shows the error_code_40000 message and leaves the screen and cacheBean
            // as they were.
            ToastUtil.makeShortText(Utils.getContext(), R.string.error_code_40000);
        }
    }
}
