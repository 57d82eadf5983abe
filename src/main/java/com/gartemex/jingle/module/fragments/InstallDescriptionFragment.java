/*
 * Shows a static install-description page whose title bar carries only a centred title. Its next
 * button opens a fixed web page in an external viewer through an ACTION_VIEW intent.
 */
package com.gartemex.jingle.module.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.gartemex.jingle.R;
import com.gartemex.jingle.common.ui.views.CommonTitle;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ViewUtils;
import com.gartemex.jingle.module.MainActivity;

public class InstallDescriptionFragment extends JingleBaseFragment {

	@Override
	public void initViews() {
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		rootView = ViewUtils.inflate(R.layout.fragment_install_description);
		commonTitle = (CommonTitle) rootView.findViewById(R.id.common_title_install_description);
		commonTitle.showCenterText(R.string.install_description);
	}

	@Override
	public void initListeners() {
		((MainActivity) getBaseActivity()).setBackPressListener(new MainActivity.OnBackPressListener() {
			@Override
			public void onBackPress() {
			}
		});
	}

	@Override
	public void initTitleBar() {

	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleBarVisible(false);
	}

	@Override
	protected void onDebouncedClick(View v) {
		super.onDebouncedClick(v);
		switch (v.getId()) {
		}
	}

	@OnClick(R.id.tv_next) void next(){
		openUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.gartemex.jingle");
	}

	private void openUrl(String url){
		// An empty URL is skipped, so no intent is started.
		if (!StringUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
}
