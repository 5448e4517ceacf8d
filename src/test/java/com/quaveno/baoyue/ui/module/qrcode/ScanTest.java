/*
 * Feeds generated camera frames to the QR scanner screen and checks how it reacts. show renders
 * text as a QR code centred in a 320x240 luminance plane and passes it to
 * ZXingView.onPreviewFrame, which decodes the frame with zxing core. One test opens the scanner
 * from an order detail and expects the scan to complete the order. The other opens it with from
 * set to 1 and tries, in turn, unknown text, an outside web link, a task not signed up for and one
 * that is.
 */
package com.quaveno.baoyue.ui.module.qrcode;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.ui.module.me.myorder.OrderTest;
import com.quaveno.baoyue.ui.module.me.myorder.detail.OrderDetailActivity;
import com.quaveno.baoyue.ui.module.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scanner gets a camera frame holding a QR code and verifies the order.
 */
public class ScanTest extends ServerTest {

    /** Hands the scanner view a 320x240 NV21 camera frame showing text as a QR code. */
    static void show(QRCodeActivity scanner, String text) throws Exception {
        // The frame size is fixed, and the camera is given the same preview size below.
        int w = 320, h = 240;
        // encode returns a 200x200 bit matrix for the text.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // NV21 takes w*h*3/2 bytes: 320*240*3/2 = 115200. Only the first 76800 luminance bytes are
        // written. The chroma tail stays zero.
        byte[] frame = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The offsets are (320-200)/2 = 60 and (240-200)/2 = 20, which centres the code.
                // For example, pixel (60,20) maps to module (0,0).
                int qx = x - (w - 200) / 2, qy = y - (h - 200) / 2;
                // Pixels outside the code stay light and act as the blank border around it.
                boolean dark = qx >= 0 && qy >= 0 && qx < 200 && qy < 200 && qr.get(qx, qy);
                // Dark modules become luminance 0 and light ones 255.
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Under Robolectric, Camera.open gives a camera whose preview size can be set to match the
        // buffer.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);
        ((ZXingView) scanner.findViewById(R.id.view_zxing)).onPreviewFrame(frame, camera);
    }

    @Test
    public void scanningTheTaskCodeVerifiesTheOrder() throws Exception {
        String cookie = logIn("13800000031", "secret123");
        String no = post("api.example/app/task/rece", cookie, "count", "1", "taskId", "1", "categoryId", "0")
                .getAsJsonObject("data").get("outTradeNo").getAsString();
        // Camera and storage permissions are granted before the scanner screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Task 1 matches the order just created.
        OrderDetailActivity detail = OrderTest.detail(1);
        TextView status = detail.findViewById(R.id.tv_order_status);
        assertEquals("活动进行中", status.getText().toString());

        detail.findViewById(R.id.tv_rich_scan).performClick();
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // The scan link for task 1, the task this account signed up for.
        show(scanner, "https://baoyue.example/app/task/require/scan/1");
        // A scan of the task code finishes the scanner and changes the still-open detail's status
        // text.
        waitFor(() -> scanner.isFinishing() && "活动已完成".equals(status.getText().toString()));
        // Status 3 is what a verified order reaches on the server.
        assertEquals(3, server.order(no).statusCode);
    }

    @Test
    public void otherCodesAndAScanFromHome() throws Exception {
        String cookie = logIn("13800000032", "secret123");
        // from set to 1 starts the scanner on its own, not from an order detail.
        ActivityController<QRCodeActivity> controller = Robolectric.buildActivity(QRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QRCodeActivity.class).putExtra("from", 1)).setup();
        QRCodeActivity scanner = controller.get();
        // Text that is not a link is reported as an unrecognised code.
        show(scanner, "baoyue");
        waitFor(() -> "无法识别的二维码".equals(ShadowToast.getTextOfLatestToast()));
        show(scanner, "https://example.com/page");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        assertEquals(WebActivity.class.getName(), shadowOf(scanner).getNextStartedActivity().getComponent().getClassName());
        // The scanner is paused and resumed before the next frame is shown.
        controller.pause().resume();
        show(scanner, "https://baoyue.example/app/task/require/scan/1");
        // This account has no order for task 1 yet, so the scan is refused with a toast.
        waitFor(() -> "您未预约该活动".equals(ShadowToast.getTextOfLatestToast()));

        post("api.example/app/task/rece", cookie, "count", "1", "taskId", "1", "categoryId", "0");
        show(scanner, "https://baoyue.example/app/task/require/scan/1");
        // Once signed up, the same code finishes the scanner and opens the order detail for task
        // 1.
        waitFor(() -> scanner.isFinishing());
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("taskId", 0));
    }
}
