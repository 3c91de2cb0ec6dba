package cn.valvalio.yeafinance.ui;

import cn.valvalio.yeafinance.bean.StartInfo;
import cn.valvalio.yeafinance.util.AppPreferences;

import com.google.gson.Gson;

class SplashStartInfoCallback extends com.a.a.c.a.d<String> {
    final SplashActivity activity;

    SplashStartInfoCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            this.activity.showNetworkError();
        }

    }

    @Override
    public void a(com.a.a.c.h<String> response) {
        boolean gone = this.activity.isActivityGone();
        if(!gone) {
            try {
                StartInfo startInfo = new Gson().fromJson(response.a, StartInfo.class);
                this.activity.handleVersion(startInfo.getVersion());
                this.activity.saveStartInfo(startInfo);
                AppPreferences.getInstance().putString("startInfo", response.a);
            } catch (Exception e) {
                this.activity.showNetworkError();
            }

        }
    }
}
