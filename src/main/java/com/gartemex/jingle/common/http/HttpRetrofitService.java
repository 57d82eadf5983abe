/*
 * Lazily created singleton that builds Retrofit service proxies from a RetrofitConfig. Each
 * createService call assembles a new OkHttpClient with the config's timeouts and three
 * interceptors in this order: body logging, a RequestInterceptor given the timestamp and security
 * flags, and the config's ProgressInterceptor. The Retrofit instance then uses the config's base
 * URL, call adapter and converter, so a default config gives a Gson and RxJava client for
 * ApiConfig.apiUrl.
 */
package com.gartemex.jingle.common.http;

import com.gartemex.jingle.module.api.ApiConfig;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Http请求服务代理,创建单例
 * 
 */

public class HttpRetrofitService {

    private HttpRetrofitService() {
    }

    /**
     * HttpRetrofitService 静态内部类单例模式
     *
     * @return HttpRetrofitService静态内部类单例模式
     */
    public static final HttpRetrofitService getInstance() {
        // Holder-class idiom: INSTANCE is created when SingletonHolder is first accessed, and
        // class loading makes this thread-safe without locking.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 静态内部单例模式
     */
    private static class SingletonHolder {
        private static final HttpRetrofitService INSTANCE = new HttpRetrofitService();
    }

    /**
     * 以默认配置通过{@link #createService(Class, RetrofitConfig)}创建Service
     * 
     * @param clazz 调用服务器的接口类
     * @param <T> 泛型
     * @return
     */
    public <T> T createService(Class<T> clazz) {
        // Each call builds its own default config, so no settings carry over from one call to the
        // next.
        return createService(clazz, new RetrofitConfig());
    }

    /**
     * 创建Service
     * 
     * @param clazz 调用服务器的接口类
     * @param rc RetrofitConfig类
     * @param <T> 泛型
     * @return
     */
    public synchronized <T> T createService(Class<T> clazz, RetrofitConfig rc) {
        // Nothing is cached between calls: each one builds a new OkHttpClient with its own
        // connection pool, and synchronized only makes the builds run one at a time.
        LogsInterceptor httpLoggingInterceptor = new LogsInterceptor();
        httpLoggingInterceptor.setLevel(LogsInterceptor.Level.BODY);

        RequestInterceptor requestInterceptor = new RequestInterceptor(rc.isResetTimestamp, rc.isSecurityRequest);

        // Application interceptors nest in the order they are added: logging is outermost and sees
        // the request before RequestInterceptor runs, and the progress interceptor is innermost,
        // so it wraps the response body before the outer interceptors see it.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(rc.connectTimeout,
                TimeUnit.MILLISECONDS)
                .readTimeout(rc.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(rc.writeTimeout, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(requestInterceptor)
                .addInterceptor(rc.interceptor)
                .build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(rc.baseUrl)
                .client(client);

        builder.addCallAdapterFactory(rc.rxJavaCallAdapterFactory);
        builder.addConverterFactory(rc.converterFactory);
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

    /**
     * createService(Class, RetrofitConfig)中要用到的实体
     *
     */
    public static class RetrofitConfig implements Serializable {
        private String baseUrl = ApiConfig.apiUrl;
        /**
         * Timeouts are in milliseconds (30 * 1000 = 30 s), matching the TimeUnit.MILLISECONDS used
         * in createService.
         */
        private long connectTimeout = 30 * 1000L;//默认连接超时时间
        private long readTimeout = 30 * 1000L;//默认读取超时时间
        private long writeTimeout = 30 * 1000L;//写入超时时间

        private boolean isResetTimestamp = false;

        private boolean isSecurityRequest = false;

        private Converter.Factory converterFactory = GsonConverterFactory.create();
        private CallAdapter.Factory rxJavaCallAdapterFactory = RxJavaCallAdapterFactory.create();
        private ProgressInterceptor interceptor = new ProgressInterceptor(null);

        /**
         * Returns the same instance, because the setters already change it in place; calling it
         * only ends a chain of setters.
         */
        public RetrofitConfig build() {
            return this;
        }

        public RetrofitConfig setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RetrofitConfig setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }


        public RetrofitConfig setConverterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

        public RetrofitConfig setRxJavaCallAdapterFactory(CallAdapter.Factory rxJavaCallAdapterFactory) {
            this.rxJavaCallAdapterFactory = rxJavaCallAdapterFactory;
            return this;
        }

        public RetrofitConfig setIsResetTimestamp(boolean isResetTimestamp){
            this.isResetTimestamp = isResetTimestamp;

            return this;
        }

        public RetrofitConfig setIsSecurityRequest(boolean isSecurityRequest){
            this.isSecurityRequest = isSecurityRequest;

            return this;
        }

        public RetrofitConfig setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;

            return this;
        }

        public RetrofitConfig setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;

            return this;
        }

        /**
         * 自定义拦截器
         *
         * @param interceptor 自定义拦截器
         * @return
         */
        public RetrofitConfig setInterceptor(ProgressInterceptor interceptor) {
            // Replaces the default progress interceptor, which still runs after the logging and
            // request interceptors.
            this.interceptor = interceptor;

            return this;
        }
    }
}
