/*
 * Click handler that shows a BottomPopup with a fixed array of choices and uses key as its title.
 * The picked text is logged and written into the TextView that ets maps to customData's field
 * name. Fields can come from the full constructor or from the setters after the no-arg
 * constructor. customData and ets are read only when an item is picked, not when the popup opens.
 */
package com.gartemex.jingle.common.ui.views.select;

import android.view.View;
import android.widget.TextView;

import com.gartemex.jingle.common.ui.views.pop.BottomPopup;
import com.gartemex.jingle.common.ui.views.pop.PullDownPopListener;
import com.gartemex.jingle.common.utils.LogUtil;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.bean.CustomData;

import java.text.ParseException;
import java.util.HashMap;

public class OnSingleSelectListener implements android.view.View.OnClickListener {
	private CustomData customData;
	private String[] values;
	private HashMap<String, TextView> ets;
	private String key; // popup title

	/**
	 * With this constructor the setters must supply customData, values, ets and key before a
	 * click; otherwise picking an item throws NullPointerException.
	 */
	public OnSingleSelectListener(){}
	public OnSingleSelectListener(CustomData customData, String[] values, HashMap<String, TextView> ets, String key) {
		super();
		this.customData = customData;
		this.values = values;
		this.ets = ets;
		this.key = key;
	}

	@Override
	public void onClick(View v) {

		// Only the two-argument callback acts; the single-string callback is empty.
		BottomPopup bottompopup = new BottomPopup(MainActivity.instance, v, values, new PullDownPopListener() {

			@Override
			public void getTextView(String aa) throws ParseException {
			}

			@Override
			public void getTextView(String tv, int position) throws ParseException {

				// Logs the picked text under the CUSTOM_DATA tag before it is shown.
				LogUtil.i("CUSTOM_DATA", tv);

				// Looks up the target TextView at selection time, so a setEts or setCustomData
				// call made while the popup is open takes effect.
				ets.get(customData.getFieldName()).setText(tv);

			}
		});
		// Sets the title after the popup is constructed.
		bottompopup.setPopupTitle(key);

	}
	
	


	public CustomData getCustomData() {
		return customData;
	}
	public void setCustomData(CustomData customData) {
		this.customData = customData;
	}
	public String[] getValues() {
		return values;
	}
	public void setValues(String[] values) {
		this.values = values;
	}
	public HashMap<String, TextView> getEts() {
		return ets;
	}
	public void setEts(HashMap<String, TextView> ets) {
		this.ets = ets;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	
}
