package cn.valvalio.yeafinance.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BannerHolder {
    final BankCardAdapter page;
    ImageView bannerImage;
    TextView titleText;
    TextView subtitleText;

    BannerHolder(BankCardAdapter page) {
        this.page = page;
    }

}
