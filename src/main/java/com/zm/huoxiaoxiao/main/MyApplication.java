package com.zm.huoxiaoxiao.main;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zm.huoxiaoxiao.bean.AppUserInfo;

/**
 * Sets up what every screen needs: the image loader and the user saved by the last login.
 */
public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppUserInfo.restore(this);
    }
}
