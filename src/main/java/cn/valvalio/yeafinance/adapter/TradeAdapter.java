/*
 * Binds a list of Trade records to item_trade rows, reusing rows through a TradeViewHolder stored
 * as each view's tag. Each row shows a date header only for the first trade carrying that
 * formatted date. Its title and icon are picked from the trade type, and for withdrawals and
 * recharges also from the status. The amount gets a sign and colour, and the time is shown as
 * "MM-dd HH:mm" by formatTradeTime.
 */
package cn.valvalio.yeafinance.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.Trade;
import cn.valvalio.yeafinance.util.DateUtils;
import cn.valvalio.yeafinance.util.MoneyFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TradeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Colour for outgoing amounts, which are shown with a "-" prefix.
     */
    private final int negativeColor;
    /**
     * Colour for incoming amounts, taken from main_red and shown with a "+" prefix.
     */
    private final int positiveColor;
    private List<Trade> trades;

    public TradeAdapter(Context context, List<Trade> trades) {
        super();
        this.trades = trades;
        this.context = context;
        this.positiveColor = context.getResources().getColor(R.color.main_red);
        this.negativeColor = Color.parseColor("#2f2f2f");
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and returns it as "MM-dd HH:mm", dropping the year and
     * seconds. For example, month 3, day 7, 09:05 gives "03-07 09:05". On a parse failure it
     * prints the stack trace and returns null. The formatter is built on each call with the
     * default locale and time zone.
     */
    public static String formatTradeTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(time);
        }
        catch(ParseException e) {
            e.printStackTrace();
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is zero-based, so 1 is added to get the calendar month number.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String monthText = month + "";
        String dayText = day + "";
        String hourText = hour + "";
        String minuteText = minute + "";
        if(month < 10) {
            monthText = "0" + monthText;
        }

        if(day < 10) {
            dayText = "0" + dayText;
        }

        if(hour < 10) {
            hourText = "0" + hourText;
        }

        if(minute < 10) {
            minuteText = "0" + minuteText;
        }

        return (monthText + "-" + dayText + " " + hourText + ":" + minuteText).trim();
    }

    /**
     * A linear scan that returns the index of the first trade whose formatted date equals the
     * given date, or -1 if none matches. Because getView calls it for every row it binds, each
     * bind costs time in proportion to the list length.
     */
    private int findPositionByDate(String date) {
        int index;
        for(index = 0; index < this.getCount(); ++index) {
            if(DateUtils.formatDate(this.trades.get(index).getTime()).equals(date)) {
                return index;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        return this.trades.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeViewHolder holder;
        if(convertView == null) {
            holder = new TradeViewHolder(this);
            convertView = View.inflate(this.context, R.layout.item_trade, null);
            holder.dateView = ((TextView)convertView.findViewById(R.id.trade_date));
            holder.iconView = ((ImageView)convertView.findViewById(R.id.trade_icon));
            holder.amountView = ((TextView)convertView.findViewById(R.id.trade_amount));
            holder.titleView = ((TextView)convertView.findViewById(R.id.trade_title));
            holder.timeView = ((TextView)convertView.findViewById(R.id.trade_time));
            convertView.setTag(holder);
        }
        else {
            holder = ((TradeViewHolder)convertView.getTag());
        }

        Trade trade = this.trades.get(position);
        int type = trade.getType();
        double amount = trade.getAmount();
        int status = trade.getStatus();
        String date = DateUtils.formatDate(trade.getTime());
        // Only the first trade of each day shows the date header
        if(position == this.findPositionByDate(date)) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(date);
        }
        else {
            holder.dateView.setVisibility(View.GONE);
        }

        // A recycled row still shows its previous trade. Clearing these fields first means a type
        // that matches no case shows only the date header and the time.
        holder.iconView.setBackgroundResource(0);
        holder.amountView.setText("");
        holder.timeView.setText("");
        holder.titleView.setText("");
        // In the cases shown, negative type codes are outgoing amounts with "-" and the negative
        // colour. Positive codes are incoming amounts with "+" and the positive colour.
        switch(type) {
            case -54: {
                holder.titleView.setText("体验金投资");
                holder.iconView.setBackgroundResource(R.drawable.ic_trade_invest);
                holder.amountView.setText("-" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.negativeColor);
                break;
            }
            case -52: {
                holder.titleView.setText("提现手续费");
                holder.iconView.setBackgroundResource(R.drawable.ic_trade_fee);
                holder.amountView.setText("-" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.negativeColor);
                break;
            }
            case -20: {
                holder.titleView.setText("投资");
                holder.iconView.setBackgroundResource(R.drawable.ic_trade_invest);
                holder.amountView.setText("-" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.negativeColor);
                break;
            }
            case -10: {
                // Status -2 and -1 mark two different failure titles for a withdrawal. Any other
                // status shows the plain withdrawal title.
                if(status == -2) {
                    holder.titleView.setText("提现(审核失败)");
                }
                else if(status == -1) {
                    holder.titleView.setText("提现(失败)");
                }
                else {
                    holder.titleView.setText("提现");
                }

                holder.iconView.setBackgroundResource(R.drawable.ic_trade_withdraw);
                holder.amountView.setText("-" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.negativeColor);
                break;
            }
            case 10: {
                if(status == -1) {
                    holder.titleView.setText("充值(充值失败)");
                }
                else {
                    holder.titleView.setText("充值");
                }

                holder.iconView.setBackgroundResource(R.drawable.ic_trade_recharge);
                holder.amountView.setText("+" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.positiveColor);
                break;
            }
            case 20: {
                // The product type string is parsed as an integer, and 11 and 10 choose the title.
                // Any other number leaves the title blank but still sets the icon and amount. An
                // empty or null value leaves all three blank, and a non-numeric value makes
                // Integer.parseInt throw.
                String productType = trade.getProductType();
                if(!TextUtils.isEmpty(productType)) {
                    if(Integer.parseInt(productType) == 11) {
                        holder.titleView.setText("优享计划本息共计");
                    }
                    else if(Integer.parseInt(productType) == 10) {
                        holder.titleView.setText("国宝计划本息共计");
                    }

                    holder.iconView.setBackgroundResource(R.drawable.ic_trade_income);
                    holder.amountView.setText("+" + MoneyFormatter.format(amount) + "元");
                    holder.amountView.setTextColor(this.positiveColor);
                }

                break;
            }
            case 22: {
                holder.titleView.setText("新手专享收益");
                holder.iconView.setBackgroundResource(R.drawable.ic_trade_income);
                holder.amountView.setText("+" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.positiveColor);
                break;
            }
            case 30: {
                holder.titleView.setText("零钱计划本息共计");
                holder.iconView.setBackgroundResource(R.drawable.ic_trade_lq_income);
                holder.amountView.setText("+" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.positiveColor);
                break;
            }
            case 51: {
                holder.titleView.setText("体验金收益");
                holder.iconView.setBackgroundResource(R.drawable.ic_trade_income);
                holder.amountView.setText("+" + MoneyFormatter.format(amount) + "元");
                holder.amountView.setTextColor(this.positiveColor);
                break;
            }
        }

        // The time is filled for every type, including ones with no case. If the time cannot be
        // parsed, formatTradeTime returns null.
        holder.timeView.setText(TradeAdapter.formatTradeTime(trade.getTime()));
        return convertView;
    }
}
