// Stand-in for the SweetAlert dialog library's icon dialog, written from this app's calls.
package cn.pedant.SweetAlert;

import android.content.Context;

/**
 * The alert dialog with an optional icon and a line under the content. Setters return the dialog
 * so calls chain.
 */
public class f extends SweetDialogBase<f> {

    private a_2 confirmListener;
    private a_2 cancelListener;
    private c cancelListener2;
    private b closeListener;

    public f(Context context, int type) {
        this(context, type, 0);
    }

    public f(Context context, int type, int iconRes) {
        super(context, type, iconRes);
    }

    /** Line under the content. */
    public f c(String text) {
        bottomText = text;
        return this;
    }

    /** Runs on the confirm button instead of closing. */
    public f b(a_2 listener) {
        confirmListener = listener;
        return this;
    }

    /** Runs on the cancel button instead of closing, and when the dialog is cancelled. */
    public f a(a_2 listener) {
        cancelListener = listener;
        return this;
    }

    /** Also runs on the cancel button, before an a_2 cancel listener. */
    public f a(c listener) {
        cancelListener2 = listener;
        return this;
    }

    /**
     * Runs after the confirm button closed a dialog that has no confirm listener. An untyped
     * lambda passed to a(..) lands here, b being a subtype of both other listener types.
     */
    public f a(b listener) {
        closeListener = listener;
        return this;
    }

    @Override
    boolean runConfirmListener() {
        if (confirmListener == null) return false;
        confirmListener.onClick(this);
        return true;
    }

    @Override
    boolean runCancelListener() {
        if (cancelListener2 != null) cancelListener2.onClick(this);
        if (cancelListener != null) cancelListener.onClick(this);
        return cancelListener2 != null || cancelListener != null;
    }

    @Override
    void onClosedByConfirm() {
        if (closeListener != null) closeListener.onClick(this);
    }

    public interface a_2 {
        void onClick(f dialog);
    }

    public interface c {
        void onClick(f dialog);
    }

    public interface b extends a_2, c {
    }
}
