/*
 * Runs once when the app process starts, before any activity. It builds the shared display options
 * with memory and disk caching and initialises the ImageLoader singleton with them as defaults,
 * which ImageLoader needs before any displayImage call.
 */
package com.example.dell.rivocardesign;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class RevoApplication extends Application {

    // passed by the adapters to ImageLoader.displayImage
    public static DisplayImageOptions Imageoptions;

    @Override
    public void onCreate() {
        super.onCreate();
        Imageoptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(Imageoptions)
                .build());
    }
}
