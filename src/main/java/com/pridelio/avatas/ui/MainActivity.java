/*
 * Home screen controller. refreshApps reloads App rows ordered by position into the list the grid
 * adapter holds, rebuilds the grid with the current column count and toggles the guide. Results
 * with request code 405 carry the picked apps. createClones installs any package the container
 * lacks, adds one App row per pick, then refreshes once. Every resume refreshes the grid and then
 * offers either the share prompt or the auth check. onCreate also starts the update check.
 */
package com.pridelio.avatas.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.orm.SugarRecord;
import com.orm.query.Select;
import com.pridelio.avatas.R;
import com.pridelio.avatas.adapter.common.CommonViewHolder;
import com.pridelio.avatas.adapter.common.HeaderFooterAdapter;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.flavor.share.DefaultShareFlavor;
import com.pridelio.avatas.flavor.update.DefaultUpdateFlavor;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.mvp.cache.AppInfoCache;
import com.pridelio.avatas.ui.mvp.models.AppInfoLite;
import com.pridelio.avatas.ui.mvp.models.LaunchableAppItem;
import com.pridelio.avatas.utils.AppUtils2;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.avatas.utils.helper.HomeSettings;
import com.pridelio.mirrorbox.client.alink.VLibLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the clones as a grid, and the way to add apps, settings and paid functions.
 */
public class MainActivity extends BaseRequestActivity {

    /**
     * This same list is the adapter's data. refreshApps refills it in place, so the adapter object
     * never changes.
     */
    private final List<App> apps = new ArrayList<>();
    private RecyclerView appGrid;
    private HeaderFooterAdapter<App> adapter;

    /**
     * Reloads the clones by position, with the column count and rows per screen of the home layout.
     */
    private void refreshApps() {
        apps.clear();
        apps.addAll(Select.from(App.class).orderBy("POSITION").list());
        // A new GridLayoutManager on each refresh, so a changed column setting takes effect when
        // the user returns to this screen.
        appGrid.setLayoutManager(new GridLayoutManager(this, HomeSettings.getKindMode()));
        // The guide shows only when there are no clones.
        setGuideVisible(apps.isEmpty());
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts each picked app into the container if it is not there, then creates its next clone.
     */
    private void createClones(List<AppInfoLite> picked) {
        for (AppInfoLite info : picked) {
            // Installs only when the container does not have the package yet, using the mode that
            // BackgroundChecker gives.
            if (VLibLink.get().getInstalledAppInfo(info.packageName, 0) == null) {
                VLibLink.get().installPackage(info.packageName, BackgroundChecker.getAvatarMode());
            }
            LaunchableAppItem item = AppInfoCache.getInstance().getAppInfo(info.packageName);
            // Apps unknown to the info cache are skipped. They may already have been installed
            // above, but they get no App row.
            if (item == null) {
                continue;
            }
            // The number of rows so far for this package becomes the new user id. The first clone
            // gets 0, and with two rows already the new one gets 2.
            int userId = (int) SugarRecord.count(App.class, "APP_ID = ?", new String[]{info.packageName});
            App.createApp(item, userId);
        }
        // One refresh after the whole batch, not one per app.
        refreshApps();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancellations and a null Intent are ignored.
        if (requestCode == 405 && resultCode == RESULT_OK && data != null) {
            @SuppressWarnings("unchecked")
            List<AppInfoLite> picked = (List<AppInfoLite>) data.getSerializableExtra("pridelio.extra.APP_INFO_LIST");
            if (picked != null) {
                createClones(picked);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addOutsideView(R.layout.activity_main_outside);
        appGrid = (RecyclerView) findViewById(R.id.appGrid);
        adapter = new HeaderFooterAdapter<App>(this, apps, R.layout.item_main_app) {
            @Override
            public void bindItem(CommonViewHolder holder, App app) {
                LaunchableAppItem item = AppInfoCache.getInstance().getAppInfo(app.getAppId());
                holder.getImageView(R.id.appIcon).setImageDrawable(item == null ? null : item.icon);
                holder.setText(R.id.appName, app.getAppName());
                // Before the first layout the grid height is 0, so rows keep their XML height.
                // After that each row gets height / getKindVariant, for example 1200 px over 4
                // rows gives 300 px.
                if (appGrid.getHeight() > 0) {
                    holder.itemView.getLayoutParams().height = appGrid.getHeight() / HomeSettings.getKindVariant();
                }
                // The listener is set again on every bind, so a recycled row launches the app now
                // at its position.
                holder.setItemClickListener(v -> startActivity(AppUtils2.createLaunchIntent(MainActivity.this, app)));
            }
        };
        appGrid.setAdapter(adapter);
        // Opening the add screen is passed to PayManager.checkAndRun as the action to run.
        findViewById(R.id.main_add).setOnClickListener(v ->
                PayManager.getInstance().checkAndRun(this, () -> AddAppActivity.startWithAnimation(this)));
        findViewById(R.id.main_setting).setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        findViewById(R.id.main_function).setOnClickListener(v -> startActivity(new Intent(this, FunctionActivity.class)));
        // The update check starts on each onCreate, not on each resume.
        DefaultUpdateFlavor.getInstance().initApp(getApplication());
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshApps();
        // The rating prompt is offered only when the daily share prompt was not shown.
        if (!DefaultShareFlavor.getInstance().showShareDialog(this)) {
            PayManager.getInstance().hasAuth(this);
        }
    }
}
