/*
 * Opens ProjectDetailActivity for the product tapped in InvestFragment's list. It passes the
 * product's id, rate, term, remaining days, title and a fixed product type as extras.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.valvalio.yeafinance.bean.Product;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.ui.ProjectDetailActivity;

class ProductItemClickListener implements AdapterView.OnItemClickListener {

    final InvestFragment owner ;

    ProductItemClickListener(InvestFragment fg) {
        owner = fg ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes owner.products directly, so it must match the list the adapter shows.
        Product proj = owner.products.get(position);
        String productId = proj.getProductId();
        String curRate = proj.getCurRate();
        String assetEndDate = proj.getAssetEndDate();
        int dayCounter = proj.getInvestDayCounter();
        String no = proj.getNo();

        Intent intent = new Intent(owner.getActivity(), ProjectDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("curRate", curRate);
        // Sent as a String, so a term of 30 becomes "30".
        intent.putExtra("dayCount", "" + dayCounter);
        intent.putExtra("actualDay",
                DateUtils.getDayDiff(owner.sysTime, assetEndDate));
        // The title is a fixed prefix, then the product number no, then a suffix.
        intent.putExtra("title", "国宝计划 " + no + "期");
        intent.putExtra("productType", 10);
        owner.startActivity(intent);
    }
}
