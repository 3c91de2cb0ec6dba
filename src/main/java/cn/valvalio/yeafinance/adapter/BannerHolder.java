/*
 * Groups one banner row's image, title and subtitle views with the BankCardAdapter passed in.
 */
package cn.valvalio.yeafinance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BannerHolder {
    final BankCardAdapter adapter;
    ImageView bannerImage;
    TextView titleText;
    TextView subtitleText;

    BannerHolder(BankCardAdapter adapter) {
        this.adapter = adapter;
    }

}
