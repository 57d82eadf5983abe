// Stand-in for Getui's push SDK entry point com.igexin.sdk.PushManager. Plain push stand-in: there is no
// push server, so nothing is ever delivered; the client id is a local value made from the app's package
// name, and the push switch is kept in memory.
package com.igexin.sdk;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private boolean pushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        // No push server: there is no connection to open.
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        // No push server: no message will be handed to the service.
    }

    public String getClientid(Context context) {
        String name = context.getApplicationContext().getPackageName();
        return UUID.nameUUIDFromBytes(name.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }
}
