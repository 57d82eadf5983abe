/*
 * Abstract JingleAdapter for task choice lists. It passes its data list straight to JingleAdapter
 * and leaves each row's BaseHolder to subclasses through getHolder. It also declares an item-click
 * listener type whose handler body is empty.
 */
package com.gartemex.jingle.common.ui.adapters.task;

import android.view.View;
import android.widget.AdapterView;

import com.gartemex.jingle.common.ui.adapters.baseadapter.JingleAdapter;
import com.gartemex.jingle.common.ui.holder.BaseHolder;

import java.util.List;

public abstract class TaskChoiceAdapter extends JingleAdapter {

    private OnItemSelectedListener listener;

    @Override
    protected abstract BaseHolder getHolder();

    /**
     * item点击监听
     */
    public class OnItemSelectedListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * 构造
     *
     * @param mDatas
     */
    public TaskChoiceAdapter(List mDatas) {
        super(mDatas);
    }
}
