package com.quaveno.baoyue.ui.module.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.ui.module.login.AutoLoginPresenter;
import com.quaveno.baoyue.ui.module.login.IAutoLoginView;
import com.quaveno.baoyue.ui.module.main.MainActivity;

/**
 * The launcher: once InitializeService has set up the app (Fresco is its last step that screens
 * need), renews a stored session and opens the guide on the first run, the main screen after it,
 * passing on the intent's data uri.
 */
public class SplashActivity extends Activity implements IAutoLoginView {

    private final Handler handler = new Handler();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!Fresco.hasBeenInitialized()) {
                handler.postDelayed(this, 50);
                return;
            }
            if (!TextUtils.isEmpty(SPUtils.Impl.getLoginCookie())) {
                new AutoLoginPresenter(SplashActivity.this).autoLogin();
            }
            if (SPUtils.Impl.getFirstInto()) {
                MainActivity.start(SplashActivity.this, getIntent().getData());
            } else {
                GuiderActivity.start(SplashActivity.this, getIntent().getData());
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        next.run();
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isFinished() {
        return isFinishing();
    }
}
