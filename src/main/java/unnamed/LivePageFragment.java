/*
 * Live channel screen built on MultiPageFragment: loaded pages become tabs in a ViewPager with a
 * sliding tab strip, under a title bar placed in the title container. When pages arrive,
 * onPagesLoaded puts the channel ids saved in preferences first, hands that ordered list to the
 * pager adapter and binds the strip to the pager. The same list feeds a ChannelAdapter, which
 * talks back through FragmentHandler to reorder tabs or jump to a picked one. EventBus events,
 * received between onAttach and onDetach, switch tabs by name or open the channel adapter on the
 * current tab.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.customview.PagerSlidingTabStrip;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;

import valtalio.cast.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LivePageFragment extends MultiPageFragment {
    /**
     * Log tag; every log call in this class reaches it through TagHelper.tagOf.
     */
    private static final String TAG = "LivePageFragment";
    /**
     * Static helper whose tagOf returns TAG; built with the marker constructor because the
     * no-argument one is private.
     */
    public static final LivePageFragment.TagHelper tagHelper = new LivePageFragment.TagHelper((DefaultConstructorMarker) null);
    /**
     * Inflated in onSetupTabs; every read checks for null and throws an uninitialized-property
     * exception, so it must not be touched before onSetupTabs runs.
     */
    private ProgressBarBinding titleBinding;
    /**
     * Ordered tab list given to the pager adapter; fillPages rebuilds it on load and
     * FragmentHandler rebuilds it after a reorder, both in place.
     */
    private List<MenuPage> pages = new ArrayList<>();
    /**
     * Tab name to select once the pager adapter has tabs; onResume or onPagesLoaded applies it and
     * then sets it back to null.
     */
    private String pendingTab;
    /**
     * Null until onPagesLoaded, so category events do nothing before pages arrive.
     */
    private ChannelAdapter<ChannelItem> channelAdapter;
    /**
     * Set to true when an activity result comes back with RESULT_OK.
     */
    private boolean resultOk;
    /**
     * Lets onResume skip its empty-adapter reload on the first resume, when the first load runs
     * through the normal setup path.
     */
    private boolean firstResume = true;
    /**
     * clearCache empties this map only when it exists.
     */
    private HashMap viewCache;
    /**
     * Receives ChannelAdapter messages; created with this fragment but keeps only a weak reference
     * to it.
     */
    private LivePageFragment.FragmentHandler handler = new LivePageFragment.FragmentHandler(this);

    /**
     * Static accessor so FragmentHandler can reach the binding through its weak reference.
     */
    public static final MultiPageBinding getLayout(LivePageFragment fragment) {
        return fragment.getBinding();
    }

    public static final String getTagName() {
        return TAG;
    }

    public final ChannelAdapter<ChannelItem> getChannelAdapter() {
        return this.channelAdapter;
    }

    public final List<MenuPage> getPages() {
        return this.pages;
    }

    @Override
    public void onAttach(Context context) {
        // Rejects a null context before any setup.
        Intrinsics.checkParameterIsNotNull(context, "context");
        super.onAttach(context);
        Logger.INSTANCE.debug(LivePageFragment.TagHelper.tagOf(tagHelper), "[onAttach]");
        // Registers the @Subscribe methods below; onDetach unregisters, so tab events only arrive
        // while attached.
        EventBusRegistry.register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.INSTANCE.debug(LivePageFragment.TagHelper.tagOf(tagHelper), "[onDetach]");
        EventBusRegistry.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.INSTANCE.debug(LivePageFragment.TagHelper.tagOf(tagHelper), "[onResume] ");
        // On later resumes, pages are reloaded only when an adapter exists and holds zero tabs; a
        // null adapter or one with tabs is left alone.
        if (!this.firstResume) {
            TabPagerAdapter adapter = this.getPagerAdapter();
            if (adapter != null && adapter.getCount() == 0) {
                this.loadPages();
            }
        }

        // The pending tab is applied only once the adapter has a tab list; otherwise it stays set
        // for onPagesLoaded to use.
        if (this.pendingTab != null) {
            TabPagerAdapter adapter = this.getPagerAdapter();
            if ((adapter != null ? adapter.getTabs() : null) != null) {
                this.selectChannel(this.pendingTab);
                this.pendingTab = null;
            }
        }

        // Cleared after the first pass, so every later resume can reload an empty pager.
        this.firstResume = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.INSTANCE.debug(LivePageFragment.TagHelper.tagOf(tagHelper), "[onDestroyView]");
        // Drops cached views once the view hierarchy is gone.
        this.clearCache();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        MultiPageBinding layout = this.getBinding();
        if (layout != null) {
            PagePresenter presenter = layout.getPresenter();
            if (presenter != null) {
                // Sets the presenter's category flag to true; nothing happens when the binding or
                // its presenter is null.
                presenter.setShowCategory(true);
            }
        }

        // Builds the pager adapter under the tab-change key and attaches the page listener through
        // the override below.
        this.setupAdapter(TabNavigator.Companion.getTabChangeKey());
    }

    @Override
    protected void onSetupTabs() {
        // Inflated with no parent; its root is attached later to titleContainer with explicit
        // width and height parameters.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this.getActivity()), R.layout.view_title, null, false);
        Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate(\u2026.view_title, null, false)");
        this.titleBinding = (ProgressBarBinding) binding;
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            ViewTitleViewModel titleViewModel = new ViewTitleViewModel(activity);
            // The title view model starts with its visible flag false and the live title string.
            titleViewModel.getVisible().set(false);
            titleViewModel.getTitle().set(this.getString(R.string.live));
            ProgressBarBinding titleBar = this.titleBinding;
            // The null check runs before each use of titleBinding.
            if (titleBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }

            titleBar.setViewModel(titleViewModel);
            titleBar = this.titleBinding;
            if (titleBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }

            // The title bar shows an icon; the click listener set next ignores taps on it.
            titleBar.setShowIcon(true);
            titleBar = this.titleBinding;
            if (titleBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }

            ViewTitleViewModel viewModel = titleBar.getViewModel();
            if (viewModel != null) {
                // Taps on the title are ignored.
                viewModel.setClickListener(EmptyClickListener.INSTANCE);
            }

            titleBar = this.titleBinding;
            if (titleBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
            }

            viewModel = titleBar.getViewModel();
            if (viewModel != null) {
                LiveEvent<Drawable> icon = viewModel.getIcon();
                if (icon != null) {
                    // The icon drawable is set only when the view model and its icon holder are
                    // both non-null.
                    icon.set(AppResources.instance.getDrawable(R.drawable.icon_cast));
                }
            }

            // Bar height is 48dp converted to pixels, so it scales with screen density.
            int height = ScreenUtils.INSTANCE.dpToPx(48.0F);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            MultiPageBinding layout = this.getBinding();
            if (layout != null) {
                RelativeLayout titleContainer = layout.titleContainer;
                if (titleContainer != null) {
                    titleBar = this.titleBinding;
                    if (titleBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBinding");
                    }

                    // Added only when the activity, binding and container all exist; otherwise no
                    // title bar is shown.
                    titleContainer.addView(titleBar.getRoot(), params);
                }
            }
        }

    }

    @Override
    protected void setupTabStrip() {
        // Base setup runs first, so the style settings below override it.
        super.setupTabStrip();
        MultiPageBinding layout = this.getBinding();
        PagerSlidingTabStrip tabStrip;
        if (layout != null) {
            tabStrip = layout.tabStrip;
            if (tabStrip != null) {
                tabStrip.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        }

        layout = this.getBinding();
        if (layout != null) {
            tabStrip = layout.tabStrip;
            if (tabStrip != null) {
                // White strip background.
                tabStrip.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        layout = this.getBinding();
        if (layout != null) {
            tabStrip = layout.tabStrip;
            if (tabStrip != null) {
                // Text size is 15dp converted to pixels.
                tabStrip.setTextSize(ScreenUtils.INSTANCE.dpToPx(15.0F));
            }
        }

        layout = this.getBinding();
        if (layout != null) {
            tabStrip = layout.tabStrip;
            if (tabStrip != null) {
                // 30 units of padding on each side of every tab.
                tabStrip.setTabPaddingLeftRight(30);
            }
        }

        layout = this.getBinding();
        if (layout != null) {
            tabStrip = layout.tabStrip;
            if (tabStrip != null) {
                // Tabs stretch to fill the strip; onPagesLoaded turns this off when there are more
                // than six pages.
                tabStrip.setShouldExpand(true);
            }
        }

    }

    @Override
    protected void onPagesLoaded(List<MenuPage> pages) {
        // Order matters: fillPages must run before the channel adapter is built, since the adapter
        // takes this.pages. fillPages removes every saved-channel match from the list it is given,
        // so it gets a copy: pages keeps every page, for the count the caller reports.
        Intrinsics.checkParameterIsNotNull(pages, "pages");
        this.fillPages(new ArrayList<>(pages));
        this.setupAdapter(TabNavigator.Companion.getTabChangeKey());
        // Built from the reordered list; toChannelItems hands it null rather than an empty list
        // when there are no pages.
        this.channelAdapter = new ChannelAdapter<>(this.getActivity(), this.toChannelItems(this.pages), this.handler);
        Logger.INSTANCE.debug(LivePageFragment.TagHelper.tagOf(tagHelper), "[showLiveChannel]");
        TabPagerAdapter adapter = this.getPagerAdapter();
        if (adapter != null) {
            // The adapter gets the new order before notifyDataSetChanged, so the refresh shows it.
            adapter.setTabs(this.pages);
        }

        adapter = this.getPagerAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        MultiPageBinding layout;
        PagerSlidingTabStrip tabStrip;
        // Uses the count passed in, which covers every page whether saved or not; with seven or
        // more tabs they keep their natural width instead of stretching.
        if (pages.size() > 6) {
            layout = this.getBinding();
            if (layout != null) {
                tabStrip = layout.tabStrip;
                if (tabStrip != null) {
                    tabStrip.setShouldExpand(false);
                }
            }
        }

        layout = this.getBinding();
        if (layout != null) {
            ViewPager viewPager = layout.viewPager;
            if (viewPager != null) {
                MultiPageBinding tabLayout = this.getBinding();
                if (tabLayout != null) {
                    tabStrip = tabLayout.tabStrip;
                    if (tabStrip != null) {
                        // Binds the strip only after the adapter has its new tabs, and only when
                        // both the pager and the strip exist.
                        tabStrip.setViewPager(viewPager);
                    }
                }
            }
        }

        if (this.pendingTab != null) {
            // A tab requested before loading finished is selected now that tabs exist.
            this.selectChannel(this.pendingTab);
            this.pendingTab = null;
        }

    }

    // Moves the saved channels to the front in their stored order, then appends the rest.
    private final void fillPages(List<MenuPage> pages) {
        // Cleared first, so with no activity the tab list stays empty and the given pages are
        // dropped.
        this.pages.clear();
        SharedPreferencesUtils preferences = SharedPreferencesUtils.instance;
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Saved ids are a JSON string list; unreadable JSON gives an empty list, which leaves
            // the given order unchanged.
            List<String> savedIds = this.parseChannelList(preferences.getShowMenuInfo((Context) activity));
            if (!ViewStateChecker.INSTANCE.isEmpty((Collection) savedIds) && savedIds != null) {
                for (String savedId : savedIds) {
                    for (MenuPage page : pages) {
                        // Page ids are compared as strings, so id 7 matches the saved value "7".
                        if (TextUtils.equals(String.valueOf(page.getId()), savedId)) {
                            this.pages.add(page);
                            // The break right after remove stops the loop before it touches the
                            // changed list. A saved id repeated later finds nothing, because its
                            // page was already moved. Example: pages [A(1), B(2), C(3)] with saved
                            // ["3", "1"] gives C, then A, then B is appended: [C, A, B].
                            pages.remove(page);
                            break;
                        }
                    }
                }
            }

            // Pages with no saved id keep their relative order after the saved ones.
            this.pages.addAll((Collection) pages);
        }
    }

    @Override
    protected void setupAdapter(String moduleName) {
        Intrinsics.checkParameterIsNotNull(moduleName, "moduleName");
        // The base call builds the pager adapter; this override adds a PageChangeListener, whose
        // callbacks are all empty.
        super.setupAdapter(moduleName);
        MultiPageBinding layout = this.getBinding();
        if (layout != null) {
            ViewPager viewPager = layout.viewPager;
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(new PageChangeListener());
            }
        }

    }

    /**
     * Matches by tab name, not id, and calls setCurrentItem for every match, so the last match
     * wins. A name that matches nothing leaves the pager as it is.
     */
    private final void selectChannel(String channelName) {
        TabPagerAdapter adapter = this.getPagerAdapter();
        if (adapter != null) {
            List<MenuPage> tabs = adapter.getTabs();
            if (tabs != null) {
                int index = 0;
                for (MenuPage page : tabs) {
                    // The index advances even when nothing matches, so it always equals the
                    // position in tabs. Example: tabs [A, B, C] and "B" selects item 1.
                    int next = index + 1;
                    if (TextUtils.equals(channelName, page.getName())) {
                        MultiPageBinding layout = this.getBinding();
                        if (layout != null) {
                            ViewPager viewPager = layout.viewPager;
                            if (viewPager != null) {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    }
                    index = next;
                }
            }
        }

    }

    @Override
    protected boolean onFragmentBackPressed(Fragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        // Only a web page can consume back, through its handleBackPressed result. Every other
        // fragment returns false.
        if (fragment instanceof ProductWebFragment) {
            return ((ProductWebFragment) fragment).handleBackPressed();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK moves the pager; any other result only reaches the base class.
        if (resultCode == Activity.RESULT_OK) {
            this.resultOk = true;
            MultiPageBinding layout = this.getBinding();
            if (layout != null) {
                ViewPager viewPager = layout.viewPager;
                if (viewPager != null) {
                    // Scrolls smoothly to the "position" extra; with no data or no extra it goes
                    // to item 0.
                    viewPager.setCurrentItem(data != null ? data.getIntExtra("position", 0) : 0, true);
                }
            }
        }

        // The base class sees the result after the pager has moved.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread at priority 1, so it may act on the pager view.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public final void onEventSwitchTab(EventMessage<String> msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // Only messages whose tag equals the switch-tab event name are handled; others are
        // ignored.
        if (Intrinsics.areEqual(Constants.SwitchTabEvent.INSTANCE.getEventName(), msg.tag)) {
            String tabName = msg.obj;
            Logger.INSTANCE.info(LivePageFragment.TagHelper.tagOf(tagHelper), "[onSwitchTab] " + tabName);
            // An empty or null name is ignored.
            if (!TextUtils.isEmpty(tabName)) {
                // -1 marks "not found"; the loop keeps the first tab whose name matches.
                int tabIndex = -1;
                TabPagerAdapter adapter = this.getPagerAdapter();
                if (adapter != null) {
                    List<MenuPage> tabs = adapter.getTabs();
                    if (tabs != null) {
                        int index = 0;
                        for (MenuPage page : tabs) {
                            if (Intrinsics.areEqual(page.getName(), tabName)) {
                                tabIndex = index;
                                break;
                            }
                            index++;
                        }
                    }
                }

                // Example: tabs [A, B, C] and name "C" give index 2; an unknown name leaves -1 and
                // the pager stays put.
                if (tabIndex != -1) {
                    MultiPageBinding layout = this.getBinding();
                    if (layout != null) {
                        ViewPager viewPager = layout.viewPager;
                        if (viewPager != null) {
                            viewPager.setCurrentItem(tabIndex);
                        }
                    }
                }
            }
        }

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public final void onEventCategory(EventMessage<Object> msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        // Only the category event tag is handled; other tags are ignored.
        if (!TextUtils.isEmpty(msg.tag)
                && Intrinsics.areEqual(msg.tag, PagePresenter.Companion.getCategoryEventTag())) {
            int hashCode = msg.code;
            MultiPageBinding layout = this.getBinding();
            if (layout != null) {
                PagePresenter presenter = layout.getPresenter();
                // The event's code must equal this binding's presenter hashCode, so only events
                // carrying that value act here.
                if (presenter != null && hashCode == presenter.hashCode()) {
                    TabPagerAdapter adapter = this.getPagerAdapter();
                    // A null tab list means pages have not loaded yet.
                    if ((adapter != null ? adapter.getTabs() : null) != null) {
                        MultiPageBinding pagerLayout = this.getBinding();
                        if (pagerLayout != null) {
                            ViewPager viewPager = pagerLayout.viewPager;
                            if (viewPager != null) {
                                ChannelAdapter<ChannelItem> channels = this.channelAdapter;
                                if (channels != null) {
                                    View view = this.getView();
                                    Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
                                    // Opens the channel adapter on the fragment's view at the
                                    // pager's current index; it is null until pages load, and then
                                    // nothing happens.
                                    channels.show(view, viewPager.getCurrentItem());
                                }
                            }
                        }
                    } else {
                        // Tells the user "Fetching data, please wait...".
                        Toast.makeText(this.getContext(), "正在获取数据，请稍后...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

    private final List<String> parseChannelList(String json) {
        Gson gson = new Gson();
        // The type token keeps the generic List<String> type for Gson at runtime.
        Type listType = new StringListTypeToken().getType();
        List channels = (List) new ArrayList<>();

        try {
            Object parsed = gson.fromJson(json, listType);
            // A null result, for example from null input, fails this check; the catch below then
            // returns the empty list.
            Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.fromJson(json, listType)");
            // Element types are not checked here; a list of any JSON values would pass the cast.
            channels = (List) parsed;
        } catch (Exception e) {
            // unreadable json leaves the list empty
        }

        return channels;
    }

    private final List<ChannelItem> toChannelItems(List<MenuPage> pages) {
        // An empty list gives null, not an empty list.
        if (ViewStateChecker.INSTANCE.isEmpty((Collection) pages)) {
            return null;
        } else {
            Iterable<MenuPage> source = (Iterable) pages;
            // Capacity is the list's size, since the source is a Collection; 10 is used only when
            // no size is known.
            Collection<ChannelItem> items = (Collection) (new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10)));
            for (MenuPage page : source) {
                items.add(new ChannelItem(page));
            }

            return (List) items;
        }
    }

    @Override
    public void clearCache() {
        // Null check, because the map may never have been created.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Created as a field initializer, so it uses the looper of the thread that constructs the
     * fragment. Holding the fragment weakly means queued messages do not keep it alive; once it is
     * collected, every case below does nothing.
     */
    public static final class FragmentHandler extends Handler {
        private WeakReference<LivePageFragment> fragmentRef;

        public FragmentHandler(LivePageFragment fragment) {
            super();
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            // May be null once the fragment has been garbage collected.
            LivePageFragment fragment = this.fragmentRef.get();
            switch (msg.what) {
                // 211: replace the tab order with the channel adapter's current order. Then
                // rebuild the pager with the tab-change module key.
                case ChannelAdapter.MSG_ORDER_CHANGED:
                    if (fragment != null) {
                        List<MenuPage> pages = fragment.getPages();
                        if (pages != null) {
                            // The list is cleared and refilled in place, so the pager adapter's
                            // reference to it sees the new order. A null or empty channel list
                            // makes toPages return an empty list, which leaves no tabs.
                            pages.clear();
                        }
                    }

                    if (fragment != null) {
                        List<MenuPage> pages = fragment.getPages();
                        if (pages != null) {
                            ChannelAdapter<ChannelItem> channels = fragment.getChannelAdapter();
                            pages.addAll((Collection) this.toPages(channels != null ? channels.getChannels() : null));
                        }
                    }

                    if (fragment != null) {
                        fragment.setupAdapter(TabNavigator.Companion.getTabChangeKey());
                        // The new adapter shows the new order.
                        TabPagerAdapter adapter = fragment.getPagerAdapter();
                        if (adapter != null) {
                            adapter.setTabs(fragment.getPages());
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // arg1 holds the picked index. The pager moves only when it differs from the
                // current item. Example: current 2 and arg1 2 do nothing, while arg1 4 moves to
                // item 4. Without a pager the current item is -1 and no move happens.
                case ChannelAdapter.MSG_CHANNEL_PICKED: {
                    MultiPageBinding layout;
                    ViewPager viewPager;
                    int currentItem;
                    if (fragment != null && (layout = LivePageFragment.getLayout(fragment)) != null
                            && (viewPager = layout.viewPager) != null) {
                        currentItem = viewPager.getCurrentItem();
                    } else {
                        currentItem = -1;
                    }

                    if (msg.arg1 != currentItem && fragment != null) {
                        MultiPageBinding targetLayout = LivePageFragment.getLayout(fragment);
                        if (targetLayout != null) {
                            ViewPager targetPager = targetLayout.viewPager;
                            if (targetPager != null) {
                                targetPager.setCurrentItem(msg.arg1);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }

        }

        /**
         * Unwraps each item's page in order; a null or empty input gives a new empty list, never
         * null.
         */
        private final List<MenuPage> toPages(List<? extends ChannelItem> channels) {
            if (ViewStateChecker.INSTANCE.isEmpty((Collection) channels)) {
                return (List) (new ArrayList<>());
            } else {
                List pages;
                if (channels != null) {
                    Iterable source = (Iterable) channels;
                    // Capacity is the input size, because the source is a list.
                    Collection collected = (Collection) (new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10)));
                    for (ChannelItem item : (Iterable<ChannelItem>) source) {
                        collected.add(item.getPage());
                    }

                    pages = (List) collected;
                } else {
                    pages = (List) (new ArrayList<>());
                }

                return pages;
            }
        }
    }

    /**
     * Static access to TAG for log calls, held in the static tagHelper field.
     */
    public static final class TagHelper {
        private final String getTag() {
            return LivePageFragment.getTagName();
        }

        public static final String tagOf(LivePageFragment.TagHelper helper) {
            return helper.getTag();
        }

        private TagHelper() {
        }

        /**
         * The marker argument is ignored; it only makes a public route to the private constructor.
         */
        public TagHelper(DefaultConstructorMarker marker) {
            this();
        }
    }
}
