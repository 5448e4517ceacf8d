/*
 * Runs a camera QR scanner screen and routes each decoded string. start passes a "from" code in
 * the intent, and initData reads it and creates a ScanPresenter; the scanner view reports decodes
 * through the QRCodeView.Delegate callbacks. URLs with the task-scan path go to the presenter,
 * which answers through complete(orderId). Other URLs open in WebActivity, and non-URL text is
 * rejected with a vibration and a toast. The lifecycle methods pair camera start and stop with
 * onStart and onStop, and spotting with onResume and onPause, each behind a null check on
 * qrCodeView.
 */
package com.quaveno.baoyue.ui.module.qrcode;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.common.library.utils.T;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.event.ScanEvent;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.me.myorder.detail.OrderDetailActivity;
import com.quaveno.baoyue.ui.module.web.WebActivity;

import org.greenrobot.eventbus.EventBus;

public class QRCodeActivity extends BaseActivity implements QRCodeView.Delegate, IScanView {

    private QRCodeView qrCodeView;
    private IScanPresenter presenter;

    /**
     * Overwritten in initData from the intent extra, which defaults to 0 when the extra is absent;
     * complete treats 1 as a request to open the order detail.
     */
    private int from = -1;

    public static void start(Context context,int from) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting the camera here and stopping it in onStop keeps the camera held only while the
        // screen is visible.
        if (qrCodeView != null) {
            qrCodeView.startCamera();
            qrCodeView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStop() {
        if (qrCodeView != null) {
            qrCodeView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qrCodeView != null) {
            qrCodeView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (qrCodeView != null) {
            qrCodeView.stopSpotAndHiddenRect();
        }
    }

    @Override
    protected void onDestroy() {
        if (qrCodeView != null) {
            // Releases the scanner view's resources before the activity itself is destroyed.
            qrCodeView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initView() {
        TextView tvBack = getView(R.id.tv_top_back);
        tvBack.setOnClickListener(this);
        tvBack.setVisibility(View.VISIBLE);

        ((TextView) getView(R.id.tv_main_top_title)).setText(R.string.qrcode_title);

        qrCodeView = getView(R.id.view_zxing);
        // Registering this activity as delegate routes decoded results and camera errors into
        // onScanQRCodeSuccess and onScanQRCodeOpenCameraError.
        qrCodeView.setDelegate(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        from = getIntent().getIntExtra("from",0);
        presenter = new ScanPresenter(this);
    }

    @Override
    public IScanPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Opens the scanner's flashlight when the view with this id is clicked.
            case R.id.tv_next_step:
                qrCodeView.openFlashlight();
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        if (qrCodeView != null) {
            // Spotting is restarted first so the scanner keeps looking for codes while this result
            // is handled; only the plain-URL branch turns it off again, before leaving for
            // WebActivity.
            qrCodeView.startSpotAndShowRect();
        }
        if (Utils.isUrl(result)) {
            // Matching is by substring. A URL containing the task scan path is submitted to the
            // presenter, which shows a loading dialog and later calls complete.
            if (result.contains("/app/task/require/scan/")) {
                getPresenter().scan(result);
            } else if (result.contains("/v135/taskDetail/require/scan/")) {
                // A URL containing this other path is not submitted; the user instead gets a long
                // centered toast pointing them to scan from a different app entry.
                T.show(this,"请打开钱宝APP，进入宝约后使用扫一扫进行核销",Toast.LENGTH_LONG,Gravity.CENTER);
            } else {
                if (qrCodeView != null) {
                    qrCodeView.stopSpotAndHiddenRect();
                }
                WebActivity.start(QRCodeActivity.this, result, "扫描结果");
            }
        } else {
            // Anything Utils.isUrl rejects gets a 200 ms vibration and an unrecognized-code toast.
            vibrate();
            T.show(this, "无法识别的二维码", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        vibrate();
        T.show(this, "打开相机出错", Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * Vibrates for 200 ms; the camera-error, non-URL and unrecognized-order paths all use it.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void complete(long orderId) {
        if (qrCodeView != null) {
            qrCodeView.startSpotAndShowRect();
        }
        // Positive ids are orders. -1 means the presenter has already shown the server's message,
        // so nothing more appears. Any other value, e.g. -2 from a network failure or 0 from the
        // server, gets a vibration and an unrecognized-code toast.
        if (orderId>0){
            // Only from == 1 opens the order detail; 2 and other values go straight to posting the
            // event and finishing.
            if (1 == from){
                OrderDetailActivity.start(this,orderId);
            }else if (2 == from){
            }
            // Subscribers are told the scan finished with this order id before the screen closes.
            EventBus.getDefault().post(new ScanEvent(ScanEvent.SCAN_TYPE_FINISH, orderId));
            finish();
        }else if (orderId != -1){
            vibrate();
            T.show(this, "无法识别的二维码", Toast.LENGTH_LONG, Gravity.CENTER);
        }
    }
}
