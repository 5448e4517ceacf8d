/*
 * Settings screen. initData registers with EventBus, reads the login state from the stored cookie
 * and creates the logout presenter, and the rows shown depend on that state. Taps open the
 * profile, address, feedback, version or about screens, or the dialer; logged-out users who tap
 * profile or address go to login instead. A logout result clears stored credentials, broadcasts a
 * logout event and closes the screen. A LoginEvent received while the screen is open refreshes the
 * rows.
 */
package com.quaveno.baoyue.ui.module.me;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.event.LoginOutEvent;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.module.me.feedback.FeedbackActivity;
import com.quaveno.baoyue.ui.module.me.manageaddress.ManageAddressActivity;
import com.quaveno.baoyue.ui.module.me.userinfo.UserInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseTitleActivity implements ILoginOutView {

    TextView tv_user_info;
    TextView tv_delivery_address;
    TextView tv_feedback;
    TextView tv_version;
    TextView tv_about;
    TextView tv_customer_service_number;
    TextView tv_log_off;
    private ILoginOutPresenter presenter;
    /**
     * True when a login cookie is stored; only setLoginStatus sets it.
     */
    private boolean isLogin;

    public static void startSetActivity(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData; without it EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.set);
        tv_user_info = getView(R.id.tv_user_info);
        tv_delivery_address = getView(R.id.tv_delivery_address);
        tv_feedback = getView(R.id.tv_feedback);
        tv_version = getView(R.id.tv_version);
        tv_about = getView(R.id.tv_about);
        tv_customer_service_number = getView(R.id.tv_customer_service_number);
        tv_log_off = getView(R.id.tv_log_off);

    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_user_info.setOnClickListener(this);
        tv_delivery_address.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_version.setOnClickListener(this);
        tv_about.setOnClickListener(this);
        tv_customer_service_number.setOnClickListener(this);
        tv_log_off.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Login events reach this screen only after this registration.
        EventBus.getDefault().register(this);
        // Needs the views found in initView, because it changes their visibility.
        setLoginStatus();
        // The presenter exists only from this point, and the log-off tap reaches it through
        // getPresenter.
        presenter = new LoginOutPresenter(this);
    }

    @Override
    public ILoginOutPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent callIntent;
        switch (v.getId()) {
            case R.id.tv_user_info:
                // isLogin is checked again here although these rows are hidden when logged out; a
                // logged-out user is sent to login with LOGIN_TO_FINISH instead.
                if (isLogin) {
                    UserInfoActivity.startUserInfoActivity(this);
                } else {
                    LoginActivity.start(this, LoginActivity.LOGIN_TO_FINISH);
                }
                break;
            case R.id.tv_delivery_address:
                if (isLogin) {
                    ManageAddressActivity.startManageAddressActivity(this);
                } else {
                    LoginActivity.start(this, LoginActivity.LOGIN_TO_FINISH);
                }
                break;
            case R.id.tv_feedback:
                FeedbackActivity.startFeedbackActivity(this);
                break;
            case R.id.tv_version:
                CheckVersionActivity.startCheckVersionActivity(this);
                break;
            case R.id.tv_about:
                AboutActivity.startAboutActivity(this);
                break;
            case R.id.tv_customer_service_number:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed. The URI is built by putting the
                // customer_service_number string into the uri_tel_protocol format string.
                callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse(getString(R.string.uri_tel_protocol,
                        getString(R.string.customer_service_number))));
                this.startActivity(callIntent);
                break;
            case R.id.tv_log_off:
                // The result comes back later through loginOut(boolean), after the presenter has
                // handled the response.
                getPresenter().loginOut();
                break;
        }
    }

    @Override
    public void loginOut(boolean isSuccess) {
        toast("退出登录成功");
        SPUtils.Impl.clearLoginCookie();
        SPUtils.Impl.clearLoginPwd();
        // Other EventBus subscribers learn of the logout from this event.
        EventBus.getDefault().post(new LoginOutEvent(LoginOutEvent.EVENT_TYPE_LOGIN_OUT));
        finish();

    }

    private void setLoginStatus() {
        // A null or empty cookie counts as logged out, which hides the log-off, profile and
        // address rows; a stored cookie shows them.
        isLogin = !TextUtils.isEmpty(SPUtils.Impl.getLoginCookie());
        tv_log_off.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tv_user_info.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        tv_delivery_address.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event != null && event instanceof LoginEvent) {
            setLoginStatus();
        }
    }
}
