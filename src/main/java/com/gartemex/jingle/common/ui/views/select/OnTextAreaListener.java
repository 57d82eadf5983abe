/*
 * Opens a text editor for a free-text custom field limited to 200 characters. The editor is a
 * cached PublicUpdateInputFragment, filled with this field's key and current value, and it
 * replaces the calling fragment in R.id.content. When the user confirms, a non-empty result is
 * stored under key in the bean's customData map. Only ConsumerBean and ContactBean beans are
 * written; other bean types are left unchanged. The value field only supplies the starting text
 * and is never updated by the confirm callback.
 */
package com.gartemex.jingle.common.ui.views.select;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.bean.BaseBean;
import com.gartemex.jingle.common.utils.StringUtil;
import com.gartemex.jingle.module.MainActivity;
import com.gartemex.jingle.module.entity.PublicUpdate;
import com.gartemex.jingle.module.entity.bean.ConsumerBean;
import com.gartemex.jingle.module.entity.bean.ContactBean;
import com.gartemex.jingle.module.fragments.PublicUpdateInputFragment;

import java.util.HashMap;

public class OnTextAreaListener implements android.view.View.OnClickListener {
	private String key;
	private String value;
	private Fragment fragment;
	private BaseBean bean;

	public OnTextAreaListener() {
		super();
	}

	public OnTextAreaListener(String key, String value, Fragment fragment, BaseBean bean) {
		super();
		this.key = key;
		this.value = value;
		this.fragment = fragment;
		this.bean = bean;

	}

	@Override
	public void onClick(View v) {
		// Taken from MainActivity's fragment cache rather than built new, so one instance may
		// serve many clicks; its arguments and callback are reset on each click.
		final PublicUpdateInputFragment replace = (PublicUpdateInputFragment) MainActivity.instance.fragmentCache.getFragment(PublicUpdateInputFragment.class, 1);
		Bundle data = new Bundle();
		// The hint appends the 200-character limit to key, matching setMaxLength below.
		PublicUpdate<String> publicUpdate = new PublicUpdate<String>(key, "", key + ",200字以内");
		publicUpdate.setText(value);
		publicUpdate.setMaxLength(200);
		// The editor receives the field description and the calling fragment's class under these
		// two keys.
		data.putSerializable("fragment_params", publicUpdate);
		data.putSerializable("fragment_logo", fragment.getClass());
		replace.setArguments(data);
		replace.setInputCallback(new PublicUpdateInputFragment.InputCallback() {
			@Override
			public void onInputConfirmed(String value) {
				try {
					// Empty input or a missing bean stores nothing, so clearing the text never
					// removes an entry already in the map.
					if (StringUtil.isEmpty(value) || bean == null) {
						return;
					}
					if (bean instanceof ConsumerBean) {
						// Creates the map on first use, so the put below never meets a null map.
						if (((ConsumerBean) bean).getCustomData() == null) {
							((ConsumerBean) bean).setCustomData(new HashMap<>());
						}
						((ConsumerBean) bean).getCustomData().put(key, value);
					} else if (bean instanceof ContactBean) {
						if (((ContactBean) bean).getCustomData() == null) {
							((ContactBean) bean).setCustomData(new HashMap<>());
						}
						((ContactBean) bean).getCustomData().put(key, value);
					}
				} catch (Exception e) {
					// Exceptions in storing are only printed; the editor flow goes on regardless.
					e.printStackTrace();
				}

			}

		});
		// Removes the caller and puts the editor in R.id.content without a back stack entry;
		// commit schedules the change rather than applying it at once.
		MainActivity.instance.getSupportFragmentManager().beginTransaction().remove(fragment).replace(R.id.content, replace).commit();

	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public BaseBean getBean() {
		return bean;
	}

	public void setBean(BaseBean bean) {
		this.bean = bean;
	}

}
