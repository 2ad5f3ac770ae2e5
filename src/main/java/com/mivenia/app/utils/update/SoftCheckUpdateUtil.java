/*
 * Checks the server's version against the installed version code and, when the server's is newer,
 * shows an update dialog at the top of the screen. That dialog either opens the download URL in a
 * browser or downloads the package and installs it. checkSoftUpdate must run first: it stores the
 * context, builds the dialog, prepares the apk directory and then requests the version. The
 * version observer fills in the dialog text and picks the ready or the download layout. Downloads
 * run on a background thread through MtDownloader, which reports back through the shared handler.
 * The handler adds up per-step progress and, once it is complete, switches to the ready state and
 * starts installation.
 */
package com.mivenia.app.utils.update;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.mivenia.app.R;
import com.mivenia.app.model.CheckVersionBean;
import com.mivenia.app.model.VersionBean;
import com.mivenia.app.router.Router;
import com.mivenia.app.ui.MainActivity2;
import com.mivenia.app.utils.OnClickLimitListener;
import com.mivenia.app.viewmodel.VersionViewModel;
import com.sylatro.library.util.DeviceUtil;
import com.sylatro.library.util.LogUtil;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.io.File;

import obfuse.NPStringFog;

/**
 * One shared instance keeps the context, dialog views, fetched version and progress counters
 * between checks, and each check rebuilds the dialog.
 */
public class SoftCheckUpdateUtil {

    /***更新进度条*/
    private SoftUpdateView progressBar;
    /**
     * Created on the download worker thread each time a download starts.
     */
    private MtDownloader downloader;
    /**
     * Set by the version observer; the click handlers and the progress handler read its url, force
     * flag and code.
     */
    private VersionBean versionBean;
    /**
     * This is cast to both LifecycleOwner and MainActivity2, so callers must pass that activity.
     */
    private Context context;
    private Dialog dialog;
    static SoftCheckUpdateUtil instance;
    /**
     * 更新
     */
    private TextView updateButton;
    /**
     * 关闭按钮
     */
    private View cancelView;
    /**
     * 更新介绍
     */
    private TextView contentText;
    /**
     * 更新的主标题
     */
    private TextView titleText;
    /**
     * 副标题
     */
    private TextView secondText;
    /**
     * 主标题下面的时间
     */
    private TextView dateText;
    /**
     * 非强制更新的界面
     * 立即更新按钮->updateNowText
     * 取消按钮-》updateLaterText
     */
    private TextView updateNowText;
    private TextView updateLaterText;
    private LinearLayout noForceLayout;
    private FrameLayout forceLayout;
    private TextView progressValueText;
    private ViewGroup progressLayout;
    /**
     * Notified when the dialog is dismissed and when the server's state leads to no dialog.
     */
    private SoftUpdateCallBack callBack;


    public interface SoftUpdateCallBack {

        /**
         * 监听更新关闭
         */
        void softUpdateClose();

        /**
         * 监听app已经是最新
         */
        void softIsNew();
    }

    /**
     * Created on the first call without locking, and the same object is returned on every later
     * call.
     */
    public static SoftCheckUpdateUtil getInstance(){
        if(instance == null){
            instance = new SoftCheckUpdateUtil();
        }
        return instance;
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // Inflated without a parent; the window then takes the view as its content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_version_update_layout, null);
        dialog = new Dialog(context, R.style.Theme_update_Dialog);
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Assigning flags replaces any flags already on the window instead of adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        // With TOP gravity, y moves the dialog 500 pixels down from the top edge.
        lp.y = 500;
        dialog.getWindow().setAttributes(lp);
        cancelView = (View) view.findViewById(R.id.dialog_update_img_cancel);
        updateButton = (TextView) view.findViewById(R.id.dialog_update_img_update);
        // startDownload disables this button, and the progress handler enables it again when the
        // download is complete.
        updateButton.setEnabled(true);
        contentText = (TextView) view.findViewById(R.id.dialog_update_tv_content);
        titleText = (TextView) view.findViewById(R.id.dialog_update_tv_title);
        secondText = (TextView) view.findViewById(R.id.tv_second);
        dateText = (TextView) view.findViewById(R.id.txt_date);
        updateNowText = (TextView) view.findViewById(R.id.tv_update_now);
        updateLaterText = (TextView) view.findViewById(R.id.tv_update_later);
        noForceLayout = (LinearLayout) view.findViewById(R.id.view_no_force);
        forceLayout = view.findViewById(R.id.view_force);
        progressBar = (SoftUpdateView) view.findViewById(R.id.dialog_update_progressBarUpdate);
        // The bar's own percentage text is turned off; progressValueText shows the percentage
        // instead.
        progressBar.setTextVisibility(false);
        progressBar.setVisibility(View.INVISIBLE);
        progressValueText = view.findViewById(R.id.progressvalue);
        progressLayout = view.findViewById(R.id.updateprogress);
        progressLayout.setVisibility(View.INVISIBLE);
        updateButton.setOnClickListener(new OnClickLimitListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClickLimit(View view) {
                // An external_update value of 1 opens the URL in a browser instead of downloading
                // in the app.
                if (versionBean.getExternal_update() == 1) {// 更新地址
                    Router.Companion.openBrowser(context, versionBean.getUrl());
                } else {
                    // Below API 30 a runtime permission is requested first and the download starts
                    // only if it is granted; on API 30 and up the download starts at once.
                    if (Build.VERSION.SDK_INT < 30) {
                        new RxPermissions((MainActivity2) context).request(NPStringFog.decode("")).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Throwable {
                                if(aBoolean){
                                    startDownload();
                                }else{
                                    Toast.makeText(context,NPStringFog.decode(""),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        startDownload();
                    }
                }
            }
        });
        // The update-now button of the optional layout runs the same browser, permission and
        // download logic as updateButton.
        updateNowText.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                if (versionBean.getExternal_update() == 1) {// 更新地址
                    Router.Companion.openBrowser(context, versionBean.getUrl());
                } else {
                    if (Build.VERSION.SDK_INT < 30) {
                        new RxPermissions((MainActivity2) context).request(NPStringFog.decode(""))
                                .subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Throwable {
                                        if(aBoolean){
                                            startDownload();
                                        }else{
                                            Toast.makeText(context,NPStringFog.decode(""),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        startDownload();
                    }
                }
            }
        });
        updateLaterText.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Dismissing here also fires the dismiss listener below, so softUpdateClose is
                // reported.
                dialog.dismiss();
            }
        });
        // Any dismissal, whether from a button, back press or install code, notifies the callback.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null) {
                    callBack.softUpdateClose();
                }
            }
        });
    }

    /**
     * 检查版本 根据服务器返回的数据确定是否要升级
     */
    private void checkVersion() {

        // A new view model is created on every check, and its result is observed for as long as
        // the context's lifecycle lasts.
        VersionViewModel viewModel = new VersionViewModel();
        viewModel.requestVersion();
        viewModel.getVersionResult().observe((LifecycleOwner) context, new Observer<CheckVersionBean>() {
            @Override
            public void onChanged(CheckVersionBean checkVersionBean) {
                versionBean = checkVersionBean.getData();
                versionBean.getShow_name();
                int force = versionBean.getForce_update();

                //---检查版本号并显示对话框---//  用于判断服务器版本号
                int currentVersion = DeviceUtil.INSTANCE.getVersionCode(context);  //版本号不一致进行提示用户更新
                // For example, with installed code 12 and server code 12 this returns without
                // showing a dialog and without calling softIsNew.
                if (currentVersion >= versionBean.getCode()) {
                    return;
                }
                // A force flag of 0 or 1, or a matching state string, shows the dialog; any other
                // combination only logs and reports softIsNew.
                if (force == 1 || force == 0 || checkVersionBean.getState().equals(NPStringFog.decode(""))) {
                    String temp = versionBean.getTitle();
                    // The title is split into at most three lines: the title, the subtitle and the
                    // date. Missing parts become empty, so a title that splits into one piece
                    // leaves the second and third views blank.
                    temp = temp.replace(NPStringFog.decode(""), "\n");
                    temp = temp.replace(NPStringFog.decode(""), "");
                    String[] text = temp.split("\n");
                    String first = text.length > 0 ? text[0].trim() : "";
                    String two = text.length > 1 ? text[1].trim() : "";
                    String three = text.length > 2 ? text[2].trim() : "";
                    titleText.setText(first);
                    secondText.setText(two);
                    dateText.setText(three);
                    contentText.setSelected(true);
                    contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                    contentText.setText(versionBean.getIntro());
                    // If a downloaded package with at least the server's code is already on disk,
                    // the install-ready dialog is shown and no download is offered.
                    if (checkLocalFil(context, versionBean.getCode())) {
                        showReadyDialog(versionBean);
                    } else {
                        showUpdateDialog(versionBean);
                    }
                } else {
                    LogUtil.d(NPStringFog.decode(""));
                    if (callBack != null) {
                        callBack.softIsNew();
                    }
                }
            }
        });
    }

    /***
     * @function 显示已经完成版本,只需要安装
     */
    private void showReadyDialog(final VersionBean versionBean) {
        // Posted to the handler so that the view changes run on the handler's looper thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // A forced update hides the close view and blocks the back press; touching outside
                // never closes the dialog.
                if (versionBean.getForce_update() == 1) {
                    cancelView.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                } else {
                    cancelView.setVisibility(View.VISIBLE);
                    dialog.setCancelable(true);
                }
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                progressLayout.setVisibility(View.INVISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                updateButton.setText(NPStringFog.decode(""));
                // Hands the button, the dialog and the force flag as a string to FileUtil for
                // install handling.
                FileUtil.installFuction(context.getApplicationContext(), updateButton, dialog, String.valueOf(versionBean.getForce_update()));
            }
        });
    }

    /**
     * @function 显示更新对话框
     */
    private void showUpdateDialog(final VersionBean versionBean) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                progressLayout.setVisibility(View.INVISIBLE);
                // Force values other than 0 and 1 leave the layouts and cancel settings as they
                // are and still show the dialog.
                if (versionBean.getForce_update() == 1) {
                    forceLayout.setVisibility(View.VISIBLE);
                    noForceLayout.setVisibility(View.GONE);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                } else if (versionBean.getForce_update() == 0) {
                    forceLayout.setVisibility(View.GONE);
                    noForceLayout.setVisibility(View.VISIBLE);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                }
                dialog.show();
            }
        });
    }

    /**
     * Holds the latest progress for each of the three steps; the bar shows their sum.
     */
    int totalProgress = 0, progressStep1 = 0, progressStep2 = 0, progressStep0 = 0;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with what equal to 1 carry a step index, that step's progress and the
            // overall maximum read from the message bundle.
            if (msg.what == 1) {
                int step = msg.getData().getInt(NPStringFog.decode(""));
                int progress = msg.getData().getInt(NPStringFog.decode(""));
                int maxProgress = msg.getData().getInt(NPStringFog.decode(""));
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(maxProgress);
                    if (step == 0) {
                        progressStep0 = progress;
                    }
                    if (step == 1) {
                        progressStep1 = progress;
                    }
                    if (step == 2) {
                        progressStep2 = progress;
                    }
                    // For example, with steps at 300, 200 and 100 and a maximum of 1000, the total
                    // is 600 and the text shows 60.
                    totalProgress = progressStep0 + progressStep1 + progressStep2;
                    progressBar.setProgress(totalProgress);
                    // The percentage is computed as a float and then truncated, so 599 out of 1000
                    // shows 59.
                    progressValueText.setText(((int) (totalProgress / (float) maxProgress * 100)) + NPStringFog.decode(""));
                }
                // The maxProgress > 0 check keeps a zero maximum from counting as complete.
                // Completion refreshes the dialog into its ready state if it is visible and starts
                // installation either way.
                if (totalProgress >= maxProgress && maxProgress > 0) {
                    updateButton.setEnabled(true);
                    if (dialog.isShowing()) {
                        showReadyDialog(versionBean);
                    }
                    FileUtil.installFuction(context.getApplicationContext());
                } else {
                    updateButton.setText(NPStringFog.decode(""));
                }
            }
        }
    };

    /**
     * @function 开始下载
     */
    private void startDownload() {

        // The progress views replace the update button only when a version has been fetched.
        if (versionBean != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.INVISIBLE);
        }
        // Disabled to block repeated taps while a download is running.
        updateButton.setEnabled(false);
        final String apkfilePath= FileUtil.getApkfilePath(context);
        File file=new File(apkfilePath);
        // An old or partial package is removed so the download starts with a new, empty file.
        if(file.exists()) file.delete();
        FileUtil.createApkFile(apkfilePath);
        // The download thread starts only when the external storage state matches the expected
        // value; otherwise a toast is shown and nothing is downloaded.
        if (Environment.getExternalStorageState().equals(NPStringFog.decode(""))) {
            new Thread() {
                @Override
                public void run() {
                    // The downloader receives the handler so that its progress messages reach the
                    // main-thread handler above.
                    downloader = new MtDownloader(versionBean.getUrl(), 1, FileUtil.getApkfilePath(context), handler, context, dialog);
                    downloader.stopping = false;
                    downloader.doDownload();
                }
            }.start();
        } else {
            Toast.makeText(context, NPStringFog.decode(""), 0).show();
        }
    }


    /**
     * 检测存储卡里是否已经有apk安装包，且其版本号不低于newVersion
     *
     * @return true 本地安装包存在且版本号不低于newVersion，否则false
     */
    public boolean checkLocalFil(Context context, int newVersion) {
        // Returns true only if the file exists, parses as a package and its versionCode is at
        // least newVersion; for example, a file at 15 with a server code of 15 returns true.
        boolean isUpdate = false;
        PackageInfo packageInfo;
        String fileName = FileUtil.getApkfilePath(context);
        File file = new File(fileName);
        if (file.exists()) {
            packageInfo = context.getPackageManager().getPackageArchiveInfo(fileName, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null && newVersion <= packageInfo.versionCode) {
                isUpdate = true;
            }
        }
        return isUpdate;
    }


    /**
     * @param context
     * @des 手动调用的方法, 检测并更新
     */
    public void checkSoftUpdate(Context context) {
        // The context must be stored before initDialog because inflation uses it, and the apk
        // directory is prepared before checkVersion because checkLocalFil reads that path.
        this.context = context;
        initDialog();
        FileUtil.initApkDir(context);
        checkVersion();
    }

    /**
     * 软件更新的监听
     *
     * @param callBackl
     */
    public void setSoftUpdateCallBack(SoftUpdateCallBack callBackl) {
        // Replaces any earlier listener; the instance is shared, so only the last caller is
        // notified.
        this.callBack = callBackl;
    }

}
