/*
 * Starts an outbound call for a sales clue and turns the asynchronous result into UI feedback.
 * startCallOut checks connectivity, keeps the caller's listener, shows a loading dialog and hands
 * the request to the clue business service. The result comes back as a ClueCallOutEvent delivered
 * on the main thread. onClueCallOutEvent closes the dialog and maps the error code to a toast, a
 * SalesClueManager dialog, or a call on the stored listener.
 */
package com.gartemex.jingle.module.fragments.basefrag;

import android.content.Context;

import com.gartemex.base.ServiceLocator;
import com.gartemex.jingle.R;
import com.gartemex.jingle.common.util.NetworkUtil;
import com.gartemex.jingle.common.util.StringUtils;
import com.gartemex.jingle.common.util.ToastUtils;
import com.gartemex.jingle.module.business.IClueBusiness;
import com.gartemex.jingle.module.business.imp.ClueBusiness;
import com.gartemex.jingle.module.call.ApkInstallCallback;
import com.gartemex.jingle.module.call.SalesClueManager;
import com.gartemex.jingle.module.entity.event.ClueCallOutEvent;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ClueCallOutFragment extends JingleBaseFragment {

	/**
	 * Set by each accepted startCallOut and read when the result event arrives; a later call
	 * replaces it.
	 */
	private ClueCallOutListener listener;

	public void startCallOut(String sourceType, int destType, final Object obj, ApkInstallCallback callback,
                             ClueCallOutListener listener) {
		// Without a network only a toast is shown, and neither the listener nor the loading dialog
		// is touched.
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			ToastUtils.showShort(getContext(), R.string.error_no_net_connected);
		} else {
			this.listener = listener;
			ensureLoadingDialog();
			ServiceLocator.getInstance().createService(ClueBusiness.class, IClueBusiness.class).clueCallOut(sourceType, destType, obj,
					callback);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onClueCallOutEvent(ClueCallOutEvent cue) {
		dismissLoadingDialog();
		Context ctx = getContext();
		Integer code = cue.getErrorCode();
		if (code == null) {
			ToastUtils.showShort(ctx, com.gartemex.jingle.R.string.error_no_net_connected);
			return;
		}

		int errorCode = code;
		String desc = cue.getDesc();
		ApkInstallCallback callback = cue.getCallback();
		// Every case returns at once; only 0 and 14 reach the listener, with states 1 and 2, and
		// the other codes only show text or a dialog.
		switch (errorCode) {
		case 0:
			// 调用成功
			listener.onCallOutResult(1, cue.getAfterEntity(), cue.getRelayDisplayNum());
			return;
		case 12:
			SalesClueManager.getInstance().showCallConfirmDialog(ctx, desc);
			return;
		case 15:
		case 16:
		case 17:
		case 170209:
			SalesClueManager.getInstance().showMessage(ctx, desc);
			return;
		case 18:
			SalesClueManager.getInstance().showMessageWithCallback(ctx, desc, callback,
					"clue_deleted");
			return;
		case 19:
			SalesClueManager.getInstance().showMessageWithCallback(ctx, desc, callback,
					"clue_allocated");
			return;
		case 170205:
			SalesClueManager.getInstance().showMessageWithCallback(ctx, desc, callback, "clue_ai_ing");
			return;
		case 170206:
			SalesClueManager.getInstance().showMessage(ctx, desc);
			return;

		case 14:
			// Code 14 proceeds only when the permission check passes. The desc toast is skipped
			// when desc is blank after trimming, and the entity callback always comes before the
			// result callback.
			if (SalesClueManager.getInstance().checkPermissions()) {
				if (!StringUtils.isEmpty(desc.trim())) {
					ToastUtils.showShort(ctx, desc);
				}

				listener.onCallOutEntity(cue.getAfterEntity());
				listener.onCallOutResult(2, cue.getAfterEntity(), cue.getRelayDisplayNum());
			}
			return;
		default:
			ToastUtils.showShort(ctx, desc);
			return;
		}
	}
}
