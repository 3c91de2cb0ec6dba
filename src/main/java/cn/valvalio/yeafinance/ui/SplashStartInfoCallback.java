/*
 * Handles the start-up info request on the splash screen. On success the body is parsed as
 * StartInfo, its version goes to handleVersion, the object is saved, and the raw JSON is stored
 * under "startInfo" in AppPreferences. A failed request, or any exception thrown while parsing or
 * handling, shows the network error dialog.
 */
package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.StartInfo;
import cn.valvalio.yeafinance.util.AppPreferences;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SplashStartInfoCallback extends RequestCallBack<String> {
    final SplashActivity activity;

    SplashStartInfoCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.showNetworkError();
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            try {
                StartInfo startInfo = new Gson().fromJson(response.result, StartInfo.class);
                this.activity.handleVersion(startInfo.getVersion());
                this.activity.saveStartInfo(startInfo);
                // The raw string is stored only after the two calls above return without throwing,
                // so a body that fails them is not cached.
                AppPreferences.getInstance().putString("startInfo", response.result);
            } catch (Exception e) {
                this.activity.showNetworkError();
            }

        }
    }
}
