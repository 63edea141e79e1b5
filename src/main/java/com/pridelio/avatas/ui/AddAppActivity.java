/*
 * Shows the installed apps in one list that can be searched and jumped through by letter, and
 * returns either one tapped app or a multi-selected set to the caller. loadApps fills allApps with
 * the recommended apps (marked disabled and tagged "↑") first, then the rest. filterApps and
 * refreshList then rebuild displayedApps from allApps in place and redraw the adapter, index bar
 * and section decoration. Selection lives on the item objects, so it survives filtering. Each pick
 * passes mayClone before it is accepted. returnSelected and finish make sure exactly one result,
 * OK or canceled, is set before the activity closes.
 */
package com.pridelio.avatas.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orm.SugarRecord;
import com.pridelio.avatas.R;
import com.pridelio.avatas.adapter.common.CommonViewHolder;
import com.pridelio.avatas.adapter.common.HeaderFooterAdapter;
import com.pridelio.avatas.db.suger.App;
import com.pridelio.avatas.db.suger.AppManage;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.mvp.cache.AppInstaller;
import com.pridelio.avatas.ui.mvp.models.AppInfoLite;
import com.pridelio.avatas.ui.mvp.models.IndexedAppItem;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.ListUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.ViewInflater;
import com.pridelio.avatas.utils.helper.AppNameHelper;
import com.pridelio.avatas.view.decoration.SectionHeaderDecoration;
import com.pridelio.avatas.view.text.IndexBar;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lists installed apps so the user can pick some. The choice goes back to the caller of
 * startActivityForResult (request code 405) as an ArrayList of AppInfoLite under
 * "pridelio.extra.APP_INFO_LIST", together with the "pridelio.extra.animation" flag this screen was
 * started with.
 */
public class AddAppActivity extends BaseRequestActivity {

    /**
     * Created in onCreate after binding; loadApps needs it to fetch the installed apps.
     */
    private AppInstaller presenter;

    /**
     * 是否处于多选模式
     */
    private boolean multiSelectMode = false;

    /**
     * The filtered list that is on screen. It is cleared and refilled in place, never reassigned,
     * and the same list object is passed to the adapter and the section decoration when they are
     * built.
     */
    private List<IndexedAppItem> displayedApps = new ArrayList<>();

    /**
     * The full, unfiltered list in display order, recommended apps first. Filtering, selection
     * counting and the OK and cancel actions all read from it, so they also see items the current
     * search hides.
     */
    private List<IndexedAppItem> allApps = new ArrayList<>();
    @Bind(R.id.appList)
    RecyclerView appListAll;
    @Bind(R.id.indexBar)
    IndexBar indexBar;
    @Bind(R.id.tvSideBarHint)
    TextView tvSideBarHint;
    @Bind(R.id.appSearchEdit)
    EditText searchEdit;
    @Bind(R.id.moreAvatarFlag)
    LinearLayout moreAvatarFlag;
    @Bind(R.id.cancelMoreAvatar)
    TextView cancelMoreAvatar;
    @Bind(R.id.okMoreAvatar)
    TextView okMoreAvatar;
    HeaderFooterAdapter<IndexedAppItem> adapter;
    private SectionHeaderDecoration itemDecoration;
    /**
     * Copied from the launch intent and echoed back in every result, whether canceled or OK.
     */
    private boolean animated = false;
    /**
     * Set only by returnSelected, so that finish does not overwrite the OK result with a canceled
     * one.
     */
    private boolean resultSet = false;

    /**
     * Read by bindItem on every bind. A change only shows after notifyDataSetChanged.
     */
    private boolean showCheckBoxes = false;

    /**
     * Posts to the caller's UI thread, so it can be called from any thread.
     * overridePendingTransition(0, 0) turns off the window transition for this launch.
     */
    public static void startWithAnimation(Activity from) {
        from.runOnUiThread(() -> {
            Intent intent = new Intent(from, AddAppActivity.class);
            intent.putExtra("pridelio.extra.animation", true);
            from.startActivityForResult(intent, 405);
            from.overridePendingTransition(0, 0);
        });
    }

    public static void startWithoutAnimation(Activity from) {
        from.runOnUiThread(() -> {
            Intent intent = new Intent(from, AddAppActivity.class);
            intent.putExtra("pridelio.extra.animation", false);
            from.startActivityForResult(intent, 405);
        });
    }

    /**
     * An empty, unfocused box shows a left-aligned search icon and hint. Focus, or any text,
     * centres the input and removes both. setBounds is required because setCompoundDrawables draws
     * with the drawable's existing bounds.
     */
    private void styleSearchBox(boolean hasFocus) {
        if (!hasFocus && TextUtils.isEmpty(searchEdit.getText())) {
            Drawable d = ContextCompat.getDrawable(AddAppActivity.this, R.drawable.sousuo);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            searchEdit.setCompoundDrawables(d, null, null, null);
            searchEdit.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            searchEdit.setHint(R.string.edit_search);
        } else {
            searchEdit.setGravity(Gravity.CENTER);
            searchEdit.setCompoundDrawables(null, null, null, null);
            searchEdit.setHint(null);
        }
    }

    /**
     * Matching is a case-insensitive substring test on the title. For example, "ma" keeps "Maps"
     * and "Gmail". A null or empty query restores every item from allApps, recommended ones
     * included, in their original order.
     */
    private void filterApps(String query) {
        displayedApps.clear();

        if (TextUtils.isEmpty(query)) {
            displayedApps.addAll(allApps);
        } else {
            for (IndexedAppItem app : allApps) {
                if (app.title.toString().toLowerCase().contains(query.toLowerCase())) {
                    displayedApps.add(app);
                }
            }
        }
        refreshList();
    }

    /**
     * Whether the item may be cloned; opens the purchase dialog when it may not.
     */
    private boolean mayClone(IndexedAppItem item) {
        // Counts the stored App records whose APP_ID equals this item's letter. That count is the
        // existing-clone count passed to AppManage.
        int itemcount = (int) SugarRecord.count(App.class, "APP_ID = ?", new String[]{item.letter});
        // When this condition is false (free mode, pay configured, not trial, not VIP), the method
        // skips every check and returns true.
        if (!AppNameHelper.isFreeMode() || !AppNameHelper.isPayConfigured() || PayManager.getInstance().isTrial() || PayManager.getInstance().isVip()) {
            if (!AppNameHelper.isFirstCloneFree() || !AppNameHelper.isPayConfigured()) {
                if (!PayManager.getInstance().isVip()) {
                    // Outside the first-clone-free case, every non-VIP pick must pass AppManage's
                    // count check. A failure opens the pay dialog on the UI thread and rejects the
                    // pick.
                    if (!AppManage.isHasCreateCount(itemcount, AddAppActivity.this)) {
                        Logger.debug("走了购买第二次");
                        runOnUiThread(() -> {
                            PayManager.getInstance().shareText(
                                    AddAppActivity.this,
                                    item.letter,
                                    item.title.toString(),
                                    "pay_avatar"
                            );
                        });

                        return false;
                    }
                }

            } else {
                // When the first clone is free and pay is configured, an app with no stored clones
                // is always allowed. Only later clones by non-VIP users go through the count
                // check, called with its extra true argument.
                if (itemcount > 0) {
                    if (!PayManager.getInstance().isVip()) {
                        if (!AppManage.isHasCreateCount(itemcount, AddAppActivity.this, true)) {
                            Logger.debug("走了购买第一次");
                            runOnUiThread(() -> {
                                PayManager.getInstance().shareText(
                                        AddAppActivity.this,
                                        item.letter,
                                        item.title.toString(),
                                        "pay_avatar"
                                );
                            });

                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    private void setupList() {
        searchEdit.clearFocus();
        // Making the box unfocusable keeps it from taking focus and raising the keyboard when the
        // screen opens. The appSearchEdit case in onClick turns focus back on when the box is
        // tapped.
        searchEdit.setFocusable(false);

        adapter = new HeaderFooterAdapter<IndexedAppItem>(this, displayedApps, R.layout.item_list_app) {
            @Override
            public void bindItem(CommonViewHolder holder, final IndexedAppItem item) {
                holder.setText(R.id.appName, item.title);
                holder.getImageView(R.id.appIcon).setImageDrawable(item.icon);



                // INVISIBLE rather than GONE keeps the row layout the same size while checkboxes
                // are shown.
                holder.getView(R.id.addApp).setVisibility(showCheckBoxes ? View.INVISIBLE : View.VISIBLE);
                holder.setClickListener(R.id.addApp, v -> {
                    // A tap on the add button returns just this one app at once, provided mayClone
                    // allows it.
                    if (mayClone(item)) {
                        returnSelected(Collections.singletonList(item));
                    }
                });
                CheckBox checkBox = (CheckBox) holder.getView(R.id.isCheck);
                checkBox.setVisibility(showCheckBoxes ? View.VISIBLE : View.INVISIBLE);
                // The checkbox is reset from the item on every bind, so a recycled row shows the
                // state of the item now bound to it.
                checkBox.setChecked(item.isSelected());
                // A row tap toggles the item's selection, and needs mayClone to pass first.
                holder.setItemClickListener(view -> {
                    if (!mayClone(item)) {
                        return;
                    }

                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        // The item is still selected at this point, and countSelected adds one. So
                        // the count is the old total + 1, and subtracting 2 gives the new total.
                        // With two selected and one unchecked: 3 - 2 = 1.
                        okMoreAvatar.setText(new StringBuilder().append(getString(R.string.ok_avatar_str)).append(" ( ").append(countSelected() - 2).append(" ) ").toString());
                    } else {
                        checkBox.setChecked(true);
                        // The item is not yet selected here, so countSelected's extra one is
                        // exactly the new total. With two selected and a third checked: 2 + 1 = 3.
                        okMoreAvatar.setText(new StringBuilder().append(getString(R.string.ok_avatar_str)).append(" ( ").append(countSelected()).append(" ) ").toString());
                    }

                    // Selection is stored on the item only after the label update, which the
                    // arithmetic above depends on.
                    item.setSelected(checkBox.isChecked());
                });
            }
        };


        final LinearLayoutManager lm = new LinearLayoutManager(this);
        appListAll.setLayoutManager(lm);
        appListAll.setAdapter(adapter);

        itemDecoration = new SectionHeaderDecoration(this, displayedApps);
        appListAll.addItemDecoration(itemDecoration);

        // The index bar shows its pressed letter in tvSideBarHint and scrolls through the list's
        // layout manager.
        indexBar.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(lm);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence inputText, int start, int before, int count) {
                // Each keystroke refilters. Clearing the text passes null, which restores the full
                // list.
                if (!TextUtils.isEmpty(inputText)) {
                    filterApps(inputText.toString());
                } else {
                    filterApps(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEdit.setOnFocusChangeListener((view, hasFocus) -> styleSearchBox(hasFocus));

        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Either the IME search action or a hardware Enter ends the search. The keyEvent null
            // check is needed because IME actions arrive without a key event.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                AppUtils.hideKeyboard(searchEdit);
                searchEdit.clearFocus();
                // The box is made unfocusable again, so a later tap must go through onClick to
                // edit it.
                searchEdit.setFocusable(false);
                return true;
            }
            return false;
        });
    }

    @Override
    protected void acquireWakeLock() {
        super.acquireWakeLock();
        // After the base class acts, focus is pulled off the search box and the box is made
        // unfocusable.
        searchEdit.clearFocus();
        searchEdit.setFocusable(false);
    }

    private void loadApps() {
        // The callback receives the installed apps and moves into recommended every item whose
        // letter matches an entry of R.array.common_apps. It removes them from result through the
        // iterator so they are not added twice. The break stops at the first matching package.
        presenter.getInstalledApps(this).done(result -> {
            List<IndexedAppItem> recommended = new ArrayList<>();
            String[] packages = getResources().getStringArray(R.array.common_apps);

            for (Iterator<IndexedAppItem> it = result.iterator(); it.hasNext(); ) {
                IndexedAppItem item = it.next();
                for (String pack : packages) {
                    if (pack.equals(item.letter)) {
                        displayedApps.remove(item);
                        recommended.add((IndexedAppItem) item.setDisabled(true).setIndexTag("↑"));
                        it.remove();
                        break;
                    }
                }
            }

            // load default apps
            displayedApps.clear();
            // The recommended apps come first, so refreshList can detect them by checking whether
            // the first item is disabled.
            displayedApps.addAll(recommended);
            // load other apps
            displayedApps.addAll(result);

            // Backup list of non-filtered apps
            allApps.clear();
            // allApps becomes the unfiltered copy that filterApps later restores from.
            allApps.addAll(displayedApps);
            refreshList();
        });

    }

    private void refreshList() {
        // The index bar and decoration are handed the current filtered list each time, so their
        // letters match what is shown.
        indexBar.setmSourceDatas(displayedApps).invalidate();
        itemDecoration.setTitleBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        itemDecoration.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        itemDecoration.setData(displayedApps);
        // Add header
        if (displayedApps.size() > 0 && displayedApps.get(0).isDisabled()) {
            // A header is added only once; later refreshes just keep the count at 1. Setting the
            // header count keeps the section titles lined up with the adapter positions.
            if (ListUtils.sizeOf(adapter.getHeaderViews()) == 0) {
                adapter.addHeaderView(ViewInflater.inflate(R.layout.list_app_header, this));
            }
            itemDecoration.setHeaderCount(1);
        } else {
            adapter.removeHeaderViews();
            itemDecoration.setHeaderCount(0);
        }

        // onCreate starts with the content hidden. It is first shown once a refresh finds at least
        // one app, and an empty search result does not hide it again.
        if (displayedApps.size() != 0 && !isContentVisible()) {
            switchContentState(true, true);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Any exit that did not go through returnSelected, such as back or the home button,
        // reports RESULT_CANCELED and still carries the animation flag.
        if (!resultSet) {
            Intent result = new Intent();
            result.putExtra("pridelio.extra.animation", animated);
            setResult(RESULT_CANCELED, result);
        }
        super.finish();
    }

    @OnClick({
            R.id.appSearchEdit, R.id.cancelMoreAvatar, R.id.okMoreAvatar
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.appSearchEdit:
                // Turns back on the focus that setup and the search action switched off, then
                // takes it and opens the keyboard.
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                searchEdit.setCursorVisible(true);
                AppUtils.showKeyboard(searchEdit);
                break;
            case R.id.cancelMoreAvatar:
                // Leaves multi-select. The selections in allApps are cleared, including those the
                // current search hides, and the count on the OK label is reset.
                multiSelectMode = false;
                showCheckBoxes = false;
                for (IndexedAppItem app : allApps) {
                    if (app.isSelected())
                        app.setSelected(false);
                }
                okMoreAvatar.setText(getString(R.string.ok_avatar_str));
                moreAvatarFlag.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();

                break;
            case R.id.okMoreAvatar:
                // Collects the selections from allApps, so apps hidden by the current search are
                // returned too. With nothing selected, the caller gets RESULT_OK with an empty
                // list.
                showCheckBoxes = false;
                List<IndexedAppItem> selected = new ArrayList<>();
                for (IndexedAppItem app : allApps) {
                    if (app.isSelected())
                        selected.add(app);
                }
                returnSelected(selected);
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before anything else so the flag is already set for any result, including a cancel.
        animated = getIntent().getBooleanExtra("pridelio.extra.animation", false);
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app);
        ButterKnife.bind(this);
        presenter = new AppInstaller(this);

        setupList();

        setTitleRes(R.string.add_apps);

        // The menu icon toggles multi-select. Leaving it does the same reset as the cancel button.
        // Entering it only shows the checkboxes and the bottom bar, and keeps any earlier
        // selections.
        setCustomMenuIcon(R.drawable.app_duoxuan, (v) -> {
            if (multiSelectMode) {
                multiSelectMode = false;
                showCheckBoxes = false;
                for (IndexedAppItem app : allApps) {
                    if (app.isSelected())
                        app.setSelected(false);
                }
                okMoreAvatar.setText(getString(R.string.ok_avatar_str));
                moreAvatarFlag.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                multiSelectMode = true;
                showCheckBoxes = true;
                adapter.notifyDataSetChanged();

                moreAvatarFlag.setVisibility(View.VISIBLE);
            }
        });

        // Content starts hidden and loadApps starts the fetch. refreshList shows the content once
        // apps arrive.
        switchContentState(false, false);
        loadApps();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each item becomes an AppInfoLite of letter, title text, name and pinned, in list order.
     * resultSet is set before finish so the OK result is not replaced.
     */
    private void returnSelected(List<IndexedAppItem> items) {
        Intent result = new Intent();
        ArrayList<AppInfoLite> selectedItems = new ArrayList<>();
        for (IndexedAppItem item : items)
            selectedItems.add(new AppInfoLite(item.letter, item.title.toString(), item.name, item.pinned));
        result.putExtra("pridelio.extra.APP_INFO_LIST", selectedItems);
        result.putExtra("pridelio.extra.animation", animated);
        setResult(RESULT_OK, result);
        resultSet = true;
        finish();
    }


    /**
     * Returns one more than the number of selected apps, including those a search hides, as OK
     * returns them all. The click handler adjusts for this when it shows the count.
     */
    private int countSelected() {
        List<IndexedAppItem> selected = new ArrayList<>();
        for (IndexedAppItem app : allApps) {
            if (app.isSelected())
                selected.add(app);
        }
        // For example, with two apps selected this returns 3.
        return selected.size() + 1;
    }

}
