/*
 * Shows a single VIP plan and, when a logged-in user taps pay, runs an Alipay payment on a
 * background thread. The result comes back through ThreadTask.onResult. A status of 9000 calls
 * userSystemUtils.toBeVip, and that call's callback stores an order row and tells the user. Any
 * other status only shows a message. The two constants feed the payment string, the plan label and
 * the order row alike.
 */
package com.vellatec.videowatermark.longimage;

import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.alipay.sdk.app.PayTask;
import com.vellatec.platform.common.ThreadTask;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.view.OnClick;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.videowatermark.longimage.base.ABaseActivity;
import com.vellatec.videowatermark.longimage.common.SystemConst;
import com.vellatec.videowatermark.longimage.entity.OrderInfo;
import com.vellatec.videowatermark.longimage.userlogin.LoginUser;

import java.util.Map;

/**
 * The VIP offer: one plan paid through Alipay. Only a paid answer makes the user VIP.
 */
public class PayToVipActivity extends ABaseActivity {
    /**
     * Concatenated as a double it keeps one decimal, so the label reads ¥12.0 and the pay string
     * carries total_amount=12.0.
     */
    public static final double VIP_PRICE = 12.0;
    public static final int VIP_DAYS = 31;

    @ViewInject(R.id.tvVipPlan)
    private TextView tvVipPlan;

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_pay_to_vip);
        initHeaderView();
        enableBack();
        setTitle("开通VIP");
        tvVipPlan.setText("VIP " + VIP_DAYS + "天  ¥" + VIP_PRICE);
    }

    @OnClick({R.id.btnPay})
    private void onClick(View view) {
        // No payment starts unless the login check passes.
        if (!userSystemUtils.checkUserLoginStatus(mActivity)) {
            return;
        }
        // The pay call blocks, so it runs off the main thread.
        new ThreadTask<Map<String, String>>() {
            @Override
            public Map<String, String> onDoInBackground() {
                // The order string is built from VIP_PRICE, so changing the constant changes the
                // amount charged as well as the label.
                return new PayTask(mActivity).payV2("subject=VIP&total_amount=" + VIP_PRICE, true);
            }

            @Override
            public void onResult(Map<String, String> result) {
                super.onResult(result);
                // 9000: paid; every other status leaves the user as they are.
                if ("9000".equals(result.get("resultStatus"))) {
                    // The order row and the success message both wait for toBeVip's callback, so
                    // neither happens before the user has been made VIP.
                    userSystemUtils.toBeVip(VIP_PRICE, VIP_DAYS, () -> {
                        saveOrder();
                        AlertUtil.showLong(mActivity, "支付成功，你已成为VIP！");
                    });
                } else {
                    AlertUtil.showLong(mActivity, "支付未完成，未开通VIP");
                }
            }
        }.execute();
    }

    private void saveOrder() {
        LoginUser user = ApplicationLL.instance.getLoginUser();
        OrderInfo orderInfo = new OrderInfo();
        // The order id is the current time in milliseconds, written as a string.
        orderInfo.oderId = "" + System.currentTimeMillis();
        orderInfo.orderStatus = "支付成功";
        orderInfo.money = VIP_PRICE;
        orderInfo.buyVipDay = VIP_DAYS;
        orderInfo.isZfb = true;
        orderInfo.descript = "VIP" + VIP_DAYS + "天";
        orderInfo.downloadChannel = SystemConst.CONFIG_VERSION;
        orderInfo.nickName = user.nickName;
        orderInfo.imei = user.getObjectId();
        // save runs asynchronously, so the success message the caller shows next does not wait for
        // the row to be stored.
        orderInfo.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {

            }
        });
    }

    @Override
    public void onFileSelected(int requestCode, String PicPath) {

    }
}
