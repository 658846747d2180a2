/*
 * Shows the VIP membership screen as a RecyclerView holding a user header, up to six package rows
 * and a footer with a privilege grid. onCreate wires the bound view models, registers this
 * activity on the event bus and starts VipModel, which reports the package list back through
 * EventBus messages handled on the main thread. A successful list refreshes the header, fills the
 * adapter and sizes the grid to the first package's privileges. Results from activities launched
 * with the request codes below trigger reloadVipData. The bus registration is undone in onDestroy.
 */
package com.app.mine.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.base.activity.StatusActivity;
import com.app.data.bean.VipPackageListBean;
import com.app.pay.PayActivity;

import valtalio.cast.R;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;
import unnamed.VipModel;
import unnamed.ActivityVipBinding;
import unnamed.ActivityVipBottomViewBinding;
import unnamed.ActivityVipHeadViewBinding;
import unnamed.EventMessage;
import unnamed.UserSession;
import unnamed.EventKeys;
import unnamed.PrivilegeAdapter;
import unnamed.VipAdapter;
import unnamed.MembershipViewModel;
import unnamed.UserInfoViewModel;
import unnamed.VipPackageItemViewModel;
import unnamed.VipLoadingViewModel;
import unnamed.ViewTitleViewModel;
import unnamed.ViewStateChecker;
import unnamed.EventBusRegistry;
import android.databinding.DataBindingUtil;

public final class VipActivity extends StatusActivity {

    private static final String TAG = VipActivity.class.getSimpleName();
    /**
     * Static facade over the private request codes and event tag, so other classes read them
     * through VipActivity.Companion.
     */
    public static final Companion Companion = new Companion();
    private RecyclerView listView;
    private ActivityVipBinding activityVipBinding;
    private View headView;
    private View bottomView;
    private VipLoadingViewModel vipViewModel;
    private UserInfoViewModel vipHeaderViewModel;
    private MembershipViewModel vipBottomViewModel;

    /**
     * Holds at most six packages, the slice handed to the adapter.
     */
    private List<VipPackageListBean.VipPackageBean> vipPackages;
    private VipAdapter vipAdapter;
    private PrivilegeAdapter privilegeAdapter;
    private GridView gridView;
    /**
     * Natural pixel height of one privilege cell. It is measured once in initBottomView and
     * multiplied by the row count to size the grid.
     */
    private int gridItemHeight;
    /**
     * Set from the last pay event's string and read when the activate request returns with pay
     * success.
     */
    private String validUntil;

    private ViewTitleViewModel viewTitleViewModel;
    private View rootView;

    public static final class Companion {
        private Companion() {
        }

        public final String getHideProgressBarEvent() {
            return VipActivity.getHideProgressBarEvent();
        }

        public final int getRequestCodeLogin() {
            return VipActivity.getRequestCodeLogin();
        }

        public final int getRequestCodePayDetail() {
            return VipActivity.getRequestCodePayDetail();
        }

        public final int getRequestCodePay() {
            return VipActivity.getRequestCodePay();
        }

        public final int getRequestCodeNone() {
            return VipActivity.getRequestCodeNone();
        }

        public final int getRequestCodeActivate() {
            return VipActivity.getRequestCodeActivate();
        }

        public final int getRequestCodeRefresh() {
            return VipActivity.getRequestCodeRefresh();
        }

    }

    // 一些默认的请求码，使用伴生对象全局获取
    private static final int requestCodeNone = 0;
    private static final int requestCodePay = 1;
    private static final int requestCodePayDetail = 2;
    /**
     * Not exposed by Companion. It is only matched in onActivityResult, where RESULT_OK reloads
     * VIP data.
     */
    private static final int requestCodeDefault = 4;
    private static final int requestCodeLogin = 9;
    private static final int requestCodeActivate = 10;
    private static final int requestCodeRefresh = 11;

    /**
     * When this tag reaches onEventUserEvent, the content-visible flag is set to false.
     */
    private static final String hideProgressBarEvent = "vip_activity_hide_progressbar";


    private static int getRequestCodeNone() {
        return requestCodeNone;
    }

    private static int getRequestCodePay() {
        return requestCodePay;
    }

    private static int getRequestCodePayDetail() {
        return requestCodePayDetail;
    }

    private static int getRequestCodeLogin() {
        return requestCodeLogin;
    }

    private static int getRequestCodeActivate() {
        return requestCodeActivate;
    }

    private static int getRequestCodeRefresh() {
        return requestCodeRefresh;
    }

    private static String getHideProgressBarEvent() {
        return hideProgressBarEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityVipBinding = DataBindingUtil.setContentView(this, R.layout.activity_vip);
        vipViewModel = new VipLoadingViewModel();
        viewTitleViewModel = new ViewTitleViewModel(this);
        activityVipBinding.setVipViewModel(vipViewModel);
        activityVipBinding.setViewTitleViewModel(viewTitleViewModel);
        rootView = activityVipBinding.getRoot();

        // Registration happens before VipModel is created and initialized, so any event posted
        // from init reaches this activity.
        EventBusRegistry.INSTANCE.register(this);
        // Must follow the binding setup, because it uses rootView and viewTitleViewModel.
        setupRecyclerView();

        VipModel vipModel = new VipModel(this);
        vipModel.init();

        // VIP status is refreshed only for a logged-in user. Otherwise only init runs.
        if (UserSession.instance.isLoggedIn()) {
            vipModel.refreshUserVip();
        }
        vipViewModel.setVipModel(vipModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupRecyclerView() {
        viewTitleViewModel.getTitle().set("我的VIP会员");
        listView = rootView.findViewById(R.id.swipe_target);
        // Hidden at start, before any package list arrives.
        listView.setVisibility(View.INVISIBLE);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Header and footer are inflated first because the adapter needs their views for
        // addHeaderView and addFooterView.
        initHeadView();
        initBottomView();
        // Starts with no items; showVipPackages supplies them later.
        vipAdapter = new VipAdapter(null, this);
        vipAdapter.addHeaderView(headView);
        vipAdapter.addFooterView(bottomView);
        listView.setAdapter(vipAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For activate, both pay success and pay cancel reload data, and any other result does
        // nothing. Login and default reload only on RESULT_OK, while refresh reloads whatever the
        // result.
        if (requestCode == Companion.getRequestCodeActivate()) {
            if (resultCode == PayActivity.Companion.getPaySuccessCode()) {
                vipViewModel.reloadVipData();
                HashMap map = new HashMap();
                map.put("uid",
                        String.valueOf(UserSession.instance.getUserId()));
                map.put("u_state", "0");
                map.put("u_valid", validUntil);

            } else if (resultCode == PayActivity.Companion.getPayCancelCode()) {
                vipViewModel.reloadVipData();
            }
        } else if (requestCode == Companion.getRequestCodeLogin()) {
            if (resultCode == RESULT_OK) {
                vipViewModel.reloadVipData();
            }
        } else if (requestCode == requestCodeDefault) {
            if (resultCode == RESULT_OK) {
                vipViewModel.reloadVipData();
            }
        } else if (requestCode == Companion.getRequestCodeRefresh()) {
            vipViewModel.reloadVipData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusRegistry.INSTANCE.unregister(this);
    }

    private void initBottomView() {
        // Inflated against listView to get matching layout params but not attached, since the
        // adapter places it as the footer.
        ActivityVipBottomViewBinding activityVipBottomViewBinding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.activity_vip_bottom_view, listView, false);
        vipBottomViewModel = new MembershipViewModel(this);
        activityVipBottomViewBinding.setViewModel(vipBottomViewModel);
        bottomView = activityVipBottomViewBinding.getRoot();
        privilegeAdapter = new PrivilegeAdapter(this);
        gridView = activityVipBottomViewBinding.vipPrivilegeGridView;
        gridView.setAdapter(privilegeAdapter);

        // A throwaway cell is inflated and measured with unspecified width and height (0, 0) to
        // learn its natural height. It is never added to the grid.
        View v = getLayoutInflater().inflate(R.layout.item_vip_privilege, gridView, false);
        v.measure(0, 0);
        gridItemHeight = v.getMeasuredHeight();
    }

    private void initHeadView() {
        ActivityVipHeadViewBinding activityVipHeadViewBinding = DataBindingUtil.inflate(
                getLayoutInflater(), R.layout.activity_vip_head_view, listView, false);
        vipHeaderViewModel = new UserInfoViewModel(this);
        activityVipHeadViewBinding.setViewModel(vipHeaderViewModel);
        headView = activityVipHeadViewBinding.getRoot();
    }

    /*
        监听vip板块事件,接收套餐列表返回消息
     */
    @Subscribe(priority = 6, threadMode = ThreadMode.MAIN)
    public final void onEventgetVipList(EventMessage<VipPackageListBean.VipPackageBean> message) {
        // Priority 6 makes EventBus deliver this before lower-priority subscribers of the same
        // event. showVipPackages reads index 0, so it relies on the non-empty check below.
        if (Intrinsics.areEqual(message.tag, VipModel.eventKeys.getVipListSuccess())) {
            if (!ViewStateChecker.INSTANCE.isEmpty(message.list)) {
                showVipPackages(message.list);
            }
        } else if (Intrinsics.areEqual(message.tag, VipModel.eventKeys.getVipListError())) {
            vipViewModel.setLoading(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventUserEvent(EventMessage<?> event) {
        String tag = event.tag;
        // A user change refreshes the header and redraws the package rows. It then clears the
        // content-visible flag, the same final step as the hide-progress event.
        if (Intrinsics.areEqual(tag, EventKeys.INSTANCE.getUserChangedEvent())) {
            refreshHeader();
            vipAdapter.notifyDataSetChanged();
            vipViewModel.getIsContentVisible().set(false);
        } else if (Intrinsics.areEqual(tag, Companion.getHideProgressBarEvent())) {
            vipViewModel.getIsContentVisible().set(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventVipPay(EventMessage<String> eventMessage) {
        if (Intrinsics.areEqual(eventMessage.tag,
                VipPackageItemViewModel.Companion.getPayEventTag())) {
            // Only the pay tag is acted on, and the message's obj string is kept for
            // onActivityResult.
            validUntil = eventMessage.obj;
        }
    }

    private void showVipPackages(List<VipPackageListBean.VipPackageBean> vipPackages) {
        vipViewModel.setLoading(true);
        refreshHeader();
        // Caps the list at six rows, so eight packages show only the first six. subList returns a
        // view backed by the incoming list.
        this.vipPackages = vipPackages.size() > 6 ? vipPackages.subList(0, 6) : vipPackages;
        vipAdapter.setItems(this.vipPackages);
        // Privileges come from the first package of the full incoming list, which is also the
        // first row shown.
        showPrivileges(vipPackages.get(0).getContent());
    }

    private void showPrivileges(List<VipPackageListBean.VipPackageBean.VipContentBean> privileges) {
        int size;
        // A null privilege list counts as zero items, giving zero rows and so a grid height of
        // zero.
        if (privileges != null) {
            size = privileges.size();
        } else {
            size = 0;
        }
        // The grid is assumed to have three columns here.
        updateGridHeight(3, size);
        privilegeAdapter.setItems(privileges);
    }

    private void refreshHeader() {
        vipHeaderViewModel.refreshVipState();
    }

    private void updateGridHeight(int column, int itemCount) {
        // Ceiling division: 7 items in 3 columns give 7/3 = 2 plus 1, so 3 rows, while 6 items
        // give exactly 2.
        int rowCount =
                itemCount % column == 0 ? itemCount / column : itemCount / column + 1;
        ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
        // Height is set explicitly to rows times the measured cell height, so every row is shown
        // at full height.
        layoutParams.height = rowCount * gridItemHeight;
        gridView.setLayoutParams(layoutParams);
    }
}
