/*
 * Runs one-time app startup work on the IntentService worker thread rather than on the caller's
 * thread. A caller invokes start, which sends an intent tagged with the private init action.
 * onHandleIntent checks that action and hands the application context to performInit. performInit
 * then initializes CrashHandler, SPUtils, DensityUtils, the Fresco image pipeline and UMShareAPI
 * in that order, logging a timestamp before and after so the total time can be read from the log.
 */
package com.quaveno.baoyue.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.common.library.net.Https;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.L;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.quaveno.baoyue.common.CrashHandler;
import com.quaveno.baoyue.common.SPUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * 异步初始化
 */
public class InitializeService extends IntentService {

    /**
     * Tagging the intent with this action lets onHandleIntent ignore any intent that did not come
     * from start.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "service.action.INIT";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * 用于启动InitializeService
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Calling equals on the constant keeps a null action from throwing; such an intent
            // simply does nothing.
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                // The application context is used because it outlives this service, which stops
                // once the intent has been handled.
                performInit(getApplicationContext());
            }
        }

    }

    /**
     * 初始化操作 只进行基本的初始化
     **/
    private void performInit(Context mCtx) {
        L.d("performInit begin: " + System.currentTimeMillis());
        CrashHandler.getInstance().init(mCtx);
        SPUtils.init(mCtx);
        DensityUtils.init(mCtx);
        initFresco(mCtx);
        UMShareAPI.get(mCtx);
        L.d("performInit end: " + System.currentTimeMillis());
    }

    /**
     * 初始化 Fresco
     */
    private void initFresco(Context context) {
        // maxMemory returns a long and is cast to int. For example, a 256 MB heap limit gives a
        // maxCacheSize of 64 MB.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int maxCacheSize = maxMemory / 4;
        // Arguments in order are total cache size, entry count, eviction queue size, eviction
        // queue entry count and largest single entry. Only the two byte sizes are capped, at a
        // quarter of the heap. The counts and the entry size are left at Integer.MAX_VALUE.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(maxCacheSize, Integer.MAX_VALUE, maxCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);
        // Images are fetched through the shared OkHttp client from Https. JPEGs are decoded
        // progressively, the main disk cache is capped at 50 MB, and downsampling is enabled.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(context, Https.get().getOkHttpClient())
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return bitmapCacheParams;
                    }
                })
                .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                        .setMaxCacheSize(50 * ByteConstants.MB)
                        .build())
                .setDownsampleEnabled(true)
                .build();
        // If the service runs a second time, this guard keeps Fresco from being initialized again
        // with a new config.
        if (!Fresco.hasBeenInitialized())
            Fresco.initialize(context, config);
    }

}
