/*
 * Lets a user split a number of selected clues across the chosen users and submit that split to
 * the clue business service. onResume() reads the ClueDistributionParams from the fragment
 * arguments; on re-entry it builds one input row per user with onFinish() and fills the rows with
 * averageAssign(). chosenUsers, assignUsers and countInputs are index-aligned: row i edits
 * assignUsers[i], and averageAssign() relies on countInputs having an entry for every assignUsers
 * entry. distributionExec() checks the counts and calls submitDistribution(). The service reply
 * comes back as a SaleClueEvent on the main thread, and a success leaves this page.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.entity.bean.ClueDistributionParams;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线索管理，平均分配执行器
 */
public class ClueManageDistributionExecFragment extends JingleBaseFragment {
    @Bind(R.id.tv_distribution_total) TextView tv_distribution_total;           //线索分配数
    @Bind(R.id.rl_agent_group_name) RelativeLayout rl_agent_group_name;         //坐席所属组名父布局
    @Bind(R.id.tv_group_name) TextView tv_group_name;                           //坐席所属组名
    @Bind(R.id.ll_user_list_content) LinearLayout ll_user_list_content;         //各坐席分配数布局

    /**
     * Rebuilt on every onResume() from getArguments(), and replaced with a new Bundle in
     * returnToChoose().
     */
    private Bundle args;                                                                //跳转传递参数
    private ArrayList<ProfileInfo> chosenUsers = new ArrayList<>();
    /**
     * The per-user counts that are sent to the service; every text edit in a row writes its parsed
     * value into the entry at the same index.
     */
    private ArrayList<ClueDistributionParams.AssignUser> assignUsers = new ArrayList<>();
    /**
     * One EditText per row, in the same order as assignUsers, so averageAssign() can update the
     * text and the count together.
     */
    private ArrayList<EditText> countInputs = new ArrayList<>();
    private ClueDistributionParams distributionParams;
    /**
     * Formatted in onResume() from the checked-clue count, and also applied by initTitleBar().
     */
    private String totalText;
    private AlertDialog dialog;
    /**
     * Defaults to true and is read from the "fragment_logo" argument, then passed back unchanged
     * when returning to the choose page.
     */
    private boolean showLogo = true;

    @Override
    public void initViews() {
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The title is built from this fragment's own layout, and this fragment is passed as the
        // click target, so both title areas reach onDebouncedClick().
        rootView = ViewUtils.inflate(R.layout.fragment_clue_distribution_exec);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_clue_distribution_exec);
        commonTitle.showLeftIconAndRightText("线索分配",
                R.mipmap.btn_pub_title_back, "平均分配", this);
    }

    @Override
    public void initListeners() {
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                returnToChoose();
            }
        });
    }

    @Override
    public void initTitleBar() {
        tv_distribution_total.setText(totalText);
    }

    @Override
    public void onResume() {
        super.onResume();

        args = getArguments();
        if (args != null) {
            // The count of checked clues in the params drives both the total text and the per-user
            // split below.
            showLogo = args.getBoolean("fragment_logo", true);
            if (args.getSerializable("fragment_params") != null) {
                distributionParams = (ClueDistributionParams) args.getSerializable("fragment_params");

                // The group row is shown only when the params carry an agent group; otherwise it
                // is hidden completely.
                if (distributionParams.getAgentGroup() != null) {
                    rl_agent_group_name.setVisibility(View.VISIBLE);
                    tv_group_name.setText(distributionParams.getAgentGroup().getName());
                } else {
                    rl_agent_group_name.setVisibility(View.GONE);
                }

                // The list is cleared before refilling, so resuming again does not append
                // duplicate users.
                chosenUsers.clear();
                chosenUsers.addAll(distributionParams.getChoiceUser());
            }

            totalText = getString(R.string.clue_manage_distribution_total, distributionParams.getClueCheckedSize());
            tv_distribution_total.setText(totalText);
        }

        // resumed is inherited from the base fragment. If it is false, only the back listener is
        // installed. If it is true, the rows are built, averaged, and the flag is reset.
        if (!resumed) {
            initListeners();
        } else {            //重新走界面的时候此处要变成平均分配
            onFinish();
            averageAssign();
            resumed = false;
        }
    }

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);

        // The title's left button goes back to the choose page, and the right button ("平均分配")
        // resets every row to the even split.
        switch (v.getId()) {
            case R.id.title_leftLayout:
                returnToChoose();
                break;

            case R.id.title_rightLayout:
                averageAssign();
                break;
        }
    }

    /**
     * 动态添加子view计算总数
     */
    private void onFinish() {
        // Splits the total as evenly as possible: the first `mod` users get one extra clue. For
        // example, 10 clues and 3 users give average 3 and mod 1, so the counts are 4, 3 and 3,
        // which sum to 10. chosenUsers must not be empty, because integer division by zero throws
        // ArithmeticException.
        int total = distributionParams.getClueCheckedSize();
        int usersCount = chosenUsers.size();
        int mod = total % usersCount;
        int average = total / usersCount;

        for (int i = 0; i < chosenUsers.size(); i++) {
            ClueDistributionParams.AssignUser assignUser = new ClueDistributionParams.AssignUser();
            assignUser.setUserId(chosenUsers.get(i).getId());
            assignUser.setName(chosenUsers.get(i).getFullName() + ":");
            assignUser.setAssignCount(average);
            if (i < mod) {
                assignUser.setAssignCount(average + 1);
            }

            // Each entry is appended, so assignUsers and countInputs grow in step with the rows
            // added to ll_user_list_content.
            assignUsers.add(assignUser);

            RelativeLayout relativeLayout = new RelativeLayout(getContext());

            TextView nameText = new TextView(getContext());
            // The name label gets an id derived from the row index, so the input's RIGHT_OF rule
            // can refer to it within this row.
            nameText.setId(R.id.title_rightLayout + i + 1 );
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            leftParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            nameText.setTextColor(getResources().getColor(R.color.color_333333));
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
            nameText.setLines(1);
            nameText.setIncludeFontPadding(false);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            nameText.setText(assignUser.getName());
            relativeLayout.addView(nameText, leftParams);

            final EditText countText = new EditText(getContext());

            RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            centerParams.leftMargin = ViewUtils.dpToPx(10);
            centerParams.rightMargin = ViewUtils.dpToPx(8);
            centerParams.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
            // This must match the id given to dropText further down (R.id.title_leftLayout + i +
            // 1); that is what keeps the input between the name label and the "条" label.
            centerParams.addRule(RelativeLayout.LEFT_OF, R.id.title_leftLayout + i + 1);
            centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            countText.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_edittext_background_eeeeee));
            countText.setTextColor(getResources().getColor(R.color.color_333333));
            countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            countText.setLines(1);
            countText.setInputType(InputType.TYPE_CLASS_NUMBER);
            countText.setHeight(ViewUtils.dpToPx(30));
            // Numeric input limited to 6 digits keeps any value at or below 999999, so
            // Integer.parseInt in the watcher never overflows an int.
            countText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            countText.setSelection(countText.getText().toString().length());     //将光标移至文字末尾
            countText.setPadding(0, 0, 0, 0);
            countText.setGravity(Gravity.CENTER);
            countText.setLayoutParams(centerParams);

            // Captured as a final copy so the watcher writes to this row's entry in assignUsers.
            final int position = i;
            countText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String count = s.toString().trim();
                    Integer cCount = new Integer(0);

                    // Clearing the field writes "0" back into it. That setText re-enters this
                    // watcher with "0", so the stored count becomes 0.
                    if (StringUtils.isEmpty(count)) {
                        countText.setText(String.valueOf(cCount));
                    } else {
                        cCount = Integer.parseInt(count);
                        //对输入0的情况进行过滤
                        if (count.startsWith("0") && count.length() > 1 && !count.endsWith("0")) {
                            countText.setText(String.valueOf(cCount));
                        }
                    }
                    // The cursor is placed at the end of the normalised number, matching the text
                    // that any rewrite above has just set.
                    countText.setSelection(String.valueOf(cCount).length());  //将光标移至文字末尾

                    // The model is updated on every edit, so distributionExec() always sees the
                    // latest typed counts without reading the EditTexts.
                    assignUsers.get(position).setAssignCount(cCount);
                }
            });
            countInputs.add(countText);

            relativeLayout.addView(countText, centerParams);

            TextView dropText = new TextView(getContext());
            // The id that the input's LEFT_OF rule refers to, so this label stays at the right
            // edge with the input to its left.
            dropText.setId(R.id.title_leftLayout + i + 1);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rightParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rightParams.rightMargin = ViewUtils.dpToPx(16);
            dropText.setTextColor(getResources().getColor(R.color.color_333333));
            dropText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            dropText.setLines(1);
            dropText.setIncludeFontPadding(false);
            dropText.setEllipsize(TextUtils.TruncateAt.END);
            dropText.setText("条");
            relativeLayout.addView(dropText, rightParams);

            LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ViewUtils.dpToPx(40));
            cParams.leftMargin = ViewUtils.dpToPx(15);
            ll_user_list_content.addView(relativeLayout, cParams);
        }
    }

    /**
     * 平均分配
     */
    private void averageAssign() {
        // Uses the same split as onFinish(), but only rewrites existing rows. Setting the text
        // also fires each row's watcher, which stores the same count.
        int total = distributionParams.getClueCheckedSize();
        int usersCount = chosenUsers.size();
        int mod = total % usersCount;
        int average = total / usersCount;

        // Iterates over assignUsers and indexes countInputs by the same position, so both lists
        // must hold one entry per row.
        for (int i = 0; i < assignUsers.size(); i++) {
            EditText editText = countInputs.get(i);
            editText.setText(String.valueOf(average));
            assignUsers.get(i).setAssignCount(average);
            if (i < mod) {
                editText.setText(String.valueOf(average + 1));
                assignUsers.get(i).setAssignCount(average + 1);
            }
        }
    }

    private void returnToChoose() {
        // The params are cleared before they are put into the bundle, so the choose page receives
        // null under "fragment_params", along with the logo flag and ClueManageFragment as the
        // class argument.
        distributionParams = null;
        args = new Bundle();
        args.putBoolean("fragment_logo", showLogo);
        args.putSerializable("fragment_params_class", ClueManageFragment.class);
        args.putSerializable("fragment_params", distributionParams);
        startPageWithTransition(ClueManageDistributionChooseFragment.class, args,
                1, 2);
        // Drops this fragment from the activity's fragment cache after starting the transition to
        // the choose page.
        getBaseActivity().fragmentCache.removeCachedFragment(ClueManageDistributionExecFragment.class);
    }

    /**
     * 线索分配执行
     */
    @OnClick(R.id.tv_bottom_exec)
    void distributionExec() {
        int total = 0;
        boolean flag_0 = false;        //是否有为0的坐席分配

        // Sums all counts and notes whether any user was given 0 clues.
        for (ClueDistributionParams.AssignUser user : assignUsers) {
            total += user.getAssignCount();

            if (user.getAssignCount() == 0) {
                flag_0 = true;
            }
        }

        // When nothing is assigned, a non-cancelable alert is shown and nothing is submitted.
        if (total == 0) {        //  无线索分配
            dialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setMessage("至少分配一条线索！")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.setCanceledOnTouchOutside(false);

            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
            }
        } else {
            // When some users get 0 clues, the user must confirm before submitting; cancelling
            // leaves the counts as they are.
            if (flag_0) {        //  有坐席未分配
                dialog = new AlertDialog.Builder(getContext())
                        .setCancelable(false)
                        .setMessage("不要偏心哦~ 还有人没有被分配到线索呢！确定要继续分配吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitDistribution();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
            } else {
                submitDistribution();
            }
        }
    }

    /**
     * 提交分配请求
     */
    private void submitDistribution() {
        // The loading dialog stays up until onEventMainThread() receives the service's
        // SaleClueEvent.
        ensureLoadingDialog();

        // The current per-user counts are attached to the params object, which is then passed to
        // the service.
        distributionParams.setAssignUsersDetail(assignUsers);

        ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class)
                .saleClueManageDistribution(this.distributionParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)            //EventBus post分发，此属性注解可指定其在UI线程处理
    public void onEventMainThread(SaleClueEvent event) {
        dismissLoadingDialog();
        // Only events whose method is "clue_pool_distribution" are handled here, although the
        // loading dialog is dismissed for every SaleClueEvent.
        if ("clue_pool_distribution".equalsIgnoreCase(event.getMethod())) {       //事件处理判别
            // On code 0, the fragment clears its params and users, opens ClueManageFragment,
            // removes both distribution fragments from the cache, and posts a sticky Boolean true
            // for any subscriber.
            if (event.getCode() == 0) {
                ToastUtils.showShort(getContext(), "分配成功");
                distributionParams = null;
                chosenUsers.clear();
                startPageWithTransition(ClueManageFragment.class, null,
                        1, 2);
                getBaseActivity().fragmentCache.removeCachedFragment(ClueManageDistributionExecFragment.class);
                getBaseActivity().fragmentCache.removeCachedFragment(ClueManageDistributionChooseFragment.class);
                EventBus.getDefault().postSticky(new Boolean(true));
            } else if (event.getCode() == 14000605
                    || event.getCode() == 14000604) {
                dialog = new AlertDialog.Builder(getContext())
                        .setCancelable(false)
                        .setMessage(event.getDescription())
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
                dialog.setCanceledOnTouchOutside(false);

                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
            }
        }
    }
}
