/*
 * Checks for a newer app version. checkUpdate records whether to stay quiet, reads the installed
 * version code and requests start info with type=1. The request uses either the callback given to
 * the constructor or a new UpdateCallback that holds this checker. handleVersion compares a
 * returned Version with that code, sets the update flag, refreshes the main screen badge, and
 * opens an UpdateDialog when the server has a newer version. applyStartInfo stores bank limits and
 * the start page through SessionManager.
 */
package cn.valvalio.yeafinance.util;

import android.content.Context;

import cn.valvalio.yeafinance.application.AppContext;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.StartInfo;
import cn.valvalio.yeafinance.bean.Version;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.view.UpdateDialog;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class UpdateChecker {

    private Context context;
    private UpdateDialog updateDialog;

    private int currentVersionCode;
    private boolean silent;
    private RequestCallBack<String> callback;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    public UpdateChecker(Context context, RequestCallBack<String> callback) {
        this.callback = callback;
    }

    void applyStartInfo(StartInfo startInfo) {
        SessionManager.saveBankLimits(startInfo.getBankList());
        SessionManager.setStartPage(startInfo.getPage());
    }

    void handleVersion(Version version) {

        if (version == null) {
            // A null version shows the up-to-date toast even when the check is silent.
            ToastUtils.showShortToast("当前已是最新版本");
            setUpdateAvailable(false);
            return;
        }

        // versionCode arrives as a string and is parsed. With an installed code of 12, a server
        // code of "13" opens the dialog, while "12" counts as up to date. A force value of 1 makes
        // the dialog forced.
        if (Integer.parseInt(version.versionCode) > currentVersionCode) {
            setUpdateAvailable(true);
            // While a download is already in progress, only a toast is shown and no second dialog
            // opens; the update flag has already been set.
            if (AmountFormatter.isDownloading(context)) {
                ToastUtils.showShortToast("正在更新");
                return;
            }
            updateDialog = new UpdateDialog(context, version.url, version.versionDetail, version.versionName, version.force == 1);
            updateDialog.show();
        } else {
            setUpdateAvailable(false);
            if (!silent) {
                ToastUtils.showShortToast("当前已是最新版本");
            }
        }
    }

    /**
     * Stores the flag application-wide and refreshes the badge only when the main activity
     * instance exists.
     */
    private void setUpdateAvailable(boolean isUpdateAvailable) {
        AppContext.instance.updateAvailable = isUpdateAvailable;
        if (MainActivity.instance != null)
            MainActivity.instance.updateBadge();
    }

    public void checkUpdate(boolean silent) {
        // The silent flag and the version code are stored on the checker so handleVersion can read
        // them later. If handleVersion runs before any checkUpdate, it compares against 0.
        this.silent = silent;
        //Check update
        currentVersionCode = AmountFormatter.getVersionCode();
        HttpClient.getInstance().get(ApiUrls.startInfoUrl() + "?type=1", null,
                callback != null ? callback : new UpdateCallback(this));
    }
}
