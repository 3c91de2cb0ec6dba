/*
 * Shows one remote image inside a fragment, with a progress bar and a close control. onCreateView
 * binds the views, reads the "url" argument, wires the close click and starts an asynchronous
 * Universal Image Loader request. An ImageLoadListener holding this fragment shows and hides the
 * progressBar field while that request runs. Tapping the close area finishes the host activity.
 */
package cn.valvalio.yeafinance.invest;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.util.ImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageDetailFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private ImageView imageView;
    /**
     * Package-private so that ImageLoadListener can toggle it during the load.
     */
    ProgressBar progressBar;
    private RelativeLayout closeLayout;
    private String imageUrl;

    private void setupClickListeners() {
        closeLayout.setOnClickListener(this);
    }

    private void loadImage() {
        // The stored URL goes through ApiUrls.styleImageUrl before it is loaded, and the loader
        // then places the bitmap into imageView itself.
        ImageLoader.getInstance().displayImage(ApiUrls.styleImageUrl(imageUrl), imageView,
                ImageOptions.getDisplayOptions(), new ImageLoadListener(this));
    }

    private void readUrlArgument() {
        Bundle args = getArguments();
        // Requires the fragment's arguments to have been set with a "url" string.
        imageUrl = args.getString("url");
    }

    private void findViews() {
        imageView = (ImageView) rootView.findViewById(R.id.image_view);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.close_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_image_detail, container,
                false);
        // The views and the URL must be ready before loadImage runs, because the request writes
        // into imageView and its listener uses progressBar.
        findViews();
        readUrlArgument();
        setupClickListeners();
        loadImage();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_layout:
                getActivity().finish();
                // Must come straight after finish() so the exit plays as hold plus slide out
                // toward the top.
                getActivity().overridePendingTransition(R.anim.hold, R.anim.slide_out_top);
                break;
            default:
                break;
        }
    }
}
