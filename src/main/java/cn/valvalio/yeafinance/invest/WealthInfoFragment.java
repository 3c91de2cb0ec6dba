/*
 * Displays one title and value pair in the wealth pager. setInfo stores the two strings and
 * updateViews writes them, passing the value through SpannableUtils.createLastCharSpan. Both
 * onCreateView and onActivityCreated call updateViews.
 */
package cn.valvalio.yeafinance.invest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.util.SpannableUtils;

public class WealthInfoFragment extends Fragment implements View.OnClickListener {

    private String value;

    private String title;

    private TextView valueText;

    private TextView titleText;

    private View rootView;

    private void setupListeners() {

    }

    private void findViews() {
        valueText = (TextView) rootView.findViewById(R.id.wealth_value);
        titleText = (TextView) rootView.findViewById(R.id.wealth_title);
    }

    /**
     * Needs the views found in onCreateView; a null field is shown as "null" because of the string
     * concatenation.
     */
    public void updateViews() {
        titleText.setText("" + title);
        valueText.setText(SpannableUtils.createLastCharSpan("" + value));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wealth_info, container, false);

        findViews();
        setupListeners();
        updateViews();

        return rootView;
    }

    /**
     * Only stores the strings; once the view exists, updateViews must follow to show them.
     */
    public void setInfo(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        updateViews();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
