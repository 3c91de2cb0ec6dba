/*
 * Holds one shared image display setup with memory and disk caching, which init builds and
 * installs as the ImageLoader default. getDisplayOptions returns null until init has run, and init
 * needs AppContext.instance to be set.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;

import cn.valvalio.yeafinance.application.AppContext;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载（Universal Image Loader）配置
 */
public class ImageOptions {

    private static DisplayImageOptions displayOptions;

    /**
     * 初始化 ImageLoader，在 Application 中调用一次
     */
    public static void init() {
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppContext.instance)
                .defaultDisplayImageOptions(displayOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * 按名称取 drawable 资源 id，没有时返回 0
     */
    public static int getDrawableId(Context context, String name) {
        // Looks the name up among this package's drawable resources; an unknown name gives 0,
        // which is not a usable id.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
