/*
 * Drives the live countdown for one product row, backed by an entry in the adapter's products
 * list. Each tick turns the time left into HH:MM:SS, writes it into that product's row if the row
 * is on screen, and stores both the text and the raw milliseconds on the Product. When time runs
 * out, the product's status becomes 9, the row is restyled with the on-sale background and red
 * text, and the product's left amount is shown. The cached position can go stale when the list
 * changes, so both callbacks find the product again by productId.
 */
package cn.valvalio.yeafinance.adapter;

import android.view.View;
import android.widget.ListView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.bean.Product;
import cn.valvalio.yeafinance.ui.MainActivity;
import android.os.CountDownTimer;
import cn.valvalio.yeafinance.util.MoneyFormatter;

class ProductCountDownTimer extends CountDownTimer {
    /**
     * Cached index into host.products. It is rewritten when the product is found elsewhere by id,
     * and it holds -1 while that search runs.
     */
    int position;
    ListView listView;
    String productId;
    final ProductListAdapter host;

    public ProductCountDownTimer(final ProductListAdapter adapter, long totalMillis, long intervalMillis, int position, ListView listView, String productId) {
        super(totalMillis, intervalMillis);
        this.host = adapter;
        this.position = position;
        this.listView = listView;
        this.productId = productId;
    }

    @Override
    public void onFinish() {
        // The list may have changed since the timer started; find the product again by its id, as onTick does
        if(this.position > this.host.products.size() - 1 || !this.productId.equals(this.host.products.get(this.position).getProductId())) {
            // Starting at -1 lets the check below detect a missing id. If several products share
            // the id, the first match wins.
            this.position = -1;
            for(int index = 0; index < this.host.products.size(); ++index) {
                if(this.productId.equals(this.host.products.get(index).getProductId())) {
                    this.position = index;
                    break;
                }
            }
            // The product is gone from the list, so there is no model or row left to finish.
            if(this.position < 0) {
                return;
            }
        }

        int firstVisible = this.listView.getFirstVisiblePosition();
        // ListView children are only the visible rows plus any header views. For example, position
        // 5 with 1 header and first visible 3 gives child 3. A negative value means the row has
        // scrolled above the screen, and getChildAt returns null past the last visible child.
        int childIndex = this.position + this.listView.getHeaderViewsCount() - firstVisible;

        Product product = this.host.products.get(this.position);
        product.setStatus(Integer.toString(9));
        if(childIndex >= 0) {
            View childView = this.listView.getChildAt(childIndex);
            if(childView != null) {
                // The cast assumes each row view carries a ProductViewHolder as its tag.
                ProductViewHolder holder = (ProductViewHolder)childView.getTag();
                holder.actionLayout.setBackgroundResource(R.drawable.btn_on_sale);
                holder.countDownView.setText(MoneyFormatter.format(product.getLeftAmount()));
                holder.statusView.setTextColor(this.host.context.getResources().getColor(R.color.main_red));
                holder.countDownView.setTextColor(this.host.context.getResources().getColor(R.color.main_red));
            }
        }

        // These are written whether or not a row was visible, so the product records zero time
        // left in either case.
        product.setCountDownTime("00:00:00");
        product.setCountDownTimeStamp(0);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast assumes the adapter's context is a MainActivity. Once that activity is
        // finishing, the timer cancels itself so no later tick touches its views.
        MainActivity activity = (MainActivity)this.host.context;
        if(activity == null || (activity.isFinishing())) {
            this.cancel();
            return;
        }

        // Unlike onFinish, an index past the end cancels the timer here without searching by id.
        if(this.position > this.host.products.size() - 1) {
            this.cancel();
        }
        else {
            // The list may have changed since the timer started; find the product again by its id
            if(!this.productId.equals(this.host.products.get(this.position).getProductId())) {
                this.position = -1;
                for(int index = 0; index < this.host.products.size(); ++index) {
                    if(this.productId.equals(this.host.products.get(index).getProductId())) {
                        this.position = index;
                        break;
                    }
                }
                if(this.position < 0) {
                    // The product is no longer in the list
                    this.cancel();
                    return;
                }
            }

            int firstVisible = this.listView.getFirstVisiblePosition();
            int childIndex = this.position + this.listView.getHeaderViewsCount() - firstVisible;
            // Example: 3,725,000 ms gives 3725 s, so hours is 1 and secondsInHour is 125, which
            // makes minutes 2 and seconds 5, shown as "01:02:05". Hours are not wrapped at 24, so
            // 100 hours or more gives three digits.
            int hours = ((int)(millisUntilFinished / 1000 / 60 / 60));
            int secondsInHour = ((int)(millisUntilFinished / 1000 % 3600));
            int minutes = secondsInHour / 60;
            int seconds = secondsInHour % 60;
            String hourText = hours + "";
            String minuteText = minutes + "";
            String secondText = seconds + "";
            // Zero padding keeps every field at least two digits wide.
            if(hours < 10) {
                hourText = "0" + hours;
            }

            if(minutes < 10) {
                minuteText = "0" + minutes;
            }

            if(seconds < 10) {
                secondText = "0" + seconds;
            }

            if(childIndex >= 0) {
                View childView = this.listView.getChildAt(childIndex);
                if(childView != null) {
                    ((ProductViewHolder)childView.getTag()).countDownView.setText(hourText + ":" + minuteText + ":" + secondText);
                }
            }

            // The formatted text and the raw remaining time are both kept on the product, even
            // when its row is off screen.
            Product product = this.host.products.get(this.position);
            product.setCountDownTime(hourText + ":" + minuteText + ":" + secondText);
            product.setCountDownTimeStamp(millisUntilFinished);
        }
    }
}
