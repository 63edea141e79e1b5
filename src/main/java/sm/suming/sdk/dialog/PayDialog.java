/*
 * A non-cancellable dialog that lets the user pick a payment channel for one Good and reports the
 * outcome through a PayCallback. onCreate inflates the layout, wires all three buttons to this
 * listener and shows only the pay buttons allowed by both PayConfig and payType. A pay button
 * click calls launchPay with a method code and switches the dialog to its progress view. When
 * PayManager reports back, the result code is posted to the UI thread of the Activity given as
 * context and turned into onSuccess, onCancel or onFailure.
 */
package sm.suming.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pridelio.paysdk.R;

import sm.suming.sdk.PayConfig;
import sm.suming.sdk.PayManager;
import sm.suming.sdk.callback.PayCallback;
import sm.suming.sdk.callback.PayListener;
import sm.suming.sdk.json.Good;

public class PayDialog extends Dialog implements View.OnClickListener {

    View backButton;
    Context context;
    PayCallback callback;
    String payType;

    Button wxButton;
    Button aliButton;
    ViewGroup payButtonLayout;
    ViewGroup progressLayout;

    Good good;

    public PayDialog(Context context, String payType, Good good, PayCallback callback) {
        super(context, R.style.payDialog);
        this.context = context;
        this.payType = payType;
        this.good = good;
        this.callback = callback;
        // With cancel disabled, the system back key does not close the dialog, so backBtn is the
        // only way out, and it reports onCancel.
        setCancelable(false);
    }

    private void launchPay(int method) {

        // The method code comes from onClick: 1 for payWxBtn and 4 for payAliBtn. The same good is
        // passed back to whichever callback method fires.
        PayManager.pay(method, good, new PayListener() {
            @Override
            public void onResult(int result, int method) {
                ((Activity)context).runOnUiThread(new Runnable(){
                    public void run(){
                        // With no callback, the result is dropped without notice.
                        if(callback == null){
                            return;
                        }
                        // Only 0 means success and only -1 means cancel. Any other code, for
                        // example 2, falls to onFailure.
                        switch (result) {
                            case 0:
                                callback.onSuccess(good);
                                break;
                            case -1:
                                callback.onCancel(good);
                                break;
                            default:
                                callback.onFailure(good);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Nothing in this class makes the pay buttons visible again, so one dialog supports a single
     * payment attempt.
     */
    public void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        wxButton.setVisibility(View.GONE);
        aliButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {

        if( v.getId() == R.id.backBtn ){
            dismiss();
            callback.onCancel(good);
        }else if(v.getId() == R.id.payWxBtn){
            launchPay(1);
        }else if(v.getId() == R.id.payAliBtn){
            launchPay(4);
        }

        // This runs after any of the three branches, so the pay buttons are hidden while the
        // payment call is pending.
        showProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_pay);
        backButton = this.findViewById(R.id.backBtn);
        payButtonLayout = (ViewGroup) this.findViewById(R.id.payBtnLayout);
        progressLayout = (ViewGroup) this.findViewById(R.id.progressLayout);

        wxButton = (Button) this.findViewById(R.id.payWxBtn);
        aliButton = (Button) this.findViewById(R.id.payAliBtn);

        backButton.setOnClickListener(this);
        wxButton.setOnClickListener(this);
        aliButton.setOnClickListener(this);

        aliButton.setVisibility(PayConfig.aliEnabled ? View.VISIBLE : View.GONE);
        wxButton.setVisibility(PayConfig.wxEnabled ? View.VISIBLE : View.GONE);

        // These two lines override the visibility set just above. A button shows only if its
        // config flag is on and payType is its own key or "all". For example, payType "wx" with
        // both flags on shows wxButton only.
        aliButton.setVisibility(PayConfig.aliEnabled && ("ali".equals(payType) || "all".equals(payType)) ? View.VISIBLE : View.GONE);
        wxButton.setVisibility(PayConfig.wxEnabled && ("wx".equals(payType) || "all".equals(payType)) ? View.VISIBLE : View.GONE);

    }
}
