/*
 * Runs a keyword search over realty listings and keeps a history of recent keywords. Each edit of
 * the search box adds the text to a history list, newest first and capped at 8, which is written
 * back through RealmUtils. The edit then builds a parameter map from the chosen type label and the
 * text, and runs the "realty_list" business call. Results come back through onEventMainThread and
 * replace the history tags with a list. realtyBean decides which view shows, and the resume time
 * in size holds back results that arrive within three seconds.
 */
package com.gartemex.jingle.module.fragments.availability;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;
import com.gartemex.jingle.common.ui.holder.RealtyListHolder;
import com.gartemex.jingle.common.ui.views.fiter.Filter_Object;
import com.gartemex.jingle.common.ui.views.fiter.FlowLayout;
import com.gartemex.jingle.common.ui.views.pop.fangyuan.FYseachPop;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.common.utils.UIUtils;
import com.gartemex.jingle.module.FragmentFactory;
import com.gartemex.jingle.module.Interface.pop.PopListener;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.business.BusinessFactory;
import com.gartemex.jingle.module.business.BusinessInterface;
import com.gartemex.jingle.module.business.imp.RealtyBusiness;
import com.gartemex.jingle.module.db.RealmUtils;
import com.gartemex.jingle.module.entity.realty.HousesBean;
import com.gartemex.jingle.module.entity.realty.RealtyBean;
import com.gartemex.jingle.module.fragments.BaseFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RealtySearchFragment extends BaseFragment implements View.OnClickListener{
    private RelativeLayout view_rl_title;
    private TextView textView23;
    private View rl_2;
    /**
     * Newest keyword sits at index 0. onResume replaces this list with the stored history.
     */
    private List<Filter_Object> oldSearch=new ArrayList<>();
    private TextView tv_cancel;
    private EditText search_content;
    private BaseFragment fragment=this;
    private FlowLayout mFlowLayoutFilter;
    private ListView seach_list;
    /**
     * Null means the history tags are on screen. It is set whenever a result arrives, even one
     * that is not shown.
     */
    private RealtyBean realtyBean;
    private JingleAdapter adapter;
    /**
     * Rebuilt by each getRealtyMap call and sent to the business call as "parameter".
     */
    private HashMap hashMap;
    /**
     * Not a size: it holds the time, in milliseconds, of the last onResume.
     */
    private  long size=0L;
    @Override
    protected void initTitle() {
        setRoot(false);
    }

    @Override
    protected void initView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_seachfy, null);
        // The title bar belongs to the activity, not this fragment, and is hidden while searching.
        view_rl_title = (RelativeLayout) getActivity().findViewById(R.id.view_rl_title);
        view_rl_title.setVisibility(View.GONE);
        textView23= (TextView) rootView.findViewById(R.id.textView23);
        tv_cancel= (TextView)rootView.findViewById(R.id.tv_cancel);
        search_content= (EditText) rootView.findViewById(R.id.seach_content);
        seach_list= (ListView) rootView.findViewById(R.id.lv_seach);
        mFlowLayoutFilter= (FlowLayout) rootView.findViewById(R.id.flowLayout);
        rl_2=rootView.findViewById(R.id.rl_2);
        search_content.addTextChangedListener(new TextWatcher() {
            private String temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the new text so afterTextChanged can test it for emptiness.
                temp=s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box drops any results and shows the history tags again.
                if(StringUtil.isEmpty(temp)) {
                    mFlowLayoutFilter.setVisibility(View.VISIBLE);
                    seach_list.setVisibility(View.GONE);
                    realtyBean=null;
                    if(adapter!=null)
                        adapter.notifyDataSetChanged();
                }else{
                    Filter_Object filter_object=new Filter_Object();
                    filter_object.setmName(s.toString());
                    // Every change that leaves text adds an entry, and duplicates are kept. Typing
                    // "ab" stores "a" and then "ab", with "ab" first.
                    oldSearch.add(0,filter_object);
                    // Only one item is added per change, so removing the last one keeps the list
                    // at 8 at most.
                    if(oldSearch.size()>8){
                        oldSearch.remove(oldSearch.size()-1);
                    }
                    // The stored keywords are cleared before the update, so storage ends up
                    // matching oldSearch.
                    RealmUtils.getInstance().clearRealtySearchKeyword();
                    RealmUtils.getInstance().updateRealtySearchKeyword(oldSearch);
                    // The current label of the type selector becomes the "type" parameter.
                    String type=textView23.getText().toString();
                    getRealtyMap(type,temp.trim());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        size=System.currentTimeMillis();
        // History is reloaded only when no results are held, so results stay on screen after a
        // return.
        if(realtyBean==null) {
            mFlowLayoutFilter.setVisibility(View.VISIBLE);
            seach_list.setVisibility(View.GONE);
            oldSearch=RealmUtils.getInstance().getRealtySearchKeyword();
            if(oldSearch!=null&&oldSearch.size()>0)
                addFilterTag();
        }
    }

    @Override
    protected void initListener() {
        textView23.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        MainActivity activity = (MainActivity) getActivity();
        // The activity's back key goes through back(), which resets the search state and leaves
        // this screen.
        activity.setBackPressListener(new MainActivity.OnBackPressListener() {
            @Override
            public void onBackPress() {
               back();
            }
        });
        initTitleClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * 搜索
     */
    private void search(){
        // Clears the held results before the new request is sent.
        realtyBean=null;
        HashMap map=new HashMap();
        map.put("method","realty_list");
        map.put("parameter",hashMap);
        BusinessInterface businessInterface = BusinessFactory.getInstance().getBusinessInstance(RealtyBusiness.class);
        businessInterface.setParameters(map);
        businessInterface.doBusiness();

    }

    //封装获取房源信息Map数据
    private void getRealtyMap(String purpose,String plot){
        hashMap=new HashMap();
        // With empty text only "type" is sent, as happens when the type changes while the box is
        // empty.
        if(!TextUtils.isEmpty(plot)){
            hashMap.put("plot", plot);
        }
        hashMap.put("type", purpose);
        search();
    }

    /**
     * 添加筛选的标签
     **/
    public void addFilterTag() {
        // Tags are rebuilt from scratch, so a repeat call does not add them twice.
        mFlowLayoutFilter.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < oldSearch.size(); i++) {
            View item = inflater.inflate(R.layout.filter_tag_edit, null);
            TextView tv = (TextView) item.findViewById(R.id.tvTag);
            Filter_Object filter = oldSearch.get(i);
            tv.setText(filter.getmName());
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text fires the TextWatcher, so a tap runs a search and moves
                    // that keyword to the front of the history.
                    search_content.setText(tv.getText().toString().trim());
                }
            });
            FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            // Margins are set for each tag from fixed pixel values converted by UIUtils.
            params.topMargin= UIUtils.px2dip(44);
            params.leftMargin= UIUtils.px2dip(30);
            item.setLayoutParams (params);
            mFlowLayoutFilter.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textView23:
                // The type popup is anchored at rl_2. A choice updates the label and searches
                // again with the current text.
                new FYseachPop(getActivity(),rl_2, new PopListener() {
                    @Override
                    public void getTextView(String tv) {
                        textView23.setText(tv);
                        String plot=search_content.getText().toString().trim();
                        getRealtyMap(tv,plot);
                    }

                    @Override
                    public void getTextView(int[] tv) throws ParseException {

                    }
                });
                break;
            case R.id.tv_cancel:
                back();
                break;
        }

    }

    private void back(){
        // Clearing the text fires the empty branch of the TextWatcher, which resets realtyBean
        // before the fragment is replaced.
        search_content.setText("");
        textView23.setText(getResources().getText(R.string.rent));
        // Removes the cached fragment 9 and puts fragment 3 in R.id.content.
        FragmentFactory.remove(9);
        FragmentFactory.getTransaction(MainActivity.instance).
                remove(fragment)
                .replace(R.id.content, FragmentFactory.getFragment(3))
                .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onEventMainThread(RealtyBean realtyBean){
        this.realtyBean=realtyBean;
        // Results are shown only if 3000 ms or more have passed since onResume. Resuming at 10,000
        // ms and receiving at 12,500 ms gives 2,500, so the list is not shown, but realtyBean is
        // already set.
        if((System.currentTimeMillis()-size)>=3*1000) {
            // A new adapter is built for each shown result, with one RealtyListHolder per house.
            adapter = new JingleAdapter<HousesBean>(realtyBean.getHouses()) {
                @Override
                protected BaseHolder getHolder() {
                    return new RealtyListHolder();
                }
            };
            mFlowLayoutFilter.setVisibility(View.GONE);
            seach_list.setAdapter(adapter);
            seach_list.setVisibility(View.VISIBLE);
        }
    }
}
