// Stand-in for the BestPay (翼支付) SDK com.bestpay.app.PaymentTask. Payment is a billing service that is
// not available here: pay() takes no payment and marks nothing paid; it only tells the user.
package com.bestpay.app;

import android.app.Activity;
import android.widget.Toast;

public class PaymentTask {
    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers "unpaid": shows "BestPay unavailable" and returns. */
    public void pay(String orderInfo) {
        Toast.makeText(activity, "BestPay unavailable", Toast.LENGTH_SHORT).show();
    }
}
