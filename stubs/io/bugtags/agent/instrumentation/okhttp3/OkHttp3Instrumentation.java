// Stand-in for Bugtags' injected network instrumentation io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation.
// It passes straight through to OkHttp.
package io.bugtags.agent.instrumentation.okhttp3;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {
    public static Request build(Request.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
