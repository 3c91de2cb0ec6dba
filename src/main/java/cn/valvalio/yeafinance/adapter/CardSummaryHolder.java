/*
 * Caches the name and number TextViews of one card row so CardSummaryAdapter can reuse views.
 */
package cn.valvalio.yeafinance.adapter;

import android.widget.TextView;

class CardSummaryHolder {
    final CardSummaryAdapter adapter;
    TextView nameText;
    TextView numberText;

    CardSummaryHolder(CardSummaryAdapter adapter) {
        this.adapter = adapter;
    }
}
