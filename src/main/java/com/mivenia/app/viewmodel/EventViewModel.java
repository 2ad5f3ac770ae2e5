/*
 * Holds the app's shared event channels, one MutableLiveData per event, each exposed through a
 * getter. The short-video player view, for one, sets showShortVideoComment through
 * App.eventViewModelInstance. Every channel starts with no value. Because LiveData keeps its last
 * value, a screen that starts observing later at once receives the most recent event on a channel.
 * Producers and consumers share nothing but these objects, so the order of setting and observing
 * decides who sees what.
 */
package com.mivenia.app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.sylatro.library.base.viewmodel.BaseViewModel;

/**
 * App-wide events shared by the screens (App.eventViewModelInstance).
 */
public class EventViewModel extends BaseViewModel {

    /**
     * The only String channel; changeMainFragmentData carries an Integer, and every other channel
     * carries a Boolean.
     */
    private final MutableLiveData<String> codeResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loginChange = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshHistoryLogin = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshHistoryData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> notifyDownloadDeleteChangeData = new MutableLiveData<>();
    /**
     * getValue is null until the first set, so unboxing it to int in Java throws a
     * NullPointerException.
     */
    private final MutableLiveData<Integer> changeMainFragmentData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshUserIntegralGoodsInfo = new MutableLiveData<>();
    private final MutableLiveData<Boolean> refreshUser = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showShareDialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showAnnounceDialog = new MutableLiveData<>();
    private final MutableLiveData<Boolean> recommendDataChanged = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mScreenSelectResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> exploreChildrenMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> childrenMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> historyDataChanged = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mProjectionScreenResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mDownloadGroupResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> collectChangeData = new MutableLiveData<>();
    /**
     * Set to true by AliyunListPlayerView on every comment tap; setting the same value again still
     * notifies active observers.
     */
    private final MutableLiveData<Boolean> showShortVideoComment = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showHideTitleBar = new MutableLiveData<>();

    /**
     * The getters return the mutable objects themselves, so any caller can set or post values as
     * well as observe them.
     */
    public MutableLiveData<String> getCodeResult() { return codeResult; }
    public MutableLiveData<Boolean> getLoginChange() { return loginChange; }
    public MutableLiveData<Boolean> getRefreshHistoryLogin() { return refreshHistoryLogin; }
    public MutableLiveData<Boolean> getRefreshHistoryData() { return refreshHistoryData; }
    public MutableLiveData<Boolean> getNotifyDownloadDeleteChangeData() { return notifyDownloadDeleteChangeData; }
    public MutableLiveData<Integer> getChangeMainFragmentData() { return changeMainFragmentData; }
    public MutableLiveData<Boolean> getRefreshUserIntegralGoodsInfo() { return refreshUserIntegralGoodsInfo; }
    public MutableLiveData<Boolean> getRefreshUser() { return refreshUser; }
    public MutableLiveData<Boolean> getShowShareDialog() { return showShareDialog; }
    public MutableLiveData<Boolean> getShowAnnounceDialog() { return showAnnounceDialog; }
    public MutableLiveData<Boolean> getRecommendDataChanged() { return recommendDataChanged; }
    public MutableLiveData<Boolean> getMScreenSelectResult() { return mScreenSelectResult; }
    public MutableLiveData<Boolean> isExploreChildrenMode() { return exploreChildrenMode; }
    public MutableLiveData<Boolean> getIsChildrenMode() { return childrenMode; }
    public MutableLiveData<Boolean> getHistoryDataChanged() { return historyDataChanged; }
    public MutableLiveData<Boolean> getMProjectionScreenResult() { return mProjectionScreenResult; }
    public MutableLiveData<Boolean> getMDownloadGroupResult() { return mDownloadGroupResult; }
    public MutableLiveData<Boolean> getCollectChangeData() { return collectChangeData; }
    public MutableLiveData<Boolean> getShowShortVideoComment() { return showShortVideoComment; }
    public MutableLiveData<Boolean> getShowHideTitleBar() { return showHideTitleBar; }
}
