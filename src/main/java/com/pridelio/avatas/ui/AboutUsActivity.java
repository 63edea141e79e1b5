/*
 * About screen with three clickable rows: the facebook row opens an external page through
 * AppUtils.openUrl, the share row calls onShareResume on the current ShareFlavor, and the qq_group
 * row does nothing.
 */
package com.pridelio.avatas.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelio.avatas.R;
import com.pridelio.avatas.flavor.share.DefaultShareFlavor;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.utils.AppUtils;

public class AboutUsActivity extends BaseRequestActivity {
    @Bind(R.id.qq_group)
    TextView qqGroup;

    @Bind(R.id.facebook)
    TextView facebook;

    @JavascriptInterface
    public void aaa() {

    }

    @OnClick({R.id.qq_group, R.id.facebook, R.id.share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qq_group:
                break;
            case R.id.facebook:
                AppUtils.openUrl(this, "https://www.facebook.com/ExampleGame");
                break;
            case R.id.share:
                DefaultShareFlavor.getInstance().onShareResume(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the value is already set when the base activity's own
        // onCreate runs.
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come after setContentView, since binding looks up required views by id and fails if
        // they are absent.
        ButterKnife.bind(this);
        setTitleRes(R.string.about_us);
    }
}
