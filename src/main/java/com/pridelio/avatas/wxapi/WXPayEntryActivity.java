package com.pridelio.avatas.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

import sm.suming.sdk.PayManager;

/**
 * WeChat's answer to a pay request: hands it to the pay SDK, then closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        PayManager.onPayResponse(resp);
    }
}
