/*
 * Builds the HTTP stack that API requests go through. The constructor assembles one OkHttpClient
 * with a disk cache, timeouts, connection retry and two interceptors, and getApiService wraps that
 * client in Retrofit with a Gson converter and an RxJava call adapter. On each request the base
 * interceptor appends shop_id, mobile and version query parameters for a logged-in user. The cache
 * interceptor rewrites Cache-Control so that cached responses are served while the device is
 * offline.
 */
package com.lanravex.bossapp_shop.http;

import com.lanravex.bossapp_shop.config.Constants;
import com.lanravex.bossapp_shop.entity.User;
import com.lanravex.bossapp_shop.util.LogUtil;
import com.lanravex.bossapp_shop.util.StringUtil;
import com.lanravex.bossapp_shop.util.SystemUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.RxJavaCallAdapterFactory;

public class RetrofitConfig {
    private OkHttpClient okHttpClient;
    /**
     * 30 × 1024 × 1024 = 31,457,280 bytes of disk cache.
     */
    public static final int CACHE_MAX_SIZE = 30 * 1024 * 1024;
    /**
     * Timeouts are in milliseconds: 60 seconds to connect, and 120 seconds each for reads and
     * writes.
     */
    public static final int TIMEOUT = 60 * 1000;
    public static final int READ_TIMEOUT = 120 * 1000;
    public static final int WRITE_TIMEOUT = 120 * 1000;


    public RetrofitConfig() {
        init();
    }

    /**
     * 构建您的API服务
     */
    public ApiService getApiService() {
        // The base URL system property is read each time this runs, so every call builds a new
        // Retrofit and service, but all of them share the same OkHttpClient and cache.
        Retrofit rf = new Retrofit.Builder()
                .baseUrl(System.getProperty(Constants.BASE_URL_PROPERTY, "https://op.example:10091/dd_op/"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(GsonAdapter.buildGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return rf.create(ApiService.class);
    }

    /**
     * 初始化okhttp配置，缓存，连接超时，错误重试，读取超时
     */
    private void init() {
        initOkhttp();
    }

    private void initOkhttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Cache cache = new Cache(Constants.PATH_CACHE, CACHE_MAX_SIZE);

        Interceptor cacheInterceptor = chain -> {
            Request request = chain.request();
            // While offline the request is forced onto the cache, so OkHttp answers from a stored
            // response or returns 504 instead of using the network.
            if (!SystemUtil.isNetworkConnected()) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            if (SystemUtil.isNetworkConnected()) {
                // With max-age=0 the stored copy counts as stale at once, so online requests go
                // back to the server.
                int maxAge = 0;
                // 有网络时 设置缓存超时时间0个小时
                response = response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .removeHeader("Pragma")// 清除头信息，因为服务器如果不支持，会返回一些干扰信息，不清除下面无法生效
                        .build();
            } else {
                // 无网络时，设置超时为2周
                int maxStale = 60 * 60 * 24 * 14;
                // A max-stale of 60×60×24×14 = 1,209,600 seconds lets an offline client accept
                // cached responses up to two weeks past expiry.
                response = response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .removeHeader("Pragma")
                        .build();
            }
            return response;
        };

        Interceptor baseInterceptor = chain -> {
            Request oldRequest = chain.request();
            String shopId = User.getUserConfig().shop_id;
            HttpUrl.Builder builderQuery = oldRequest.url().newBuilder();
            List<String> headerValues = oldRequest.headers("urlname"); //通过注解添加变量
            boolean needPar = headerValues != null && headerValues.size() > 0 ? true : false;
                 // Base parameters are skipped when the config shop id is empty, when the user is
                 // not logged in, or when the first urlname header equals none; for example, a
                 // logged-in request tagged urlname: none goes out with its URL unchanged.
                 boolean shouldBase = StringUtil.isEmpty(shopId) || !User.getUserConfig().isLogin || (needPar && headerValues.get(0).equals("none")) ? false : true;
                if (shouldBase) {
                    LogUtil.d("走到了植入base数据0");
                    builderQuery.addQueryParameter("shop_id", shopId);
                    builderQuery.addQueryParameter("mobile", User.getUserConfig().mobile);
                    builderQuery.addQueryParameter("version", String.valueOf(2));
                } else {
                    LogUtil.d("走到了植入base数据1");
                }
                HttpUrl httpUrl = builderQuery.build();
                LogUtil.i("request url: " + httpUrl);
                Request newRequest = oldRequest.newBuilder().url(httpUrl).build();
                return chain.proceed(newRequest);
            };
        // As a network interceptor it rewrites headers before OkHttp's cache stores the response;
        // as an application interceptor added before baseInterceptor, it runs first on every call.
        builder.addNetworkInterceptor(cacheInterceptor);
        builder.addInterceptor(cacheInterceptor);
        builder.addInterceptor(baseInterceptor);
        builder.cache(cache);
        builder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(true);

        okHttpClient = builder.build();
    }
}
