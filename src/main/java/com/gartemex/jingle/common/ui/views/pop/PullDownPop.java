/*
 * Shows a drop-down list under an anchor view and reports the chosen entry. Both constructors set
 * the list and callback, then build and show the popup at once. A click passes the clicked
 * element's toString text and position to PullDownPopListener and then dismisses the popup.
 */
package com.gartemex.jingle.common.ui.views.pop;

import com.gartemex.jingle.common.ui.views.callback.PopupItemAdapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gartemex.jingle.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**下拉选择PopupWindow
 */
public class PullDownPop extends PopupWindow {

      private ListView listView;
      private View popview;
      private PopupItemAdapter popAdapter;
      private List list;
      private String tv;
      /**
       * Called once for each item click; it must not be null, or the click handler throws.
       */
      private PullDownPopListener popListener;

      /** 构造方法
       * @param mContext 上下文
       * @param arr 数组
       * @param popListener 接口回调
       */
      public PullDownPop(Context mContext, View v, String[] arr, PullDownPopListener popListener) {
            // Copies the array into its own ArrayList; a null arr throws NullPointerException
            // here.
            List list1 = new ArrayList<String>(Arrays.asList(arr));
            list = list1;
            this.popListener = popListener;
            initView(mContext,v);
      }

      /** 构造方法
       * @param mContext 上下文
       * @param list 数据源
       * @param popListener 接口回调
       */
      public PullDownPop(Context mContext, View v, List list, PullDownPopListener popListener) {
            // Keeps the caller's list itself, so the adapter and click handler both read whatever
            // it holds when used.
            this.list = list;
            this.popListener = popListener;
            initView(mContext,v);
      }

      /** 组件初始化
       * @param context 上下文
       * @param v 触发展现PopupWindow
       */
      private void initView(Context context,View v) {
            popview = LayoutInflater.from(context).inflate(R.layout.pop_quyu, null);
            listView = (ListView) popview.findViewById(R.id.listView2);
            // The adapter shares the same list, so an adapter position is also an index into list.
            popAdapter = new PopupItemAdapter(context, list);
            listView.setAdapter(popAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Uses toString, so elements of any type give display text.
                        String text = list.get(position).toString();
                        // getTextView declares ParseException, which is printed, and the popup is
                        // still dismissed.
                        try {
                              popListener.getTextView(text, position);
                        } catch (ParseException e) {
                              e.printStackTrace();
                        }
                        dismiss();
                  }
            });
            this.setContentView(popview);
            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Full display height, so the popup fills downward from the anchor.
            int h = manager.getDefaultDisplay().getHeight();
            this.setHeight(h);
            this.setFocusable(true);
            this.setBackgroundDrawable(new BitmapDrawable());

            // Places the popup just below v, aligned to its left edge.
            showAsDropDown(v);
      }
}
