// Stand-in for the SweetAlert dialog library, written from this app's calls.
package cn.pedant.SweetAlert;

import android.content.Context;

/**
 * The alert dialog without a custom icon. Setters return the dialog so calls chain.
 */
public class SweetAlertDialog extends SweetDialogBase<SweetAlertDialog> {

    public static final int NORMAL_TYPE = 0;
    public static final int SUCCESS_TYPE = 2;

    private Listener confirmListener;
    private Listener cancelListener;

    public SweetAlertDialog(Context context, int type) {
        super(context, type, 0);
    }

    /** Runs on the confirm button instead of closing. */
    public SweetAlertDialog b(Listener listener) {
        confirmListener = listener;
        return this;
    }

    /** Runs on the cancel button instead of closing, and when the dialog is cancelled. */
    public SweetAlertDialog a(Listener listener) {
        cancelListener = listener;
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
        if (cancelListener == null) return false;
        cancelListener.onClick(this);
        return true;
    }

    public interface Listener {
        void onClick(SweetAlertDialog dialog);
    }
}
