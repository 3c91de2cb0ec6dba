/*
 * Fills a list with one row per bank card, each row showing a fixed label around the tail of the
 * card number. Rows are inflated once and then reused, with a BankCardHolder in each view's tag
 * keeping the looked-up TextView so later binds skip findViewById.
 */
package cn.valvalio.yeafinance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.BankCard;
import cn.valvalio.yeafinance.util.AmountFormatter;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, so changes to the caller's list appear once the adapter is told the data
     * changed.
     */
    private List<BankCard> cards;

    public BankCardAdapter(Context context, List<BankCard> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        BankCardHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and a
        // holder attached; otherwise the holder from an earlier inflate is reused.
        if (convertView == null) {
            holder = new BankCardHolder(this);
            convertView = View.inflate(context, R.layout.item_auto_tie, null);
            holder.cardTailText = (TextView) convertView.findViewById(R.id.card_tail_text);
            convertView.setTag(holder);
        } else {
            holder = (BankCardHolder) convertView.getTag();
        }
        String numText = cards.get(i).getCardNo();
        String tailText = "银行卡尾号(" + AmountFormatter.getCardTail(numText) + ")";
        holder.cardTailText.setText(tailText);
        return convertView;
    }
}
