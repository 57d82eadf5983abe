/*
 * Sets up app-wide services and holds static references for the rest of the app: the running
 * instance, a Glide-based image loader and the version code. onCreate sets up FileDownloader with
 * one connection per download. The initComponents override starts Bugtags crash reporting, fills
 * the static fields and sets Umeng analytics options. The two logout methods reset local state:
 * they rebuild the database tables, ask the heartbeat service to stop through EventBus if it is
 * running, clear the shared preferences and write back a few saved values.
 */
package com.gartemex.jingle.module;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsCallback;
import com.bugtags.library.BugtagsOptions;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.gartemex.jingle.common.ui.views.GlideImageLoader;
import com.gartemex.jingle.common.base.BaseApplication;
import com.gartemex.jingle.common.util.AppContext;
import com.gartemex.jingle.common.util.PreferenceUtils;
import com.gartemex.jingle.module.cache.DatabaseHelper;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.fragments.JingleBaseFragment;
import com.gartemex.jingle.module.entity.event.HeartEvent;
import com.gartemex.jingle.module.receiver.HeartService;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;

/**
 * app入口
 */
public class JingleApplication extends BaseApplication {
	/**
	 * Set in initComponents; getInstance returns null until that has run.
	 */
	private static JingleApplication instance;
	public static GlideImageLoader imageLoader;
	public static int versionCode;
	
	public static JingleApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        // 每个下载任务只使用一个连接
        FileDownloadHelper.ConnectionCountAdapter filedownloadContext = new FileDownloadHelper.ConnectionCountAdapter() {
			@Override
			public int determineConnectionCount(int downloadId, String url, String path, long totalBytes) {
				// One connection whatever the file size or URL.
				return 1;
			}
		};
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCountAdapter(filedownloadContext);
	}

	@Override
	public void initComponents() {
		//初始化bugtags
		initBugtags();
		// Assigned after Bugtags has started.
		instance = this;
		imageLoader = new GlideImageLoader();
		versionCode = AppContext.getVersionCode(this);
		ButterKnife.setDebug(false);

		// Automatic activity page tracking is off, and logs are sent unencrypted.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.enableEncrypt(false);
		MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	private void initBugtags(){
		// Only network requests whose URL contains ApiConfig.host are tracked; startAsync keeps
		// the start from blocking this call.
		Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0,
				new BugtagsOptions.Builder().
						trackingBackgroundCrash(true).
						trackingAnr(true).
						trackingLocation(true).
						trackingNetworkURLFilter("(.*)"+ ApiConfig.host +"(.*)").
						enableUserSignIn(true).
						startAsync(true).
						startCallback(null).
						remoteConfigDataMode(0).
						remoteConfigCallback(null).
						enableCapturePlus(false).
						build());
		// Runs before each report and attaches user fields from preferences, sending "" for any
		// key not stored.
		Bugtags.setBeforeSendingCallback(new BugtagsCallback() {

			@Override
			public void run() {
				Bugtags.setUserData("userId", PreferenceUtils.getString("user_id", ""));
				Bugtags.setUserData("cId", PreferenceUtils.getString("sptool_getui_client_id", ""));
				Bugtags.setUserData("tenantId", PreferenceUtils.getString("sptool_tenant_id", ""));
				Bugtags.setUserData("userName", PreferenceUtils.getString("user_name", ""));
			}
		});
	}

	public void logout(){
		try {
			// A failed rebuild is only logged; logout goes on.
			DatabaseHelper.getInstance().rebuildTables(null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Clears the cached profile held by the fragments.
		JingleBaseFragment.userProfile=null;
		// The stop event is posted only while the service runs.
		if (AppContext.isServiceRunning(this, HeartService.class.getName())) {
		    HeartEvent eventbsu=new HeartEvent("heart_service_stop");
		    EventBus.getDefault().post(eventbsu);
        }
		// Requires MainActivity.instance to be set, or this throws.
		MainActivity.instance.fragmentCache.clear();
		// These values are read before clear and written back after, so version code, phone and
		// password survive logout; sptool_is_first is stored as false.
		String versionCode = PreferenceUtils.getString("sptool_version_code", "0");
		String phone = PreferenceUtils.getString("user_phone", "");
		String password = PreferenceUtils.getString("user_password", "");
		PreferenceUtils.clear();
		PreferenceUtils.putString("sptool_version_code", versionCode);
		PreferenceUtils.putBoolean("sptool_is_first", false);
		PreferenceUtils.putString("user_phone", phone);
		PreferenceUtils.putString("user_password", password);
	}

	/**
	 * Like logout, but keeps user_id instead of the password and leaves the cached profile and
	 * fragment cache in place.
	 */
	public void logoutKeepUserId(){
		try {
			DatabaseHelper.getInstance().rebuildTables(null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (AppContext.isServiceRunning(this, HeartService.class.getName())) {
			HeartEvent eventbsu=new HeartEvent("heart_service_stop");
			EventBus.getDefault().post(eventbsu);

        }
		String versionCode = PreferenceUtils.getString("sptool_version_code", "0");
		String phone = PreferenceUtils.getString("user_phone", "");
		String userId = PreferenceUtils.getString("user_id", "");
		// Everything except version code, phone and user_id is wiped here.
		PreferenceUtils.clear();
		PreferenceUtils.putString("sptool_version_code", versionCode);
		PreferenceUtils.putString("user_phone", phone);
		PreferenceUtils.putString("user_id", userId);
		PreferenceUtils.putBoolean("sptool_is_first", false);
	}
}
