/*
 * Shows a full-screen grid of share targets described by a UmengShareConfig. When a cell is
 * tapped, it sends the config's title, text, link and icon through the Umeng share SDK.
 * showShareList runs setup in order: inflate the layout and an inner PopupWindow, bind the grid
 * adapter and result listener, attach click handlers, then show. The single instance keeps the
 * last config, which the adapter, listener and click handler all read later. Grid position alone
 * picks the platform, so the display list's order must match the switch in onItemClick.
 */
package com.gartemex.umeng;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gartemex.jingle.R;
import com.gartemex.umeng.bean.Icon;
import com.gartemex.umeng.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharedPopup extends PopupWindow implements AdapterView.OnItemClickListener,View.OnClickListener{

	/**
	 * Created lazily by getInstance. Every showShareList call rebuilds the views on this one
	 * object and replaces its config.
	 */
	private static SharedPopup sharedPopup;
	
	private UmengShareConfig config;
	
	private View popupView;
	/**
	 * This is the window that is actually shown and dismissed; no method here displays the
	 * PopupWindow this class extends.
	 */
	private PopupWindow popupWindow;
	private TextView tv_popup_share_cancel;
	private GridView gv_popup_share_content;
	
	private UMShareListener umShareListener;
	
	private SharedPopup(){
		
	}
	
	public static SharedPopup getInstance(){
		if (sharedPopup == null) {
			sharedPopup = new SharedPopup();
		}
		return sharedPopup;
	}
	
	/**
	 * A null config is ignored. Any exception during setup is printed and swallowed, so the popup
	 * simply does not appear. initView must run first because the later steps use the views it
	 * creates.
	 */
	public void showShareList(UmengShareConfig config) {
		try {
			if (config != null) {
				this.config = config;
				initView(config.getActivity());
				initData(config);
				initListener();
				show(config.getView());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView(Context context) {
		popupView = UIUtils.inflate(context, R.layout.popup_share);
		tv_popup_share_cancel = (TextView) popupView.findViewById(R.id.tv_popup_share_cancel);
		gv_popup_share_content = (GridView) popupView.findViewById(R.id.gv_popup_share_content);
		// The window fills the screen in both directions, and the last argument makes it
		// focusable.
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, true);
	}
	
	private void initData(final UmengShareConfig config) {
		gv_popup_share_content.setNumColumns(config.getNumColumns());
		// Each callback reads getDisplayList afresh, so the count and cells follow the list as it
		// is at layout time. Each cell shows the item's resource image and text.
		gv_popup_share_content.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return config.getDisplayList().size();
			}

			@Override
			public Object getItem(int position) {
				return config.getDisplayList().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = UIUtils.inflate(config.getActivity(),R.layout.griditem_popup_share);
				ImageView img_vi_item_popup_share = (ImageView) view.findViewById(R.id.img_vi_item_popup_share);
				TextView tv_item_popup_share = (TextView) view.findViewById(R.id.tv_item_popup_share);
				img_vi_item_popup_share.setImageResource(config.getDisplayList().get(position).getResource());
				tv_item_popup_share.setText(config.getDisplayList().get(position).getText());
				return view;
			}
		});
		
		// Every outcome shows a short toast for success, failure or cancel and then closes the
		// popup.
		umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(config.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
				dismissShare();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(config.getActivity(), "分享失败", Toast.LENGTH_SHORT).show();
				dismissShare();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(config.getActivity(), "分享取消", Toast.LENGTH_SHORT).show();
				dismissShare();
			}
		};
	}
	
	private void initListener() {
		gv_popup_share_content.setOnItemClickListener(this);
		tv_popup_share_cancel.setOnClickListener(this);
	}
	
	private void show(View v) {
		popupWindow.setTouchable(true);
		// The anchor view only supplies the window token; with NO_GRAVITY and zero offsets the
		// full-screen window sits at the top left.
		popupWindow.showAtLocation(v,Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		UMImage image;
		// If building the image fails, it stays null and the share still goes ahead with that null
		// media.
		try {
			image = new UMImage(config.getActivity(), config.getShareBean().getIcon());
		} catch (Exception e) {
			e.printStackTrace();
			image = null;
		}
		try {
			UMShareAPI umShareAPI = UMShareAPI.get(config.getActivity());
			// Position 0 shares to WeChat, 1 to WeChat Moments and 2 to QQ. With a four-item list,
			// tapping the fourth cell (position 3) hits default, shares nothing and leaves the
			// popup open.
			switch (position) {
			case 0:
				if (umShareAPI.isInstall(config.getActivity(),SHARE_MEDIA.WEIXIN)) {
					new ShareAction(config.getActivity())
							.setPlatform(SHARE_MEDIA.WEIXIN)
							.setCallback(umShareListener)
							.withTitle(config.getShareBean().getTitle())
							.withText(config.getShareBean().getContent())
							.withTargetUrl(config.getShareBean().getLink())
							.withMedia(image).share();
				} else {
					Toast.makeText(config.getActivity(), "请先安装微信客户端",Toast.LENGTH_SHORT).show();
				}
				// Closes the popup whether or not the share started. The listener's later
				// dismissShare then finds it hidden and does nothing.
				dismissShare();
				break;
			case 1:
				// Moments sharing relies on the WeChat client as well
				if (umShareAPI.isInstall(config.getActivity(),SHARE_MEDIA.WEIXIN)) {
					new ShareAction(config.getActivity())
							.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
							.setCallback(umShareListener)
							.withTitle(config.getShareBean().getTitle())
							.withText(config.getShareBean().getContent())
							.withTargetUrl(config.getShareBean().getLink())
							.withMedia(image).share();
				} else {
					Toast.makeText(config.getActivity(), "请先安装微信客户端",Toast.LENGTH_SHORT).show();
				}
				dismissShare();
				break;
			case 2:
				if (umShareAPI.isInstall(config.getActivity(),SHARE_MEDIA.QQ)) {
					new ShareAction(config.getActivity())
							.setPlatform(SHARE_MEDIA.QQ)
							.setCallback(umShareListener)
							.withTitle(config.getShareBean().getTitle())
							.withText(config.getShareBean().getContent())
							.withTargetUrl(config.getShareBean().getLink())
							.withMedia(image).share();
				} else {
					Toast.makeText(config.getActivity(), "请先安装QQ客户端",Toast.LENGTH_SHORT).show();
				}
				dismissShare();
				break;
	
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the cancel text view is registered for clicks, so this just closes the popup.
		dismissShare();
	}
	
	private void dismissShare() {
		// The null check covers calls made before any showShareList, and the isShowing check makes
		// repeated calls do nothing.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
