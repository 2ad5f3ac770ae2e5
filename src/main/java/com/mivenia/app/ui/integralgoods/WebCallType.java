/*
 * Int constants tag each WebCallBean with the kind of bridge call. Because of @IntDef, lint checks
 * that annotated values come from these six constants. SOURCE retention drops the annotation after
 * that source-level check.
 */
package com.mivenia.app.ui.integralgoods;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({WebCallType.TYPE_LOGIN, WebCallType.TYPE_OPEN_NATIVE_PAGE, WebCallType.TYPE_UPDATE_USER_INFO, WebCallType.TYPE_CLICK_RIGHT_BTN_CALLBACK, WebCallType.TYPE_SET_RIGHT_BTN, WebCallType.TYPE_SET_TITLE})
@Retention(RetentionPolicy.SOURCE)
public @interface WebCallType {

    int TYPE_LOGIN = 0;
    /**
     * 打开原生页面
     */
    int TYPE_OPEN_NATIVE_PAGE = 1;
    /**
     * 更新用户信息
     */
    int TYPE_UPDATE_USER_INFO = 2;
    /**
     * 点击右侧按钮回调
     */
    int TYPE_CLICK_RIGHT_BTN_CALLBACK = 3;
    /**
     * 设置标题右侧按钮
     */
    int TYPE_SET_RIGHT_BTN = 4;
    /**
     * 设置标题
     */
    int TYPE_SET_TITLE = 5;


}
