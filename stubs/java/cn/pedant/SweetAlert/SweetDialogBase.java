// Stand-in for the SweetAlert dialog library, written from this app's calls: the dialog body shared by SweetAlertDialog and f.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridelio.avatas.R;

/**
 * Builds its views in code: an icon (the given one, else one for the type), the title
 * (android.R.id.title), the content (android.R.id.message), a bottom line (android.R.id.summary),
 * then the cancel (android.R.id.button2, shown only with a cancel text) and confirm
 * (android.R.id.button1) buttons. Types: 0 normal, 1 error, 2 success, 3 warning, 4 custom image.
 */
abstract class SweetDialogBase<T extends SweetDialogBase<T>> extends Dialog {

    private final int type;
    private final int iconRes;

    String titleText;
    String contentText;
    String bottomText;
    String cancelText;
    String confirmText;

    private SuccessTickView successTick;
    private View root;

    SweetDialogBase(Context context, int type, int iconRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.type = type;
        this.iconRes = iconRes;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /** Title. */
    public T a(String text) {
        titleText = text;
        return self();
    }

    /** Content. */
    public T b(String text) {
        contentText = text;
        return self();
    }

    /** Cancel button text; setting it shows the cancel button. */
    public T d(String text) {
        cancelText = text;
        return self();
    }

    /** Confirm button text. */
    public T e(String text) {
        confirmText = text;
        return self();
    }

    /** Runs the confirm listener; false when there is none. */
    abstract boolean runConfirmListener();

    /** Runs the cancel listeners; false when there are none. */
    abstract boolean runCancelListener();

    /** Called after the confirm button closed a dialog that has no confirm listener. */
    void onClosedByConfirm() {
    }

    /**
     * Closes the dialog at once, so a close never waits on an animation.
     */
    public void a() {
        dismiss();
    }

    /**
     * Back and touches outside also count as declining: the cancel listeners run, then the dialog
     * closes whatever they did.
     */
    @Override
    public void cancel() {
        runCancelListener();
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = dp(16);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);

        View icon = createIcon(context);
        if (icon != null) {
            layout.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));
        }
        addText(layout, android.R.id.title, titleText, 20);
        addText(layout, android.R.id.message, contentText, 16);
        addText(layout, android.R.id.summary, bottomText, 13);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        buttons.setPadding(0, pad, 0, 0);

        Button cancel = new Button(context);
        cancel.setId(android.R.id.button2);
        cancel.setText(cancelText);
        cancel.setVisibility(cancelText != null ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(v -> {
            if (!runCancelListener()) a();
        });
        buttons.addView(cancel);

        Button confirm = new Button(context);
        confirm.setId(android.R.id.button1);
        confirm.setText(confirmText != null ? confirmText : "OK");
        confirm.setOnClickListener(v -> {
            if (!runConfirmListener()) {
                a();
                onClosedByConfirm();
            }
        });
        buttons.addView(confirm);

        layout.addView(buttons);
        root = layout;
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        root.startAnimation(OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in));
        if (successTick != null) successTick.startTickAnim();
    }

    /**
     * Plain placeholders: the framework's alert and error icons, and the drawn tick for success.
     */
    private View createIcon(Context context) {
        int res = iconRes;
        if (res == 0) {
            if (type == 2) {
                successTick = new SuccessTickView(context);
                return successTick;
            }
            if (type == 1) res = android.R.drawable.ic_delete;
            else if (type == 3) res = android.R.drawable.ic_dialog_alert;
            else return null;
        }
        ImageView image = new ImageView(context);
        image.setImageResource(res);
        return image;
    }

    private void addText(LinearLayout layout, int id, String text, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(8), 0, 0);
        view.setText(text);
        view.setVisibility(text != null ? View.VISIBLE : View.GONE);
        layout.addView(view);
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
