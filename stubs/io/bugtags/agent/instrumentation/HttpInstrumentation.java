// Stand-in for Bugtags' injected network instrumentation io.bugtags.agent.instrumentation.HttpInstrumentation
// (Apache HttpClient). It passes straight through to the client.
package io.bugtags.agent.instrumentation;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public class HttpInstrumentation {
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
