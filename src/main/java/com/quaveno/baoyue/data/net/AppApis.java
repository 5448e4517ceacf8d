/*
 * Each public method turns its arguments into a string form map with fields, then post adds the
 * stored login session and sends the map to one URL. It passes along the class the reply should be
 * parsed into and the caller's callback. Every request goes through post, so each one carries the
 * session when one is stored. All public methods but one return nothing and report only through
 * cb; getLoginVerifyCodeUrl supplies its own callback and returns the URL it posted to.
 */
package com.quaveno.baoyue.data.net;

import android.text.TextUtils;

import com.common.library.net.HttpCallback;
import com.common.library.net.Https;
import com.common.library.utils.T;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.DetailResponse;
import com.quaveno.baoyue.data.model.DetailUserListResponse;
import com.quaveno.baoyue.data.model.HomeAdListResponse;
import com.quaveno.baoyue.data.model.HomeBannerListResponse;
import com.quaveno.baoyue.data.model.HomeListResponse;
import com.quaveno.baoyue.data.model.IntResponse;
import com.quaveno.baoyue.data.model.LongResponse;
import com.quaveno.baoyue.data.model.OrderInfoResponse;
import com.quaveno.baoyue.data.model.PayResponse;
import com.quaveno.baoyue.data.model.StringListResponse;
import com.quaveno.baoyue.data.model.StringResponse;
import com.quaveno.baoyue.data.model.TaskListResponse;
import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.model.me.AvailableVersionResponse;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.data.model.me.ConsigneeAddressListResponse;
import com.quaveno.baoyue.data.model.me.MyFavoriteResponse;
import com.quaveno.baoyue.data.model.me.MyOrderResponse;
import com.quaveno.baoyue.data.model.me.OrderDetailResponse;
import com.quaveno.baoyue.data.model.me.ProvincialCityListResponse;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.data.model.me.UserBasicInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The backend calls: each posts its fields to one fixed URL and hands the parsed reply to cb.
 */
public class AppApis {

    /**
     * Builds a new map from alternating key and value arguments: fields("page", "1", "pageSize",
     * "20") gives {page=1, pageSize=20}. An odd number of arguments reads past the end and throws
     * ArrayIndexOutOfBoundsException. A repeated key keeps its last value, null values are stored
     * as they are, and no arguments give an empty map.
     */
    private static Map<String, String> fields(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /**
     * The login cookie is read on each call, not once, so a new or removed session affects the
     * next request. With no stored session the cookie argument is null rather than a bare
     * "session=" string.
     */
    private static void post(String url, Map<String, String> params, Class<?> resultClass, HttpCallback cb) {
        String session = SPUtils.Impl.getLoginCookie();
        Https.get().post(url, TextUtils.isEmpty(session) ? null : "session=" + session, params, resultClass, cb);
    }

    /**
     * versionType is sent as its decimal text, as are all numeric arguments in this class.
     */
    public static void getAvailableVersion(int versionType, String versionName, String channel, HttpCallback cb) {
        post("https://app.example/app/sys/version.json", fields("versionType", String.valueOf(versionType),
                "versionName", versionName, "channel", channel), AvailableVersionResponse.class, cb);
    }

    /**
     * The banner and ad lists take no fields; their requests differ only by URL and result class.
     */
    public static void getBannerList(HttpCallback cb) {
        post("https://api.example/app/index/banner_list.json", fields(), HomeBannerListResponse.class, cb);
    }

    public static void getAdList(HttpCallback cb) {
        post("https://api.example/app/index/ad_list.json", fields(), HomeAdListResponse.class, cb);
    }

    /**
     * page and pageSize go to the server as given; nothing here checks their range.
     */
    public static void getHomeList(int page, int pageSize, HttpCallback cb) {
        post("https://api.example/app/index/adtask_list.json", fields("page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize)), HomeListResponse.class, cb);
    }

    public static void getTaskList(int type, int page, int pageSize, HttpCallback cb) {
        post("https://baoyue.qbao.com/app/task/list.json", fields("type", String.valueOf(type),
                "page", String.valueOf(page), "pageSize", String.valueOf(pageSize)), TaskListResponse.class, cb);
    }

    public static void search(String key, int page, int pageSize, HttpCallback cb) {
        post("https://baoyue.example/app/task/search.json", fields("key", key,
                "page", String.valueOf(page), "pageSize", String.valueOf(pageSize)), TaskListResponse.class, cb);
    }

    public static void getDetailTask(long taskId, HttpCallback cb) {
        post("https://baoyue.qbao.com/app/task/detail.json", fields("taskId", String.valueOf(taskId)), DetailResponse.class, cb);
    }

    public static void getDetailBanner(long taskId, HttpCallback cb) {
        post("https://baoyue.qbao.com/app/task/banner.json", fields("taskId", String.valueOf(taskId)), StringListResponse.class, cb);
    }

    public static void getDetailNotice(long taskId, HttpCallback cb) {
        post("https://baoyue.qbao.com/app/task/notice.json", fields("taskId", String.valueOf(taskId)), StringResponse.class, cb);
    }

    /**
     * Pages through the users of one task with the same page and pageSize pair as the other list
     * calls.
     */
    public static void getDetailUserList(long taskId, int page, int pageSize, HttpCallback cb) {
        post("https://baoyue.qbao.com/app/task/praise_user.json", fields("taskId", String.valueOf(taskId),
                "page", String.valueOf(page), "pageSize", String.valueOf(pageSize)), DetailUserListResponse.class, cb);
    }

    public static void getFavorite(long taskId, int favoriteType, HttpCallback cb) {
        post("https://api.example/app/favorite.json", fields("taskId", String.valueOf(taskId),
                "favoriteType", String.valueOf(favoriteType)), IntResponse.class, cb);
    }

    public static void getMyFavoriteList(int page, int pageSize, HttpCallback cb) {
        post("https://api.example/app/user/favorite/list.json", fields("page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize)), MyFavoriteResponse.class, cb);
    }

    public static void getBasicUserInfo(HttpCallback cb) {
        post("https://app.example/app/user/info.json", fields(), UserBasicInfoResponse.class, cb);
    }

    /**
     * Sends every profile field at once, each read from info; the map holds whatever the getters
     * return, null included.
     */
    public static void updateBasicUserInfo(UserBasicInfo info, HttpCallback cb) {
        post("https://app.example/app/user/update", fields("userId", info.getUserId(), "avator", info.getAvator(),
                "nickName", info.getNickName(), "mobile", info.getMobile(), "signature", info.getSignature(),
                "sex", info.getSex(), "birthday", info.getBirthday(), "hobbies", info.getHobbies(),
                "constellation", info.getConstellation()), BaseStatus.class, cb);
    }

    public static void getLoginCas(String userName, String pwd, String code, HttpCallback cb) {
        post("https://app.example/app/user/getServiceTicket.json", fields("userName", userName, "pwd", pwd,
                "code", code), BaseStatus.class, cb);
    }

    public static void login(String cas, HttpCallback cb) {
        post("https://app.example/app/user/login.json", fields("cas", cas), StringResponse.class, cb);
    }

    public static void getVerifyCodeForLogin(String phone, HttpCallback cb) {
        post("https://app.example/app/user/getCaptcha.json", fields("phone", phone), BaseStatus.class, cb);
    }

    public static void getVerifyCodeForRegister(String phone, HttpCallback cb) {
        // Unlike getVerifyCodeForLogin, this reply is parsed as StringResponse, so callbacks for
        // the two calls must expect different data classes.
        post("https://portal.example/app/user/regCaptcha.json", fields("phone", phone), StringResponse.class, cb);
    }

    public static void getVerifyCodeForRegisterSMS(String phone, String code, HttpCallback cb) {
        post("https://portal.example/app/user/regSms.json", fields("phone", phone, "code", code), BaseStatus.class, cb);
    }

    public static void register(String phone, String pwd, String code, HttpCallback cb) {
        post("https://portal.example/app/user/register.json", fields("phone", phone, "pwd", pwd, "code", code),
                BaseStatus.class, cb);
    }

    /**
     * Sets a new password for phone, an account's number, with the SMS code that
     * getLoginVerifyCodeUrl had sent to it.
     */
    public static void modifyPwd(String phone, String pwd, String code, HttpCallback cb) {
        post("https://app.example/app/user/register.json", fields("phone", phone, "pwd", pwd, "code", code),
                BaseStatus.class, cb);
    }

    /**
     * Asks the server to text phone, an account's number, the code for modifyPwd; a refusal is
     * shown. Returns the url asked.
     */
    public static String getLoginVerifyCodeUrl(String phone) {
        // The returned string is this constant whatever becomes of the request; a transport
        // failure reaches onFailure, which shows nothing.
        String url = "https://app.example/app/user/loginSms.json";
        post(url, fields("phone", phone), BaseStatus.class, new HttpCallback() {
            @Override
            public boolean onSuccess(String url, Object data) {
                // The cast holds because BaseStatus is the result class given to post just above;
                // the two must change together.
                if (!((BaseStatus) data).isSuccess()) {
                    T.show(((BaseStatus) data).getMessage());
                }
                return true;
            }

            @Override
            public boolean onFailure(int code, String url, String error) {
                return true;
            }
        });
        return url;
    }

    /**
     * Posts an empty field map, so only the session cookie tells the server which session to end;
     * this method does not clear the stored cookie.
     */
    public static void loginOut(HttpCallback cb) {
        post("https://api.shop.example/app/user/logout.json", fields(), BaseStatus.class, cb);
    }

    public static void getAddressList(HttpCallback cb) {
        post("https://shop.example/app/user/address/list.json", fields(), ConsigneeAddressListResponse.class, cb);
    }

    /**
     * Shared by addAddress and updateAddress so both send the same nine address fields; it returns
     * a fresh map that the caller may add to.
     */
    private static Map<String, String> addressFields(ConsigneeAddress address) {
        return fields("consignee", address.getConsignee(), "mobile", address.getMobile(),
                "provinceId", address.getProvinceId(), "provinceName", address.getProvinceName(),
                "cityId", address.getCityId(), "cityName", address.getCityName(),
                "countyId", address.getCountyId(), "countyName", address.getCountyName(),
                "address", address.getAddress());
    }

    public static void addAddress(ConsigneeAddress address, HttpCallback cb) {
        post("https://api.example/app/user/address/add.json", addressFields(address), StringResponse.class, cb);
    }

    public static void updateAddress(ConsigneeAddress address, HttpCallback cb) {
        Map<String, String> params = addressFields(address);
        // Only updates carry the id; add.json gets the address without it.
        params.put("id", String.valueOf(address.getId()));
        post("https://api.example/app/user/address/update.json", params, BaseStatus.class, cb);
    }

    /**
     * id is already a string here, unlike the numeric ids sent elsewhere.
     */
    public static void deleteAddress(String id, HttpCallback cb) {
        post("https://shop.example/app/user/address/del.json", fields("id", id), BaseStatus.class, cb);
    }

    public static void setDefaultAddress(String id, HttpCallback cb) {
        post("https://shop.example/app/user/address/setDefault.json", fields("id", id), BaseStatus.class, cb);
    }

    /**
     * The three address-picker lists share ProvincialCityListResponse as their result class.
     */
    public static void getProvinceList(HttpCallback cb) {
        post("https://baoyue.example/app/address/listProvince.json", fields(), ProvincialCityListResponse.class, cb);
    }

    public static void getCityList(String id, HttpCallback cb) {
        post("https://baoyue.example/app/address/listCity.json", fields("id", id), ProvincialCityListResponse.class, cb);
    }

    public static void getRegionList(String id, HttpCallback cb) {
        post("https://baoyue.example/app/address/listRegion.json", fields("id", id), ProvincialCityListResponse.class, cb);
    }

    /**
     * count, taskId and categoryId go as decimal text; with no address, the addressId entry is
     * present but null.
     */
    public static void pay(int count, long taskId, int categoryId, ConsigneeAddress address, HttpCallback cb) {
        post("https://api.example/app/task/rece", fields("count", String.valueOf(count), "taskId", String.valueOf(taskId),
                "categoryId", String.valueOf(categoryId), "addressId", address == null ? null : String.valueOf(address.getId())),
                PayResponse.class, cb);
    }

    /**
     * This overload identifies the order by its trade number alone, and its reply parses into the
     * same PayResponse class as the overload above.
     */
    public static void pay(String outTradeNo, HttpCallback cb) {
        post("https://api.example/app/pay/session", fields("outTradeNo", outTradeNo), PayResponse.class, cb);
    }

    public static void queryOrder(String orderNo, HttpCallback cb) {
        post("https://shop.example/app/pay/queryorder", fields("orderNo", orderNo), OrderInfoResponse.class, cb);
    }

    /**
     * Same page and pageSize pair as the other list calls; the total in MyOrder arrives as a
     * string.
     */
    public static void getMyOrderList(int page, int pageSize, HttpCallback cb) {
        post("https://shop.example/app/user/rece/list.json", fields("page", String.valueOf(page),
                "pageSize", String.valueOf(pageSize)), MyOrderResponse.class, cb);
    }

    /**
     * The detail is looked up by taskId, not by a trade number.
     */
    public static void getMyOrderDetail(long taskId, HttpCallback cb) {
        post("https://api.example/app/user/rece/detail", fields("taskId", String.valueOf(taskId)), OrderDetailResponse.class, cb);
    }

    /**
     * Posts to a URL given by the caller instead of a fixed one, with an empty field map but still
     * with the session cookie.
     */
    public static void scan(String url, HttpCallback cb) {
        post(url, fields(), LongResponse.class, cb);
    }

    public static void userFeedback(String content, HttpCallback cb) {
        post("https://shop.example//app/user/feedback.json", fields("content", content), BaseStatus.class, cb);
    }
}
