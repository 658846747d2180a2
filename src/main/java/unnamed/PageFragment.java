/*
 * Shows one content page: a swipe-to-refresh list of ChannelType rows whose first type-6 row is
 * lifted out and shown as a carousel header. The binding and its PageViewModel are made once; the
 * fragment watches the model's channelRows and loadFinished fields, and each change to channelRows
 * runs onDataLoaded, which moves the carousel row into the header and hands the rest to
 * ChannelGroupAdapter. onRefresh, and an empty list at view creation, ask the model to load, while
 * lifecycle calls start and stop it and pass visibility and resume state to the carousel.
 */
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
    /**
     * Set to every row onDataLoaded visits, so it ends as the type-6 row or, if there is none, the
     * last row.
     */
    private ChannelType bannerRow;
    private CarouselView carouselView;
    /**
     * Set when a carousel is shown and cleared on each refresh.
     */
    private boolean carouselShown;
    private PageBinding binding;
    private ChannelGroupAdapter adapter;
    private LinearLayout headerContainer;
    private HashMap viewCache;
    /**
     * Both first-time flags are cleared at their first matching callback and never set again here.
     */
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
        // Registered from attach to detach, so the @Subscribe handlers below receive events only
        // while attached.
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
        PageViewModel viewModel;
        ObservableField<ArrayList<ChannelType>> rows;
        // A kept root is removed from its old parent before being returned, as a view with a
        // parent cannot be added again.
        if (this.binding != null) {
            View root;
            ViewParent viewParent = (binding == null || (root = binding.getRoot()) == null) ? null : root.getParent();
            ViewGroup parent = (ViewGroup) viewParent;
            if (parent != null) {
                parent.removeView(binding != null ? binding.getRoot() : null);
            }
        } else {
            this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_page, null, false);
            if (binding != null) {
                binding.setViewModel(new PageViewModel());
            }
            // Arguments are read before initViews because createCarousel passes tabName to the
            // CarouselView.
            readArguments();
            initViews();
        }
        ViewStateChecker checker = ViewStateChecker.instance;
        ArrayList<ChannelType> list;
        if (binding != null && (viewModel = binding.getViewModel()) != null && (rows = viewModel.getChannelRows()) != null) {
            list = rows.get();
        } else {
            list = null;
        }
        // Loads only when ViewStateChecker reports no rows, so a reused view that already has data
        // is not reloaded.
        if (checker.isEmpty(list)) {
            onRefresh();
        }
        if (binding != null) {
            return binding.getRoot();
        }
        return null;
    }

    private final void initViews() {
        SwipeToLoadLayout swipeToLoadLayout;
        RecyclerView recyclerView;
        PageViewModel viewModel;
        onPrepareLoad();
        if (!(binding == null || (swipeToLoadLayout = binding.swipeToLoadLayout) == null)) {
            swipeToLoadLayout.setOnRefreshListener(this);
        }
        if (!(binding == null || (recyclerView = binding.recyclerView) == null)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // Everything from the adapter on needs a host activity; with none, no adapter, header or
        // model callbacks are set up.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // hashCode() identifies this fragment instance; the event handlers accept events whose
            // code equals it.
            this.adapter = new ChannelGroupAdapter(activity, hashCode());
            // A list with no adapter takes no pull, so a page whose first load fails could not refresh.
            this.binding.recyclerView.setAdapter(this.adapter);
            this.headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            this.carouselView = createCarousel();
            if (!(binding == null || (viewModel = binding.getViewModel()) == null)) {
                ObservableField<ArrayList<ChannelType>> rows = viewModel.getChannelRows();
                if (rows != null) {
                    // Any change to channelRows re-reads the current list and passes it, possibly
                    // null, to onDataLoaded.
                    rows.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(Observable sender, int i) {
                            ObservableField<ArrayList<ChannelType>> rows;
                            PageFragment pageFragment = PageFragment.this;
                            PageBinding binding = PageFragment.this.getBinding();
                            ArrayList<ChannelType> arrayList = null;
                            PageViewModel viewModel = binding == null ? null : binding.getViewModel();
                            if (!(viewModel == null || (rows = viewModel.getChannelRows()) == null)) {
                                arrayList = rows.get();
                            }
                            pageFragment.onDataLoaded(arrayList);
                        }
                    });
                }
            }
            if (!(binding == null || (viewModel = binding.getViewModel()) == null)) {
                ObservableBoolean loadFinished = viewModel.getLoadFinished();
                if (loadFinished != null) {
                    loadFinished.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(Observable sender, int propertyId) {
                            if (sender instanceof ObservableBoolean) {
                                ObservableBoolean observableBoolean = (ObservableBoolean) sender;
                                // Stops the refresh spinner when the flag turns true, then sets it
                                // back to false; ObservableBoolean notifies only on a change of
                                // value, so without the reset the next load's true would not fire.
                                // The false this causes is ignored by this get() check.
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

    /**
     * Example: rows [type 6, type 1, type 2] put the first row's items in the carousel and leave
     * two rows in the list.
     */
    public final void onDataLoaded(ArrayList<ChannelType> data) {
        RecyclerView recyclerView;
        SwipeToLoadLayout swipeToLoadLayout;
        if (data != null) {
            Iterator<ChannelType> it = data.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ChannelType channelRow = it.next();
                this.bannerRow = channelRow;
                // the carousel row is shown in the header instead of the list
                if (channelRow.getType() == 6) {
                    showCarousel(channelRow.getItems());
                    // Breaking right after removing from the list being iterated avoids the
                    // ConcurrentModificationException that the next it.next() would raise; only
                    // the first type-6 row is taken.
                    data.remove(channelRow);
                    break;
                }
            }
        }
        // The header goes to the adapter only while the container has no parent and holds at least
        // one view, such as a carousel.
        if (headerContainer.getParent() == null) {
            if (headerContainer.getChildCount() > 0) {
                if (adapter != null) {
                    adapter.setHeaderView(headerContainer);
                }
            }
        }
        if (!(binding == null || (recyclerView = binding.recyclerView) == null)) {
            // The adapter is set again on each load, then given the fragment arguments and the
            // rows; data may be null here.
            recyclerView.setAdapter(this.adapter);
        }
        if (adapter != null) {
            adapter.setExtras(getArguments());
        }
        if (adapter != null) {
            adapter.setItems(data);
        }
        if (!(binding == null || (swipeToLoadLayout = binding.swipeToLoadLayout) == null)) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        }
    }

    private final void showCarousel(ArrayList<BannerItem> data) {
        // Null or empty item lists leave the header unchanged.
        if (!(data == null || data.size() <= 0)) {
            this.carouselShown = true;
            if (this.carouselView == null) {
                this.carouselView = createCarousel();
            }
            ViewGroup viewGroup = (ViewGroup) (carouselView == null ? null : carouselView.getParent());
            // Removing from any old parent first, this header included, keeps the carousel from
            // being added twice or to two parents.
            if (viewGroup != null) {
                viewGroup.removeView(this.carouselView);
            }
            if (carouselView != null) {
                carouselView.setBackgroundColor(AppResources.instance.getColor(R.color.white));
            }
            headerContainer.addView(this.carouselView);
            // The carousel may be created after setUserVisibleHint and onResume ran, so their
            // current state is passed on now.
            if (getUserVisibleHint()) {
                if (carouselView != null) {
                    carouselView.setParentUserVisibleHint(true);
                }
            }
            if (isResumed()) {
                if (carouselView != null) {
                    carouselView.setParentResume(true);
                }
            } else {
                if (carouselView != null) {
                    carouselView.setParentResume(false);
                }
            }
            if (carouselView != null) {
                carouselView.setData(data);
            }
        }
    }

    private final CarouselView createCarousel() {
        Resources resources;
        CarouselView carousel = new CarouselView(getContext(), this.tabName);
        Context context = getContext();
        if (!(context == null || (resources = context.getResources()) == null)) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (dm != null) {
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                Logger.instance.log(Companion.getTag(), "dm is " + width + " X " + height);
                // Height is 531/1080 of the screen width with integer division, e.g. 1080 px wide
                // gives 531 and 720 px gives 354. Items advance every 4000 ms with the scroll
                // animation slowed by a factor of 3. Without a context or resources the carousel
                // gets none of these settings.
                carousel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (531 * dm.widthPixels) / 1080));
                carousel.setInterval(4000L);
                carousel.setAutoScrollDurationFactor(3.0d);
            }
        }
        return carousel;
    }

    @Override
    public void onRefresh() {
        Logger.instance.log(Companion.getTag(), "[onRefresh]");
        PageViewModel viewModel = binding == null ? null : binding.getViewModel();
        if (viewModel != null) {
            // The view model loads with the fragment arguments; results arrive through the
            // channelRows and loadFinished callbacks.
            viewModel.loadData(getArguments());
        }
        this.carouselShown = false;
    }

    /**
     * onStart and onStop start and stop the view model; onDestroy stops it once more.
     */
    @Override
    public void onStart() {
        PageViewModel viewModel;
        super.onStart();
        if (!(binding == null || (viewModel = binding.getViewModel()) == null)) {
            viewModel.start();
        }
    }

    @Override
    public void onStop() {
        PageViewModel viewModel;
        super.onStop();
        if (!(binding == null || (viewModel = binding.getViewModel()) == null)) {
            viewModel.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.instance.log(Companion.getTag(), "[onResume]");
        // onResume and onPause pass true and false to the carousel, which also receives the
        // current state when first shown.
        if (carouselView != null) {
            carouselView.setParentResume(true);
        }
        if (this.isFirstResume) {
            this.isFirstResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.instance.log(Companion.getTag(), "[onPause]");
        if (carouselView != null) {
            carouselView.setParentResume(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.instance.log(Companion.getTag(), "[setUserVisibleHint] " + isVisibleToUser);
        // May run before the view exists, hence the null check on carouselView.
        if (carouselView != null) {
            carouselView.setParentUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser && this.isFirstVisible) {
            this.isFirstVisible = false;
        }
    }

    @Override
    public void onDestroy() {
        PageViewModel viewModel;
        if (!(binding == null || (viewModel = binding.getViewModel()) == null)) {
            viewModel.stop();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread at priority 1 and logs the event; the page check compares event.code
     * with this fragment's hashCode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public final void onEventAdDataResponse(EventMessage<?> event) {
        Logger.instance.log(Companion.getTag(), "[ad_data_load_success] mCode=>" + event.code + ", mTag=>" + event.tag);
        if (hashCode() == event.code) {
            Objects.equals(AdTags.Companion.getPageAdTag(), event.tag);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public final void onEventBannerAdDataResponse(EventMessage<?> event) {
        // Logs only for focus-ad events addressed to this page by both tag and hashCode.
        if (Objects.equals(AdTags.Companion.getFocusAdTag(), event.tag) && hashCode() == event.code) {
            Logger.instance.log("HomeFocusAd", "HOME_FOCUS_AD_RESPONSE");
        }
    }

    protected final void onPrepareLoad() {
    }

    public void clearCache() {
        if (viewCache != null) {
            viewCache.clear();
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
