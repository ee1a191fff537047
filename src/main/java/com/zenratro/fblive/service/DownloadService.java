/*
 * Downloads one file in the background and reports it through a single notification. A start
 * command supplies the URL and target path and hands a request to DownloadManager. The callback
 * adapter then writes progress and state back into the package-private fields and calls
 * updateNotification. state moves from 0 to 1 when a download starts, to 2 on success and back to
 * 0 on failure, and start commands are acted on only in state 0. When the file is finished, the
 * notification offers it to the package installer and the installer is also opened directly.
 */
package com.zenratro.fblive.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.R;
import com.zenratro.fblive.transport.http.AsyncCallback;
import com.zenratro.fblive.transport.http.DownloadManager;
import com.zenratro.fblive.transport.http.DownloadRequest;
import com.zenratro.fblive.config.RequestCodes;

import java.io.File;

/**
 * 文件下载的Service
 * <p>
 * 使用startService启动，传递参数Action模式定义如下：
 * <br/>Intent.putExtra("download_url", 下载地址);
 * <br/>Intent.putExtra("download_file_path", 文件保存路径);
 *
 */
public class DownloadService extends Service {

    /**
     * Created once in the constructor, so every download run by this instance reports to the same
     * adapter.
     */
    private AsyncCallback callback;

    // 当前下载地址
    private String downloadUrl;

    String filePath;

    int progress;

    int state = 0; // 0 idle, 1 working , 2 done

    public DownloadService() {
        callback = new DownloadCallbackAdapter(this);
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command that arrives while a download runs or after one has finished (state 1 or
        // 2) is ignored, so a second URL cannot replace the current one.
        if (intent != null && state == 0) {
            downloadUrl = intent.getStringExtra("download_url");
            filePath = intent.getStringExtra("download_file_path");
            startDownload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // state becomes 1 before the request is queued, so onStartCommand drops a repeated start
        // command sent in the meantime.
        state = 1;
        progress = 0;
        DownloadRequest.Builder builder = new DownloadRequest.Builder();
        builder.setUrl(downloadUrl);
        DownloadManager.getInstance().download(builder.build(), filePath, callback);
    }

    /**
     * 更新通知状态
     */
    final void updateNotification(boolean isError) {
        Context context = FBApplication.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context);
        Intent installApkIntent = null;
        if (progress == 100) {
            installApkIntent = new Intent();
            installApkIntent.setAction(Intent.ACTION_VIEW);
            installApkIntent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        PendingIntent pendingIntent = null;
        if (isError) {
            // The retry intent carries the same extras as the original start command; tapping it
            // re-enters onStartCommand, which starts again because onFailure has reset state to 0.
            Intent intent = new Intent(DownloadService.this, DownloadService.class);
            intent.putExtra("download_url", downloadUrl);
            intent.putExtra("download_file_path", filePath);
            builder.setContentTitle("下载出错，点击重新下载");
            builder.setTicker("下载出错");
            pendingIntent = PendingIntent.getService(context, RequestCodes.REQUEST_999, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            builder.setContentTitle((progress == 100) ? "下载完成" : "正在下载");
            builder.setTicker("正在下载");
            if (installApkIntent != null) {
                pendingIntent = PendingIntent.getActivity(context, RequestCodes.REQUEST_999, installApkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

        }
        builder.setContentText(progress + "%");
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        builder.setProgress(100, progress, false);
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(true);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        Notification notification;
        if (Build.VERSION.SDK_INT < 16) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        // Only a running download without error is made non-clearable; error and finished
        // notifications can be swiped away.
        if (!isError && progress < 100) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }
        // Every update uses the same id, so each call replaces the previous notification instead
        // of adding another.
        notificationManager.notify(RequestCodes.REQUEST_999, notification);
        // Besides setting the install intent as the tap action, a finished download opens the
        // installer at once; FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
        // service.
        if (progress == 100) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }


}
