/*
 * Shows the full detail of one work record, which may be a daily, weekly or monthly report, a
 * customer visit, a share or a schedule, and lets the user praise it and add comments or replies.
 * onResume reads the WorksBean and the return classes from the fragment arguments and asks
 * WorksBusiness for the detail. The WorksEvent handler stores the returned bean in works and calls
 * onFinish, which fills every section according to the work type. Praise, cancel-praise and
 * comment results come back through the same handler: it edits the in-memory works and redraws
 * only the affected section. goBack writes the updated counts into works and hands it to the page
 * being returned to.
 */
package com.gartemex.jingle.module.fragments.works;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.base.BaseListAdapter;
import com.gartemex.jingle.common.base.ListItemBinder;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.ui.views.CircleCropTransformation;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.JingleListView;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.common.ui.views.callback.TitledListPopup;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.DateUtils;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.WorksBusiness;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.entity.bean.Comment;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Group;
import com.gartemex.jingle.module.entity.bean.WorksBean;
import com.gartemex.jingle.module.entity.bean.WorksType;
import com.gartemex.jingle.module.entity.event.WorksEvent;
import com.gartemex.jingle.module.entity.response.ProfileInfo;
import com.gartemex.jingle.module.fragments.GalleryFragment;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.fragments.crm.addressbook.StaffDetailFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.lib_amap.MapConfig;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own ListItemBinder for the comment rows (onBind) and its own long-click
 * listener for the three copyable texts. It is also an AdapterView item listener, whose
 * onItemClick opens the gallery with an extra operate flag.
 */
public class WorksDetailFragment extends JingleBaseFragment implements View.OnLongClickListener, AdapterView.OnItemClickListener, ListItemBinder<Comment> {

    /**
     * Page that goBack returns to, read from the "fragment_params_class" argument. When it is
     * null, goBack's fallback branch sets it to WorksFragment.
     */
    private Class backClass;
    /**
     * Read from "fragment_params_top_class". When it is WorksFragment, goBack takes the first
     * branch. goConsumer passes it on to ConsumerDetailFragment.
     */
    private Class topClass;
    /**
     * The record being shown. A successful detail event replaces it whole, and praise and comment
     * events change its lists in place. Most handlers dereference it without a null check.
     */
    private WorksBean works;
    /**
     * Created once in initTitleBar and kept across later calls. showComments swaps in the current
     * comment list.
     */
    private BaseListAdapter<Comment> commentAdapter;
    /**
     * Holds getArguments() after onResume. goBack's first branch writes into that same bundle,
     * while goConsumer and goBack's second branch replace it with a new Bundle.
     */
    private Bundle arguments;

    @Bind(R.id.img_works_avatar)
    ImageView img_works_avatar;

    @Bind(R.id.tv_works_avatar)
    TextView tv_works_avatar;

    @Bind(R.id.tv_works_user_name)
    TextView tv_works_user_name;

    @Bind(R.id.tv_works_create_time)
    TextView tv_works_create_time;

    @Bind(R.id.tv_works_type)
    TextView tv_works_type;

    @Bind(R.id.tv_works_reviews)
    TextView tv_works_reviews;

    @Bind(R.id.tv_works_detail_look_rang)
    TextView tv_works_detail_look_rang;

    @Bind(R.id.gv_works_detail_photo)
    ScrollnessGridView gv_works_detail_photo;

    @Bind(R.id.rl_works_detail_location)
    RelativeLayout rl_works_detail_location;

    @Bind(R.id.tv_works_detail_location)
    TextView tv_works_detail_location;

    @Bind(R.id.tv_works_detail_read_count)
    TextView tv_works_detail_read_count;

    @Bind(R.id.tv_works_detail_read_member)
    TextView tv_works_detail_read_member;

    @Bind(R.id.tv_works_detail_good)
    TextView tv_works_detail_good;

    @Bind(R.id.tv_works_detail_good_member)
    TextView tv_works_detail_good_member;

    @Bind(R.id.btn_works_detail_good)
    TextView btn_works_detail_good;

    @Bind(R.id.tv_works_detail_comment_count)
    TextView tv_works_detail_comment_count;

    @Bind(R.id.tv_works_detail_comment_nobody)
    TextView tv_works_detail_comment_nobody;

    @Bind(R.id.rl_work_detail_comment)
    RelativeLayout rl_work_detail_comment;

    @Bind(R.id.lv_works_detail_comments)
    JingleListView lv_works_detail_comments;

    @Bind(R.id.et_works_detail_comment_input)
    EditText et_works_detail_comment_input;

    @Bind(R.id.rl_works_detail_visitation)
    RelativeLayout rl_works_detail_visitation;

    @Bind(R.id.tv_works_detail_customer_name)
    TextView tv_works_detail_customer_name;

    @Bind(R.id.rl_works_detail_visitation_time)
    RelativeLayout rl_works_detail_visitation_time;

    @Bind(R.id.tv_works_detail_visitation_time)
    TextView tv_works_detail_visitation_time;

    @Bind(R.id.tv_works_first_name)
    TextView tv_works_first_name;

    @Bind(R.id.tv_works_today_summary)
    TextView tv_works_today_summary;

    @Bind(R.id.tv_works_seconde_name)
    TextView tv_works_seconde_name;

    @Bind(R.id.tv_works_tomorrow_plan)
    TextView tv_works_tomorrow_plan;

    @Bind(R.id.tv_works_feeling)
    TextView tv_works_feeling;

    @Bind(R.id.ll_works_tomorrow_plan)
    LinearLayout ll_works_tomorrow_plan;

    @Bind(R.id.ll_works_feeling)
    LinearLayout ll_works_feeling;

    @Bind(R.id.btn_works_detail_comment_send)
    Button btn_works_detail_comment_send;

    @Bind(R.id.tv_works_detail_schedule_member_value)
    TextView tv_works_detail_schedule_member_value;

    @Bind(R.id.rl_works_detail_schedule_member)
    RelativeLayout rl_works_detail_schedule_member;

    @Bind(R.id.rl_works_detail_schedule_remind)
    RelativeLayout rl_works_detail_schedule_remind;

    @Bind(R.id.tv_works_detail_schedule_remind)
    TextView tv_works_detail_schedule_remind;

    @Bind(R.id.rl_works_detail_schedule_consumer)
    RelativeLayout rl_works_detail_schedule_consumer;

    @Bind(R.id.tv_works_detail_schedule_consumer)
    TextView tv_works_detail_schedule_consumer;
    /**
     * Alias of this, used inside inner classes for Glide.with in PhotoAdapter and for getClass
     * when bundles record which page to return to.
     */
    private JingleBaseFragment selfFragment = this;
    /**
     * Set only in goBack's fallback branch and read by the runnable posted there 300 ms later. It
     * is true only when backClass was null and got defaulted.
     */
    boolean isDefaultBack = false;

    @Override
    public void initViews() {
        // The shared title bar is hidden because the layout carries its own CommonTitle, which
        // initData wires up.
        setTitleBarVisible(false);
    }

    @Override
    public void initData() {
        // The layout is inflated here and stored in rootView. Its CommonTitle gets a back icon
        // with this fragment as listener, and onDebouncedClick handles R.id.title_leftLayout by
        // calling goBack.
        rootView = ViewUtils.inflate(R.layout.fragment_works_detail);
        commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_works_detail);
        commonTitle.showCenterStringWithLeftIcon("" ,R.mipmap.btn_pub_title_back, this);
    }

    @Override
    public void initListeners() {
        // Called from onResume only when the resumed flag is false. The watcher toggles the send
        // button's selected state and nothing else.
        et_works_detail_comment_input.addTextChangedListener(new CommentInputWatcher());
        // These three texts open a copy popup on long press, through onLongClick.
        tv_works_tomorrow_plan.setOnLongClickListener(this);
        tv_works_today_summary.setOnLongClickListener(this);
        tv_works_feeling.setOnLongClickListener(this);
        //物理键监听
        ((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
        //发送给评论
        btn_works_detail_comment_send.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //先禁用按钮，收到结果后再启用
                btn_works_detail_comment_send.setEnabled(false);
                // For blank input the button is enabled again straight away and nothing is sent.
                String content = et_works_detail_comment_input.getText().toString().trim();
                if (StringUtils.isEmpty(content)) {
                    btn_works_detail_comment_send.setEnabled(true);
                } else {
                    // The input panel is hidden before the request goes out. The button stays
                    // disabled until the WorksEvent or BaseEvent handler enables it again.
                    rl_work_detail_comment.setVisibility(View.GONE);
                    Comment liked_comment = null;
                    // Reply mode is detected only from the hint prefix, which a comment row's
                    // click sets in onBind; comment() resets the hint. The reply target's id comes
                    // from the tag set by the same row click.
                    if (et_works_detail_comment_input.getHint().toString().trim().startsWith("回复：@")) {
                        //回复
                        liked_comment = new Comment(AppConfig.COMMENT_TYPES[1], content);
                        // With no tag set, String.valueOf returns the text "null", and that text
                        // becomes the reply id.
                        liked_comment.setReplyCommentId(String.valueOf(et_works_detail_comment_input.getTag()));
                    } else {
                        //点评
                        liked_comment = new Comment(AppConfig.COMMENT_TYPES[0], content);
                    }
                    requestComment(liked_comment);
                }
                return true;
            }
        });

    }

    @Override
    public void initTitleBar() {
        // Neither the comment list nor the photo grid takes focus.
        lv_works_detail_comments.setFocusable(false);
        // The adapter is built only on the first call, so later calls attach the same adapter with
        // its existing items.
        if (commentAdapter == null) {
            commentAdapter = new BaseListAdapter<Comment>(ViewUtils.getContext(), R.layout.listitem_works_comment, this, new ArrayList<Comment>());
        }
        lv_works_detail_comments.setAdapter(commentAdapter);
        gv_works_detail_photo.setFocusable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumed comes from the base class. When it is false, listeners are attached. Otherwise
        // the flag is cleared and screenWidth is read, and PhotoAdapter uses that width to size
        // its cells.
        if (!resumed) {
            initListeners();
        } else {
            resumed = false;
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }
        arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("fragment_params_class") != null) {
                backClass = (Class) arguments.getSerializable("fragment_params_class");
            }
            if (arguments.getSerializable("fragment_params_top_class") != null) {
                topClass = (Class) arguments.getSerializable("fragment_params_top_class");
            }
            Serializable serializable = arguments.getSerializable("fragment_params");
            // Anything other than a WorksBean under "fragment_params" leaves works as it was from
            // an earlier pass.
            if (serializable != null && (serializable instanceof WorksBean)) {
                works = (WorksBean) serializable;
            }
            // Without a record id nothing can be requested, so the page leaves at once.
            if (works == null || StringUtils.isEmpty(works.getId())) {
                goBack();
            } else {
                // workType is a one-based key into WorksType.values(), and 0 falls back to the
                // first entry. For example, workType 3 uses values()[2]. A key above the enum's
                // size throws ArrayIndexOutOfBoundsException. onFinish later overrides this title
                // for each known type.
                commonTitle.setTitle(WorksType.values()[works.getWorkType() != 0 ? works.getWorkType() - 1 : 0].getName() + "详情");
                // When "fragment_params" holds an ArrayList instead of a WorksBean, the earlier
                // works is shown as is and no request is made.
                if (serializable == null || !(serializable instanceof ArrayList)) {
                    requestWorksDetail();
                }
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Any unsent comment text is dropped when the page stops.
        et_works_detail_comment_input.setText(null);
    }

    //数据加载完成后调用
    private void onFinish() {
        // Runs only after a successful detail event. A null works leaves every view untouched.
        if (works != null) {
            tv_works_user_name.setText(works.getUserName());
            tv_works_create_time.setText(DateUtils.formatDate(works.getCreatedAt()) + " " + DateUtils.formatTime(works.getCreatedAt()));
            // Uses the same one-based lookup as the title in onResume. The visit branch below
            // replaces this text.
            tv_works_type.setText(works.getWorkType() != 0 ? WorksType.values()[works.getWorkType() - 1].getName() : WorksType.values()[0].getName());
            showCommentSummary();
            String showName;
            if (StringUtils.isEmpty(works.getAvatarUrl())) {
                // With no avatar URL, the text avatar shows the last two characters of the user
                // name. A four-character name shows its final two; a name of one or two characters
                // is shown whole.
                showName = StringUtils.isEmpty(works.getUserName()) ? "" : (works.getUserName().length() > 2 ? works.getUserName().substring(works.getUserName().length() - 2) : works.getUserName());
                tv_works_avatar.setText(showName);
                tv_works_avatar.setVisibility(View.VISIBLE);
                img_works_avatar.setVisibility(View.GONE);
            } else {
                img_works_avatar.setVisibility(View.VISIBLE);
                loadAvatar(works.getAvatarUrl(), img_works_avatar);
                // INVISIBLE rather than GONE keeps the text avatar's space in the layout while the
                // image shows.
                tv_works_avatar.setVisibility(View.INVISIBLE);
            }
            //通知了哪些用户
            String groupName = "";
            // Each group name is added with a leading "，" and substring(1) drops the first one.
            // For groups A and B the text goes "，A，B" → "A，B".
            if (works.getRangeGroups() != null && works.getRangeGroups().size() > 0) {
                for (Group group : works.getRangeGroups()) {
                    groupName += "，" + group.getName();
                }
                tv_works_detail_look_rang.setText(groupName.substring(1));
            }
            // When range users exist, this replaces the group-only text set above. The clickable
            // user names come first, then groupName in grey. groupName still has its leading "，",
            // which acts as the separator: users X and Y with group A show "X，Y，A".
            if (works.getRangeUsers() != null && works.getRangeUsers().size() > 0) {
                String assessUserName = "";
                StringBuilder assessUserNameSb = new StringBuilder();
                for (ProfileInfo user : works.getRangeUsers()) {
                    assessUserNameSb.append(StringUtils.isEmpty(user.getFullName()) ? "" : ("，" + user.getFullName()));
                }
                // Users with an empty full name add nothing, so no stray separator is produced.
                // substring(1) removes the first "，".
                assessUserName = StringUtils.isEmpty(assessUserNameSb) ? "" : assessUserNameSb.substring(1);
                Spanned sp = Html.fromHtml("<font color='#666666'>" + groupName + "</font>");
                tv_works_detail_look_rang.setText(buildClickableNames(assessUserName, works.getRangeUsers()).append(sp), TextView.BufferType.SPANNABLE);
                tv_works_detail_look_rang.setMovementMethod(LinkMovementMethod.getInstance());
            }
            //地址
            if (!StringUtils.isEmpty(works.getAddress())) {
                rl_works_detail_location.setVisibility(View.VISIBLE);
                tv_works_detail_location.setText(works.getAddress());
            } else {
                rl_works_detail_location.setVisibility(View.GONE);
            }
            //图片
            if (works.getImgUrls() == null || works.getImgUrls().size() == 0) {
                gv_works_detail_photo.setVisibility(View.GONE);
            } else {
                gv_works_detail_photo.setVisibility(View.VISIBLE);
            }
            //已读
            int readCount = works.getReadUsers() == null ? 0 : works.getReadUsers().size();
            tv_works_detail_read_count.setText("已读(" + readCount + "人)");
            if (works.getReadUsers() != null && works.getReadUsers().size() > 0) {
                String readUserName = "";
                StringBuilder readUserNameSb = new StringBuilder();
                for (ProfileInfo user : works.getReadUsers()) {
                    readUserNameSb.append(StringUtils.isEmpty(user.getFullName()) ? "" : ("，" + user.getFullName()));
                }
                readUserName = StringUtils.isEmpty(readUserNameSb) ? "" : readUserNameSb.substring(1);
                tv_works_detail_read_member.setTextColor(ViewUtils.getColor(R.color.color_333333));
                tv_works_detail_read_member.setText(buildClickableNames(readUserName, works.getReadUsers()), TextView.BufferType.SPANNABLE);
                tv_works_detail_read_member.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tv_works_detail_read_member.setText(R.string.works_nobody_read);
                tv_works_detail_read_member.setTextColor(ViewUtils.getColor(R.color.color_999999));
            }
            //点赞
            showPraise();
            // String.valueOf turns a null content into the text "null" instead of throwing.
            tv_works_today_summary.setText(String.valueOf(works.getContent()));
            //图片
            showPhotos();
            //评论
            showComments();
            //默认隐藏拜访客户
            rl_works_detail_visitation.setVisibility(View.GONE);
            rl_works_detail_visitation_time.setVisibility(View.GONE);
            //日志
            if (WorksType.WORKS_DAILY.getKey() == works.getWorkType()) {
                commonTitle.setTitle(R.string.works_daily_detail);
                tv_works_reviews.setVisibility(View.VISIBLE);
                ll_works_tomorrow_plan.setVisibility(View.VISIBLE);
                ll_works_feeling.setVisibility(View.VISIBLE);
                tv_works_first_name.setText(R.string.works_today_summary);
                tv_works_seconde_name.setText(R.string.works_tomorrow_plan);
                tv_works_tomorrow_plan.setText(works.getPlan());
                tv_works_feeling.setText(works.getFeelings());
            } else if (WorksType.WORKS_WEEKLY.getKey() == works.getWorkType()) {
                commonTitle.setTitle(R.string.works_weekly_detail);
                tv_works_reviews.setVisibility(View.VISIBLE);
                ll_works_tomorrow_plan.setVisibility(View.VISIBLE);
                ll_works_feeling.setVisibility(View.VISIBLE);
                tv_works_first_name.setText(R.string.works_this_week_summary);
                tv_works_seconde_name.setText(R.string.works_next_week_plan);
                tv_works_tomorrow_plan.setText(works.getPlan());
                tv_works_feeling.setText(works.getFeelings());
            } else if (WorksType.WORKS_MONTHLY.getKey() == works.getWorkType()) {
                commonTitle.setTitle(R.string.works_monthly_detail);
                tv_works_reviews.setVisibility(View.VISIBLE);
                ll_works_tomorrow_plan.setVisibility(View.VISIBLE);
                ll_works_feeling.setVisibility(View.VISIBLE);
                tv_works_first_name.setText(R.string.works_this_month_summary);
                tv_works_seconde_name.setText(R.string.works_next_month_plan);
                tv_works_tomorrow_plan.setText(works.getPlan());
                tv_works_feeling.setText(works.getFeelings());
            } else if (WorksType.WORKS_VISIT.getKey() == works.getWorkType()) {
                commonTitle.setTitle(R.string.works_visit_detail);
                tv_works_type.setText(R.string.works_consumer_visit);
                rl_works_detail_visitation.setVisibility(View.VISIBLE);
                rl_works_detail_visitation_time.setVisibility(View.VISIBLE);
                tv_works_reviews.setVisibility(View.GONE);
                ll_works_tomorrow_plan.setVisibility(View.GONE);
                ll_works_feeling.setVisibility(View.GONE);
                tv_works_first_name.setText(R.string.works_profile_summary);
                // The customer name shows in blue after a dark label. Clicks on this view go to
                // goConsumer.
                Spanned sp = Html.fromHtml("<font color='#333333'>客户：</font><font color='#33bbff'> " + works.getCustomerName() + "</font>");
                tv_works_detail_customer_name.setText(sp);
                tv_works_detail_visitation_time.setText("拜访时间：" + DateUtils.formatDateTime(works.getVisitAt()));
            } else if (WorksType.WORKS_SHARE.getKey() == works.getWorkType()) {
                commonTitle.setTitle(R.string.works_share_detail);
                tv_works_reviews.setVisibility(View.GONE);
                ll_works_tomorrow_plan.setVisibility(View.GONE);
                ll_works_feeling.setVisibility(View.GONE);
                tv_works_first_name.setText(R.string.works_share_content);
            } else if (WorksType.WORKS_SCHEDULE.getKey() == works.getWorkType()) {
                commonTitle.setTitle(R.string.works_schedule_detail);
                tv_works_first_name.setText(R.string.works_schedule_content);

                tv_works_reviews.setVisibility(View.GONE);
                ll_works_tomorrow_plan.setVisibility(View.GONE);
                ll_works_feeling.setVisibility(View.GONE);
                rl_works_detail_schedule_member.setVisibility(View.VISIBLE);
                String participantUserName = "";
                if (works.getParticipantUsers() != null && works.getParticipantUsers().size() > 0) {
                    for (ProfileInfo user : works.getParticipantUsers()) {
                        participantUserName += StringUtils.isEmpty(user.getFullName()) ? "" : ("，" + user.getFullName());
                    }
                }
                // With no named participants an empty text is set. Otherwise the leading "，" is
                // dropped before the names are made clickable.
                tv_works_detail_schedule_member_value.setText(StringUtils.isEmpty(participantUserName) ? new SpannableStringBuilder("") : buildClickableNames(participantUserName.substring(1), works.getParticipantUsers()), TextView.BufferType.SPANNABLE);
                tv_works_detail_schedule_member_value.setMovementMethod(LinkMovementMethod.getInstance());
                rl_works_detail_visitation_time.setVisibility(View.VISIBLE);
                tv_works_detail_visitation_time.setText("时间：" + DateUtils.formatDate(works.getScheduleAt()) + " " + DateUtils.formatTime(works.getScheduleAt()));

                rl_works_detail_schedule_remind.setVisibility(View.VISIBLE);
                // REMIND_TIMES and the works_remind string array are parallel: index i of the
                // array labels index i of the minutes. If no entry matches, the remind text is
                // left as it was.
                for (int i = 0; i < AppConfig.REMIND_TIMES.length; i++) {
                    if (AppConfig.REMIND_TIMES[i] == works.getAlertBeforeMinutes()) {
                        tv_works_detail_schedule_remind.setText("提醒时间：" + getResources().getStringArray(R.array.works_remind)[i]);
                    }
                }
                // The customer row shows only when a name is present, and consumer() checks the
                // same condition before it navigates.
                if (StringUtils.isEmpty(works.getCustomerName())) {
                    rl_works_detail_schedule_consumer.setVisibility(View.GONE);
                } else {
                    rl_works_detail_schedule_consumer.setVisibility(View.VISIBLE);
                    Spanned sp = Html.fromHtml("<font color='#333333'>客户：</font><font color='#33bbff'> " + works.getCustomerName() + "</font>");
                    tv_works_detail_schedule_consumer.setText(sp);
                }
            }
        }
    }

    /**
     * Names longer than 8 characters are cut to the first 8 plus "...". For example, a
     * 10-character name shows 8 characters then "...". The status text after the dash and the
     * selected state both follow getIsComment.
     */
    private void showCommentSummary() {
        tv_works_reviews.setSelected(works.getIsComment());
        String userName = StringUtils.isEmpty(works.getCommentUserName()) ? "" : (works.getCommentUserName().length() > 8 ? (works.getCommentUserName().substring(0, 8) + "...") : works.getCommentUserName());
        tv_works_reviews.setText(userName + "-" + (works.getIsComment() ? ViewUtils.getString(R.string.works_comment_finish) : ViewUtils.getString(R.string.works_comment_before)));
    }

    /**
     * A new PhotoAdapter is built on each call, holding the record's own URL list.
     */
    private void showPhotos() {
        // 图片
        ArrayList<String> urls = works.getImgUrls();
        if ((urls == null) || (urls.size() <= 0)) {
            gv_works_detail_photo.setVisibility(View.GONE);
        } else {
            gv_works_detail_photo.setVisibility(View.VISIBLE);
            PhotoAdapter photoAdapter = new PhotoAdapter(urls);
            gv_works_detail_photo.setAdapter(photoAdapter);
        }
    }

    /**
     * The button's selected state follows getIsPraise. After a failed or reverted request this
     * resets whatever praise() set optimistically. The count includes users with empty names, but
     * the name list leaves them out.
     */
    private void showPraise() {
        btn_works_detail_good.setSelected(works.getIsPraise());
        int praiseCount = works.getPraiseUsers() == null ? 0 : works.getPraiseUsers().size();
        tv_works_detail_good.setText("赞(" + praiseCount + "人)");
        if (works.getPraiseUsers() != null && works.getPraiseUsers().size() > 0) {
            String praiseUserName = "";
            StringBuilder praiseUserNameSb = new StringBuilder();
            for (ProfileInfo user : works.getPraiseUsers()) {
                praiseUserNameSb.append(StringUtils.isEmpty(user.getFullName()) ? "" : ("，" + user.getFullName()));
            }
            praiseUserName = StringUtils.isEmpty(praiseUserNameSb) ? "" : praiseUserNameSb.substring(1);
            tv_works_detail_good_member.setTextColor(ViewUtils.getColor(R.color.color_333333));
            tv_works_detail_good_member.setText(buildClickableNames(praiseUserName, works.getPraiseUsers()), TextView.BufferType.SPANNABLE);
            tv_works_detail_good_member.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv_works_detail_good_member.setText(R.string.works_nobody_praise);
            tv_works_detail_good_member.setTextColor(ViewUtils.getColor(R.color.color_999999));
        }
    }

    /**
     * A URL must be non-empty and pass isUrl to be loaded; anything else shows the fixed default
     * avatar. Glide is given the application context, so the load is not tied to this fragment's
     * lifecycle.
     */
    private void loadAvatar(String avatarUrl, ImageView iv_advise_avatar) {
        if (!StringUtils.isEmpty(avatarUrl) && StringUtils.isUrl(avatarUrl)) {
            iv_advise_avatar.setVisibility(View.VISIBLE);
            Glide.with(AppContext.getContext())
                    .load(avatarUrl)
                    .placeholder(R.mipmap.ic_connect_call_detail_acatar_no)
                    .transform((new CircleCropTransformation(AppContext.getContext())))
                    .into(iv_advise_avatar);
        } else {
            iv_advise_avatar.setImageResource(R.mipmap.ic_mine_touxiang);
        }

    }

    /**
     * Only a null list shows the "nobody" text. A non-null empty list shows the list view with a
     * count of 0.
     */
    private void showComments() {
        int commentCount = 0;
        if (works.getComments() != null) {
            commentAdapter.setItems(works.getComments());
            lv_works_detail_comments.setVisibility(View.VISIBLE);
            commentCount = works.getComments().size();
            tv_works_detail_comment_nobody.setVisibility(View.GONE);
        } else {
            lv_works_detail_comments.setVisibility(View.GONE);
            tv_works_detail_comment_nobody.setVisibility(View.VISIBLE);
        }

        tv_works_detail_comment_count.setText("评论(" + commentCount + "条)");
    }

    /**
     * Each user with a non-empty name gets a blue clickable span that opens their profile. The
     * span is placed at indexOf of the name, which is its first occurrence. Two users with the
     * same name both land on the first one, and a name contained in an earlier name matches inside
     * that earlier name. Spans are set before callers append anything, so the positions are within
     * userNames.
     */
    private SpannableStringBuilder buildClickableNames(String userNames, ArrayList<ProfileInfo> users) {
        int i = 0;
        SpannableStringBuilder sp = new SpannableStringBuilder(userNames);
        // String.split drops trailing empty strings, so this is false only when userNames holds
        // nothing but "，" characters.
        if (userNames.split("，").length > 0) {
            for (i = 0; i < users.size(); i++) {
                String userName = users.get(i).getFullName();
                if (!StringUtils.isEmpty(userName)) {
                    int start = userNames.indexOf(userName);
                    final String userId = users.get(i).getId();
                    sp.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openStaffDetail(userId);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Overriding updateDrawState without calling super skips
                            // ClickableSpan's default styling. The names get the fixed blue with
                            // no underline.
                            ds.setColor(ViewUtils.getColor(R.color.color_33bbff));
                        }
                    }, start, (start + userName.length()), 0);

                }
            }
        }
        return sp;
    }

    /**
     * Pixel width of the display, read in onResume. It stays 0 until that branch runs, and
     * PhotoAdapter computes its cell size from it.
     */
    private int screenWidth;

    @Override
    protected void onDebouncedClick(View v) {
        super.onDebouncedClick(v);
        switch (v.getId()) {
            case R.id.title_leftLayout:
                goBack();
                break;
        }
    }
    //长按复制
    @Override
    public boolean onLongClick(View v) {
        String text = ((TextView) v).getText().toString();
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        final View target = v;
        final TitledListPopup popup = new TitledListPopup(AppContext.getContext(), "", ViewUtils.getStringArray(R.array.menu_copy));
        popup.setItemClickListener(new TitledListPopup.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popup.dismissPopup();
                ViewUtils.copyText((TextView) target);
            }
        });
        popup.show(target);
        return true;
    }

    /**
     * Three exits. If the top page is WorksFragment, the works tab is selected and that page
     * starts with the updated record. If only the back page is WorksFragment, a fresh bundle
     * carries the record back. Otherwise the fallback replaces the page after 300 ms. Each branch
     * removes this fragment from the cache.
     */
    private void goBack() {
        if (topClass == WorksFragment.class) {
            ((MainActivity) getBaseActivity()).selectTab(R.id.tv_works);
            // The list page reads these counts, so they are recomputed from the current lists.
            // Self-read is set to true without condition, and self-praise copies getIsPraise.
            works.setPraiseCount(works.getPraiseUsers() == null ? 0 : works.getPraiseUsers().size());
            works.setCommentCount(works.getComments() == null ? 0 : works.getComments().size());
            works.setReadCount(works.getReadUsers() == null ? 0 : works.getReadUsers().size());
            works.setSelfReadStatus(true);
            works.setSelfPraiseStatus(works.getIsPraise());
            // Writes into the same bundle getArguments() returned, not a copy.
            arguments.putSerializable("fragment_params", works);
            arguments.putSerializable("fragment_params_class", this.getClass());
            startPageWithTransition(topClass, arguments, 1, 2);
            getBaseActivity().fragmentCache.removeCachedFragment(WorksDetailFragment.class);
        } else if (backClass == WorksFragment.class) {
            works.setPraiseCount(works.getPraiseUsers() == null ? 0 : works.getPraiseUsers().size());
            works.setCommentCount(works.getComments() == null ? 0 : works.getComments().size());
            works.setReadCount(works.getReadUsers() == null ? 0 : works.getReadUsers().size());
            works.setSelfReadStatus(true);
            works.setSelfPraiseStatus(works.getIsPraise());
            arguments = new Bundle();
            arguments.putSerializable("fragment_params", works);
            arguments.putSerializable("fragment_params_class", this.getClass());
            getBaseActivity().fragmentCache.removeCachedFragment(WorksDetailFragment.class);
            startPageWithTransition(backClass, arguments, 1, 2);
        } else {
            isDefaultBack = false;
            if (backClass == null) {
                backClass = WorksFragment.class;
                isDefaultBack = true;
            }
            // The 300 ms delay runs on a Handler created on the calling thread. isDefaultBack is
            // read when the runnable runs, so it must not change before then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDefaultBack) {
                        ((MainActivity) getBaseActivity()).selectTab(R.id.tv_works);
                    }
                    removeFragment(WorksDetailFragment.class);
                    // The WorksFragment cache entry is also removed here, so the page being
                    // replaced into is not taken from the cache.
                    getBaseActivity().fragmentCache.removeCachedFragment(WorksFragment.class);
                    replacePageWithTransition(backClass, null, 1, 2);
                }
            }, 300L);
            getBaseActivity().fragmentCache.removeCachedFragment(WorksDetailFragment.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("fragment_params", works.getImgUrls());
        bundle.putSerializable("fragment_params_class", selfFragment.getClass());
        bundle.putInt("fragment_params_sec", position + 1);
        bundle.putBoolean("fragment_params_operate", true);
        switchFragment(GalleryFragment.class, bundle, 1);
    }

    @OnClick({R.id.rl_works_detail_basic})
    void basic() {
        // Opens the author's profile. An empty user id shows the deleted-staff toast instead.
        openStaffDetail(works.getUserId());
    }

    @OnClick({R.id.tv_works_detail_schedule_consumer})
    void consumer() {
        if (!StringUtils.isEmpty(works.getCustomerName())) {
            goConsumer();
        }
    }

    /**
     * The ConsumerBean carries only the customer id. topClass and this page's class go along so
     * the customer page can route back.
     */
    @OnClick({R.id.tv_works_detail_customer_name})
    void goConsumer() {
        arguments = new Bundle();
        ConsumerBean consumerBean = new ConsumerBean();
        consumerBean.setId(works.getCustomerId());
        arguments.putSerializable("fragment_params", consumerBean);
        arguments.putSerializable("fragment_params_top_class", topClass);
        arguments.putSerializable("fragment_params_class", selfFragment.getClass());
        switchFragment(ConsumerDetailFragment.class, arguments, 1);
    }

    @OnClick({R.id.rl_works_detail_location})
    void showLocation() {
        // Either coordinate exactly 0.0 counts as no location, and nothing opens. LatLonPoint
        // takes latitude first, so y is used as latitude and x as longitude.
        if ((works.getX() == 0.0D) || (works.getY() == 0.0D)) {
            return;
        }
        // 地址
        LatLonPoint latLonPoint = new LatLonPoint(works.getY(), works.getX());
        MapConfig config = new MapConfig.Builder()
                .type("show_location")
                .titleBgColor(R.color.color_33bbff)// 背景颜色
                .titleTextColor(R.color.white)// 头部文字颜色
                .titleRightColor(R.color.white)// 右边按钮文字颜色
                .rightTextShow(false)
                .latLonPoint(latLonPoint) // 地址坐标
                .customer(works.getAddress())
                .build();
        config.open(getActivity(), config);
    }

    @OnClick({R.id.rl_work_detail_comment})
    void hideComment() {
        rl_work_detail_comment.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_works_detail_good})
    void praise() {
        // The button is made unclickable and its selected state flipped at once. works.getIsPraise
        // changes only when the WorksEvent arrives, and that handler also makes the button
        // clickable again.
        btn_works_detail_good.setClickable(false);
        if (works.getIsPraise()) {
            btn_works_detail_good.setSelected(false);
            requestCancelPraise();
        } else {
            btn_works_detail_good.setSelected(true);
            requestPraise();
        }
    }

    @OnClick({R.id.tv_works_detail_comment_edit})
    void comment() {
        rl_work_detail_comment.setVisibility(View.VISIBLE);
        showKeyboard(getActivity(), et_works_detail_comment_input);
        // Resetting the hint drops any earlier reply target, so the send handler treats the next
        // text as a review.
        et_works_detail_comment_input.setHint(R.string.works_input_comment);
    }

    @OnItemClick({R.id.gv_works_detail_photo})
    void photoItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("fragment_params", works.getImgUrls());
        bundle.putSerializable("fragment_params_class", selfFragment.getClass());
        bundle.putInt("fragment_params_sec", position + 1);
        switchFragment(GalleryFragment.class, bundle, 1);
    }

    public static void showKeyboard(Activity activity, EditText input) {

        // The input must hold focus before the soft keyboard is toggled. toggleSoftInput toggles,
        // so an already open keyboard is hidden.
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void openStaffDetail(String staffId) {
        // A null or empty id shows the deleted-staff toast instead of opening a page. Otherwise
        // the profile is passed with only its id filled.
        if (staffId == null || StringUtils.isEmpty(staffId)) {
            ToastUtils.showShort(ViewUtils.getContext(), "该员工已删除");
        } else {
            Bundle bundle = new Bundle();
            ProfileInfo profileInfo = new ProfileInfo(staffId, "");
            bundle.putSerializable("fragment_params", profileInfo);
            bundle.putSerializable("fragment_params_class", this.getClass());
            startPageWithTransition(StaffDetailFragment.class, bundle, 1, 1);
        }
    }

    @Override
    public void onBind(BaseListAdapter.ViewHolder holder, final Comment comment, int position) {
        ImageView iv_comment_avatar = (ImageView) holder.findView(R.id.iv_comment_avatar);
        TextView tv_comment_avatar = (TextView) holder.findView(R.id.tv_comment_avatar);
        TextView tv_comment_name = (TextView) holder.findView(R.id.tv_comment_name);
        TextView tv_comment_time = (TextView) holder.findView(R.id.tv_comment_time);
        TextView tv_comment_content = (TextView) holder.findView(R.id.tv_comment_content);
        RelativeLayout rl_comment_avatar = (RelativeLayout) holder.findView(R.id.rl_comment_avatar);
        RelativeLayout rl_comment_body = (RelativeLayout) holder.findView(R.id.rl_comment_body);
        // 姓名
        tv_comment_name.setText(comment.isCommentUser() ? comment.getUserName() + "(点评人)" : comment.getUserName());
        // 时间
        tv_comment_time.setText(DateUtils.formatDate(comment.getCreatedAt()) + " " + DateUtils.formatTime(comment.getCreatedAt()));
        // 内容
        tv_comment_content.setText(comment.getType() == 1 ? comment.getContent() : "回复：@" + comment.getReplyUserName() + " " + comment.getContent());
        // Tapping the avatar opens the comment author's profile.
        rl_comment_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStaffDetail(comment.getUserId());
            }
        });
        // The adapter shows works' own comment list, so the last row is found by comparing with
        // its size. That row gets a plain white background instead of the bottom divider.
        if (works.getComments() != null && position == works.getComments().size() - 1) {
            // 最后一个
            rl_comment_body.setBackgroundResource(R.color.white);
        } else {
            rl_comment_body.setBackgroundResource(R.drawable.shape_works_bottom_line);
        }

        rl_comment_body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a comment body switches the panel into reply mode: the hint prefix and
                // the tag with the comment id are what the send handler reads.
                rl_work_detail_comment.setVisibility(View.VISIBLE);
                showKeyboard(getActivity(), et_works_detail_comment_input);
                et_works_detail_comment_input.setHint("回复：@" + comment.getUserName());
                et_works_detail_comment_input.setTag(comment.getId());
            }
        });

        if (!StringUtils.isEmpty(comment.getAvatarUrl()) && StringUtils.isUrl(comment.getAvatarUrl())) {
            iv_comment_avatar.setVisibility(View.VISIBLE);
            tv_comment_avatar.setVisibility(View.GONE);
            loadAvatar(comment.getAvatarUrl(), iv_comment_avatar);
        } else {
            tv_comment_avatar.setVisibility(View.VISIBLE);
            iv_comment_avatar.setVisibility(View.GONE);
            // The fallback text avatar uses the same last-two-characters rule as the author avatar
            // in onFinish.
            tv_comment_avatar.setText(comment.getUserName().length() > 2 ? comment.getUserName().substring(comment.getUserName().length() - 2) : comment.getUserName());
        }

    }

    private void requestWorksDetail() {
        // The loading dialog opened here, and in requestComment, is closed by either event
        // handler.
        ensureLoadingDialog();
        WorksBusiness workBusiness = ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class);
        workBusiness.worksDetail(works.getId());
    }

    private void requestPraise() {
        // Praise requests open no loading dialog. The button's clickable state is the only guard
        // while the request is pending.
        WorksBusiness workBusiness = ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class);
        workBusiness.worksPraise(works.getId());
    }

    private void requestCancelPraise() {
        WorksBusiness workBusiness = ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class);
        workBusiness.worksCancelPraise(works.getId());
    }

    private void requestComment(Comment comment) {
        ensureLoadingDialog();
        WorksBusiness workBusiness = ServiceLocator.getInstance().createService(WorkBusiness.class, WorksBusiness.class);
        workBusiness.worksComment(works.getId(), comment);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WorksEvent event) {
        dismissLoadingDialog();
        btn_works_detail_comment_send.setEnabled(true);
        btn_works_detail_good.setClickable(true);
        if ("works_detail".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                // A successful detail replaces works whole, and onFinish redraws every section. A
                // failed one leaves the page.
                works = event.getWorks();
                onFinish();
            } else {
                goBack();
            }
        } else if ("works_praise".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                // The current user is built from the stored name and id preferences and appended
                // at the end of the praise list. A failure only resets the flag, and showPraise
                // then restores the button's selected state.
                works.setIsPraise(true);
                if (works.getPraiseUsers() == null) {
                    works.setPraiseUsers(new ArrayList<ProfileInfo>());
                }
                ProfileInfo profileInfo = new ProfileInfo();
                profileInfo.setFullName(PreferenceUtils.getString("user_name", ""));
                profileInfo.setId(PreferenceUtils.getString("user_id", ""));
                works.getPraiseUsers().add(works.getPraiseUsers().size(), profileInfo);
                works.setSelfPraiseStatus(true);
            } else {
                works.setIsPraise(false);
            }
            showPraise();
        } else if ("works_cancel_praise".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                works.setIsPraise(false);
                if (works.getPraiseUsers() != null && works.getPraiseUsers().size() > 0) {
                    // Removes the first entry whose id equals the stored user id. The break is
                    // required because removing during a for-each would make the next iteration
                    // throw ConcurrentModificationException.
                    for (ProfileInfo profileInfo : works.getPraiseUsers()) {
                        if (profileInfo.getId().equals(PreferenceUtils.getString("user_id", ""))) {
                            works.getPraiseUsers().remove(profileInfo);
                            break;
                        }
                    }
                }
                works.setSelfPraiseStatus(false);
            } else {
                works.setIsPraise(true);
            }
            showPraise();
        } else if ("works_comment".equals(event.getMethod())) {
            if (event.getCode() == 0) {
                et_works_detail_comment_input.setText(null);
                if (event.getComment().isCommentUser()) {
                    // 自己有点评了
                    works.setIsComment(true);
                    showCommentSummary();
                }
                // A null or empty list is replaced with a new list holding just this comment.
                if (works.getComments() == null || works.getComments().isEmpty()) {
                    works.setComments(new ArrayList<Comment>());
                    works.getComments().add(event.getComment());
                } else {
                    // A new review goes before the first entry that is not a review-author
                    // comment. If every entry is one, it goes before the last entry. Example [R1,
                    // X]: i=1 is X, so the result is [R1, new, X]; with [R1] alone, i=0 is the
                    // last index, giving [new, R1].
                    if (event.getComment().isCommentUser() && event.getComment().getType() == AppConfig.COMMENT_TYPES[0]) {
                        // 点评加在回复前面
                        for (int i = 0; i < works.getComments().size(); i++) {
                            if (!works.getComments().get(i).isCommentUser() || i == works.getComments().size() - 1) {
                                works.getComments().add(i, event.getComment());
                                break;
                            }
                        }
                    } else {
                        works.getComments().add(event.getComment());
                    }

                }
                works.setSelfCommentStatus(true);
                showComments();
            } else {
                // On failure the text stays in the input. The panel was already hidden when the
                // request was sent.
                ToastUtils.showShort(ViewUtils.getContext(), "评论失败");
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only code -1 is handled. It closes the dialog and enables the send button again, but
        // leaves the praise button's clickable state alone.
        if (event.getCode() == -1) {
            dismissLoadingDialog();
            btn_works_detail_comment_send.setEnabled(true);
        }
    }

    /**
     * 日志评论的输入框监听
     */
    private class CommentInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Only the send button's selected state follows the trimmed input; its enabled state is
         * managed by the send handler and the events.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtils.isEmpty(et_works_detail_comment_input.getText().toString().trim())) {
                btn_works_detail_comment_send.setSelected(false);
            } else {
                btn_works_detail_comment_send.setSelected(true);
            }

        }
    }

    /**
     * 日志详情 日志图片适配器
     */

    final class PhotoAdapter extends BaseAdapter {
        /**
         * The same list held by works, not a copy, so changes to works' URL list show on the next
         * layout pass.
         */
        private ArrayList<String> imageUrls;

        public PhotoAdapter(ArrayList<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and convertView is never reused.
            View view = inflater.inflate(R.layout.listitem_work_album, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_vi_item_work_album);
            // Four square cells with five 15dp gaps. For example, at 1080 px wide with 15dp = 45
            // px: (1080 − 225) / 4 = 213 px after integer division.
            int width = (screenWidth - ViewUtils.dpToPx(15) * 5) / 4;
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
            imageView.setLayoutParams(param);
            String imageUrl = imageUrls.get(position);
            RequestManager requestBuilder = Glide.with(selfFragment);
            // Empty or non-URL entries load nothing, so the cell keeps whatever the layout gives
            // it.
            if (!StringUtils.isEmpty(imageUrl) && StringUtils.isUrl(imageUrl)) {
                try {
                    // A resize query for an 80-pixel-wide thumbnail is added to each URL. If
                    // starting the load throws, the default photo is shown.
                    requestBuilder.load(imageUrl + "?x-oss-process=image/resize,w_80").placeholder(R.mipmap.pub_photo_default).centerCrop().crossFade().into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageView.setImageResource(R.mipmap.pub_photo_default);
                }
            }
            return view;
        }
    }


}
