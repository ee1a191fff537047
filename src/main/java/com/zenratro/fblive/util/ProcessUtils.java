/*
 * Static queries about the app's own process and the device lock state, built on ActivityManager's
 * running-process list and KeyguardManager. It also gives pass-through access to the
 * application-wide cache held by FBApplication. Each process check scans the list once and matches
 * by pid, by a process name equal to the package name, or by both.
 */
package com.zenratro.fblive.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import com.zenratro.fblive.FBApplication;

import java.util.Iterator;
import java.util.List;

public class ProcessUtils {


    /**
     * The private constructor leaves only the static members in use.
     */
    private ProcessUtils() {
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * Returns the name of the list entry whose pid equals this process's pid, or null when no
     * entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager processInfo;
        List appProcesses;
        Iterator iterator;
        ActivityManager.RunningAppProcessInfo process;
        processInfo = (ActivityManager) context.getSystemService("activity");
        appProcesses = processInfo.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        iterator = appProcesses.iterator();
        do {
            if (!iterator.hasNext())
                return null;
            process = (ActivityManager.RunningAppProcessInfo) iterator.next();
        } while (process.pid != myPid);
        return process.processName;
    }

    /**
     * Finds the process named after the package and reports background for any importance other
     * than FOREGROUND. It returns false when that process is not in the list.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager;
        List appProcesses;
        Iterator iterator;
        ActivityManager.RunningAppProcessInfo appProcess;
        activityManager = (ActivityManager) context.getSystemService("activity");
        appProcesses = activityManager.getRunningAppProcesses();
        iterator = appProcesses.iterator();
        do {
            if (!iterator.hasNext())
                return false;
            appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
        } while (!appProcess.processName.equals(context.getPackageName()));
        return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * True only when this pid's entry carries exactly the package name, so a secondary process
     * named with a ":suffix" gives false.
     */
    public static boolean isMainProcess(Context context) {

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : procInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores into the FBApplication singleton, so every caller in the process shares the entries.
     */
    public static void putCache(String key, Object value) {
        FBApplication.getInstance().putCache(key, value);
    }

    public static Object getCache(String key) {
        return FBApplication.getInstance().getCache(key);
    }

    public static void removeCache(String key) {
        FBApplication.getInstance().removeCache(key);
    }

}
