/*
 * Resolves where the update APK is stored, prepares that location and opens the system install
 * screen for it. getSDCardBasePath picks app-specific external storage when
 * getExternalStorageSpace does not report -1, and otherwise falls back to the app's internal files
 * directory. getApkfilePath, initApkDir and both installFuction methods derive their paths from
 * it, so they agree on one location. The four-argument installFuction only wires a click handler;
 * the install itself runs when the view is tapped.
 */
package com.mivenia.app.utils.update;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import obfuse.NPStringFog;

/**
 * 文件辅助类
 */
public class FileUtil
{
    /**
     * SDCard是否存在
     */
    public static boolean checkSDCard()
    {
        return Environment.getExternalStorageState().equals(NPStringFog.decode(""));
    }

    /**
     * 获取APK文件路径
     */
    public static String getApkfilePath(Context context)
    {
        // Appends a fixed file name to the base directory; if the base path is null, string
        // concatenation produces a path beginning with "null".
        return getSDCardBasePath(context) + File.separator + NPStringFog.decode("");
    }

    public static void createApkFile(String path)
    {
        File apkFile = new File(path);
        // Creating the file only when it is absent leaves an existing one untouched; createNewFile
        // throws IOException when the parent directory is missing, so initApkDir should run first.
        if (!apkFile.exists())
        {
            try
            {
                apkFile.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * 返回外部存储基础路径
     */
    public static String getSDCardBasePath(Context context)
    {
        // -1 means the state check failed; any other value, even 0 MB free, still selects external
        // storage.
        if (getExternalStorageSpace() != -1)//外部存储可用
        {
            return context.getExternalFilesDir(NPStringFog.decode("")) + File.separator + NPStringFog.decode("");
        } else if (getInternalStorageSpace() != -1)//内部存储可用
        {
            return context.getFilesDir().getPath() + File.separator + NPStringFog.decode("");
        }
        return null;
    }

    /**
     * 初始化Apk文件夹
     */
    public static void initApkDir(Context context)
    {
        String apkDirPath = getSDCardBasePath(context);
        // new File(null) throws NullPointerException, so this relies on getSDCardBasePath
        // returning a path.
        File apkFile = new File(apkDirPath);
        if (!apkFile.exists())
        {
            apkFile.mkdirs();
        }
    }

    /**
     * 安装
     */
    public static void installFuction(Context mContext)
    {
        try
        {
            String fileSavePath = getApkfilePath(mContext);
            Intent intent = new Intent(NPStringFog.decode(""));
            // NEW_TASK lets the activity be started from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File apkFile = new File(fileSavePath);
            // With no file present, the method returns without starting anything and without
            // telling the user.
            if (!apkFile.exists())
            {
                return;
            }

            // The authority must match a FileProvider declared by the app whose paths cover this
            // directory; otherwise getUriForFile throws.
            Uri data = FileProvider.getUriForFile(mContext, NPStringFog.decode("") , apkFile);
            // The read grant lets the receiving installer open the content URI without needing its
            // own storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, NPStringFog.decode(""));

            mContext.startActivity(intent);

        } catch (ActivityNotFoundException e)
        {
            // Shown only when no activity can handle the intent.
            Toast.makeText(mContext, NPStringFog.decode("") , Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 下载完成安装执行
     */
    public static void installFuction(final Context mContext, TextView textView, final Dialog tipDialog, final String msg)
    {
        // Relabels the view and replaces any earlier click listener, so calling this again simply
        // rebinds the same action.
        textView.setText(NPStringFog.decode(""));
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tip dialog is closed first unless msg equals a fixed value; in both cases
                // the install is attempted afterwards.
                if (!NPStringFog.decode("").equals(msg) && tipDialog != null && tipDialog.isShowing())
                {
                    tipDialog.dismiss();
                }

                installFuction(mContext);

            }
        });
    }

    /**
     * 获取外部存储可用空间（MB），不可用时返回-1
     */
    public static long getExternalStorageSpace()
    {
        String size = NPStringFog.decode("");
        if (size.equals(Environment.getExternalStorageState()))
        {
            //获取可用
            File external = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(external.getPath());
            long blockSize = statFs.getBlockSize();
            // blockSize is a long, so the product is computed in long arithmetic. Example: 10,000
            // blocks of 4096 bytes give 40,960,000 bytes, which two divisions by 1024 truncate to
            // 39 MB.
            return statFs.getAvailableBlocks() * blockSize / 1024 / 1024;
        }
        return -1;
    }

    /**
     * 获取内部存储可用空间（MB）
     */
    public static long getInternalStorageSpace()
    {
        File internal = Environment.getDataDirectory();
        StatFs statFs = new StatFs(internal.getPath());
        long blockSize = statFs.getBlockSize();
        // Same computation on the data partition, with no -1 case.
        return statFs.getAvailableBlocks() * blockSize / 1024 / 1024;
    }
}
