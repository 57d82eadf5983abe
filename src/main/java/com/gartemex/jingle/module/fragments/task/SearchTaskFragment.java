/*
 * Searches tasks by keyword and shows the results in a ListView of TaskHolder rows. A delayed-send
 * TextWatcher sends at most one TaskSearchBusiness request per 1500 ms, and the type label opens a
 * TaskSeachPop placed just below it. A HashMap<Integer, List<Task>> handed to onEventMainThread
 * sets the label from its key and replaces the adapter data with its value. Each resume builds a
 * new empty adapter, clears the keyword and requests the keyboard. Cancel, the title back image
 * and the back key all return to factory fragment 1.
 */
package com.gartemex.jingle.module.fragments.task;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.TaskHolder;
import com.gartemex.jingle.common.ui.views.pop.JinglePop;
import com.gartemex.jingle.common.ui.views.pop.task.TaskSeachPop;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.TitleManageUitl;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.common.utils.Utils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.TaskSearchBusiness;
import com.gartemex.jingle.module.entity.task.Task;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description : 任务搜索
 * @Package : com.gartemex.jingle.module.fragments.task
 */
public class SearchTaskFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SearchTaskFragment";
    private EditText fragment_task_search_task_key;
    private TaskFragment  taskFragment;
    private JingleAdapter<Task> mAdapter;
    private List<Task> tasks;
    private ListView fragment_task_search_task_list;
    private TextView tv_taskseah_quxiao;
    private BaseFragment fragment = this;
    private TextView tv_taskseach_type;

    /**
     * Codes 0x6f to 0x76 are the filter keys that onEventMainThread turns into label text;
     * CHANGED_KET (0x77) is sent as the first parameter of every keyword search.
     */
    public final static int SELECT_ALL=0x6f;
    public final static int SELECT_EARLY_STAGE=0x70;
    public final static int SELECT_REQUIREMENTS_COMMUNICATION=0x71;
    public final static int SELECT_HOUSE_INSPECTING=0x72;
    public final static int SELECT_PRICE_NEGOTIATION=0x73;
    public final static int SELECT_PAY_DEPOSIT=0x74;
    public final static int SELECT_SIGN_BILL=0x75;
    public final static int SELECT_AFTER_SALE=0x76;
    public final static int CHANGED_KET=0x77;
    private TextView fragment_task_search_task_noresult;

    @Override
    protected void initTitle() {
        TitleManageUitl title=new TitleManageUitl(MainActivity.instance,8);
        title.setTitleDrawables(null, null, null,null);
        title.isShowTitle(View.VISIBLE);
        title.isShowLeftImage(View.VISIBLE);
        title.setLeftImage(R.mipmap.fanhui);
        title.initTitleClickListener(this);
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(Utils.getContext(),R.layout.fragment_task_search,null);
        tv_taskseah_quxiao=(TextView)rootView.findViewById(R.id.tv_taskseah_quxiao);
        tv_taskseach_type=(TextView)rootView.findViewById(R.id.tv_taskseach_type);
        fragment_task_search_task_list=(ListView)rootView.findViewById(R.id.fragment_task_search_task_list);
        fragment_task_search_task_key=(EditText)rootView.findViewById(R.id.fragment_task_search_task_key);
        fragment_task_search_task_noresult=(TextView)rootView.findViewById(R.id.fragment_task_search_task_noresult);
    }

    @Override
    protected void initListener() {
        MainActivity activity= (MainActivity) getActivity();
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
                black();
            }
        });

        fragment_task_search_task_key.addTextChangedListener(new SearchContactWatch());

        tv_taskseah_quxiao.setOnClickListener(this);
        tv_taskseach_type.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Once the watcher is attached, clearing the keyword fires it with empty text, which drops
        // any pending delayed search.
        fragment_task_search_task_key.setText(null);
        tv_taskseach_type.setText("全部");
        // A new list and adapter are made on each resume, so earlier results are dropped and the
        // list starts empty.
        tasks=new ArrayList<>();
        mAdapter = new JingleAdapter<Task>(tasks) {
            @Override
            protected BaseHolder getHolder() {
                return new TaskHolder(fragment);
            }
        };
        fragment_task_search_task_list.setAdapter(mAdapter);

        // Focus and the keyboard go to the keyword box so typing can start at once.
        fragment_task_search_task_key.setFocusable(true);
        fragment_task_search_task_key.requestFocus();
        fragment_task_search_task_key.setFocusableInTouchMode(true);
        ((MainActivity) getActivity()).toggleSoftInput(true, fragment_task_search_task_key);
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private List<Task> kong=new ArrayList<>();
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_taskseah_quxiao:
                black();
                break;
            case R.id.left_img:
                black();
                break;
            case R.id.tv_taskseach_type:
                JinglePop pop =new  TaskSeachPop(R.drawable.paixutanchukuang_left, R.layout.pop_contact_search_item, UIUtils.dip2px(120), null, v);
                int[] location = new int[2];
                v.getLocationInWindow(location);
                // x is set outright to 10 dp plus the label's width, not added to the label's
                // window x, and y is moved to the label's bottom edge. On a 2x screen with a 100
                // px wide label at window y 300 and 40 px high, the location becomes (120, 340).
                location[0]=UIUtils.dip2px(10)+v.getWidth();
                location[1]+=v.getHeight();
                pop.setLocation(location);
                pop.showPopup(v);
                break;
        }

    }

    /**
     * Removes this fragment and shows factory fragment 1 in one committed transaction; used by
     * cancel, the title back image and the back key.
     */
    private void black() {
        FragmentFactory.getTransaction(MainActivity.instance).remove(
                fragment).replace(R.id.content, FragmentFactory
                .getFragment(1)).commit();
    }

    /**
     * Only the last entry the iterator yields is used, and with several entries HashMap order
     * decides which one that is. An empty map leaves what at -1 and tasks null, so no label
     * changes and the adapter is given null.
     */
    public void onEventMainThread(HashMap<Integer,List<Task>>  dataMap){
        if (dataMap!=null){
            int what=-1;
            List<Task> tasks=null;
          Iterator<Map.Entry<Integer,List<Task>>> iter =dataMap.entrySet().iterator();
            while (iter.hasNext()){
                Map.Entry<Integer,List<Task>> entry=iter.next();
                what=entry.getKey();
                tasks=entry.getValue();
            }

            // A filter code clears the keyword, which also cancels a pending keyword search
            // through the watcher, and shows that filter's name. Any other code, such as
            // CHANGED_KET, leaves keyword and label as they are.
            switch (what){
                case SELECT_ALL:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("全部");
                    break;
                case SELECT_EARLY_STAGE:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("前期接触");
                    break;
                case SELECT_REQUIREMENTS_COMMUNICATION:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("需求沟通");
                    break;
                case SELECT_HOUSE_INSPECTING:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("现场看房");
                    break;
                case SELECT_PRICE_NEGOTIATION:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("商议价格");
                    break;
                case SELECT_PAY_DEPOSIT:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("交定金");
                    break;
                case SELECT_SIGN_BILL:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("签单");
                    break;
                case SELECT_AFTER_SALE:
                    fragment_task_search_task_key.setText(null);
                    tv_taskseach_type.setText("售后");
                    break;
            }

            // The received list becomes the adapter data for every key, including codes with no
            // case above.
            mAdapter.setmDatas(tasks);
            mAdapter.notifyDataSetChanged();
        }
    }


    /*
        * 功能：监听搜索文本，关键字匹配，改变ListView展示
        */
    private class SearchContactWatch implements TextWatcher {
        /**
         * Time of the last search actually sent; starting at 0 lets the first non-empty change
         * send at once.
         */
        long last_time=0;

        /**
         * Sends the text the box holds when it runs, so a change dropped inside the 1500 ms window
         * is still searched once the window ends.
         */
        private final Runnable pendingSearch = new Runnable() {
            @Override
            public void run() {
                // Runs at least 1501 ms after the last send, so this call takes the sending
                // branch; the numeric arguments are not used by onTextChanged.
                onTextChanged(fragment_task_search_task_key.getText(), 0, 0, 0);
            }
        };

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

            LogUtil.i(TAG,"BeforeTextChanged!!!"+s);
        }

        /*
        * 功能：监听文字变化
        */
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            long curr = System.currentTimeMillis();
            // Changes within 1500 ms of the last sent search are not sent at once but searched
            // when that window ends. Typing at 0, 1000 and 1200 ms sends at 0 and then the text of
            // 1200 at 1501. Empty text never sends and drops a pending search.
            fragment_task_search_task_key.removeCallbacks(pendingSearch);
            // Because each change first removes the queued runnable, at most one delayed search is
            // ever waiting.
            if (curr-last_time>1500&&!StringUtil.isEmpty(s.toString())){
                LogUtil.i(TAG,"OnTextChanged!!!"+s);
                last_time=curr;
                BusinessInterface business = BusinessFactory.getInstance()
                        .getBusinessInstance(TaskSearchBusiness.class);
                // 获取搜索的数据
                String[] params = { CHANGED_KET+"", s.toString() };
                // The parameters are CHANGED_KET as text, "119", followed by the keyword.
                business.setParameters(params);
                business.doBusiness();
            } else if (!StringUtil.isEmpty(s.toString())) {
                // The delay makes the run land 1 ms past the window. For example, last sent at
                // 5000 and a change at 5900 gives a delay of 601, so it runs at 6501, where the
                // gap is 1501.
                fragment_task_search_task_key.postDelayed(pendingSearch, 1501-(curr-last_time));
            }
        }


        @Override
        public void afterTextChanged(Editable s) {

            LogUtil.i(TAG,"AfterTextChanged!!!"+s);
        }
    }

}
