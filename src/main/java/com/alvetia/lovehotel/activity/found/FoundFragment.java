/*
 * Builds the discovery screen as a tab pager whose tabs come from channel data. onActivityCreated
 * first fills the channel lists from the local database, then sends a GET for the channel list
 * with a ChannelListListener that holds this fragment. A channel becomes a tab when isSelector
 * equals 1 and its code is not "hotelcircle". Each tab is backed by a child fragment chosen by
 * channel code and shown through a TabPagerAdapter and the tab strip. The "+" button opens a
 * ChannelPickerDialog over the full channel list, and the static methods at the end let outside
 * code read and replace this fragment's private lists, model and views.
 */
package com.alvetia.lovehotel.activity.found;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.application.AlvetiaApplication;
import com.alvetia.lovehotel.base.BaseFragment;
import com.alvetia.lovehotel.model.DiscoveryTabModel;
import com.alvetia.lovehotel.view.LoadingAnimationView;
import com.alvetia.lovehotel.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddButtonClickListener;
import unnamed.DiscoverTabDbManager;
import unnamed.ChannelListListener;
import unnamed.ChannelPickerDialog;
import unnamed.ChannelSelectListener;
import unnamed.EventTracker;
import unnamed.ApiUrls;
import unnamed.DelayedLoadRunnable;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.TabPagerAdapter;
import unnamed.ToastUtil;

/**
 * 发现Fragment
 */
public class FoundFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read in onActivityCreated into param1Value and param2Value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;
    /**
     * Tab titles, rebuilt by setupTabs to match its entity list index for index; it starts as an
     * empty array rather than null.
     */
    private String[] titles = new String[] {};
    private Context context;

    private boolean loaded = false;

    /**
     * Read and replaced only through the static getModel/setModel methods below.
     */
    private DiscoveryTabModel model = new DiscoveryTabModel();         //TAB 数据
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private ImageView addButton;
    private LoadingAnimationView loadingView;
    private View rootView;
    private HttpRequest httpRequest;
    private ChannelPickerDialog channelDialog;
    private Window dialogWindow;
    /**
     * selectedTabs holds the channels shown as tabs, and channels holds the full list offered in
     * the picker dialog; pendingTabs and cachedTabs are only reached through the static accessors.
     * onDestroy sets all four to null.
     */
    private List<DiscoveryTabModel.DataEntity> selectedTabs, pendingTabs, channels, cachedTabs;
    /**
     * Child fragments in tab order; setupTabs rebuilds this list and hands it to the adapter, and
     * onActivityResult forwards results to its first two entries.
     */
    private List<BaseFragment> pageFragments;       //TAB 对应的Fragment
    private TabPagerAdapter adapter;
    private boolean viewCreated = false;

    /**
     * Callback passed with the channel-list request in requestChannels.
     */
    private HttpCallback responseListener = new ChannelListListener(this);

    View.OnClickListener clickListener = new AddButtonClickListener(this);

    @Override
    public void onAttach(Context context) {
        // The stored context is used later by setupTabs, onClick, showChannelDialog and
        // HttpRequest.getInstance.
        this.context = context;
        super.onAttach(this.context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewCreated = false;
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it itself.
        rootView = inflater.inflate(R.layout.fragment_found, container, false);

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.top_view11);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager213);
        addButton = (ImageView) rootView.findViewById(R.id.iv_add);
        // onClick disables the button while the picker is being built, so a fresh view starts
        // enabled.
        addButton.setEnabled(true);
        addButton.setOnClickListener(this);
        loadingView = (LoadingAnimationView) rootView.findViewById(R.id.loading_view);
        // The loading animation stays up until showTabs finds at least one tab to display.
        loadingView.setLoadingViewVisible(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
        // The lists are created here so they exist before loadCachedChannels fills them and before
        // the network reply can call showTabs.
        selectedTabs = new ArrayList<>();
        cachedTabs = new ArrayList<>();
        pendingTabs = new ArrayList<>();
        channels = new ArrayList<>();
        pageFragments = new ArrayList<>();
        loadingView.setLoadingViewVisible(View.VISIBLE);
        setTrackingEnabled(false);
        httpRequest = HttpRequest.getInstance(context);
        // Cached channels load first, so selectedTabs already holds the database's tabs when the
        // reply reaches showTabs, even if the request fails.
        loadCachedChannels();
        requestChannels();
    }

    @Override
    public void onDestroy() {
        // After this point, the static getters for the four lists and pageFragments return null.
        super.onDestroy();
        if (channelDialog != null) {
            channelDialog.cancel();
            channelDialog = null;
        }
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        if (pageFragments != null) {
            pageFragments = null;
        }
        if (selectedTabs != null) {
            selectedTabs = null;
        }
        if (pendingTabs != null) {
            pendingTabs = null;
        }
        if (channels != null) {
            channels = null;
        }
        if (cachedTabs != null) {
            cachedTabs = null;
        }
    }

    /**
     * Replaces channels with the database rows. If none come back, selectedTabs keeps its earlier
     * contents. Example: rows A (isSelector 1), B (isSelector 0) and hotelcircle (isSelector 1)
     * leave selectedTabs as [A].
     */
    private void loadCachedChannels() {
        channels = DiscoverTabDbManager.loadDiscoverTabs(AlvetiaApplication.getInstance().getDatabase());
        if (channels != null && channels.size() > 0) {
            if (selectedTabs != null) {
                selectedTabs.clear();
            } else {
                selectedTabs = new ArrayList<>();
            }

            for (int i = 0; i < channels.size(); i++) {
                if (1 == channels.get(i).getIsSelector() && !"hotelcircle"
                        .equals(channels.get(i).getCode())) {
                    selectedTabs.add(channels.get(i));
                }
            }
        }
    }

    /** 请求栏目数据 */
    private void requestChannels() {
        // The request does not show a loading dialog, since loadingView already covers loading;
        // platformId=0 is sent as a query parameter.
        httpRequest.setShowLoading(false);
        httpRequest.setMethod(HttpRequest.HttpMethod.GET);
        httpRequest.request(ApiUrls.CHANNEL_LIST + "?platformId=0", responseListener);
    }

    /**
     * Takes the reply's status code and body. If tabs are already selected, it shows them plus a
     * possible error toast. Otherwise it re-reads the database with the same filter and hides the
     * pager only when that still yields no tabs.
     */
    private void showTabs(int statusCode, String responseString) {
        if (selectedTabs != null && selectedTabs.size() > 0) {
            viewPager.setVisibility(View.VISIBLE);
            showErrorToast(statusCode, responseString);
            setupTabs(selectedTabs, -1);
            loadingView.setLoadingViewVisible(View.GONE);
        } else {
            // Fallback path: repeats the database read and filter from loadCachedChannels, since
            // selectedTabs was empty.
            channels = DiscoverTabDbManager.loadDiscoverTabs(AlvetiaApplication.getInstance().getDatabase());
            if (channels != null && channels.size() > 0) {
                if (selectedTabs != null) {
                    selectedTabs.clear();
                } else {
                    selectedTabs = new ArrayList<>();
                }

                for (int i = 0; i < channels.size(); i++) {
                    if (1 == channels.get(i).getIsSelector() && !"hotelcircle"
                            .equals(channels.get(i).getCode())) {
                        selectedTabs.add(channels.get(i));
                    }
                }

                if (selectedTabs.size() > 0) {
                    viewPager.setVisibility(View.VISIBLE);
                    setupTabs(selectedTabs, -1);
                    loadingView.setLoadingViewVisible(View.GONE);
                    showErrorToast(statusCode, responseString);
                } else {
                    hideTabs(statusCode, responseString);
                }
            } else {
                hideTabs(statusCode, responseString);
            }
        }
    }

    private void hideTabs(int statusCode, String responseString) {
        // Only the pager is hidden here; the loading view is left as it was.
        viewPager.setVisibility(View.GONE);
        if (getBaseActivity() != null) {
        }
    }

    /** TAB 初始化 */
    private void setupTabs(List<DiscoveryTabModel.DataEntity> dataEntities, int position) {
        // createFragments appends into pageFragments and returns that same list, so clearing first
        // keeps old pages out. For example, 3 old pages and 2 new entities leave exactly 2.
        pageFragments.clear();
        pageFragments = createFragments(dataEntities);
        titles = new String[dataEntities.size()];
        for (int i = 0; i < dataEntities.size(); i++) {
            titles[i] = dataEntities.get(i).getTitle();
        }
        // The adapter is created once; later calls swap its titles and fragments in place and
        // notify it.
        if (adapter == null) {
            adapter = new TabPagerAdapter(getChildFragmentManager(), pageFragments, titles);
            viewPager.setAdapter(adapter);
        } else {
            adapter.setTitles(titles);
            adapter.setFragments(pageFragments);
            adapter.notifyDataSetChanged();
        }
        // Converts 4dp to pixels for the screen density, for example 8 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getActivity().getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        tabStrip.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.size_16));
        tabStrip.setTextColorResource(R.color.color_fdc297);
        tabStrip.setSelectedTextColorResource(R.color.color_ffffff);
        tabStrip.setTabPaddingLeftRight(context.getResources().getDimensionPixelSize(R.dimen.distance_8));
        // Only positions 0, 1 and 2 are honoured. Any other value, including the -1 that showTabs
        // passes, opens the first tab.
        if (position == 0 || 1 == position || 2 == position) {
            viewPager.setCurrentItem(position);
        } else {
            viewPager.setCurrentItem(0);
        }
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Maps the channel code to a page type: "specialty" gives SpecialtyStoreFragment,
     * "aroundservice" gives PeripheralServiceFragment, and any other code gives BoutiqueFragment.
     * Every page receives sort, name and url, and only BoutiqueFragment also gets its list index
     * as "position". Results are appended to the pageFragments field.
     */
    private List<BaseFragment> createFragments(List<DiscoveryTabModel.DataEntity> dataEntities) {
        for (int i = 0; i < dataEntities.size(); i++) {
            if ("specialty".equals(dataEntities.get(i).getCode())) {
                Bundle bundle = new Bundle();
                SpecialtyStoreFragment specialtyStoreFragment = new SpecialtyStoreFragment();
                bundle.putInt("sort", dataEntities.get(i).getSortNo());
                bundle.putString("name", dataEntities.get(i).getTitle());
                bundle.putString("url", dataEntities.get(i).getURL());
                specialtyStoreFragment.setArguments(bundle);
                pageFragments.add(specialtyStoreFragment);
            } else if ("aroundservice".equals(dataEntities.get(i).getCode())) {
                Bundle bundle = new Bundle();
                PeripheralServiceFragment peripheralServiceFragment = new PeripheralServiceFragment();
                bundle.putInt("sort", dataEntities.get(i).getSortNo());
                bundle.putString("name", dataEntities.get(i).getTitle());
                bundle.putString("url", dataEntities.get(i).getURL());
                peripheralServiceFragment.setArguments(bundle);
                pageFragments.add(peripheralServiceFragment);

            } else {
                BoutiqueFragment boutiqueFragment = new BoutiqueFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("sort", dataEntities.get(i).getSortNo());
                bundle.putInt("position", i);
                bundle.putString("name", dataEntities.get(i).getTitle());
                bundle.putString("url", dataEntities.get(i).getURL());
                boutiqueFragment.setArguments(bundle);
                pageFragments.add(boutiqueFragment);
            }
        }
        return pageFragments;
    }

    private void showErrorToast(int statusCode, String responseString) {
        // The toast appears only while this fragment is user-visible and attached to a
        // BaseActivity.
        if (getUserVisibleHint() && (getBaseActivity() != null)) {
            getBaseActivity().mFailTextToast(statusCode, responseString);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                EventTracker.onEvent(context, "Found", "发现", "点击“+”");

                // Taps are ignored while the picker is showing. The button is disabled during
                // setup and re-enabled after show, or at once when there is no channel data.
                if (channelDialog == null || !channelDialog.isShowing()) {
                    addButton.setEnabled(false);
                    if (channels != null && channels.size() > 0) {
                        showChannelDialog();
                    } else {
                        ToastUtil.show(context, "频道数据出错");
                        addButton.setEnabled(true);
                    }
                }
                break;
        }
    }

    /** 频道选择框 */
    private void showChannelDialog() {
        // Strips "hotelcircle" entries from channels itself before the dialog is built, matching
        // the filter used for selectedTabs.
        for (int i = 0; i < channels.size(); i++) {
            if ("hotelcircle".equals(channels.get(i).getCode())) {
                channels.remove(i);
            }
        }
        // The dialog gets the current page index and the channel list; selections come back
        // through a ChannelSelectListener holding this fragment.
        channelDialog = new ChannelPickerDialog(context, viewPager.getCurrentItem(), channels,
                new ChannelSelectListener(this));
        dialogWindow = channelDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_style);
        channelDialog.show();
        addButton.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Only the first two pages receive the result. Any exception thrown while forwarding
            // it is caught and printed instead of propagating.
            if (pageFragments != null && pageFragments.size() > 0) {
                if (pageFragments.get(0) != null) {
                    pageFragments.get(0).onActivityResult(requestCode, resultCode, data);
                }
                if (pageFragments.size() > 1) {
                    if (pageFragments.get(1) != null) {
                        pageFragments.get(1).onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDelayed(String msg) {
        // Runs DelayedLoadRunnable with msg after 1000 ms on a Handler bound to the calling
        // thread's Looper, so the caller's thread must have one.
        new Handler().postDelayed(new DelayedLoadRunnable(this, msg), 1000);
    }

    /**
     * The static methods from here down take the fragment as an argument. The List-typed ones use
     * raw types, so element types are not checked on assignment.
     */
    public static DiscoveryTabModel getModel(FoundFragment f) {
        return f.model;
    }

    public static DiscoveryTabModel setModel(FoundFragment f, DiscoveryTabModel model) {
        f.model = model;
        return f.model;
    }

    public static List setPendingTabs(FoundFragment f, List pendingTabs) {
        f.pendingTabs = pendingTabs;
        return f.pendingTabs;
    }

    /**
     * Lets outside code run the private showTabs and setupTabs on a given fragment.
     */
    public static void showTabs(FoundFragment f, int statusCode, String responseString) {
        f.showTabs(statusCode, responseString);
    }

    public static void setupTabs(FoundFragment f, List dataEntities, int position) {
        f.setupTabs(dataEntities, position);
    }

    public static List getPendingTabs(FoundFragment f) {
        return f.pendingTabs;
    }

    public static List setChannels(FoundFragment f, List channels) {
        f.channels = channels;
        return f.channels;
    }

    public static List getChannels(FoundFragment f) {
        return f.channels;
    }

    public static List setCachedTabs(FoundFragment f, List cachedTabs) {
        f.cachedTabs = cachedTabs;
        return f.cachedTabs;
    }

    public static List getCachedTabs(FoundFragment f) {
        return f.cachedTabs;
    }

    public static List setSelectedTabs(FoundFragment f, List selectedTabs) {
        f.selectedTabs = selectedTabs;
        return f.selectedTabs;
    }

    public static List getSelectedTabs(FoundFragment f) {
        return f.selectedTabs;
    }

    public static ViewPager getViewPager(FoundFragment f) {
        return f.viewPager;
    }

    public static LoadingAnimationView getLoadingView(FoundFragment f) {
        return f.loadingView;
    }

    public static HttpCallback getResponseListener(FoundFragment f) {
        return f.responseListener;
    }

    public static HttpRequest getHttpRequest(FoundFragment f) {
        return f.httpRequest;
    }
}
