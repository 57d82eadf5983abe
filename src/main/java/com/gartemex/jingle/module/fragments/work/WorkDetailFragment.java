/*
 * Shows one work item, which is a schedule, a log or a micro-schedule, and sends the user on to
 * its images, customer, editor, map location or back to the screen it came from. initData reads
 * the WorkBean and the return class from the arguments, picks the title and visible rows by work
 * type, fills the views from the cached bean and, for non-local items, asks WorkBusiness for fresh
 * details. Replies arrive as WorkEvent or BaseEvent through the onEventMainThread handlers, which
 * repaint, show a toast or leave. Moves to the gallery, customer, editor or return screen are
 * FragmentFactory transactions that remove this fragment and put another in R.id.content.
 */
package com.gartemex.jingle.module.fragments.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.j256.ormlite.dao.Dao;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.common.http.BaseCallback;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.ScrollnessGridView;
import com.gartemex.jingle.common.utils.ReflectionUtils;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TimeUtils;
import com.gartemex.jingle.common.utils.TitleManageUtil;
import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.constants.Constants;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.WorkBusiness;
import com.gartemex.jingle.module.db.DBBusiness;
import com.gartemex.jingle.module.db.DBHelper;
import com.gartemex.jingle.module.db.RealmBusiness;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.Location;
import com.gartemex.jingle.module.entity.bean.WorkBean;
import com.gartemex.jingle.module.entity.event.WorkEvent;
import com.gartemex.jingle.module.entity.realm.ConsumerRealm;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.crm.consumer.ConsumerDetailFragment;
import com.gartemex.lib_amap.MapConfig;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 工作详情
 * 1、日程
 * 2、日志/微日程
 */
public class WorkDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The item being shown. It is set from the arguments, replaced by a successful "work_detail"
     * reply, and set to null by goBack.
     */
    private WorkBean work;
    /**
     * Fragment class to return to, read from "fragment_params_class"; goBack asks FragmentFactory
     * for an instance of it.
     */
    private Class replaceClass;
    /**
     * Alias for this, used as the fragment to remove in transactions, as the return class passed
     * onward and as the Glide lifecycle owner inside the adapter.
     */
    private BaseFragment fragment = this;
    /**
     * Screen width in pixels, captured on the first onResume and used by GridViewAdapter to size
     * the image tiles.
     */
    private int screenWidth;

    @Bind(R.id.tv_work_detail_created)
    TextView tv_work_detail_created;
    @Bind(R.id.img_vi_work_detail_status)
    ImageView img_vi_work_detail_status;
    @Bind(R.id.tv_work_detail_title)
    TextView tv_work_detail_title;
    @Bind(R.id.tv_work_detail_desc)
    TextView tv_work_detail_desc;
    @Bind(R.id.gv_work_detail_album)
    ScrollnessGridView gv_work_detail_album;
    @Bind(R.id.view_work_detail_album)
    View view_work_detail_album;
    @Bind(R.id.rl_work_detail_owner)
    RelativeLayout rl_work_detail_owner;
    @Bind(R.id.rl_work_detail_consumer)
    RelativeLayout rl_work_detail_consumer;
    @Bind(R.id.rl_work_detail_expire_date)
    RelativeLayout rl_work_detail_expire_date;
    @Bind(R.id.rl_work_detail_remind_time)
    RelativeLayout rl_work_detail_remind_time;
    @Bind(R.id.rl_work_detail_location)
    RelativeLayout rl_work_detail_location;
    @Bind(R.id.tv_work_detail_owner_value)
    TextView tv_work_detail_owner_value;
    @Bind(R.id.tv_work_detail_consumer_value)
    TextView tv_work_detail_consumer_value;
    @Bind(R.id.tv_work_detail_expire_date_value)
    TextView tv_work_detail_expire_date_value;
    @Bind(R.id.tv_work_detail_remind_time_value)
    TextView tv_work_detail_remind_time_value;
    @Bind(R.id.tv_work_detail_location_value)
    TextView tv_work_detail_location_value;
    @Bind(R.id.tv_work_detail_edit)
    TextView tv_work_detail_edit;

    private CommonTitle mTitle;

    @Override
    protected void initTitle() {
        new TitleManageUtil(MainActivity.instance, 8);
        setRoot(false);
    }

    @Override
    protected void initView() {
        // 设置内容区域
        rootView = UIUtils.inflate(R.layout.fragment_work_detail);

        // 设置标题
        mTitle = (CommonTitle) rootView.findViewById(R.id.common_title_work_detail);
        mTitle.showLeftAndRightIcons(R.string.work_detail_title_log
                , R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete, this);

    }

    @Override
    protected void initListener() {
        // Title clicks and location-row clicks both land in onClick, and back presses go through
        // goBack so the return target is the one from the arguments; later resumes register these
        // again.
        gv_work_detail_album.setOnItemClickListener(this);
        rl_work_detail_location.setOnClickListener(this);
        MainActivity.instance.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                goBack();
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // 获取参数
        if (bundle != null) {
            // 获取WorkBean
            Serializable seri = bundle.getSerializable("fragment_params");
            // instanceof is false for null, so a missing or wrongly typed value leaves work
            // unchanged.
            if (seri != null && seri instanceof WorkBean) {
                work = (WorkBean) seri;
            }
            // 获取返回地Class
            Serializable seriClass = bundle.getSerializable("fragment_params_class");
            if (seriClass != null && seriClass instanceof Class) {
                replaceClass = (Class) seriClass;
            }
        } else {
            // 非法访问，跳转回replaceClass
            goBack();
            return;
        }
        // 日程
        if (Constants.WORK_TYPE[1] == work.getWorkType()) {
            // Schedules get the schedule title with a delete icon and show all five detail rows:
            // owner, customer, deadline, reminder and location.
            mTitle.showLeftAndRightIcons(R.string.work_detail_title_schedule
                    , R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete, this);
            rl_work_detail_owner.setVisibility(View.VISIBLE);
            rl_work_detail_consumer.setVisibility(View.VISIBLE);
            rl_work_detail_expire_date.setVisibility(View.VISIBLE);
            rl_work_detail_remind_time.setVisibility(View.VISIBLE);
            rl_work_detail_location.setVisibility(View.VISIBLE);
            tv_work_detail_edit.setText(R.string.work_detail_edit_schedule);
        }
        // 日志
        else if (Constants.WORK_TYPE[2] == work.getWorkType()) {
            // Logs keep the delete icon but hide all five detail rows.
            mTitle.showLeftAndRightIcons(R.string.work_detail_title_log
                    , R.drawable.selector_pub_title_back, R.drawable.selector_pub_title_delete, this);
            rl_work_detail_owner.setVisibility(View.GONE);
            rl_work_detail_consumer.setVisibility(View.GONE);
            rl_work_detail_expire_date.setVisibility(View.GONE);
            rl_work_detail_remind_time.setVisibility(View.GONE);
            rl_work_detail_location.setVisibility(View.GONE);
            tv_work_detail_edit.setText(R.string.work_detail_edit_log);
        }
        // 微日程（不可删除）
        else if (Constants.WORK_TYPE[3] == work.getWorkType()) {
            // Micro-schedules get a title with only the back icon, so there is no delete entry;
            // delete also returns early for this type.
            mTitle.showCenterTextWithLeftIcon(R.string.work_detail_title_log
                    , R.drawable.selector_pub_title_back, this);
            rl_work_detail_owner.setVisibility(View.GONE);
            rl_work_detail_consumer.setVisibility(View.GONE);
            rl_work_detail_expire_date.setVisibility(View.GONE);
            rl_work_detail_remind_time.setVisibility(View.GONE);
            rl_work_detail_location.setVisibility(View.GONE);
            tv_work_detail_edit.setText(R.string.work_detail_edit_log);
        }
        // 非本地数据时获取网络详情更新数据
        if (!work.getId().contains("_local")) {
            // Ids containing "_local" exist only on the device, so only other items ask the
            // server. The reply comes later as a "work_detail" WorkEvent and repaints, while the
            // cached bean fills the views right away below.
            updateWorkFromNet();
        }
        // 先用已有数据填充
        inflaterViewData(work);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume only the screen width is recorded; on later resumes initData and
        // initListener run again so the views are refilled from the arguments and the listeners
        // are set anew.
        if (!isFirstInit) {
            initData();
            initListener();
        } else {
            isFirstInit = false;
            Display display = MainActivity.instance.getWindowManager()
                    .getDefaultDisplay();
            // Width in pixels of the default display, taken once and kept for the adapter.
            screenWidth = display.getWidth();
        }
    }


    @Override
    public void onClick(View v) {
        // The two title ids come from the CommonTitle that was given this fragment as its click
        // listener.
        switch (v.getId()) {
            // 返回
            case R.id.title_leftLayout:
                goBack();
                break;
            // 删除
            case R.id.title_rightLayout:
                delete();
                break;
            case R.id.rl_work_detail_location:
                // AMap's LatLonPoint takes latitude first, so the location's y is used as latitude
                // and x as longitude; with no location the click is ignored.
                if (work.getLocation() != null) {
                    // 跳转地图详情
                    LatLonPoint latLonPoint =
                            new LatLonPoint(work.getLocation().getY(), work.getLocation().getX());
                    // Opens the map in "show_location" mode at that point, with the address passed
                    // to the builder's customer text and the right title text hidden.
                    MapConfig mapConfig = new MapConfig.Builder().type("show_location")
                            .titleBgColor(R.color.white).titleTextColor(R.color.color_4e4e4e).titleRightColor(R.color.color_4e4e4e)
                            .rightTextShow(false).latLonPoint(latLonPoint).customer(work.getLocation().getAddress()).build();
                    mapConfig.open(getActivity(), mapConfig);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 观看图片
        BaseFragment fragment1 = FragmentFactory.getInstance().getFragment(GalleryFragment.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("fragment_params", work.getImgs());
        bundle.putSerializable("fragment_params_class", fragment.getClass());
        bundle.putInt("fragment_params_sec", position + 1);  // 点击图片的序号（从1开始）
        fragment1.setArguments(bundle);

        // This fragment is removed and the gallery placed in R.id.content in one transaction.
        FragmentFactory.getTransaction(MainActivity.instance).
                remove(fragment).replace(R.id.content, fragment1).commit();
    }

    @OnClick(R.id.tv_work_detail_consumer_value)
    void toConsumer(View v) {
        // 跳转到客户详情
        if (!StringUtil.isEmpty(work.getCustomerId()) || "0".equals(work.getCustomerId())) {
            try {
                Dao consumerDao = DBHelper.getInstance().getDao(ConsumerRealm.class);
                ConsumerRealm consumerRealm = RealmBusiness.getInstance().getConsumerById(consumerDao, work.getCustomerId());
                if (consumerRealm != null) {
                    BaseFragment fragment1 = FragmentFactory.getInstance().getFragment(ConsumerDetailFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fragment_params",
                            (ConsumerBean) ReflectionUtils.realmToBean(consumerRealm, ConsumerBean.class));
                    // Unlike the other screens, the return class is passed under
                    // "fragment_params_sec" here.
                    bundle.putSerializable("fragment_params_sec", getClass());
                    bundle.putBoolean("fragment_params_consumer", false);
                    fragment1.setArguments(bundle);

                    FragmentFactory.getTransaction(MainActivity.instance).
                            remove(fragment).replace(R.id.content, fragment1).commit();

                }
            } catch (SQLException e) {
                // Database and conversion failures are only printed; the screen stays as it is.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.rl_work_detail_edit)
    void editWork(View v) {
        // 编辑该工作
        try {
            // Editing needs OPERATE_PERMISSION[2] in the item's permission value; without it a
            // toast is shown and nothing else happens. Any exception, including one from a null
            // permission value, is caught below and printed.
            if (!work.getOperatePermission().contains(Constants.OPERATE_PERMISSION[2])) {
                ToastUtil.makeShortText(Utils.getContext()
                        ,R.string.public_no_operate_permission);
            } else {
                BaseFragment fragment1 = FragmentFactory.getInstance().getFragment(WorkEditFragment.class);
                Bundle bundle = new Bundle();
                // The editor gets the same WorkBean instance and this class as its return target.
                bundle.putSerializable("fragment_params", work);
                bundle.putSerializable("fragment_params_class", fragment.getClass());
                fragment1.setArguments(bundle);

                FragmentFactory.getTransaction(MainActivity.instance).
                        remove(fragment).replace(R.id.content, fragment1).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 删除
     */
    private void delete() {
        try {
            // Micro-schedules cannot be deleted, so the request is dropped without any message.
            if (work.getWorkType() == Constants.WORK_TYPE[3]) {
                return;
            }
            // Deleting needs OPERATE_PERMISSION[3]; without it only a toast is shown.
            if (!work.getOperatePermission().contains(Constants.OPERATE_PERMISSION[3])) {
                ToastUtil.makeShortText(Utils.getContext()
                        ,R.string.public_no_operate_permission);
                return;
            }

            // Nothing is deleted until the positive button is pressed; the null negative listener
            // lets the dialog just close.
            new AlertDialog.Builder(getActivity())
                    .setTitle("确认")
                    .setMessage("是否确认要删除该工作？")
                    .setPositiveButton("确认", new OnOkDelete())
                    .setNegativeButton("取消", null)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认删除事件
     */
    class OnOkDelete implements DialogInterface.OnClickListener {
        /**
         * Marks the item with STATUS_CODES[1] parsed to an int, which must therefore be a numeric
         * string, and sends it to WorkBusiness as "work_delete"; a successful reply arrives as a
         * WorkEvent that calls goBack.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 显示加载框
            showWaitDialog();
            // 修改状态为删除
            work.setStatus(Integer.parseInt(AppConfig.STATUS_CODES[1]));
            // 更新该工作状态
            BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
            // WorkBusiness takes a two-element array with the method name first and the bean
            // second; the same name is matched in onEventMainThread.
            Object[] objects = new Object[2];
            objects[0] = "work_delete";
            objects[1] = work;
            businessInterface.setParameters(objects);
            businessInterface.doBusiness();
        }
    }

    /**
     * 重新查询工作数据
     */
    private void updateWorkFromNet() {
        // Same two-element request as deletion but named "work_detail"; the answer is handled by
        // the matching branch of onEventMainThread.
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(WorkBusiness.class);
        Object[] objects = new Object[2];
        objects[0] = "work_detail";
        objects[1] = work;
        businessInterface.setParameters(objects);
        businessInterface.doBusiness();
    }

    /**
     * get location from db.
     *
     * @param id id.
     * @return Location.
     */
    private Location getLocationFromDB(String id) {
        return DBBusiness.getInstance().getLocationById(id);
    }

    /**
     * 通过work填充view
     *
     * @param work
     */
    private void inflaterViewData(WorkBean work) {
        // A missing bean or empty id means there is nothing to draw, so the screen is left
        // instead; this also covers a "work_detail" reply without a usable bean.
        if (work == null || StringUtil.isEmpty(work.getId())) {
            goBack();
            return;
        }

        // title
        String title = work.getTitle();
        if (StringUtil.isEmpty(title)) {
            title = "";
        }
        // 创建时间及创建人
        long createdTime = work.getCreatedAt();
        String createdTimes = work.getUserName();
        // Stays empty for a work type that matches none of the three handled types.
        String created = "";
        if (Constants.WORK_TYPE[1] == work.getWorkType()) {
            // Joins the creation date formatted by TimeUtils and the creator's user name into the
            // fixed schedule sentence.
            created = "该日程于" + TimeUtils.getNianyueri(createdTime) + "由"
                    + createdTimes + "创建";
            // 状态
            try {
                int id = 0;
                // Maps WORK_STATUS[0], [1] and [2] to the doing, done and expired icons; any other
                // status falls back to the doing icon.
                if (Constants.WORK_STATUS[0] == work.getWorkStatus()) {
                    id = R.mipmap.ic_work_status_doing;
                } else if (Constants.WORK_STATUS[1] == work.getWorkStatus()) {
                    id = R.mipmap.ic_work_status_done;
                } else if (Constants.WORK_STATUS[2] == work.getWorkStatus()) {
                    id = R.mipmap.ic_work_status_expired;
                } else {
                    id = R.mipmap.ic_work_status_doing;
                }
                img_vi_work_detail_status.setImageResource(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // owner
            String ownerName = work.getOwnerName();
            if (StringUtil.isEmpty(ownerName)) {
                ownerName = "";
            }
            // consumer
            String consumerName = work.getCustomerName();
            if (StringUtil.isEmpty(consumerName)) {
                // An empty customer name shows the same placeholder as an empty subject, while an
                // empty owner name shows as blank.
                consumerName = "暂无";
            }
            // expire date
            long deadline = work.getDeadline();
            String deadlineString = TimeUtils.getNianyueri(deadline);
            // remind time
            long remindTime = work.getRemindTime();
            String[] remindType = getResources().getStringArray(R.array.work_remind_type);
            // if remind type is less 0 to default 0.
            int remindIndex = work.getRemindType();
            // Negative reminder types are clamped to the first entry of work_remind_type, so -1
            // shows entry 0; values must still be below the array length.
            if (remindIndex < 0) remindIndex = 0;
            String remindTypeString = remindType[remindIndex];
            // Shown as the formatted reminder time, two spaces, then the reminder type text.
            String remindString = TimeUtils.getShowTime(remindTime) + "  " + remindTypeString;
            // assignment
            tv_work_detail_owner_value.setText(ownerName);
            tv_work_detail_consumer_value.setText(consumerName);
            tv_work_detail_expire_date_value.setText(deadlineString);
            tv_work_detail_remind_time_value.setText(remindString);
        } else if (Constants.WORK_TYPE[2] == work.getWorkType()
                || Constants.WORK_TYPE[3] == work.getWorkType()) {
            // Logs and micro-schedules share the log sentence and carry no status; resource id 0
            // clears the status image.
            created = "该日志于" + TimeUtils.getNianyueri(createdTime) + "由"
                    + createdTimes + "创建";
            // 日志和微日程状态不定义,清除该图标
            img_vi_work_detail_status.setImageResource(0);
        }

        // content
        String content = work.getSubject();
        if (StringUtil.isEmpty(content)) {
            content = "暂无";
        }
        // 赋值
        tv_work_detail_title.setText(title);
        tv_work_detail_created.setText(created);
        tv_work_detail_desc.setText(content);

        // location
        if (work.getLocation() != null) {
            tv_work_detail_location_value.setText(work.getLocation().getAddress());
            rl_work_detail_location.setClickable(true);
        } else {
            // 无定位信息
            tv_work_detail_location_value.setText(R.string.work_create_not_location);
            rl_work_detail_location.setClickable(false);
        }

        // album
        // 显示该工作的图片
        ArrayList<String> albumImgs = work.getImgs();
        // A null image list hides the grid and shows the placeholder view instead; an empty list
        // still shows the grid, with no tiles.
        if (albumImgs != null) {
            gv_work_detail_album.setVisibility(View.VISIBLE);
            view_work_detail_album.setVisibility(View.GONE);
            GridViewAdapter gridViewAdapter = new GridViewAdapter(work.getImgs());
            gv_work_detail_album.setAdapter(gridViewAdapter);
        } else {
            gv_work_detail_album.setVisibility(View.GONE);
            view_work_detail_album.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回指定Fragment
     */
    private void goBack() {
        // 跳转回replaceClass对应的界面
        BaseFragment selectFragment = FragmentFactory.getInstance().getFragment(replaceClass);
        FragmentFactory.getTransaction(MainActivity.instance).
                remove(fragment).replace(R.id.content, selectFragment).commit();

        // 最后删除WorkBean
        work = null;
    }

    /**
     * Acts only on code 0 replies from WorkBusiness. A "work_detail" reply replaces work and
     * repaints, an edit reply whose bean has status 1 leaves the screen, and a "work_delete" reply
     * leaves without repainting.
     */
    public void onEventMainThread(WorkEvent workEvent) {
        // 查询工作详情
        if ("work_detail".equals(workEvent.getMethod())
                && workEvent.getCode() == 0) {
            work = workEvent.getWorkBean();
            inflaterViewData(workEvent.getWorkBean());
        }
        // 编辑后状态为1时返回
        else if ("work_edit".equals(workEvent.getMethod())
                && workEvent.getCode() == 0) {
            if (workEvent.getWorkBean().getStatus() == 1) {
                goBack();
            }
        } else if ("work_delete".equals(workEvent.getMethod())
                && workEvent.getCode() == 0) {
            // 删除后返回，不再更新当前数据
            goBack();
        }
    }

    /**
     * Shows a toast for codes that BaseCallback.isShowToastError accepts, using the event's
     * description or a generic error text when that is empty; code 41100 also leaves the screen,
     * but only when it passes that check.
     */
    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        // 弹出Toast
        if (BaseCallback.isShowToastError(baseEvent.getCode())) {
            String description = baseEvent.getDescription();
            if (StringUtil.isEmpty(description)) {
                ToastUtil.makeShortText(Utils.getContext()
                        ,R.string.error_code_4xx_5xx);
            } else {
                ToastUtil.makeShortText(Utils.getContext()
                        ,description);
            }

            if (baseEvent.getCode() == 41100) {
                goBack();
            }
        }
    }


    /**
     * GridView图片展示Adapter
     */
    final class GridViewAdapter extends BaseAdapter {
        /**
         * Holds the bean's own image list, not a copy; it is not null here because
         * inflaterViewData builds the adapter only after its null check.
         */
        private ArrayList<String> mDatas;

        public GridViewAdapter(ArrayList<String> sitems) {
            super();
            mDatas = sitems;
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as item ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call, so convertView is never reused.
            View curView = inflater
                    .inflate(R.layout.listitem_work_album, null);

            ImageView gridportrait = (ImageView) curView
                    .findViewById(R.id.img_vi_item_work_album);

            // Four tiles per row with five 15dp gaps: if dip2px(15) gave 45 on a 1080-pixel
            // screen, each tile would be (1080 - 225) / 4 = 213 pixels square. screenWidth is 0
            // until the first onResume.
            int width = (screenWidth - UIUtils.dip2px(15) * 5) / 4;
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(width, width);
            gridportrait.setLayoutParams(layoutParams);

            String url = mDatas.get(position);
            // Glide.with(fragment) ties the image load to this fragment's lifecycle.
            RequestManager requestManager = Glide.with(fragment);
            // Only non-empty URLs that pass StringUtil.isHttp are loaded; any other entry leaves
            // its tile empty.
            if (!StringUtil.isEmpty(url) && StringUtil.isHttp(url)) {
                try {
                    requestManager.load(url).
                            centerCrop().crossFade()
                            .into(gridportrait);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return curView;
        }
    }
}
