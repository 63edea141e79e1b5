/*
 * Keeps one shared, lock-guarded list of activities in the order they were added, so code without
 * an activity at hand can reach the newest live one or close them all. Activities stay referenced
 * until removeActivity or finishAll drops them.
 */
package com.pridelio.avatas.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities PridelioApp registers, oldest first.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest activity that is not finishing, or null.
     */
    public synchronized Activity currentActivity() {
        // Walks from newest to oldest and skips those already finishing: with [A, B] and B
        // finishing, A is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAll() {
        // Loops over a copy, so a change to the list during finish() cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
