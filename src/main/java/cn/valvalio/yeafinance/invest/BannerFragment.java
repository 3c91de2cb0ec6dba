/*
 * Shows one banner image and, when it is tapped, opens PublicHtmlActivity for it. The owner passes
 * all data through setShareData, which only stores it. onCreateView inflates the layout and wires
 * the click, onActivityCreated then loads the image from imageUrl, and onClick builds the intent
 * from whatever the fields hold at tap time. So setShareData must run before onActivityCreated, or
 * the image loads from a null URL.
 */
package cn.valvalio.yeafinance.invest;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.ui.PublicHtmlActivity;
import cn.valvalio.yeafinance.util.ImageOptions;
import cn.valvalio.yeafinance.util.SessionManager;
import cn.valvalio.yeafinance.view.DefaultImageListener;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BannerFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView bannerImage;

    /**
     * Null until setShareData runs; nothing else in this class assigns these fields.
     */
    private String title;
    private String url;
    private String imageUrl;
    private boolean needToken;
    private String docId;

    private String shareWebUrl;
    private String shareTitle;
    private String shareContent;
    private String shareIconUrl;
    private boolean canShare;

    private void bindClickListener() {
        bannerImage.setOnClickListener(this);
    }

    private void loadImage() {
        // Reads imageUrl at call time, so a later setShareData does not change the image already
        // shown.
        ImageLoader.getInstance().displayImage(imageUrl, bannerImage, ImageOptions.getDisplayOptions(), new DefaultImageListener());
    }

    private void initData() {}

    private void findViews() {
        bannerImage = (ImageView) rootView.findViewById(R.id.banner_image);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment system adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.banner_dot_fragment_layout, container, false);
        findViews();
        bindClickListener();
        initData();
        return rootView;
    }

    /**
     * Only stores values and touches no views, so it can be called before the view exists.
     */
    public void setShareData(String title, String url, String imageUrl, boolean needToken, String docId, boolean canShare, String shareWebUrl, String shareTitle, String shareContent, String shareIconUrl) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.needToken = needToken;
        this.docId = docId;

        this.shareWebUrl = shareWebUrl;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareIconUrl = shareIconUrl;
        this.canShare = canShare;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so bannerImage is already found when the load starts.
        loadImage();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.banner_image:
                // A null or empty url makes the banner inert, and a tap does nothing.
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(getActivity(), PublicHtmlActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    // A token is asked for only when the banner wants one and a session exists;
                    // e.g. needToken true while logged out sends false.
                    intent.putExtra("needToken", needToken && SessionManager.isLoggedIn());
                    intent.putExtra("docId", docId);
                    intent.putExtra("canShare", canShare);
                    intent.putExtra("shareWebUrl", shareWebUrl);
                    intent.putExtra("shareTitle", shareTitle);
                    intent.putExtra("shareContent", shareContent);
                    intent.putExtra("shareIconUrl", shareIconUrl);
                    startActivity(intent);
                }
                break;
        }

    }
}
