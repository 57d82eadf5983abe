/*
 * Shows a paged list of sales clues for outbound calling, with a filter menu, per-row calling and
 * a jump to a batch-call screen. initData builds the list and adapter, loads the labels and icons,
 * and sends the first request. requestClueList maps filterIndex to two status parameters and
 * dispatches them with pageIndex; onEventMainThread merges the SaleClueEvent reply into clues,
 * clearing the list first when pageIndex is 0. A tapped row stores the clue id, starts a call and
 * records callingPosition, and onResume later reads a stored call state to mark that row. bindItem
 * maps each clue's status codes onto the label and icon arrays.
 */
package com.gartemex.jingle.module.fragments.crm.clue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.andview.refreshview.XRefreshView;
import com.gartemex.jingle.R;
import com.gartemex.jingle.config.AppConfig;
import com.gartemex.jingle.common.util.Logger;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.common.base.CommonAdapter;
import com.gartemex.jingle.common.base.ItemBinder;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.ui.views.popup.ActionSheetListener;
import com.gartemex.jingle.common.ui.views.popmenu.PopMenu;
import com.gartemex.jingle.common.ui.views.widget.CommentListView;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.FragmentTransactionHelper;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.business.BusinessDispatcher;
import com.gartemex.jingle.module.helper.ConverterProvider;
import com.gartemex.jingle.module.entity.bean.SaleClue;
import com.gartemex.jingle.module.entity.event.SaleClueEvent;
import com.gartemex.jingle.module.fragments.BaseFragment;
import com.gartemex.jingle.module.fragments.FirstPageFragment;
import com.gartemex.media.event.CallPhoneStateEvent;

import java.util.ArrayList;

/**
 * 线索外呼列表
 */
public class SaleClueCallOutFragment extends BaseFragment implements ItemBinder<SaleClue> {
  //==================================== View区域 begin =====================================
  @Bind(R.id.tv_sale_clue_call_out_filter)
  TextView tv_sale_clue_call_out_filter;//筛选
  @Bind(R.id.pcfl_sale_clue_call_out_main)
  XRefreshView pcfl_sale_clue_call_out_main;//主界面
  @Bind(R.id.lv_sale_clue_call_out)
  CommentListView lv_sale_clue_call_out;//线索列表
  @Bind(R.id.view_sale_clue_call_out_filter_line)
  View view_sale_clue_call_out_filter_line;//筛选line定位
  @Bind(R.id.rl_public_no_data)
  RelativeLayout rl_public_no_data;//无数据提示
  @Bind(R.id.rl_sale_clue_call_out_batch)
  RelativeLayout rl_sale_clue_call_out_batch;//批量外呼
  @Bind(R.id.view_sale_clue_call_out_line_bottom)
  View view_sale_clue_call_out_line_bottom;//底部line定位
  //==================================== View区域 end =====================================


  //==================================== 变量区域 begin =====================================
  private BaseFragment self = this;//内部使用
  /**
   * Holds the arguments read in initData and onResume; batchCall replaces it with the bundle it
   * sends onward.
   */
  private Bundle bundle;
  /**
   * The class that backToPrevious returns to, read from the "fragment_params_class" argument; it
   * stays null if that argument was never given.
   */
  private Class forwardClass;//回退类型
  private String userId;
  /**
   * The one list backing the adapter: a page-0 reply empties it, and later pages are appended to
   * it.
   */
  private ArrayList<SaleClue> clues;//全部外呼
  private CommonAdapter<SaleClue> adapter;
  /**
   * Sent as the first request parameter: 0 reloads from the start, while load-more sets it to the
   * number of rows already shown, e.g. 20.
   */
  private int pageIndex;
  private String[] filterItems;//筛选条件名称
  /**
   * Index into filterItems; requestClueList turns 0, 1 and 2 into request parameters.
   */
  private int filterIndex;//筛选条件项索引
  private String[] statusNames;//状态名称
  private String[] callStatusNames;//外呼状态名称
  /**
   * -1 means no pending call; onItemClick sets it and onResume resets it after marking the row.
   */
  private int callingPosition = -1;//正在外呼的线索索引
  private Drawable[] statusDrawables = new Drawable[5];//状态图标
  private Drawable[] callStatusDrawables = new Drawable[3];//外呼状态图标
  /**
   * Recomputed on every request and passed on by batchCall together with callStatusParam.
   */
  private int salesStatusParam;//请求参数--线索状态
  private int callStatusParam;//请求参数--外呼状态
  //==================================== 变量区域 end =====================================


  @Override
  protected void initView() {
    contentView = ViewUtils.inflate(R.layout.fragment_sale_clue_call_out);
    commonTitle = (CommonTitle) contentView.findViewById(R.id.common_title_sale_clue_call_out);
    commonTitle.initTitle(R.string.sela_clue_call_out_title, R.mipmap.btn_pub_title_back, this);
  }


  @Override
  protected void initListener() {
    pcfl_sale_clue_call_out_main.setOnClickListener(this);
    ConverterProvider.getInstance().setRefreshListener(pcfl_sale_clue_call_out_main, new XRefreshView.SimpleXRefreshListener() {

      @Override
      public void onLoadMore(boolean isPullUp) {
        super.onLoadMore(isPullUp);
        // Using the current row count keeps pageIndex non-zero, so the reply is appended instead
        // of replacing clues.
        pageIndex = adapter.getCount();
        requestClueList();
      }

      @Override
      public void onRefresh() {
        super.onRefresh();
        // A pageIndex of 0 makes onEventMainThread clear clues before adding the reply.
        pageIndex = 0;
        requestClueList();
      }

    });

    ((MainActivity) MainActivity.instance).setBackPressListener(new MainActivity.OnBackPressListener() {

      @Override
      public void onBackPress() {
        // The hardware back key takes the same path as the title's back button.
        backToPrevious();
      }
    });
  }

  @Override
  protected void refreshData() {
    refresh(false);
  }

  @Override
  protected void initData() {
    // The null checks keep the same list and adapter if initData runs again, so the adapter keeps
    // pointing at clues.
    if (clues == null) clues = new ArrayList<>();
    if (adapter == null) adapter = new CommonAdapter<>(ViewUtils.getContext(), R.layout.listitem_sale_clue_call_out, this, clues);
    lv_sale_clue_call_out.setAdapter(adapter);
    filterItems = getResources().getStringArray(R.array.sale_clue_call_out_filter);
    statusNames = getResources().getStringArray(R.array.sale_clue_status);
    callStatusNames = getResources().getStringArray(R.array.sale_clue_call_out_status);
    statusDrawables[0] = getResources().getDrawable(R.mipmap.ic_sale_clue_untreated);
    statusDrawables[1] = getResources().getDrawable(R.mipmap.ic_sale_clue_following);
    statusDrawables[2] = getResources().getDrawable(R.mipmap.ic_sale_clue_invalid);
    statusDrawables[3] = getResources().getDrawable(R.mipmap.ic_sale_clue_converted);
    statusDrawables[4] = getResources().getDrawable(R.mipmap.ic_sale_clue_intention);
    // setCompoundDrawables draws nothing unless bounds are set, so each icon gets its intrinsic
    // size here.
    for (int i = 0; i < statusDrawables.length; i++) {
      statusDrawables[i].setBounds(0, 0, statusDrawables[i].getMinimumWidth(), statusDrawables[i].getMinimumHeight());
    }
    callStatusDrawables[0] = getResources().getDrawable(R.mipmap.ic_sale_clue_call_success);
    callStatusDrawables[1] = getResources().getDrawable(R.mipmap.ic_sale_clue_call_not);
    callStatusDrawables[2] = getResources().getDrawable(R.mipmap.ic_sale_clue_call_failure);
    for (int i = 0; i < callStatusDrawables.length; i++) {
      callStatusDrawables[i].setBounds(0, 0, callStatusDrawables[i].getMinimumWidth(), callStatusDrawables[i].getMinimumHeight());
    }
    bundle = getArguments();
    if (bundle != null) {
      forwardClass = (Class) bundle.getSerializable("fragment_params_class");
    }
    filterIndex = 0;
    pageIndex = 0;
    // Filter 0 is the default; with it, requestClueList sends salesStatusParam 1.
    tv_sale_clue_call_out_filter.setText(filterItems[filterIndex]);
    showWaitDialog();
    requestClueList();
  }

  @Override
  public void onResume() {
    super.onResume();
    // isFirstInit skips exactly one resume and is cleared here.
    if (!isFirstInit) {
      bundle = getArguments();
      if (bundle != null) {
        // The class is overwritten only when the argument is present, so a value read earlier
        // survives a bundle that lacks it.
        if (bundle.getSerializable("fragment_params_class") != null) {
          forwardClass = (Class) bundle.getSerializable("fragment_params_class");
        }
      }
      // The list is reloaded from the start when it is empty or the screen was opened from
      // FirstPageFragment; otherwise the list is kept and only the called row is updated.
      if (clues == null || clues.size() == 0 || forwardClass == FirstPageFragment.class) {
        pageIndex = 0;
        showWaitDialog();
        requestClueList();
      } else {
        //打标记
        int callState = PreferenceUtils.getInt("sale_clue_call_phone_state", CallPhoneStateEvent.PhoneState.CALL_ING.getState());
        // The stored state defaults to CALL_ING, so with nothing stored no row is marked. The
        // range check keeps a stale index off a shorter list. CALL_END gives call status 1 and
        // CALL_FAILURE gives 3; any other non-calling state only redraws the list and clears
        // callingPosition.
        if ((callState != CallPhoneStateEvent.PhoneState.CALL_ING.getState()) && callingPosition > -1 && callingPosition < clues.size()) {
          if (callState == CallPhoneStateEvent.PhoneState.CALL_END.getState()) {
            clues.get(callingPosition).setCallStatus(1);
          } else if (callState == CallPhoneStateEvent.PhoneState.CALL_FAILURE.getState()) {
            clues.get(callingPosition).setCallStatus(3);
          }
          adapter.setData(clues);
          // Clearing the index stops the same mark from being applied again on a later resume.
          callingPosition = -1;
        }
      }
      initListener();//再注册一次
    } else {
      isFirstInit = false;
    }
  }


  @Override
  public void onStop() {
    super.onStop();
    // Ends any pull-refresh or load-more state still running on the view when the fragment stops.
    pcfl_sale_clue_call_out_main.stopRefresh();
    pcfl_sale_clue_call_out_main.stopLoadMore();
  }

  /**
   * 回退处理
   */
  private void backToPrevious() {
    //回退到来源页面，没有则回到首页
    BaseFragment fragment = FragmentFactory.getInstance().getFragment(forwardClass);
    // Falls back to the first page when the factory returns null for forwardClass.
    if (fragment == null) {
      fragment = FragmentFactory.getInstance().getFragment(FirstPageFragment.class);
    }
    // Going back uses transition 2, while batchCall uses 1; this fragment is removed and the
    // target is put in the content container.
    FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction((MainActivity) MainActivity.instance), 2).remove(self).replace(R.id.content, fragment).commit();
  }

  /**
   * 单击
   */
  @Override
  protected void antiShakeClick(View v) {
    // Only the title's left layout is handled; every other id falls through with no action.
    super.antiShakeClick(v);
    switch (v.getId()) {
      case R.id.title_leftLayout://返回
        backToPrevious();
        break;
      default:
        break;
    }
  }

  /**
   * 选项单击
   */
  @OnItemClick(R.id.lv_sale_clue_call_out)
  void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A call starts only when calling is allowed and no call is already in progress; otherwise the
    // tap is ignored with no feedback.
    if (ConverterProvider.getInstance().canCallOut()) {//接口不允许外呼就不可以外呼
      if (!ConverterProvider.getInstance().isCalling(getActivity())) {//呼叫中的不可以重复呼叫
        SaleClue clue = clues.get(position);
        // The clue id is saved to preferences before dialing.
        PreferenceUtils.putString("sptool_call_sale_clue_id", clue.getId());
        ConverterProvider.getInstance().callPhone(getActivity(), clue.getPhone());
        // onResume uses this position to set the call result on the row.
        callingPosition = position;//记录当前外呼客户
      }
    }
  }

  /**
   * 筛选
   */
  @OnClick(R.id.tv_sale_clue_call_out_filter)
  void filter() {
    // The label stays selected while the menu is open; the dismiss listener below clears it.
    tv_sale_clue_call_out_filter.setSelected(true);
    PopMenu popMenu = new PopMenu(getActivity(), view_sale_clue_call_out_filter_line, filterItems, new ActionSheetListener() {
      @Override
      public void onCancel(String cancelStr) {
        //POP取消
      }

      @Override
      public void onItemSelected(String menuItem, int position) {
        tv_sale_clue_call_out_filter.setText(menuItem);
        filterIndex = position;
        // pageIndex is reset before the refresh starts, so the next reply replaces the list
        // instead of adding to it.
        pageIndex = 0;
        pcfl_sale_clue_call_out_main.startRefresh();//刷新列表
      }
    });
    // Highlights the filter that is currently active in the menu.
    popMenu.setSelectedItem(filterItems[filterIndex]);
    popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        tv_sale_clue_call_out_filter.setSelected(false);
      }
    });
  }

  /**
   * 批量外呼
   */
  @OnClick({R.id.rl_sale_clue_call_out_batch, R.id.tv_sale_clue_call_out_batch})
  void batchCall() {
    Logger.logInfo(SaleClueCallOutFragment.class.getSimpleName(), "batch call out begin。。。");
    String filterName = tv_sale_clue_call_out_filter.getText().toString();
    BaseFragment fragment = FragmentFactory.getInstance().getFragment(SaleClueCallOutIndexDetailFragment.class);
    bundle = new Bundle();
    // The detail screen gets this class to return to, the current filter label, and
    // [salesStatusParam, callStatusParam] from the last request, e.g. [0, 2] for filter 1.
    bundle.putSerializable("fragment_params_class", self.getClass());
    bundle.putString("fragment_params", filterName);
    int[] params_sec = new int[2];
    params_sec[0] = salesStatusParam;
    params_sec[1] = callStatusParam;
    bundle.putIntArray("fragment_params_sec", params_sec);
    fragment.setArguments(bundle);
    FragmentTransactionHelper.applyTransition(FragmentFactory.getTransaction((MainActivity) MainActivity.instance), 1).remove(self).replace(R.id.content, fragment).commit();
  }

  //---------------以下是适配渲染-------------------

  @Override
  public void bindItem(CommonAdapter.ViewHolder viewHolder, SaleClue clue, int position) {
    TextView tv_item_sale_clue_call_out_name = (TextView) viewHolder.getView(R.id.tv_item_sale_clue_call_out_name);
    TextView tv_item_sale_clue_call_out_phone = (TextView) viewHolder.getView(R.id.tv_item_sale_clue_call_out_phone);
    TextView tv_item_sale_clue_call_out_phone_middle = (TextView) viewHolder.getView(R.id.tv_item_sale_clue_call_out_phone_middle);
    TextView tv_item_sale_clue_detail_status = (TextView) viewHolder.getView(R.id.tv_item_sale_status);
    TextView tv_item_sale_clue_call_status = (TextView) viewHolder.getView(R.id.tv_item_sale_call_status);
    // When the name is blank, the phone is shown in the middle field and the name and phone fields
    // are emptied.
    if (StringUtils.isEmpty((CharSequence) clue.getName())) {//姓名为空显示手机号
      tv_item_sale_clue_call_out_phone_middle.setVisibility(View.VISIBLE);
      tv_item_sale_clue_call_out_phone_middle.setText(clue.getPhone());//设置手机号
      tv_item_sale_clue_call_out_name.setText("");//姓名
      tv_item_sale_clue_call_out_phone.setText("");//手机号
    } else {
      tv_item_sale_clue_call_out_phone_middle.setVisibility(View.GONE);
      tv_item_sale_clue_call_out_name.setText(clue.getName());//设置姓名
      tv_item_sale_clue_call_out_phone.setText(clue.getPhone());//手机号
    }
    int status = clue.getStatus();
    int callStatus = clue.getCallStatus();
    // A status above SALES_STAGES[5], or 0, is treated as 1. The index is normally status - 1, so
    // status 3 maps to slot 2; a status equal to SALES_STAGES[5] is shifted down one more slot.
    if (status > AppConfig.SALES_STAGES[5] || status == 0) {
      status = 1;
    }
    // A call status above 3 (the array length) or equal to 0 becomes 2, and is used as a 1-based
    // index: 1 maps to slot 0 and 3 to slot 2.
    if (callStatus > callStatusNames.length || callStatus == 0) {
      callStatus = 2;
    }
    tv_item_sale_clue_detail_status.setText(statusNames[status == AppConfig.SALES_STAGES[5] ? status - 2 : status - 1]);
    tv_item_sale_clue_detail_status.setCompoundDrawables(statusDrawables[status == AppConfig.SALES_STAGES[5] ? status - 2 : status - 1], null, null, null);
    tv_item_sale_clue_call_status.setText(callStatusNames[callStatus - 1]);
    tv_item_sale_clue_call_status.setCompoundDrawables(callStatusDrawables[callStatus - 1], null, null, null);
  }

  /**
   * 请求线索列表
   */
  private void requestClueList() {
    userId = PreferenceUtils.getString("user_id", "");
    // Both parameters are reset on each call: filter 0 sends (1, 0), filter 1 sends (0, 2), filter
    // 2 sends (0, 3), and any other index sends (0, 0).
    salesStatusParam = 0;
    callStatusParam = 0;
    if (filterIndex == 0) {
      salesStatusParam = 1;
    } else if (filterIndex == 1) {
      callStatusParam = 2;
    } else if (filterIndex == 2) {
      callStatusParam = 3;
    }
    BusinessDispatcher dispatcher = BusinessDispatcher.getInstance();
    // Parameter order is pageIndex, userId, sales status, call status.
    dispatcher.dispatch(Mode.SALECLUE, Mode.SALE_CLUE_LIST, new Object[]{pageIndex, userId, salesStatusParam, callStatusParam});
    dispatcher.execute();
  }

  /**
   * 响应线索列表
   */
  public void onEventMainThread(SaleClueEvent event) {
    // The wait dialog and the refresh and load-more states end on every reply, including failures.
    dismissWaitDialog();
    pcfl_sale_clue_call_out_main.stopRefresh();
    pcfl_sale_clue_call_out_main.stopLoadMore();
    // A non-zero code leaves clues unchanged, but the empty-state check below still runs.
    if (event.getCode() == 0) {
      if (pageIndex == 0) {
        clues.clear();
      }
      if (event.getSaleClues() != null) {
        clues.addAll(event.getSaleClues());
      }
      adapter.setData(clues);
    }
    // An empty list shows the no-data panel and hides the batch row and the bottom line.
    if (clues.size() == 0) {//无数据提示
      rl_public_no_data.setVisibility(View.VISIBLE);
      rl_sale_clue_call_out_batch.setVisibility(View.GONE);
      view_sale_clue_call_out_line_bottom.setVisibility(View.GONE);
    } else {//有数据
      rl_public_no_data.setVisibility(View.GONE);
      rl_sale_clue_call_out_batch.setVisibility(View.VISIBLE);
      view_sale_clue_call_out_line_bottom.setVisibility(View.VISIBLE);
    }
  }


}
