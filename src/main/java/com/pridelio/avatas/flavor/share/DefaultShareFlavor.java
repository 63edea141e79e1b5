/*
 * Holds the process-wide ShareFlavor, loading it on first use by reflectively calling a static
 * initShare method on a Flavor class, and serves as a do-nothing fallback when that call throws.
 */
package com.pridelio.avatas.flavor.share;

import android.app.Activity;
import android.content.Context;

import com.pridelio.avatas.utils.reflect.Reflector;

/**
 * 描述: 分享功能，完全由风味完成功能实现，风味模块只需要实现接口ShareFlavor即可
 */
public class DefaultShareFlavor extends BaseShareFlavor {

    private static ShareFlavor instance;

    private DefaultShareFlavor() {
    }

    public static void setInstance(ShareFlavor flavor) {
        instance = flavor;
    }

    public static ShareFlavor getInstance() {
        if (instance == null) {
            loadShareFlavor();
        }
        return instance;
    }

    /**
     * On success, instance is set only if initShare calls setInstance; otherwise getInstance
     * returns null and tries loading again on its next call.
     */
    private static void loadShareFlavor() {
        try {
            //加载风味实现类
            Reflector.on("com.pridelio.avatas.flavor.Flavor").callNoArgs("initShare");
        } catch (Exception e) {
            e.printStackTrace();
            instance = new DefaultShareFlavor();
        }
    }

    @Override
    public void prepareShare(Activity activity) {
    }

    @Override
    public void attachContext(final Context context) {
    }

    @Override
    public void onShareResume(Activity activity) {
    }


    @Override
    public void onShareDismiss(Activity activity) {
    }
}
