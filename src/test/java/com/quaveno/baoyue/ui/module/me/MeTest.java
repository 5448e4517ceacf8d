/*
 * Covers the settings, feedback, about, version check and update, address and user info screens
 * under Robolectric against the local server of ServerTest. Screens are built either with start or
 * from the intent a caller started for a result, through open and opened, which keep that request
 * in the request field. save and giveBack wait for a screen to finish and pass its result code and
 * intent to the caller's onActivityResult under the stored request code. Before each test, the
 * static state of VersionUpdateManager and MyUpdateNotification is reset by reflection. Tests can
 * restart the server with a generated APK through serveApk, change the server's release record
 * through release, and register this object so that onEvent keeps the last event posted.
 */
package com.quaveno.baoyue.ui.module.me;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.common.library.net.Https;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.event.*;
import com.quaveno.baoyue.ui.module.me.address.AddressChooseActivity;
import com.quaveno.baoyue.ui.module.me.feedback.FeedbackActivity;
import com.quaveno.baoyue.ui.module.me.manageaddress.ManageAddressActivity;
import com.quaveno.baoyue.ui.module.me.manageaddress.editaddress.EditAddressActivity;
import com.quaveno.baoyue.ui.module.me.userinfo.*;
import com.quaveno.baoyue.ui.module.photoalbum.PhotoPickActivity;
import com.quaveno.baoyue.ui.module.update.*;
import com.quaveno.baoyue.ui.widget.EmptyViewLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;

import server.LocalServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Me: settings and log out, version check and update, feedback and about,
 * addresses and user info.
 */
public class MeTest extends ServerTest {

    /**
     * A valid mobile number, used for every address in these tests.
     */
    private static final String PHONE = "13912345678";
    /**
     * The last EventBus event seen; it stays null until the test registers this object.
     */
    private Object event;
    /**
     * Set by opened and read by giveBack. A helper that opens several screens has to restore it
     * afterwards, as chooseRegion does.
     */
    private IntentForResult request;
    /**
     * 300 KiB (307,200 bytes), filled by serveApk and compared with the file handed to the
     * installer.
     */
    private final byte[] apk = new byte[300 * 1024];

    @Subscribe
    public void onEvent(Object event) {
        // Subscribing to Object receives every event posted on the default bus while registered,
        // so this field always holds whichever event came last.
        this.event = event;
    }

    /** The update manager is app-wide: each test starts as a fresh process would, storage mounted. */
    @Before
    public void freshUpdateManager() throws Exception {
        // The download needs external storage to report as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Nulls the stored singleton and clears the static checking and downloading flags, so a
        // check or download left over from an earlier test cannot hold up this one.
        field(VersionUpdateManager.class, "versionUpdateManager").set(null, null);
        field(VersionUpdateManager.class, "isCheckVersion").set(null, false);
        field(VersionUpdateManager.class, "isDownloading").set(null, false);
        // The notification helper keeps its own static instance, which is reset the same way.
        field(MyUpdateNotification.class, "instance").set(null, null);
    }

    @Test
    public void settingsFollowTheLoginAndLogOutEndsTheSession() throws Exception {
        SetActivity guest = start(SetActivity.class);
        // A guest sees neither the log-off entry nor the user info entry.
        assertEquals(View.GONE, guest.findViewById(R.id.tv_log_off).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_user_info).getVisibility());
        guest.findViewById(R.id.tv_customer_service_number).performClick();
        Intent dial = shadowOf(guest).getNextStartedActivity();
        // The customer service entry starts a dial intent carrying the number; it does not place
        // the call.
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getDataString());
        guest.findViewById(R.id.tv_about).performClick();
        // The about screen is built from the intent the settings screen started, and its title is
        // checked.
        assertEquals("关于我们", text(Robolectric.buildActivity(AboutActivity.class, shadowOf(guest).getNextStartedActivity()).setup().get(), R.id.tv_main_top_title));

        String cookie = logIn("13800000401", "secret123");
        // Registered only now, so the guest steps above leave event null.
        EventBus.getDefault().register(this);
        SetActivity set = start(SetActivity.class);
        set.findViewById(R.id.tv_delivery_address).performClick();
        assertEquals(ManageAddressActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        set.findViewById(R.id.tv_log_off).performClick();
        // Logging off finishes the screen once the server has answered.
        waitFor(set::isFinishing);
        assertEquals("退出登录成功", toast());
        assertEquals("", SPUtils.Impl.getLoginCookie());
        assertTrue(event instanceof LoginOutEvent);
        // The old cookie no longer gets user info back: the server answers it with returnCode
        // -1000.
        assertEquals(-1000, post("app.example/app/user/info.json", cookie).get("returnCode").getAsInt());
    }

    @Test
    public void feedbackRefusesBlankTextIsCappedAndIsSent() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        EditText text = feedback.findViewById(R.id.et_feedback);
        View submit = feedback.findViewById(R.id.tv_submit_feedback);
        // The submit button starts disabled while the text is empty.
        assertFalse(submit.isEnabled());
        // Whitespace and newlines alone count as empty.
        text.setText(" \n ");
        submit.performClick();
        assertEquals("内容不能为空", toast());
        // 300 copies of one character are entered; the field keeps only 255, so the counter shows
        // 255/255.
        text.setText(new String(new char[300]).replace('\0', '好'));
        assertEquals("255/255", text(feedback, R.id.tv_number));
        text.setText("希望多一些周末活动");
        // The counter follows each change: 9 characters give 9/255.
        assertEquals("9/255", text(feedback, R.id.tv_number));
        submit.performClick();
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈！", toast());
    }

    @Test
    public void updateIsDownloadedInTheBackgroundAndHandedToInstall() throws Exception {
        serveApk();
        ActivityController<CheckVersionActivity> controller = Robolectric.buildActivity(CheckVersionActivity.class).setup();
        CheckVersionActivity check = controller.get();
        // The current version comes from the installed package and is shown before any reply
        // arrives.
        assertEquals("当前版本：1.0.0", text(check, R.id.tv_current_version_name));
        // The available version appears once the asynchronous check returns.
        waitFor(() -> check.findViewById(R.id.available_version_layout).getVisibility() == View.VISIBLE);
        assertEquals("最新版本：1.1.0", text(check, R.id.tv_available_version_name));
        check.findViewById(R.id.tv_update_version).performClick();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Starting the download posts notification 1000.
        assertNotNull(shadowOf(notifications).getNotification(1000));
        ShadowPendingIntent tap = shadowOf(shadowOf(notifications).getNotification(1000).contentIntent);
        // Once the screen is gone, only the notification's tap intent is left to reach the app, so
        // it has to be immutable and name an explicit component.
        assertTrue(tap.isImmutable() && tap.getSavedIntent().getComponent() != null); // no other app can fill it in
        // the user leaves the screen: the download goes on and still ends in the installer
        controller.pause().stop().destroy();
        Intent install = waitForInstall();
        // The installer is started with the APK MIME type and the downloaded file as its data.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file handed over holds exactly the bytes the server served.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        assertEquals("下载完成", toast());
        // The progress notification is removed once the download is done.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void forcedUpdateShowsItsProgressAndClosesTheScreen() throws Exception {
        // Marks the release as forced before the check reads it.
        field(release().getClass(), "forceUpgrade").set(release(), "1");
        CheckVersionActivity check = start(CheckVersionActivity.class);
        View update = check.findViewById(R.id.tv_update_version);
        // The button becomes enabled once the check has found the forced release.
        waitFor(update::isEnabled);
        // no APK yet: the failed download closes its progress, and the retry's result still reaches the screen
        update.performClick();
        // The latest dialog is the progress of the first try, which fails because the server has
        // no APK yet.
        Dialog failed = ShadowDialog.getLatestDialog();
        // The button comes back after the failure, and the progress dialog has been closed.
        waitFor(update::isEnabled);
        assertFalse(failed.isShowing());
        serveApk();
        update.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The retry opens a new progress dialog, which is shown while the download runs.
        assertTrue(progress.isShowing());
        waitForInstall();
        // The dialog reaches 100% before it closes, and the forced update then finishes the
        // screen.
        assertEquals("100%", text(progress, R.id.progress_tv));
        assertFalse(progress.isShowing());
        assertTrue(check.isFinishing());
    }

    @Test
    public void failedChecksAndDownloadsLeaveTheScreenUsable() throws Exception {
        Object release = release();
        // These fields let the test change the server release's versionCode and versionType
        // between checks.
        Field code = field(release.getClass(), "versionCode"), type = field(release.getClass(), "versionType");
        Field checking = field(VersionUpdateManager.class, "isCheckVersion");
        // With version code "1" the check finds nothing to offer: the layout stays gone and the
        // update button stays disabled.
        code.set(release, "1");
        CheckVersionActivity check = start(CheckVersionActivity.class);
        // isCheckVersion is the manager's static flag; false means the check has ended.
        waitFor(() -> !(Boolean) checking.get(null));
        assertEquals(View.GONE, check.findViewById(R.id.available_version_layout).getVisibility());
        assertFalse(check.findViewById(R.id.tv_update_version).isEnabled());
        // a failed reply ends the check too, so the next one gets through
        type.set(release, 9);
        // This screen's check gets the failed reply. Waiting for the flag to clear shows that the
        // next screen's check will not be skipped.
        Robolectric.buildActivity(CheckVersionActivity.class).setup();
        waitFor(() -> !(Boolean) checking.get(null));
        type.set(release, 1);
        // With the type restored and code "2", the third screen is offered an update.
        code.set(release, "2");
        View update = start(CheckVersionActivity.class).findViewById(R.id.tv_update_version);
        waitFor(update::isEnabled);
        // no APK on the server: the download fails, the user is told and can try again, as often as it fails
        for (int i = 0; i < 2; i++) {
            update.performClick();
            waitFor(() -> update.isEnabled() && "Not Found".equals(toast()));
        }
        // With the APK now served, the same button reaches the installer.
        serveApk();
        update.performClick();
        waitForInstall();
    }

    @Test
    public void theInstalledVersionIsShownAndNoOlderReleaseOffered() throws Exception {
        // Makes the installed package report version code 3 and version name 1.2.0 before the
        // screen reads them.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.quaveno.baoyue");
        installed.versionCode = 3;
        installed.versionName = "1.2.0";
        CheckVersionActivity check = start(CheckVersionActivity.class);
        assertEquals("当前版本：1.2.0", text(check, R.id.tv_current_version_name));
        waitFor(() -> !(Boolean) field(VersionUpdateManager.class, "isCheckVersion").get(null));
        // The check ends without showing a release, so nothing is offered to the installed version
        // 3.
        assertEquals(View.GONE, check.findViewById(R.id.available_version_layout).getVisibility());
    }

    @Test
    public void eachUpdateScreenAsksOnItself() throws Exception {
        // Two rounds show that the second screen's dialog is bound to that screen and not to the
        // first screen, which has already been destroyed.
        for (int i = 0; i < 2; i++) {
            VersionUpdateManager.getInstance().checkAvailableVersion(false); // the automatic check opens the update screen
            Intent[] started = new Intent[1];
            // The array lets the lambda keep the intent it polled, because getNextStartedActivity
            // consumes it.
            waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            ActivityController<UpdateActivity> screen = Robolectric.buildActivity(UpdateActivity.class, started[0]).setup();
            Dialog ask = ShadowDialog.getLatestDialog();
            // The dialog's context wraps the current screen, not an earlier one.
            assertSame(screen.get(), ((ContextWrapper) ask.getContext()).getBaseContext());
            // Declining the update for now closes the screen.
            ask.findViewById(R.id.next_show_bt).performClick();
            assertTrue(screen.get().isFinishing());
            // The screen is destroyed before the next round, as leaving it would do.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void addAnAddressChoosingTheRegionLevelByLevel() throws Exception {
        String cookie = logIn("13800000501", "secret123");
        ManageAddressActivity manage = start(ManageAddressActivity.class);
        // A new user has no addresses, so the empty view shows the no-address text.
        waitFor(() -> "您还没有收货地址".equals(text(manage, R.id.des_tv2)));
        // a view put in the no-data state leaves its text and button for later calls
        EmptyViewLayout empty = manage.findViewById(R.id.emptyView);
        // The no-data state is set twice, first with a custom view and then with a text resource,
        // and a button must still exist for that state afterwards.
        empty.setState(EmptyViewLayout.state_no_data, new TextView(manage));
        empty.setState(EmptyViewLayout.state_no_data, R.string.no_delivery_address);
        assertNotNull(empty.getButton(EmptyViewLayout.state_no_data));
        // The empty view's confirm button leads to the edit screen, which is started for a result.
        EditAddressActivity edit = open(manage, R.id.tv_confirm, EditAddressActivity.class);
        // Picks the first entry on each of the three region levels.
        chooseRegion(edit, 0, 0, 0);
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.tv_provincial_city));
        fill(edit, "张三", PHONE, "文三路100号");
        // The edit screen's result goes back to the address list, which then adds the row.
        giveBack(manage, edit);
        assertEquals("添加成功", toast());
        View row = row(manage, 0);
        assertEquals("张三 " + PHONE + " 浙江省杭州市西湖区文三路100号", text(row, R.id.tv_name) + " "
                + text(row, R.id.tv_receiver_telephone) + " " + text(row, R.id.tv_delivery_address));
        // The only address becomes the default, so its set-default button is disabled.
        assertFalse(row.findViewById(R.id.tv_set_default).isEnabled());
        JsonObject saved = post("shop.example/app/user/address/list.json", cookie).getAsJsonArray("data").get(0).getAsJsonObject();
        // The server stored the county id of the chosen district and marked the address as default
        // with "y".
        assertEquals("330106 y", saved.get("countyId").getAsString() + " " + saved.get("isDefault").getAsString());
    }

    @Test
    public void editSetDefaultAndDeleteAddresses() throws Exception {
        String cookie = logIn("13800000502", "secret123");
        for (String name : new String[]{"甲", "乙", "丙"}) {
            // Three addresses are added straight on the server, all in the same district.
            post("api.example/app/user/address/add.json", cookie, "consignee", name, "mobile", PHONE, "provinceId", "320000",
                    "cityId", "320100", "countyId", "320102", "address", "中山路1号");
        }
        ManageAddressActivity manage = start(ManageAddressActivity.class);
        waitFor(() -> count(manage) == 3);
        // Editing row 0 opens the form prefilled with the stored region.
        row(manage, 0).findViewById(R.id.tv_edit).performClick();
        EditAddressActivity edit = opened(manage, EditAddressActivity.class);
        assertEquals("江苏省 南京市 玄武区", text(edit, R.id.tv_provincial_city));
        fill(edit, "丁", PHONE, "中山路1号");
        giveBack(manage, edit);
        assertEquals("更新成功", toast());
        assertEquals("丁", text(row(manage, 0), R.id.tv_name));

        row(manage, 0).findViewById(R.id.tv_set_default).performClick();
        // Making row 0 the default disables its button and leaves the other rows' buttons enabled,
        // as row 2 shows.
        waitFor(() -> !row(manage, 0).findViewById(R.id.tv_set_default).isEnabled() && row(manage, 2).findViewById(R.id.tv_set_default).isEnabled());
        // deleting another address than the default one: the row leaves, with no message
        int toasts = ShadowToast.shownToastCount();
        delete(manage, 2);
        waitFor(() -> count(manage) == 2);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // deleting the default one while another remains asks for a new default
        delete(manage, 0);
        waitFor(() -> count(manage) == 1);
        // The hint is the second-to-last dialog shown, not the latest one.
        Dialog hint = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(hint.isShowing());
        assertEquals("默认地址已删除，请重新设置默认收货地址", text(hint.findViewById(R.id.tv_content), 0));
        // Row 2 and the edited row 0 are gone, so the second address is the one left.
        assertEquals("乙", text(row(manage, 0), R.id.tv_name));
    }

    @Test
    public void addressFormSaysWhatIsMissingOrWrong() throws Exception {
        EditAddressActivity edit = start(EditAddressActivity.class);
        // Each case holds a name, a phone, a detail and the expected toast. The cases run in order
        // on the same form, so state from earlier cases carries over.
        String[][] cases = {{"", PHONE, "路", "请输入收货人姓名"}, {"张 三", PHONE, "路", "收货人姓名只能包含中文、字母和数字"},
                {"张三", "", "路", "请输入手机号码"}, {"张三", "2391234567", "路", "请输入正确的手机号码"},
                {"张三", PHONE, "路", "请选择所在地区"}, {"张三", PHONE, " ", "请输入详细地址"},
                {"张三", PHONE, "文三路 100号", "详细地址不能超过100字，且不能含有特殊字符"}};
        for (String[] c : cases) {
            // The region is chosen only just before the blank-detail case. The earlier cases
            // therefore run with no region, which is why the region case fails on it, and the last
            // case keeps the chosen region.
            if (c[2].equals(" ")) {
                chooseRegion(edit, 1, 1, 1);
            }
            fill(edit, c[0], c[1], c[2]);
            assertEquals(c[3], toast());
        }
        // Every case was refused, so the form is still open.
        assertFalse(edit.isFinishing());
    }

    @Test
    public void eachUserInfoEditReachesTheServerAndComesBack() throws Exception {
        String cookie = logIn("13800000601", "secret123");
        // Registered to catch the UserEvent that each edit posts.
        EventBus.getDefault().register(this);
        // userInfo waits until the phone is shown, which means the profile has loaded.
        UserInfoActivity info = userInfo();
        // Without a nickname, the masked phone is shown.
        assertEquals("138****0601", text(info, R.id.tv_nick_name));
        NickActivity nick = open(info, R.id.rl_nick_name, NickActivity.class);
        ((EditText) nick.findViewById(R.id.et_nickname)).setText("小月");
        save(info, nick);
        assertEquals("小月", text(info, R.id.tv_nick_name));
        // The saved nickname is also posted as a UserEvent.
        assertEquals("小月", ((UserEvent) event).getUserInfo().getNickName());
        SexSelectActivity sex = open(info, R.id.rl_sex, SexSelectActivity.class);
        sex.findViewById(R.id.rb_male).performClick();
        save(info, sex);
        // Male is shown as "男" and stored on the server as "M".
        assertEquals("男", text(info, R.id.tv_sex));
        SignatureActivity signature = open(info, R.id.rl_signature, SignatureActivity.class);
        ((EditText) signature.findViewById(R.id.et_feedback)).setText("周末一起去爬山");
        save(info, signature);
        assertEquals("周末一起去爬山", text(info, R.id.tv_signature));

        // The birthday is saved from a dialog rather than from its own screen, so the test waits
        // for the server's reply.
        pickBirthday(info, 1995, 5, 20);
        waitFor(() -> "1995-05-20".equals(text(info, R.id.tv_birthday)));
        assertEquals("1995-05-20", ((UserEvent) event).getUserInfo().getBirthday());
        // All four edits have reached the server.
        JsonObject user = post("app.example/app/user/info.json", cookie).getAsJsonObject("data");
        assertEquals("小月 M 周末一起去爬山 1995-05-20", user.get("nickName").getAsString() + " " + user.get("sex").getAsString()
                + " " + user.get("signature").getAsString() + " " + user.get("birthday").getAsString());
    }

    @Test
    public void withoutTheProfileNothingIsEditedAndNothingCrashes() throws Exception {
        logIn("13800000604", "secret123");
        // The server is stopped after the login, so the user info fetch fails.
        server.stop();
        UserInfoActivity info = start(UserInfoActivity.class);
        // The loading dialog closes even though the fetch failed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pickBirthday(info, 1995, 5, 20);
        // With no profile loaded, picking a birthday changes nothing.
        assertEquals("", text(info, R.id.tv_birthday));
        // Each edit screen closes at once when there is no profile to edit.
        for (Class<? extends Activity> type : Arrays.asList(NickActivity.class, SexSelectActivity.class, SignatureActivity.class)) {
            assertTrue(start(type).isFinishing());
        }
    }

    @Test
    public void nicknameAndSignatureKeepToTheirLimits() throws Exception {
        logIn("13800000602", "secret123");
        UserInfoActivity info = userInfo();
        EditText name = open(info, R.id.rl_nick_name, NickActivity.class).findViewById(R.id.et_nickname);
        // 12 characters are entered; only the first 10 are kept, and a toast states the limit.
        name.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十 昵称不能超过10个字", name.getText() + " " + toast());
        name.setText("  ");
        ((Activity) name.getContext()).findViewById(R.id.tv_confirm).performClick();
        assertEquals("昵称不能为空", toast());
        EditText text = open(info, R.id.rl_signature, SignatureActivity.class).findViewById(R.id.et_feedback);
        // 26 characters are cut to 25, with a toast.
        text.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六");
        assertEquals(25, text.length());
        assertEquals("签名不能超过25个字", toast());
        text.setText(" \n ");
        ((Activity) text.getContext()).findViewById(R.id.tv_confirm).performClick();
        assertEquals("内容不能为空", toast());
    }

    @Test
    public void aPickedPhotoIsCroppedIntoTheAvatar() throws Exception {
        logIn("13800000603", "secret123");
        UserInfoActivity info = userInfo();
        PhotoPickActivity pick = open(info, R.id.iv_take_photo, PhotoPickActivity.class);
        // A real PNG fetched from the server and written to a temp file, which the picker's result
        // then points to.
        File photo = File.createTempFile("photo", ".png");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url() + "/baoyue.example/app/static/img/3366cc.png").build()).execute().body().bytes());
        // MediaStore is empty under Robolectric: the picker answers as a tap on a photo would
        pick.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_photo_list", new ArrayList<>(Arrays.asList(photo.getPath()))));
        pick.finish();
        giveBack(info, pick);
        ClipPhotoActivity clip = opened(info, ClipPhotoActivity.class);
        // The clip screen was started with request code 124.
        assertEquals(124, request.requestCode);
        save(info, clip);
        // The clip result's image_path names a non-empty file, and the avatar view's controller
        // now refers to that path.
        String path = shadowOf(clip).getResultIntent().getStringExtra("image_path");
        assertTrue(new File(path).length() > 0);
        assertTrue(((SimpleDraweeView) info.findViewById(R.id.dv_avatar_img)).getController().toString().contains(path));
    }

    /** Taps the birthday row and picks the date in its dialog. */
    private static void pickBirthday(Activity info, int year, int month, int day) {
        info.findViewById(R.id.rl_birthday).performClick();
        // The first child of the dialog's content holds the wheels in its own first child and the
        // buttons in its second.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(0);
        ((NumberPicker) wheels.getChildAt(0)).setValue(year);
        ((NumberPicker) wheels.getChildAt(2)).setValue(month);
        ((NumberPicker) wheels.getChildAt(4)).setValue(day);
        ((ViewGroup) picker.getChildAt(1)).getChildAt(1).performClick();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // Built without an intent, so the screen gets no extras.
        return Robolectric.buildActivity(type).setup().get();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private UserInfoActivity userInfo() throws Exception {
        UserInfoActivity info = start(UserInfoActivity.class);
        // The telephone text is filled in once the profile fetch has returned.
        waitFor(() -> text(info, R.id.tv_telephone).length() > 0);
        return info;
    }

    /** Taps the view, then opens the screen it started for a result. */
    private <T extends Activity> T open(Activity caller, int id, Class<T> type) {
        caller.findViewById(id).performClick();
        return opened(caller, type);
    }

    private <T extends Activity> T opened(Activity caller, Class<T> type) {
        // Consumes the next for-result start, so calls have to follow the order in which screens
        // were opened. If the caller started nothing for a result, request is null and the next
        // line fails.
        request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), request.intent.getComponent().getClassName());
        // The screen is built from the caller's intent, so it sees the same extras.
        return Robolectric.buildActivity(type, request.intent).setup().get();
    }

    /** Taps the title bar's confirm, then hands the result back when the screen closes. */
    private void save(Activity caller, Activity screen) throws Exception {
        screen.findViewById(R.id.tv_confirm).performClick();
        giveBack(caller, screen);
    }

    private void giveBack(Activity caller, Activity done) throws Exception {
        // The result code and intent are read only after finishing, since the screen sets them
        // before it closes.
        waitFor(done::isFinishing);
        // Uses the stored request code, so request has to belong to this caller and screen.
        shadowOf(caller).callOnActivityResult(request.requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Picks the given row on each level of the region chooser; the results go back down the chain. */
    private void chooseRegion(Activity edit, int... picks) throws Exception {
        List<Activity> chain = new ArrayList<>(Arrays.asList(edit));
        List<IntentForResult> requests = new ArrayList<>();
        // opened overwrites request at each level. The edit screen's own request is saved here and
        // put back at the end, so a later giveBack to the address list still works.
        IntentForResult editRequest = request;
        edit.findViewById(R.id.ll_provincial_city).performClick();
        for (int pick : picks) {
            // Each level is started by the level before it, beginning with the edit screen.
            chain.add(opened(chain.get(chain.size() - 1), AddressChooseActivity.class));
            requests.add(request);
            ListView list = chain.get(chain.size() - 1).findViewById(R.id.list);
            // The entries of each level arrive from the server.
            waitFor(() -> list.getAdapter().getCount() > 0);
            shadowOf(list).performItemClick(pick);
        }
        // Results travel back from the deepest level up. For three picks, i = 3 hands chain[3]'s
        // result to chain[2], then i = 2 to chain[1], then i = 1 to the edit screen, each under
        // its own request.
        for (int i = picks.length; i > 0; i--) {
            request = requests.get(i - 1);
            giveBack(chain.get(i - 1), chain.get(i));
        }
        request = editRequest;
    }

    /** Fills the address form and saves it. */
    private static void fill(Activity edit, String name, String phone, String detail) {
        ((EditText) edit.findViewById(R.id.et_delivery_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_telephone)).setText(phone);
        ((EditText) edit.findViewById(R.id.et_detail_address)).setText(detail);
        // Confirm either saves the form or shows a toast for the first problem it finds.
        edit.findViewById(R.id.tv_confirm).performClick();
    }

    private static void delete(Activity manage, int position) {
        row(manage, position).findViewById(R.id.tv_delete).performClick();
        // Confirms in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    private static int count(Activity manage) {
        return ((ListView) manage.findViewById(R.id.listview)).getAdapter().getCount();
    }

    private static View row(Activity manage, int position) {
        ListView list = manage.findViewById(R.id.listview);
        // Runs pending main-thread work so the list has laid out its rows.
        shadowOf(Looper.getMainLooper()).idle();
        // ListView children cover only the visible rows, so the position is shifted by the first
        // visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The text of the view id inside an Activity or a View (id 0: the view itself). */
    private Intent waitForInstall() throws Exception {
        // The array lets the lambda keep the intent it polled, because each getNextStartedActivity
        // call consumes one.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The installer is reached through a VIEW intent started from the application.
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        return started[0];
    }

    /** Restarts the server with an APK to download. */
    private void serveApk() throws Exception {
        // The fixed seed 7 gives the same bytes on every run, and the array is filled in place, so
        // apk always holds what the server serves.
        new java.util.Random(7).nextBytes(apk);
        File file = File.createTempFile("baoyue", ".apk");
        file.deleteOnExit();
        Files.write(file.toPath(), apk);
        // The old server is stopped and replaced, and the system property points the client at the
        // new server's URL.
        server.stop();
        server = LocalServer.start(0, file);
        System.setProperty(Https.SERVER_PROPERTY, server.url());
    }

    /** The server's one release, which a test may change as a new upload would. */
    private Object release() throws Exception {
        // Reads the private backend field of LocalServer, then its seed, then the seed's releases
        // list, and returns the first release.
        Object backend = field(LocalServer.class, "backend").get(server);
        Object seed = field(backend.getClass(), "seed").get(backend);
        return ((List<?>) field(seed.getClass(), "releases").get(seed)).get(0);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField searches only the given class, not its superclasses, and setAccessible
        // lets private and static fields be read and written.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
