// Stand-in for Getui's com.igexin.sdk.PushService, the service an app declares for the push SDK to run
// in. With no push server there is nothing to run; it only exists so the app's subclass can be started.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
