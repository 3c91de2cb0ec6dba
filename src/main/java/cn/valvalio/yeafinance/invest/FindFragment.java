/*
 * Builds the discovery screen: loadData binds the views, registers them with the base class's
 * state switching and sends one GET for the discovery feed. FindLoadCallback parses the reply into
 * groups of Find items and passes them to renderFinds. renderFinds draws one card per group and
 * one clickable row per item, and each row opens its target through FindItemClickListener. The
 * reload link shows the loading state and repeats the same request. findGroups holds the last
 * rendered groups, and the callback reads it to tell whether anything has been shown yet.
 */
package cn.valvalio.yeafinance.invest;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valvalio.yeafinance.R;
import cn.valvalio.yeafinance.config.ApiUrls;
import cn.valvalio.yeafinance.bean.Find;
import cn.valvalio.yeafinance.util.HttpClient;
import cn.valvalio.yeafinance.util.ImageOptions;
import cn.valvalio.yeafinance.view.DefaultImageListener;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.ProgressView;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends StatefulFragment implements View.OnClickListener {
    private LinearLayout listContainer;
    private LinearLayout headerLayout;
    private ProgressView progressView;
    private LinearLayout emptyLayout;
    private TextView reloadView;

    /**
     * Package-private so FindLoadCallback can check, when a request fails, whether any groups have
     * been rendered.
     */
    List<List<Find>> findGroups = new ArrayList<>();

    /**
     * Created once per fragment and reused for every request, including reloads.
     */
    private RequestCallBack<String> dataCallback = new FindLoadCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    private void findViews() {
        headerLayout = (LinearLayout) rootView.findViewById(R.id.find_header);
        listContainer = (LinearLayout) rootView.findViewById(R.id.llContainer);
        progressView = (ProgressView) rootView.findViewById(R.id.progressView);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.loadingLayout);
        reloadView = (TextView) rootView.findViewById(R.id.reload);
        // Hands the content, progress and empty views to StatefulFragment so that showLoading and
        // showContent can switch between them.
        setStateViews(listContainer, progressView, emptyLayout);
    }

    private void bindListeners() {
        headerLayout.setOnClickListener(this);
        reloadView.setOnClickListener(this);
    }

    private void initData() {

    }

    private void loadFinds() {
        HttpClient.getInstance().get(ApiUrls.discoveryUrl(), null, dataCallback);
    }

    // Remote images go through the image loader, other names are looked up as drawables
    private void loadImage(String resourceUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(resourceUrl)) {
            if (resourceUrl.startsWith("http")) {
                ImageLoader.getInstance().displayImage(resourceUrl, imageView, ImageOptions.getDisplayOptions(), new DefaultImageListener());
            } else {
                // A value that is not a web address is treated as a local file name, and its
                // extension is dropped before the drawable lookup, so "arrow.png" becomes "arrow".
                int resId = ImageOptions.getDrawableId(getActivity(), resourceUrl.split("\\.")[0]);
                imageView.setImageResource(resId);
            }
        }
    }

    @Override
    protected void loadData() {
        // Views must be found before listeners are bound and before the request goes out, because
        // the response renders into listContainer.
        findViews();
        bindListeners();
        initData();
        loadFinds();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload:
                showLoading();
                loadFinds();
                break;

        }
    }

    void renderFinds(List<List<Find>> findGroups) {
        this.findGroups.clear();
        // On a null or empty result nothing is drawn and showContent is not called, so the screen
        // stays in whatever state it was in.
        if (findGroups != null && findGroups.size() > 0) {
            this.findGroups.addAll(findGroups);
            for (int i = 0; i < this.findGroups.size(); i++) {
                List<Find> group = this.findGroups.get(i);
                final LinearLayout div = (LinearLayout) View.inflate(getActivity(), R.layout.item_find_div, null);
                final LinearLayout circleView = (LinearLayout) div.findViewById(R.id.circle);
                for (int j = 0; j < group.size(); j++) {
                    Find find = group.get(j);
                    LinearLayout flex = (LinearLayout) View.inflate(getActivity(), R.layout.item_find_flex, null);
                    flex.setOnClickListener(new FindItemClickListener(this, find));
                    TextView nameView = (TextView) flex.findViewById(R.id.tvName);
                    ImageView thumbView = (ImageView) flex.findViewById(R.id.ivGuide);
                    TextView descView = (TextView) flex.findViewById(R.id.tvDesc);
                    ImageView rightIcon = (ImageView) flex.findViewById(R.id.ivIcon);
                    nameView.setText(find.getName());
                    descView.setText(find.getDesc());
                    loadImage(find.getImage(), rightIcon);
                    circleView.addView(flex);
                    // The row for the last item of a group has its ivGuide image removed; in a
                    // group of three, only the third row loses it, and a single item is also the
                    // last.
                    if (group.size() == 1 || j == group.size() - 1) {
                        flex.removeView(thumbView);
                    }
                }
                listContainer.addView(div);
            }
            // The content view is shown only after every group's card has been added.
            showContent();
        }
    }

}
