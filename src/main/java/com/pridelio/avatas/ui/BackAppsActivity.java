/*
 * Lists the apps running in the VLibLink container and offers a button that kills them all.
 * refreshList clears and refills the list given to the adapter, toggles the empty text and
 * notifies the adapter. It runs on every resume and after killing. Each row takes its name from
 * the App row for the package and user id and its icon from the app-info cache.
 */
package com.pridelio.avatas.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyleto.lib.adapter.BaseAdapter;
import com.orm.SugarRecord;
import com.pridelio.avatas.R;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.mvp.cache.AppInfoCache;
import com.pridelio.avatas.ui.mvp.models.LaunchableAppItem;
import com.pridelio.mirrorbox.client.alink.VLibLink;

import java.util.ArrayList;
import java.util.List;

/**
 * The clones running in the container now, and a button that stops them all.
 */
public class BackAppsActivity extends BaseRequestActivity {

    /**
     * Passed to RunningAppAdapter's constructor. refreshList clears and refills it in place.
     */
    private final List<VLibLink.RunningApp> runningApps = new ArrayList<>();
    private RunningAppAdapter adapter;
    private TextView emptyView;

    private void refreshList() {
        runningApps.clear();
        runningApps.addAll(VLibLink.get().getRunningApps());
        emptyView.setVisibility(runningApps.isEmpty() ? View.VISIBLE : View.GONE);
        // Without this notify the ListView would keep showing the old rows.
        adapter.notifyDataSetChanged();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_apps);
        emptyView = (TextView) findViewById(R.id.backAppsEmpty);
        adapter = new RunningAppAdapter();
        ((ListView) findViewById(R.id.backAppList)).setAdapter(adapter);
        // Kills and then re-reads the list, so the rows clear at once rather than on the next
        // resume.
        findViewById(R.id.killAll).setOnClickListener(v -> {
            VLibLink.get().killAllApps();
            refreshList();
        });
        setTitleRes(R.string.back_apps_title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, because clones may have started or stopped in
        // the meantime.
        refreshList();
    }

    /**
     * A running clone with the icon of its app and the name of its App row.
     */
    private class RunningAppAdapter extends BaseAdapter {

        RunningAppAdapter() {
            super(BackAppsActivity.this, runningApps);
        }

        @Override
        public int getItemLayoutResId() {
            return R.layout.item_back_app;
        }

        @Override
        protected void setViewHolder(View itemView) {
        }

        @Override
        protected void bindData(Object object, View itemView) {
            VLibLink.RunningApp running = (VLibLink.RunningApp) object;
            // Matches on both package and user id, because one package can have several clones
            // told apart by user id (see MainActivity.createClones). When no row matches, the
            // package name is shown. This query runs on every bind.
            List<App> apps = SugarRecord.find(App.class, "APP_ID = ? and USER_ID = ?",
                    running.packageName, String.valueOf(running.userId));
            // The icon is looked up by package alone, so all clones of one app share it. A cache
            // miss clears the icon.
            LaunchableAppItem item = AppInfoCache.getInstance().getAppInfo(running.packageName);
            ((TextView) itemView.findViewById(R.id.appName)).setText(
                    apps.isEmpty() ? running.packageName : apps.get(0).getAppName());
            ((ImageView) itemView.findViewById(R.id.appIcon)).setImageDrawable(item == null ? null : item.icon);
        }
    }
}
