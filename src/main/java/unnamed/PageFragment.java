package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.customview.swipetoload.OnRefreshListener;
import com.app.customview.swipetoload.SwipeToLoadLayout;
import com.app.home.CarouselView;

import valtalio.cast.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One content page: a list of ChannelType entries with an optional carousel header, refreshed by
 * swipe. It is registered with EventBusRegistry while attached.
 */
public final class PageFragment extends Fragment implements OnRefreshListener {
    private static final String TAG = "PageFragment";
    public static final Companion Companion = new Companion();
    private ChannelType bannerItem;
    private CarouselView carouselView;
    private boolean carouselShown;
    private PageBinding binding;
    private ChannelGroupAdapter headerAdapter;
    private LinearLayout headerContainer;
    private HashMap viewCache;
    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private String tabName;

    protected final PageBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.instance.log(Companion.getTag(), "[onAttach]");
        // Paired with the unregister in onDetach.
        EventBusRegistry.INSTANCE.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.instance.log(Companion.getTag(), "[onDetach]");
        EventBusRegistry.INSTANCE.unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PageViewModel k;
        ObservableField<ArrayList<ChannelType>> a;
        // Same reuse as in MultiPageFragment: the kept root is detached from its old parent before
        // being returned.
        if (this.binding != null) {
            PageBinding pageBinding = this.binding;
            View root;
            ViewParent parent2 = (pageBinding == null || (root = pageBinding.getRoot()) == null) ? null : root.getParent();
            ViewGroup parent = (ViewGroup) parent2;
            if (parent != null) {
                PageBinding pageBinding2 = this.binding;
                parent.removeView(pageBinding2 != null ? pageBinding2.getRoot() : null);
            }
        } else {
            this.binding = (PageBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_page, null, false);
            PageBinding pageBinding3 = this.binding;
            if (pageBinding3 != null) {
                pageBinding3.setViewModel(new PageViewModel());
            }
            // readArguments must precede initViews, because createCarousel passes tabName.
            readArguments();
            initViews();
        }
        ViewStateChecker checker = ViewStateChecker.instance;
        PageBinding pageBinding4 = this.binding;
        ArrayList<ChannelType> list;
        if (pageBinding4 != null && (k = pageBinding4.getViewModel()) != null && (a = k.getChannelRows()) != null) {
            list = a.get();
        } else {
            list = null;
        }
        // Any view creation that finds no rows starts a load, including re-creation with a kept
        // binding.
        if (checker.isEmpty(list)) {
            onRefresh();
        }
        PageBinding pageBinding5 = this.binding;
        if (pageBinding5 != null) {
            return pageBinding5.getRoot();
        }
        return null;
    }

    private final void initViews() {
        SwipeToLoadLayout swipeToLoadLayout;
        RecyclerView recyclerView;
        PageViewModel k;
        PageViewModel k2;
        onPrepareLoad();
        PageBinding pageBinding = this.binding;
        if (!(pageBinding == null || (swipeToLoadLayout = pageBinding.swipeToLoadLayout) == null)) {
            swipeToLoadLayout.setOnRefreshListener(this);
        }
        PageBinding pageBinding2 = this.binding;
        if (!(pageBinding2 == null || (recyclerView = pageBinding2.recyclerView) == null)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The adapter is given hashCode(), the same value the ad event handlers compare with
            // event.code.
            this.headerAdapter = new ChannelGroupAdapter(activity, hashCode());
            // A list with no adapter takes no pull, so a page whose first load fails could not refresh.
            this.binding.recyclerView.setAdapter(this.headerAdapter);
            this.headerContainer = new LinearLayout(getContext());
            LinearLayout linearLayout = this.headerContainer;
            // 1 is LinearLayout.VERTICAL.
            linearLayout.setOrientation(1);
            this.carouselView = createCarousel();
            PageBinding pageBinding3 = this.binding;
            if (!(pageBinding3 == null || (k2 = pageBinding3.getViewModel()) == null)) {
                ObservableField<ArrayList<ChannelType>> a = k2.getChannelRows();
                if (a != null) {
                    // Every change of the rows field re-runs onDataLoaded. onDataLoaded edits that
                    // same list in place, and no new value is set, so the callback does not fire
                    // again.
                    a.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(Observable sender, int i) {
                            ObservableField<ArrayList<ChannelType>> a;
                            PageFragment pageFragment = PageFragment.this;
                            PageBinding binding = PageFragment.this.getBinding();
                            ArrayList<ChannelType> arrayList = null;
                            PageViewModel k = binding == null ? null : binding.getViewModel();
                            if (!(k == null || (a = k.getChannelRows()) == null)) {
                                arrayList = a.get();
                            }
                            pageFragment.onDataLoaded(arrayList);
                        }
                    });
                }
            }
            PageBinding pageBinding4 = this.binding;
            if (!(pageBinding4 == null || (k = pageBinding4.getViewModel()) == null)) {
                ObservableBoolean d = k.getLoadFinished();
                if (d != null) {
                    // loadFinished acts as a one-shot signal. On true the refresh spinner stops
                    // and the flag is reset to false, so the next true fires again. The reset's
                    // own callback sees false and does nothing.
                    d.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(Observable sender, int propertyId) {
                            if (sender instanceof ObservableBoolean) {
                                ObservableBoolean observableBoolean = (ObservableBoolean) sender;
                                if (observableBoolean.get()) {
                                    PageBinding binding = PageFragment.this.getBinding();
                                    if (binding != null) {
                                        SwipeToLoadLayout swipeToLoadLayout = binding.swipeToLoadLayout;
                                        if (swipeToLoadLayout != null) {
                                            if (swipeToLoadLayout.isRefreshing()) {
                                                swipeToLoadLayout.setRefreshing(false);
                                            }
                                        }
                                    }
                                    observableBoolean.set(false);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private final void readArguments() {
        Bundle arguments = getArguments();
        this.tabName = arguments != null ? arguments.getString("tabName") : null;
    }

    public final void onDataLoaded(ArrayList<ChannelType> data) {
        RecyclerView recyclerView;
        SwipeToLoadLayout swipeToLoadLayout;
        // Only the first row of type 6 is taken. The loop breaks right after remove, so the
        // iterator is never advanced after the list changes. bannerItem ends as the last row
        // visited.
        if (data != null) {
            Iterator<ChannelType> it = data.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChannelType channelRow = it.next();
                this.bannerItem = channelRow;
                // the carousel row is shown in the header instead of the list
                if (channelRow.getType() == 6) {
                    showCarousel(channelRow.getItems());
                    data.remove(channelRow);
                    break;
                }
            }
        }
        LinearLayout linearLayout = this.headerContainer;
        // The header is handed to the adapter once, and only after showCarousel has put something
        // in it.
        if (linearLayout.getParent() == null) {
            LinearLayout linearLayout2 = this.headerContainer;
            if (linearLayout2.getChildCount() > 0) {
                ChannelGroupAdapter channelGroupAdapter = this.headerAdapter;
                if (channelGroupAdapter != null) {
                    LinearLayout linearLayout3 = this.headerContainer;
                    channelGroupAdapter.setHeaderView(linearLayout3);
                }
            }
        }
        PageBinding pageBinding = this.binding;
        if (!(pageBinding == null || (recyclerView = pageBinding.recyclerView) == null)) {
            // The adapter is re-set on each load. Extras and items follow, so they reach the
            // current adapter.
            recyclerView.setAdapter(this.headerAdapter);
        }
        ChannelGroupAdapter channelGroupAdapter2 = this.headerAdapter;
        if (channelGroupAdapter2 != null) {
            channelGroupAdapter2.setExtras(getArguments());
        }
        ChannelGroupAdapter channelGroupAdapter3 = this.headerAdapter;
        if (channelGroupAdapter3 != null) {
            channelGroupAdapter3.setItems(data);
        }
        PageBinding pageBinding2 = this.binding;
        if (!(pageBinding2 == null || (swipeToLoadLayout = pageBinding2.swipeToLoadLayout) == null)) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        }
    }

    private final void showCarousel(ArrayList<BannerItem> data) {
        // Null or empty data leaves the header and carouselShown untouched.
        if (!(data == null || data.size() <= 0)) {
            this.carouselShown = true;
            if (this.carouselView == null) {
                this.carouselView = createCarousel();
            }
            CarouselView carouselView3 = this.carouselView;
            ViewGroup viewGroup = (ViewGroup) (carouselView3 == null ? null : carouselView3.getParent());
            // The same carousel view is reused across loads, so it is detached from any previous
            // parent before being added.
            if (viewGroup != null) {
                viewGroup.removeView(this.carouselView);
            }
            CarouselView carouselView4 = this.carouselView;
            if (carouselView4 != null) {
                carouselView4.setBackgroundColor(AppResources.instance.getColor(R.color.white));
            }
            LinearLayout linearLayout = this.headerContainer;
            linearLayout.addView(this.carouselView);
            // The carousel may be added after setUserVisibleHint or onResume already ran, so it is
            // synced to the current state here.
            if (getUserVisibleHint()) {
                CarouselView carouselView2 = this.carouselView;
                if (carouselView2 != null) {
                    carouselView2.setParentUserVisibleHint(true);
                }
            }
            if (isResumed()) {
                CarouselView carouselView5 = this.carouselView;
                if (carouselView5 != null) {
                    carouselView5.setParentResume(true);
                }
            } else {
                CarouselView carouselView6 = this.carouselView;
                if (carouselView6 != null) {
                    carouselView6.setParentResume(false);
                }
            }
            CarouselView carouselView7 = this.carouselView;
            if (carouselView7 != null) {
                carouselView7.setData(data);
            }
        }
    }

    private final CarouselView createCarousel() {
        Resources resources;
        CarouselView carouselView2 = new CarouselView(getContext(), this.tabName);
        Context context = getContext();
        if (!(context == null || (resources = context.getResources()) == null)) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (dm != null) {
                int i = dm.widthPixels;
                int i2 = dm.heightPixels;
                Logger.instance.log(Companion.getTag(), "dm is " + i + " X " + i2);
                // Full width, with height 531/1080 of the screen width: 1080 px gives 531, 720 px
                // gives 354. These settings apply only when display metrics are available.
                carouselView2.setLayoutParams(new RelativeLayout.LayoutParams(-1, (531 * dm.widthPixels) / 1080));
                carouselView2.setInterval(4000L);
                carouselView2.setAutoScrollDurationFactor(3.0d);
            }
        }
        return carouselView2;
    }

    @Override
    public void onRefresh() {
        Logger.instance.log(Companion.getTag(), "[onRefresh]");
        PageBinding pageBinding = this.binding;
        PageViewModel k = pageBinding == null ? null : pageBinding.getViewModel();
        if (k != null) {
            k.loadData(getArguments());
        }
        // Cleared after the load request. showCarousel sets it again when a carousel row arrives.
        this.carouselShown = false;
    }

    @Override
    public void onStart() {
        PageViewModel k;
        super.onStart();
        PageBinding pageBinding = this.binding;
        if (!(pageBinding == null || (k = pageBinding.getViewModel()) == null)) {
            // The view model runs between onStart and onStop. onDestroy stops it once more.
            k.start();
        }
    }

    @Override
    public void onStop() {
        PageViewModel k;
        super.onStop();
        PageBinding pageBinding = this.binding;
        if (!(pageBinding == null || (k = pageBinding.getViewModel()) == null)) {
            k.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.instance.log(Companion.getTag(), "[onResume]");
        CarouselView carouselView2 = this.carouselView;
        if (carouselView2 != null) {
            // The carousel follows this fragment's resume state; onPause clears it.
            carouselView2.setParentResume(true);
        }
        if (this.isFirstResume) {
            this.isFirstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.instance.log(Companion.getTag(), "[onPause]");
        CarouselView carouselView2 = this.carouselView;
        if (carouselView2 != null) {
            carouselView2.setParentResume(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.instance.log(Companion.getTag(), "[setUserVisibleHint] " + isVisibleToUser);
        CarouselView carouselView2 = this.carouselView;
        if (carouselView2 != null) {
            // Forwards visibility to the carousel. A null carousel is caught up later in
            // showCarousel.
            carouselView2.setParentUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser && this.isFirstVisible) {
            this.isFirstVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        PageViewModel k;
        PageBinding pageBinding = this.binding;
        if (!(pageBinding == null || (k = pageBinding.getViewModel()) == null)) {
            k.stop();
        }
        super.onDestroy();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public final void onEventAdDataResponse(EventMessage<?> event) {
        Logger.instance.log(Companion.getTag(), "[ad_data_load_success] mCode=>" + event.code + ", mTag=>" + event.tag);
        // Only events whose code equals this fragment's hashCode belong to this page.
        if (hashCode() == event.code) {
            Objects.equals(AdTags.Companion.getPageAdTag(), event.tag);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public final void onEventBannerAdDataResponse(EventMessage<?> event) {
        if (Objects.equals(AdTags.Companion.getFocusAdTag(), event.tag) && hashCode() == event.code) {
            Logger.instance.log("HomeFocusAd", "HOME_FOCUS_AD_RESPONSE");
        }
    }

    protected final void onPrepareLoad() {
    }

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public static final class Companion {
        private Companion() {
        }

        private String getTag() {
            return TAG;
        }
    }
}
