// Stand-in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity, the activity that the
// WeChat client calls back into after a share. No share goes out here, so there is nothing to take: it
// closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
