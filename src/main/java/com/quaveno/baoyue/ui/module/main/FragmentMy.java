/*
 * Shows the profile page, switching between a scrollable user area and a not-logged-in panel
 * depending on whether a login cookie is stored. The decision is made in loginStatus, which runs
 * from initData, each time the page becomes visible, and on login or logout events. When the user
 * is logged in, it asks MyPresenter for the user's info, which comes back through showUserInfo.
 * Two child pages (favorites and orders) sit in a ViewPager under a TabLayout and report counts
 * back through numberCallback, which writes them into their tab's custom view. EventBus
 * registration in initData is paired with unregistration in onDestroy.
 */
package com.quaveno.baoyue.ui.module.main;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.utils.DateUtils;
import com.common.library.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.event.LoginOutEvent;
import com.quaveno.baoyue.data.model.event.UserEvent;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.ui.base.BaseFragment;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.module.me.ScrollAbleFragment;
import com.quaveno.baoyue.ui.module.me.SetActivity;
import com.quaveno.baoyue.ui.module.me.adapter.MePageAdapter;
import com.quaveno.baoyue.ui.module.me.mycollection.FragmentMyFavorite;
import com.quaveno.baoyue.ui.module.me.myorder.FragmentMyOrder;
import com.quaveno.baoyue.ui.module.me.userinfo.UserInfoActivity;
import com.quaveno.baoyue.ui.widget.ScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMy extends BaseFragment implements View.OnClickListener, IMyView, INumberAcquisition {

    private TabLayout tab_layout;
    private ViewPager viewPager;
    private ScrollableLayout mScrollLayout;
    private View statusView;
    private View statusView1;
    private View statusView2;

    private SimpleDraweeView dv_face_img;
    private TextView tv_user_name;
    private ImageView iv_user_sex;
    private TextView tv_user_slogan;
    private TextView tv_user_tags;

    private View llNotLogContainer;
    private View iv_open_setting;
    private View iv_unlogin_setting;
    private View tv_login;

    private List<ScrollAbleFragment> fragmentList = new ArrayList<>();

    /**
     * Tab titles by position. The order must match fragmentList (0 is favorites, 1 is orders),
     * because a tab's position is used directly as an index into fragmentList and passed to the
     * adapter together with this array.
     */
    private int[] titlesId = new int[]{
            R.string.collect, R.string.order
    };

    /**
     * Created in initData, so calling loginStatus or getPresenter before initData would find it
     * null.
     */
    private IMyPresenter presenter;

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View contentView) {
        isVisible = true;
        tab_layout = getView(contentView, R.id.tab_layout);
        viewPager = getView(contentView, R.id.viewpager);
        statusView = getView(contentView, R.id.view_status);
        statusView1 = getView(contentView, R.id.view_status1);
        statusView2 = getView(contentView, R.id.view_status2);

        iv_open_setting = getView(contentView, R.id.iv_open_setting);
        iv_unlogin_setting = getView(contentView, R.id.iv_unlogin_setting);
        tv_login = getView(contentView, R.id.tv_login);
        mScrollLayout = getView(contentView, R.id.scrollableLayout);

        llNotLogContainer = getView(contentView, R.id.ll_not_log_container);
        dv_face_img = getView(contentView, R.id.dv_face_img);
        tv_user_name = getView(contentView, R.id.tv_user_name);
        iv_user_sex = getView(contentView, R.id.iv_user_sex);
        tv_user_slogan = getView(contentView, R.id.tv_user_slogan);
        tv_user_tags = getView(contentView, R.id.tv_user_tags);

        // setNumberCallback returns the fragment itself, which lets it be added in the same
        // expression; each child then reports its counts through numberCallback on this fragment.
        fragmentList.add(new FragmentMyFavorite().setNumberCallback(this));
        fragmentList.add(new FragmentMyOrder().setNumberCallback(this));

        // Each status placeholder is sized to the status bar height. The LayoutParams class has to
        // match the placeholder's parent layout type, which is why one uses LinearLayout params
        // and the other two use RelativeLayout params.
        statusView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity())));
        statusView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity())));
        statusView2.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(getActivity())));


        // Below API 19 the placeholders are removed, so no empty band of status-bar height appears
        // at the top on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            statusView.setVisibility(View.GONE);
            statusView1.setVisibility(View.GONE);
            statusView2.setVisibility(View.GONE);
        }
        MePageAdapter adapter = new MePageAdapter(getChildFragmentManager(), getActivity(), fragmentList, titlesId);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both child fragments alive while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(1);
        // setupWithViewPager creates the tabs from the adapter, so getTabAt below returns tabs
        // only after this call.
        tab_layout.setupWithViewPager(viewPager);
        tab_layout.getTabAt(0).select();
        // Custom tab views replace the default ones; setTabValue relies on each of them containing
        // a tab_num TextView.
        for (int i = 0; i < titlesId.length; i++) {
            tab_layout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
        mScrollLayout = getView(contentView, R.id.scrollableLayout);
        // The scrollable layout delegates inner scrolling to the current child, so it starts with
        // fragmentList[0] to match tab 0.
        mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initData() {
        // Must be undone in onDestroy; registering twice on the same instance would be rejected by
        // EventBus.
        EventBus.getDefault().register(this);

        // Must come before loginStatus, which calls getPresenter().getUserLoginInfo() when a
        // cookie exists.
        presenter = new MyPresenter(this);
        loginStatus();
    }

    @Override
    public IMyPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initListener(View contentView) {
        super.initListener(contentView);
        dv_face_img.setOnClickListener(this);
        iv_open_setting.setOnClickListener(this);
        iv_unlogin_setting.setOnClickListener(this);
        tv_login.setOnClickListener(this);

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // Keeps the scroll container in step with the visible page; without this the
                // header would scroll against the previous tab's content.
                mScrollLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login:
                LoginActivity.start(getActivity(), LoginActivity.LOGIN_TO_FINISH);
                break;
            case R.id.iv_unlogin_setting:
            case R.id.iv_open_setting:
                SetActivity.startSetActivity(getActivity());
                break;
            case R.id.dv_face_img:
                // The avatar opens user info only when a login cookie is present; otherwise the
                // tap does nothing.
                if (!TextUtils.isEmpty(SPUtils.Impl.getLoginCookie())) {
                    UserInfoActivity.startUserInfoActivity(getContext());
                }
                break;
        }
    }

    /**
     * Writes a count into a tab's custom view, and ignores calls made before initView, when
     * tab_layout is still null. A tab exists when getTabCount() >= currentItem + 1; for example,
     * currentItem 1 needs 2 tabs.
     */
    public void setTabValue(int currentItem, String number) {
        if (tab_layout != null && tab_layout.getTabCount() >= currentItem + 1) {
            ((TextView) getView(tab_layout.getTabAt(currentItem).getCustomView(), R.id.tab_num)).setText(number);
        }
    }

    /**
     * A non-empty login cookie means logged in. It uses views found in initView, so it must not
     * run before initView. Because it runs on every visibility change, a logged-in user triggers a
     * fresh info request each time the page is shown.
     */
    public void loginStatus() {
        boolean isLogin = !TextUtils.isEmpty(SPUtils.Impl.getLoginCookie());
        if (isLogin) {
            mScrollLayout.setVisibility(View.VISIBLE);
            llNotLogContainer.setVisibility(View.GONE);
            getPresenter().getUserLoginInfo();
        } else {
            mScrollLayout.setVisibility(View.GONE);
            llNotLogContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUserInfo(UserBasicInfo data) {
        // A null result leaves whatever values the header already shows.
        if (data != null) {
            dv_face_img.setImageURI(data.getAvator());
            tv_user_name.setText(data.getNickName());
            if (data.isMale()) {
                iv_user_sex.setImageResource(R.mipmap.icon_male);
            } else {
                iv_user_sex.setImageResource(R.mipmap.icon_female);
            }
            tv_user_slogan.setText(data.getSignature());
            // Shows the age derived from the birthday and the constellation, separated by two
            // spaces. The whole line is set to INVISIBLE (its space is kept) when the
            // constellation is empty, even if an age is available.
            tv_user_tags.setText(DateUtils.getAfterYear(data.getBirthday()) + "  " + data.getConstellation());
            if (TextUtils.isEmpty(data.getConstellation())) {
                tv_user_tags.setVisibility(View.INVISIBLE);
            } else {
                tv_user_tags.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Re-checks the cookie so that logging in or out elsewhere shows up when the user returns
        // to this page.
        loginStatus();
    }

    @Override
    public void numberCallback(int position, String number) {
        // Drops positions outside 0..tabCount-1, including negative values, before setTabValue
        // indexes the tabs.
        if (position >= 0 && position < tab_layout.getTabCount()) {
            setTabValue(position, number);
        }
    }

    /**
     * Receives every posted event type on the main thread and filters by class. Login and logout
     * both simply re-run loginStatus, which reads the cookie to decide. A UserEvent refreshes the
     * header from the event's data without a network call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        if (obj != null) {
            if (obj instanceof LoginOutEvent) {
                loginStatus();
            } else if (obj instanceof LoginEvent) {
                loginStatus();
            } else if (obj instanceof UserEvent) {
                UserBasicInfo data = ((UserEvent) obj).getUserInfo();
                showUserInfo(data);
            }
        }
    }
}
