/*
 * Methods exposed to WebView JavaScript receive calls from the page. Command methods parse the
 * JSON argument into a WebCallBean, tag it with a WebCallType and post it to webCallLiveData,
 * where an observer acts on it. Query methods read login state, the token and the cached user from
 * MMKVUtil and CacheUtil, and return a value to the page synchronously. updateUserInfo also writes
 * the new integral into the cache, so later getUserInfo calls return it.
 */
package com.mivenia.app.ui.integralgoods;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.MutableLiveData;

import com.mivenia.app.model.UserInfoBean;
import com.mivenia.app.model.WebCallBean;
import com.mivenia.app.model.WebIntegralCallBean;
import com.mivenia.app.utils.CacheUtil;
import com.sylatro.library.util.GsonUtil;
import com.sylatro.library.util.MMKVUtil;
import com.sylatro.library.util.ToastKt;

import java.util.Map;

import obfuse.NPStringFog;

public class InJavaScriptLocalObjTaskDetail {

    /**
     * This field is package-private so an observer in this package can subscribe. Each post
     * replaces the previous value, so posts that arrive in quick succession may reach the observer
     * only as the last one.
     */
    MutableLiveData<WebCallBean> webCallLiveData = new MutableLiveData<>();

    /**
     * 打开原生界面
     */
    @JavascriptInterface
    public void openNativePage(String json) {
        // Null or empty JSON shows a toast and posts nothing. The same guard is used in each
        // JSON-taking method.
        if (TextUtils.isEmpty(json)) {
            ToastKt.showToast(NPStringFog.decode(""));
            return;
        }
        WebCallBean webCallBean = GsonUtil.gsonToBean(json, WebCallBean.class);
        webCallBean.setWebCallType(WebCallType.TYPE_OPEN_NATIVE_PAGE);
        postWebCall(webCallBean);
    }

    /**
     * 更新用户积分
     */
    @JavascriptInterface
    public void updateUserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            ToastKt.showToast(NPStringFog.decode(""));
            return;
        }
        // The page sends the points in a value field, and this is copied into the bean's integral.
        WebIntegralCallBean webIntegralCallBean = GsonUtil.gsonToBean(json, WebIntegralCallBean.class);

        WebCallBean webCallBean = new WebCallBean();
        webCallBean.setIntegral(webIntegralCallBean.getValue());
        webCallBean.setWebCallType(WebCallType.TYPE_UPDATE_USER_INFO);

        // The cached user is updated and saved back as JSON before posting. This way, an observer
        // that re-reads the cache already sees the new integral.
        CacheUtil cacheUtil = CacheUtil.INSTANCE;
        UserInfoBean userInfoBean = cacheUtil.getUserBean();
        userInfoBean.setIntegral(webCallBean.getIntegral());
        cacheUtil.setUserBean(GsonUtil.gsonToString(userInfoBean));

        postWebCall(webCallBean);
    }

    /**
     * 设置标题
     */
    @JavascriptInterface
    public void setTitle(String json) {
        if (TextUtils.isEmpty(json)) {
            ToastKt.showToast(NPStringFog.decode(""));
            return;
        }
        WebCallBean webCallBean = GsonUtil.gsonToBean(json, WebCallBean.class);
        webCallBean.setWebCallType(WebCallType.TYPE_SET_TITLE);
        postWebCall(webCallBean);
    }


    /**
     * 设置右侧按钮
     */
    @JavascriptInterface
    public void setRightBtn(String json) {
        if (TextUtils.isEmpty(json)) {
            ToastKt.showToast(NPStringFog.decode(""));
            return;
        }
        WebCallBean webCallBean = GsonUtil.gsonToBean(json, WebCallBean.class);
        webCallBean.setWebCallType(WebCallType.TYPE_SET_RIGHT_BTN);
        postWebCall(webCallBean);
    }


    /**
     * 点击右侧按钮时的回调
     */
    @JavascriptInterface
    public void clickRightBtnCallback() {
        // There is no payload; only the type tells the observer that the right button was clicked.
        WebCallBean webCallBean = new WebCallBean();
        webCallBean.setWebCallType(WebCallType.TYPE_CLICK_RIGHT_BTN_CALLBACK);
        postWebCall(webCallBean);
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        // When the user is not logged in, this returns a decoded fallback string without touching
        // the cache. A null cached user gets the same fallback.
        if (!MMKVUtil.INSTANCE.isLogin()) {
            return NPStringFog.decode("");
        }
        UserInfoBean userInfoBean = CacheUtil.INSTANCE.getUserBean();
        if (userInfoBean == null) {
            return NPStringFog.decode("");
        }
        return GsonUtil.gsonToString(userInfoBean);
    }


    /**
     * 获取当前主题
     */
    @JavascriptInterface
    public String getTheme() {
        // A single-entry map is serialized so the page receives a JSON object rather than a bare
        // value.
        Map<String, Object> map = new ArrayMap<>();
        map.put(NPStringFog.decode(""), "");
        return GsonUtil.gsonToString(map);
    }

    /**
     * 获取App当前的用户登录Token
     */
    @JavascriptInterface
    public String getUserToken() {
        MMKVUtil mmkvUtil = MMKVUtil.INSTANCE;
        // A null or empty token yields the decoded fallback instead.
        if (TextUtils.isEmpty(mmkvUtil.getToken())) {
            return NPStringFog.decode("");
        }
        return mmkvUtil.getToken();
    }

    /**
     * 用户是否登录
     */
    @JavascriptInterface
    public boolean isLogin() {
        return MMKVUtil.INSTANCE.isLogin();
    }

    private void postWebCall(WebCallBean webCallBean) {
        // postValue is used instead of setValue because WebView runs JavaScript bridge calls on a
        // background thread, and setValue requires the main thread.
        webCallLiveData.postValue(webCallBean);
    }

}
