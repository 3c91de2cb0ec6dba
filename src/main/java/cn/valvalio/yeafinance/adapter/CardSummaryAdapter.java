/*
 * Lists bank cards as rows showing the tail of the card number in parentheses, reusing row views
 * through a CardSummaryHolder kept in each view's tag. setCards can swap the backing list.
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

public class CardSummaryAdapter extends BaseAdapter {

    private Context context;
    private List<BankCard> cards;

    public void setCards(List<BankCard> cards) {
        // This only replaces the reference; the list is not redrawn until notifyDataSetChanged is
        // called.
        this.cards = cards;
    }

    public CardSummaryAdapter(Context context, List<BankCard> cards) {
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
    public View getView(int i, View convertView, ViewGroup parent) {

        CardSummaryHolder holder;

        // The first bind of a row inflates the layout and caches both TextViews in a holder;
        // recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new CardSummaryHolder(this);
            convertView = View.inflate(context, R.layout.item_bank_card, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_text);
            holder.numberText = (TextView) convertView.findViewById(R.id.number_text);
            convertView.setTag(holder);
        } else {
            holder = (CardSummaryHolder) convertView.getTag();
        }

        BankCard card = cards.get(i);
        String numText = card.getCardNo();
        numText = "(" + AmountFormatter.getCardTail(numText) + ")";
        holder.numberText.setText(numText);
        return convertView;
    }
}
