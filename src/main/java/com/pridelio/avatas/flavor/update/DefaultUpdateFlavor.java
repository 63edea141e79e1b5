/*
 * Holds the process-wide UpdateFlavor, loaded on first use by reflectively calling a static
 * initUpdate method on a Flavor class. When that call throws, this fallback is used instead; its
 * performUpdate only shows a toast and its initApp only logs.
 */
package com.pridelio.avatas.flavor.update;

import android.app.Activity;
import android.app.Application;
import android.support.annotation.NonNull;

import com.pridelio.avatas.db.json.Update;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.reflect.Reflector;

/**
 * 描述: 升级功能，完全由风味完成功能实现，风味模块只需要实现接口UpdateFlavor即可
 */
public class DefaultUpdateFlavor extends BaseUpdateFlavor {

    private static UpdateFlavor instance;

    private DefaultUpdateFlavor() {
    }

    public static UpdateFlavor getInstance() {
        if (instance == null) {
            loadUpdateFlavor();
        }
        return instance;
    }

    public static void setInstance(UpdateFlavor flavor) {
        instance = flavor;
    }

    /**
     * A successful call sets instance only if initUpdate calls setInstance; if it does not,
     * getInstance returns null and retries on each later call.
     */
    private static void loadUpdateFlavor() {
        try {
            //加载风味实现类
            Reflector.on("com.pridelio.avatas.flavor.Flavor").callNoArgs("initUpdate");
        } catch (Exception e) {
            e.printStackTrace();
            instance = new DefaultUpdateFlavor();
        }
    }

    @Override
    public void performUpdate(Activity activity, @NonNull Update update) {
        UiUtils.showToast("开始更新apk，默认没有实现");
    }

    @Override
    public void initApp(Application application) {
        Logger.log("默认初始化");
    }
}
