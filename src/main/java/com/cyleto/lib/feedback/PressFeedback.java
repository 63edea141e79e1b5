/*
 * Contract for press effects: one call on press down, one on release.
 */
package com.cyleto.lib.feedback;

import android.view.View;

/**
 * 按压反馈效果
 */
public interface PressFeedback {

    void pressDown(View view);

    void pressUp(View view);
}
