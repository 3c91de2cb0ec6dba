/*
 * Renders investment products as list rows whose text, colors, button backgrounds and progress
 * depend on numeric type and status codes carried as strings. getView first resets every styled
 * view to its default look, then fills the rate figures through bindRate and the sale progress
 * bar. It then applies branches for types 1, 3, 10 and 11, with states for statuses 7, 8 and 9 and
 * a greyed sold-out look. For status 8 it calls updateCountDown, which compares the start time
 * with the server time given through setDate. updateCountDown starts a ProductCountDownTimer once
 * per product and records the product in the caller's countDownProducts list.
 */
package cn.valvalio.yeafinance.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.Product;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.util.MoneyFormatter;
import cn.valvalio.yeafinance.util.SpannableUtils;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    Context context;
    List<Product> products;
    /**
     * This is the caller's own list, and updateCountDown appends each product whose timer it
     * starts.
     */
    private List<Product> countDownProducts;
    /**
     * The server clock as a string; it is null until setDate is called.
     */
    private String serverTime;
    /**
     * Colors are read from resources once in the constructor and reused on every bind instead of
     * being looked up again for each view.
     */
    private int primaryColor;
    private int accentColor;
    private int mutedColor;
    private int subtleColor;

    public ProductListAdapter(Context context, List<Product> products, List<Product> countDownProducts) {
        this.context = context;
        this.products = products;
        this.countDownProducts = countDownProducts;
        initColors();
    }

    private void initColors() {
        Resources resources = context.getResources();
        primaryColor = resources.getColor(R.color.colorPrimary);
        accentColor = resources.getColor(R.color.color_challenging);
        mutedColor = resources.getColor(R.color.colorMuted);
        subtleColor = resources.getColor(R.color.color_subtle_gray);
    }

    /**
     * Acts only when the product has a start time, converting both times through DateUtils and
     * comparing them as longs. A start still in the future starts a timer for the gap start -
     * current, ticking at 1000, unless the product is already flagged as counting down. Once
     * current has reached start, the row is restyled as open and the left amount is shown.
     */
    private void updateCountDown(ProductViewHolder holder, Product product, int i, ListView parent) {
        if (!TextUtils.isEmpty(product.getStartTime())) {
            long current = DateUtils.toMillis(serverTime);
            long start = DateUtils.parseStartTime(product.getStartTime());
            // The isCountDown flag stops a second timer when the same row is rebound while
            // scrolling; without it every rebind would start another timer for the product.
            if (((start - current) > 0) && !product.isCountDown()) {
                // The timer gets this adapter, the row position, the ListView and the product id,
                // read from products at the same index as product.
                ProductCountDownTimer productCountDownTimer = new ProductCountDownTimer(this, start - current, 1000, i, parent, products.get(i).getProductId());
                productCountDownTimer.start();
                product.setIsCountDown(true);
                countDownProducts.add(product);
            }

            // When start equals current, the first check fails, so no timer starts and only this
            // branch runs, showing the left amount in muted colors.
            if (current >= start) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.colorMuted));
                holder.countDownView.setTextColor(context.getResources().getColor(R.color.colorMuted));
                holder.actionLayout.setBackgroundResource(R.drawable.btn_normal);
                holder.countDownView.setText(MoneyFormatter.format(product.getLeftAmount()));
            }
        }
    }

    /**
     * Row views are recycled, so tip and note are hidden and the tip reset to "~" before each
     * bind. Only the case matching the product's rate type shows them again.
     */
    private void bindRate(Product product, ProductViewHolder holder) {
        holder.tipView.setVisibility(View.GONE);
        holder.noteView.setVisibility(View.GONE);
        holder.tipView.setText("~");

        // parseInt and parseDouble throw NumberFormatException on text that is not numeric. A
        // missing float string leaves rateFloat at 0 and rateFloatStr empty.
        int type = Integer.parseInt(product.getRateType());
        double curRate = Double.parseDouble(product.getCurRate());
        String curRateStr = "" + AmountFormatter.round(curRate);

        String floatRateStr = product.getRateFloat();
        String rateFloatStr = "";
        double rateFloat = 0;
        if (!TextUtils.isEmpty(floatRateStr)) {
            rateFloat = Double.parseDouble(floatRateStr);
            rateFloatStr = "" + AmountFormatter.round(rateFloat);
        }

        // Type 1 shows only the current rate with a percent sign. Example with curRate 8 and
        // rateFloat 1.5, each as rounded by AmountFormatter.round: type 2 shows 8 with a note of
        // 9.5%, type 3 shows the low 6.5 with a note of the high 9.5%, and type 4 shows 8 with a
        // "+" tip and a note of 1.5%.
        switch (type) {
            case 1:
                holder.rateView.setText(SpannableUtils.createAmountSpan(curRateStr + "%"));
                break;
            case 2:
                holder.tipView.setVisibility(View.VISIBLE);
                holder.noteView.setVisibility(View.VISIBLE);
                double up = AmountFormatter.round(rateFloat + curRate);
                holder.rateView.setText(curRateStr);
                holder.noteView.setText(SpannableUtils.createLastCharSpan(up + "%"));
                break;
            case 3:
                holder.tipView.setVisibility(View.VISIBLE);
                holder.noteView.setVisibility(View.VISIBLE);
                double upLine = AmountFormatter.round(curRate + rateFloat);
                double lowLine = AmountFormatter.round(curRate - rateFloat);
                holder.rateView.setText("" + lowLine);
                holder.noteView.setText(SpannableUtils.createLastCharSpan(upLine + "%"));
                break;
            case 4:
                holder.tipView.setVisibility(View.VISIBLE);
                holder.noteView.setVisibility(View.VISIBLE);
                holder.tipView.setText("+");
                holder.rateView.setText(curRateStr);
                holder.noteView.setText(SpannableUtils.createLastCharSpan(rateFloatStr + "%"));
                break;
        }
    }

    /**
     * Must be called before a status-8 row is bound, so that updateCountDown has a server time to
     * compare the start time against.
     */
    public void setDate(String date) {
        serverTime = date;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup parent) {

        ProductViewHolder holder;


        // The sixteen views are inflated and looked up only for a brand-new row; recycled rows
        // reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new ProductViewHolder(this);
            convertView = View.inflate(context, R.layout.item_product_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.rateView = (TextView) convertView.findViewById(R.id.rate_view);
            holder.periodView = (TextView) convertView.findViewById(R.id.period_view);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount_view);
            holder.countDownView = (TextView) convertView.findViewById(R.id.count_down_view);
            holder.limitView = (TextView) convertView.findViewById(R.id.limit_view);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.statusView = (TextView) convertView.findViewById(R.id.status_view);
            holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.action_layout);
            holder.detailView = (TextView) convertView.findViewById(R.id.detail_view);
            holder.dateView = (TextView) convertView.findViewById(R.id.start_date_view);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_layout);
            holder.tipView = (TextView) convertView.findViewById(R.id.tip_view);
            holder.noteView = (TextView) convertView.findViewById(R.id.note_view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.type_icon_view);
            holder.footerView = (TextView) convertView.findViewById(R.id.footer_view);

            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }

        Product product = products.get(i);
        // Type and status are numeric codes held in strings, and non-numeric text throws here.
        // Codes not handled below keep the defaults set next, apart from the sold-out check that
        // types 10 and 11 always run.
        int type = Integer.parseInt(product.getType());
        int status = Integer.parseInt(product.getStatus());
        String saleMin = AmountFormatter.format(Double.parseDouble(product.getSaleMin()));
        String tag = product.getLabel();
        // Rows are recycled, so every visibility, color and icon that a branch below may change is
        // first put back to its default. Otherwise a greyed or hidden view from an earlier product
        // would carry over.
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setTextColor(context.getResources().getColor(R.color.colorMuted));
        holder.countDownView.setVisibility(View.VISIBLE);
        holder.countDownView.setTextColor(context.getResources().getColor(R.color.colorMuted));
        holder.dateView.setText("总金额");

        holder.nameView.setTextColor(accentColor);
        holder.iconView.setBackgroundResource(R.drawable.icon_normal);
        holder.detailView.setTextColor(mutedColor);
        holder.rateView.setTextColor(mutedColor);
        holder.tipView.setTextColor(mutedColor);
        holder.noteView.setTextColor(mutedColor);
        holder.periodView.setTextColor(accentColor);
        holder.footerView.setTextColor(subtleColor);
        holder.amountView.setTextColor(subtleColor);
        holder.dateView.setTextColor(subtleColor);
        holder.limitView.setTextColor(subtleColor);

        bindRate(product, holder);


        holder.limitView.setVisibility(View.VISIBLE);
        holder.limitView.setText(MoneyFormatter.format(product.getSaleAmount()));
        // The bar shows the sold amount, with both amounts truncated to int. For example, sale
        // "100000.50" and left "25000" give max 100000 and progress 75000. Values beyond the int
        // range are clamped by the cast.
        int max = (int) Double.parseDouble(product.getSaleAmount());
        int left = (int) Double.parseDouble(product.getLeftAmount());
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setMax(max);
        holder.progressBar.setProgress(max - left);


        holder.detailLayout.setVisibility(View.VISIBLE);
        // The detail row is shown only when the product has a non-empty label.
        if (!TextUtils.isEmpty(tag)) {
            holder.detailView.setText(tag);
        } else {
            holder.detailLayout.setVisibility(View.GONE);
        }

        holder.statusView.setText("剩余");

        // Types 10 and 11 run the same logic and differ only in the name text. Status 7 disables
        // the button and shows zero, and status 8 shows the countdown text in red and calls
        // updateCountDown. Status 9 shows the remaining amount, or the alternate pair of labels
        // when nothing is left but orders exist.
        if (type == 10) {
            holder.nameView.setText("国宝计划 " + product.getNo() + "期");
            holder.amountView.setText("投资期限(天)");
            holder.periodView.setText("" + product.getInvestDayCounter());

            holder.countDownView.setTextColor(context.getResources().getColor(R.color.colorMuted));
            switch (status) {
                case 7:
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_disabled);
                    holder.countDownView.setText("0元");
                    holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                    break;
                case 8:
                    holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_text_red_share));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_text_red_share));
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_count_down);
                    holder.countDownView.setText(product.getCountDownTime());
                    // The cast assumes the adapter is attached to a ListView; any other parent
                    // would throw ClassCastException.
                    updateCountDown(holder, product, i, (ListView) parent);
                    break;
                case 9:
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_normal);
                    holder.countDownView.setText(MoneyFormatter.format(product.getLeftAmount()));
                    // For example, leftAmount "0" with orderAmount "500" replaces the amount with
                    // the alternate labels; with orderAmount "0" the check after the switch takes
                    // over.
                    if (Double.parseDouble(product.getLeftAmount()) == 0) {
                        if (Double.parseDouble(product.getOrderAmount()) > 0) {
                            holder.statusView.setText("还有");
                            holder.countDownView.setText("机会");
                        }
                    }
                    break;
            }
            // This runs after the status switch and overrides it. With nothing left and no orders,
            // the row turns greyed, status and countdown are hidden, the icon changes and progress
            // is cleared, whatever the status code.
            if (Double.parseDouble(product.getLeftAmount()) == 0 && Double.parseDouble(product.getOrderAmount()) == 0) {
                holder.actionLayout.setBackgroundResource(R.drawable.btn_disabled);
                holder.countDownView.setText("0元");
                holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                holder.statusView.setVisibility(View.GONE);
                holder.countDownView.setVisibility(View.GONE);
                holder.statusView.setText("剩余");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));

                // Every view the reset block colored switches to primaryColor here, and the icon
                // switches to its off drawable.
                holder.nameView.setTextColor(primaryColor);
                holder.iconView.setBackgroundResource(R.drawable.icon_off_normal);
                holder.detailView.setTextColor(primaryColor);
                holder.rateView.setTextColor(primaryColor);
                holder.tipView.setTextColor(primaryColor);
                holder.noteView.setTextColor(primaryColor);
                holder.periodView.setTextColor(primaryColor);
                holder.footerView.setTextColor(primaryColor);
                holder.amountView.setTextColor(primaryColor);
                holder.dateView.setTextColor(primaryColor);
                holder.limitView.setTextColor(primaryColor);
                holder.progressBar.setProgress(0);
            }
        }
        // Type 1 shows the formatted saleMin in the period slot and has no countdown. Statuses
        // other than 7 and 9 keep the normal button.
        if (type == 1) {
            holder.nameView.setText("零钱计划");
            holder.amountView.setText("起投金额(元)");
            holder.periodView.setText(SpannableUtils.createAmountSpan(saleMin));
            holder.actionLayout.setBackgroundResource(R.drawable.btn_normal);
            switch (status) {
                case 7:
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_disabled);
                    holder.countDownView.setText("0元");
                    holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                    break;
                case 9:
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_normal);
                    holder.countDownView.setText(MoneyFormatter.format(product.getLeftAmount()));
                    break;

            }
        }
        // Type 3 ignores status and uses fixed values: a 5-day period and a formatted amount of
        // 10000. It hides the limit, progress, status and countdown views and sets its own button
        // background.
        if (type == 3) {
            holder.limitView.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.actionLayout.setBackgroundResource(R.drawable.btn_os);
            holder.statusView.setVisibility(View.GONE);
            holder.countDownView.setVisibility(View.GONE);
            holder.nameView.setText("体验金专享");
            holder.amountView.setText("投资期限(天)");
            holder.dateView.setText("平台给您体验金");
            holder.periodView.setText("5");
            holder.limitView.setText(MoneyFormatter.format("10000"));

        }
        // Mirrors the type 10 branch line for line with a different name prefix, so keep both in
        // step when changing either.
        if (type == 11) {
            holder.nameView.setText("优享计划 " + product.getNo() + "期");
            holder.amountView.setText("投资期限(天)");
            holder.periodView.setText("" + product.getInvestDayCounter());

            holder.countDownView.setTextColor(context.getResources().getColor(R.color.colorMuted));
            switch (status) {
                case 7:
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_disabled);
                    holder.countDownView.setText("0元");
                    holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                    break;
                case 8:
                    holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_text_red_share));
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_text_red_share));
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_count_down);
                    holder.countDownView.setText(product.getCountDownTime());
                    updateCountDown(holder, product, i, (ListView) parent);
                    break;
                case 9:
                    holder.actionLayout.setBackgroundResource(R.drawable.btn_normal);
                    holder.countDownView.setText(MoneyFormatter.format(product.getLeftAmount()));
                    if (Double.parseDouble(product.getLeftAmount()) == 0) {
                        if (Double.parseDouble(product.getOrderAmount()) > 0) {
                            holder.statusView.setText("还有");
                            holder.countDownView.setText("机会");
                        }
                    }
                    break;
            }
            // The same sold-out override as for type 10, applied after the status switch.
            if (Double.parseDouble(product.getLeftAmount()) == 0 && Double.parseDouble(product.getOrderAmount()) == 0) {
                holder.actionLayout.setBackgroundResource(R.drawable.btn_disabled);
                holder.countDownView.setText("0元");
                holder.countDownView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));
                holder.statusView.setVisibility(View.GONE);
                holder.countDownView.setVisibility(View.GONE);
                holder.statusView.setText("剩余");
                holder.statusView.setTextColor(context.getResources().getColor(R.color.color_subtle_gray));

                holder.nameView.setTextColor(primaryColor);
                holder.iconView.setBackgroundResource(R.drawable.icon_off_normal);
                holder.detailView.setTextColor(primaryColor);
                holder.rateView.setTextColor(primaryColor);
                holder.tipView.setTextColor(primaryColor);
                holder.noteView.setTextColor(primaryColor);
                holder.periodView.setTextColor(primaryColor);
                holder.footerView.setTextColor(primaryColor);
                holder.amountView.setTextColor(primaryColor);
                holder.dateView.setTextColor(primaryColor);
                holder.limitView.setTextColor(primaryColor);
                holder.progressBar.setProgress(0);
            }
        }

        return convertView;
    }
}
