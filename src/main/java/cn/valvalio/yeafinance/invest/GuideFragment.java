/*
 * Shows one page of the first-run guide, chosen by the "position" argument from four images.
 * onCreateView inflates the layout, finds the views, reads the position, picks the image and binds
 * the skip button, in that order, because each step uses what the previous one set. Only the
 * fourth page shows the skip button. Tapping it records the current version code, clears the
 * needGuide preference and replaces the host activity with MainActivity.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.MainActivity;
import cn.valvalio.yeafinance.util.AmountFormatter;
import cn.valvalio.yeafinance.util.AppPreferences;

public class GuideFragment extends Fragment implements View.OnClickListener {
    private ImageView guideImage;
    private TextView skipButton;
    private int position;
    private View rootView;

    private void bindListeners() {
        skipButton.setOnClickListener(this);
    }

    private void initViews() {
        guideImage = (ImageView) rootView.findViewById(R.id.guide);
        skipButton = (TextView) rootView.findViewById(R.id.skip);
    }

    private void readArguments() {
        // Requires an arguments bundle; a missing "position" key reads as 0, the first page.
        position = getArguments().getInt("position");
    }

    private void updatePage() {
        // Hidden first so every page except position 3 ends without a skip button; a position
        // outside 0 to 3 leaves the image unset.
        skipButton.setVisibility(View.GONE);
        switch (position) {
            case 0:
                guideImage.setImageResource(R.drawable.guide_step_1);
                break;
            case 1:
                guideImage.setImageResource(R.drawable.guide_step_2);
                break;
            case 2:
                guideImage.setImageResource(R.drawable.guide_step_3);
                break;
            case 3:
                guideImage.setImageResource(R.drawable.guide_step_4);
                skipButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);

        initViews();
        readArguments();
        updatePage();
        bindListeners();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.skip:
                AppPreferences.getInstance().putInt("previousVersionCode", AmountFormatter.getVersionCode());
                AppPreferences.getInstance().putBoolean("needGuide", false);
                intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // The guide's activity is finished right after starting MainActivity, so back does
                // not return to it; the fade transition applied afterwards replaces the default
                // close animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
                break;
        }
    }
}
