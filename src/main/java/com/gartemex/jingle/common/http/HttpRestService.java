/*
 * Builds Retrofit proxies of InterfaceServerAPI for REST calls and queues calls made through them.
 * Each pass through the full getRetrofitService builds a new OkHttpClient with 90-second timeouts
 * and a fresh request interceptor, adds a progress interceptor when a listener is given, and
 * reuses one logging interceptor kept across calls. The other overloads only pass defaults into
 * it. A null file gives JSON parsing with Gson and RealmExclusionStrategy, and a non-null file
 * gives a converter that writes each response body into that file. requestRestHttp hands a call
 * built from such a proxy to OkHttp for asynchronous execution.
 */
package com.gartemex.jingle.common.http;

import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.ResponseBody;
import com.gartemex.jingle.common.http.file.FileConverter;
import com.gartemex.jingle.common.http.file.ProgressListener;
import com.gartemex.jingle.module.api.ApiConfig;
import com.gartemex.jingle.module.entity.RealmExclusionStrategy;
import com.gartemex.jingle.module.iserver.InterfaceServerAPI;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class HttpRestService {
      /**
       * In seconds, and used for the connect, read and write timeouts alike.
       */
      private static final long CONNECTION_TIMEOUT = 90; //设置连接超时
      /**
       * Holds the proxy from the latest build and is replaced on every call of the full overload.
       */
      private InterfaceServerAPI service;
      private LogsInterceptor logsInterceptor;
      private ProgressInterceptor fileProgressInterceptor;

      private HttpRestService() {
      }

      /**
       * The holder class is loaded on the first getInstance call, so INSTANCE is created lazily
       * and only once under the JVM's class-initialisation locking.
       */
      private static class HttpRestServiceHolder {
            private static final HttpRestService INSTANCE = new HttpRestService();
      }

      public static final HttpRestService getInstance() {
            return HttpRestServiceHolder.INSTANCE;
      }

      public InterfaceServerAPI getRetrofitService() {
            return getRetrofitService(false, null, null);
      }

      public InterfaceServerAPI getRetrofitService(boolean isResetTimeStamp) {
            return getRetrofitService(isResetTimeStamp, null, null);
      }

      public InterfaceServerAPI getRetrofitService(ProgressListener progressListener) {
            return getRetrofitService(false, progressListener, null);
      }

      public InterfaceServerAPI getRetrofitService(File file) {
            return getRetrofitService(false, null, file);
      }

      /**
       * Synchronized because it reads and replaces the shared interceptor and service fields.
       */
      public synchronized InterfaceServerAPI getRetrofitService(boolean isResetTimeStamp, ProgressListener progressListener, File file) {
            OkHttpClient client = new OkHttpClient();
            client.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
            client.setReadTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);
            client.setWriteTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS);


            // Built anew per client so that each proxy gets the isResetTimeStamp value passed in.
            Interceptor md5Interceptor = new RequestInterceptor(isResetTimeStamp, false);


            // Created and set to BODY level only on the first call; later clients share this same
            // instance.
            if (logsInterceptor == null) {
                  logsInterceptor = new LogsInterceptor();
                  logsInterceptor.setLevel(LogsInterceptor.Level.BODY);
            }
            if (fileProgressInterceptor != null && client.interceptors().contains(fileProgressInterceptor)) {
                  client.interceptors().remove(fileProgressInterceptor);
                  fileProgressInterceptor = null;
            }
            // Interceptors run in the order they are added, so a progress interceptor runs before
            // the request and log interceptors.
            if (progressListener != null) {
                  fileProgressInterceptor = new ProgressInterceptor(progressListener);
                  client.interceptors().add(fileProgressInterceptor);
            }

            client.interceptors().add(md5Interceptor);
            client.interceptors().add(logsInterceptor);


            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiConfig.host + "api/v1.2/")
                    .client(client);
            if (file == null) {
                  builder.addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setExclusionStrategies(new RealmExclusionStrategy()).create()));
            } else {

                  // With a file, every response type goes through this converter, whatever return
                  // type the API method declares.
                  builder.addConverterFactory(new Converter.Factory() {
                        @Override
                        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
                              return new Converter<ResponseBody, File>() {
                                    @Override
                                    public File convert(ResponseBody value) throws IOException {
                                          // Wraps the OkHttp 2 body as an okhttp3 body with no
                                          // media type and the same length and source, so
                                          // FileConverter reads the stream directly.
                                          return new FileConverter<File>(file).convert(
                                                okhttp3.ResponseBody.create(null, value.contentLength(), value.source()));
                                    }
                              };
                        }
                  });
            }

            Retrofit retrofit = builder.build();
            service = retrofit.create(InterfaceServerAPI.class);

            return service;
      }

      /**
       * Results go to baseCallback on completion; an exception thrown by enqueue itself, such as
       * for a call already run, is printed and swallowed.
       */
      public void requestRestHttp(Call call, BaseCallback baseCallback) {
            try {
                  call.enqueue(baseCallback);
            } catch (Exception e) {
                  e.printStackTrace();
            }
      }


}
