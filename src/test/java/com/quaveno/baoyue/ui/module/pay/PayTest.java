/*
 * Runs sign-up and payment from the task detail screen through the confirm-order screen to the
 * WeChat result screen. weChatCallsBack builds the intent that WXPayEntryActivity is handed back,
 * and OrderTest reuses it. detail waits for the task title to load. confirm starts
 * ConfirmOrderActivity from whatever intent the detail activity started last, so it must come
 * right after the click that opens that screen. The first test pays with a chosen category and
 * count. The second walks the refusals for a missing login, address and protocol tick, and a
 * switch of payment type.
 */
package com.quaveno.baoyue.ui.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.dialog.DialogDetailAddressList;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.ui.module.detail.ConfirmOrderActivity;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.module.me.manageaddress.editaddress.EditAddressActivity;
import com.quaveno.baoyue.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign up on the detail screen, confirm the order, pay with WeChat and get WeChat's answer.
 */
public class PayTest extends ServerTest {

    /** WeChat calls the app's result screen back, as the SDK's handleIntent expects it. */
    public static WXPayEntryActivity weChatCallsBack() {
        // The extras below, together with a PayResp written to the bundle, form the message
        // WeChat's SDK expects to handle.
        Bundle bundle = new Bundle();
        // An empty PayResp writes its default fields into the bundle.
        new PayResp().toBundle(bundle);
        // The content string is used both as an extra and as input to the checksum.
        String content = "weixin://pay";
        // The checksum is computed from the same content, sdkVersion and package that are put as
        // extras. Changing one of them without the others makes them disagree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // setup takes the activity through create, start and resume with this intent.
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    static DetailActivity detail(long taskId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("taskId", taskId);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // A non-empty task title shows that the task has loaded.
        waitFor(() -> text(detail, R.id.tv_task_title).length() > 0);
        return detail;
    }

    static ConfirmOrderActivity confirm(Activity detail) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call for
        // the same click returns nothing.
        return Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signUpWithACategoryAndPayWithWeChat() throws Exception {
        // Logged in first. The second test shows that sign-up without a login only shows a toast.
        logIn("13800000011", "secret123");
        DetailActivity detail = detail(2);
        detail.findViewById(R.id.tv_sign_up).performClick();
        // The sign-up click opens this dialog, so it is the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.tag_group_type)).getChildAt(1).performClick();
        ((ViewGroup) dialog.findViewById(R.id.view_dialog_detail_pay_sign_up_num)).getChildAt(2).performClick();
        // The clicks pick the second category tag and the third count option. The total 138.00 is
        // 2 × the 69.00 per-person price, which matches the order count of 2 checked below.
        assertEquals("138.00", text(dialog, R.id.tv_dialog_detail_pay_sign_up));
        assertTrue(text(dialog, R.id.tv_dialog_detail_pay_des).contains("69.00元/人"));
        dialog.findViewById(R.id.tv_dialog_detail_pay_sure).performClick();

        final ConfirmOrderActivity confirm = confirm(detail);
        // The confirm screen shows the dialog's total.
        assertEquals("138.00 元/人", text(confirm, R.id.tv_pay));
        // The protocol box must be ticked, or paying only shows a toast, as the second test
        // checks.
        confirm.findViewById(R.id.cb_protocol_activity).performClick();
        confirm.findViewById(R.id.tv_pay_immediately).performClick();
        waitFor(() -> EventBus.getDefault().getStickyEvent(PayEvent.class) != null);
        Order order = server.order(EventBus.getDefault().getStickyEvent(PayEvent.class).getOutTradeNo());
        // Joining task, category and count lets one assertion check all three: task 2, category
        // 22, count 2.
        assertEquals("2 22 2", order.taskId + " " + order.categoryId + " " + order.count);

        WXPayEntryActivity result = weChatCallsBack();
        // After the callback, the result, confirm and detail screens all finish.
        waitFor(() -> result.isFinishing() && confirm.isFinishing() && detail.isFinishing());
        // The sticky PayEvent is removed once payment completes.
        assertNull(EventBus.getDefault().getStickyEvent(PayEvent.class));
        // order is the same object the server holds, so it shows status 1 after the callback
        // without this test writing it.
        assertEquals(1, order.statusCode);
    }

    /**
     * Looks through every dialog shown so far for the address-list dialog that is still showing.
     * Returns null if there is none.
     */
    private static Dialog addressList() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DialogDetailAddressList && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void signUpNeedsLoginProtocolAndAddress() throws Exception {
        // Task 3, opened with no login.
        DetailActivity detail = detail(3);
        detail.findViewById(R.id.tv_sign_up).performClick();
        // Without a login, sign-up shows a toast and starts LoginActivity.
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        String cookie = logIn("13800000012", "secret123");
        detail.findViewById(R.id.tv_sign_up).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Task 3 is priced per group.
        assertTrue(text(dialog, R.id.tv_dialog_detail_pay_des).contains("99.00元/组"));
        dialog.findViewById(R.id.tv_dialog_detail_pay_sure).performClick();
        // The account has no address yet, so confirming is refused with a toast.
        assertEquals("请完善收货信息!", ShadowToast.getTextOfLatestToast());

        // This button starts EditAddressActivity. The test does not run that screen: it adds the
        // address on the server and returns the result by hand.
        dialog.findViewById(R.id.tv_dialog_detail_pay_use_new_address).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        post("api.example/app/user/address/add.json", cookie, "consignee", "张三", "mobile", "13900000000", "provinceId", "320000",
                "cityId", "320100", "countyId", "320102", "address", "中山路1号");
        // data.get(0) takes the first address, which is the one just added, because this account
        // had none.
        ConsigneeAddress address = new Gson().fromJson(post("shop.example/app/user/address/list.json", cookie)
                .getAsJsonArray("data").get(0), ConsigneeAddress.class);
        // receiveResult delivers the address as the edit screen's OK result, and the dialog then
        // shows its phone number.
        shadowOf(detail).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("address", address));
        assertEquals("13900000000", text(dialog, R.id.tv_dialog_detail_pay_phone));
        dialog.findViewById(R.id.rl_dialog_detail_pay_address).performClick();
        // The address list appears as a separate dialog on top of the sign-up dialog, so it is
        // looked up by type.
        waitFor(() -> addressList() != null);
        addressList().findViewById(R.id.tv_dialog_detail_address_list_sure).performClick();
        dialog.findViewById(R.id.tv_dialog_detail_pay_sure).performClick();

        ConfirmOrderActivity confirm = confirm(detail);
        assertEquals("13900000000", text(confirm, R.id.tv_phone));
        View pay = confirm.findViewById(R.id.tv_pay_immediately); // protocol unticked, then Alipay: nothing starts
        pay.performClick();
        assertEquals("您需要先同意宝约活动支付协议!", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.cb_protocol_activity).performClick();
        confirm.findViewById(R.id.rb_pay_type_alipay).performClick();
        pay.performClick();
        // The Alipay click leaves the pay button enabled.
        assertTrue(pay.isEnabled());
        confirm.findViewById(R.id.rb_pay_type_weixin).performClick();
        pay.performClick();
        // Only the WeChat choice with the protocol ticked posts the sticky PayEvent.
        waitFor(() -> EventBus.getDefault().getStickyEvent(PayEvent.class) != null);
        // The server's record for task 3 carries the address that was chosen.
        assertEquals("张三", post("api.example/app/user/rece/detail", cookie, "taskId", "3")
                .getAsJsonObject("data").getAsJsonObject("addrDto").get("consignee").getAsString());
    }
}
