/*
 * Handles a tap on one discovery row. It first logs an analytics event when the row's URL equals
 * one of two fixed addresses. Then, only for items whose type is "url", it opens
 * PublicHtmlActivity with the item's title, address and sharing details. Items of any other type
 * may still be logged but open nothing.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.view.View;

import cn.valvalio.yeafinance.bean.Find;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.util.SessionManager;

class FindItemClickListener implements View.OnClickListener {

    final FindFragment owner;
    Find find;

    public FindItemClickListener(FindFragment owner, Find find) {
        this.owner = owner;
        this.find = find;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String action = find.getType();
        if ("https://rest.service.example/guide/register_stage".equals(find.getUrl())) {
            com.umeng.analytics.MobclickAgent.onEvent(owner.getActivity(), "find_register");
        } else if ("https://rest.service.example/guide/news_guiding".equals(find.getUrl())) {
            com.umeng.analytics.MobclickAgent.onEvent(owner.getActivity(), "find_user_guide");
        }
        if ("url".equals(action)) {
            intent = new Intent(owner.getActivity(), PublicHtmlActivity.class);
            intent.putExtra("title", find.getName());
            intent.putExtra("url", find.getUrl());
            intent.putExtra("canShare", find.getShare());
            intent.putExtra("shareTitle", find.getTitle());
            intent.putExtra("shareContent", find.getContent());
            intent.putExtra("shareWebUrl", find.getLink());
            intent.putExtra("shareIconUrl", find.getShare_icon_url());
            // A token is requested only when the item asks for authorization and a user is logged
            // in; a logged-out user gets the page without one.
            intent.putExtra("needToken", find.getAuthorize() && SessionManager.isLoggedIn());
            intent.putExtra("needCache", find.needCache());
            owner.startActivity(intent);
        }
    }

}
