/*
 * Handles the withdrawal submission while the activity is alive. Success closes the loading dialog
 * and passes the raw body to handleWithdrawResponse, printing any JSONException. Failure clears
 * the password grid in amountDialog and sends the code with refreshListener to handleRequestError.
 */
package cn.valvalio.yeafinance.ui;

import org.json.JSONException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class WithdrawCallback extends RequestCallBack<String> {
    final WithdrawActivity activity;

    WithdrawCallback(WithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            int code = error.getExceptionCode();
            // A 401 leaves the loading dialog up. Every other code closes it before the error is
            // handled.
            if(code != 401) {
                this.activity.loadingDialog.dismiss();
            }

            this.activity.amountDialog.getPasswordView().clearPassword();
            this.activity.handleRequestError(code, false, this.activity.refreshListener);
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.loadingDialog.dismiss();

            try {
                this.activity.handleWithdrawResponse(response.result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
