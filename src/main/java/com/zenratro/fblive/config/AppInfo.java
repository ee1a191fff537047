/*
 * Gathers app, device and distribution-channel details into public static fields. The static
 * initializer fills them once from the application object returned by FBApplication.getInstance(),
 * so that object must exist before this class is first used. It reads the package name and version
 * first, then the model, the OS release and a telephony device id, then the channel id.
 * getDeviceId and refreshDeviceId can later fill in or replace the device id.
 */
package com.zenratro.fblive.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zenratro.fblive.FBApplication;
import com.zenratro.fblive.message.FileNameEncoder;
import com.zenratro.fblive.util.PrefsHelper;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppInfo {

	public static boolean debugEnabled = false;
	/** Whether the visitor login dialog offers QQ; the login screen always does. */
	public static boolean showQq = true;
	public static String packageName;

	public static String versionName;
	public static int versionCode;

	public static int platform;
	private static String deviceId;
	public static String model;
	public static String osVersion;
	public static int channelId = 1;

	static {
		loadPackageInfo(FBApplication.getInstance());
		loadDeviceInfo(FBApplication.getInstance());
		loadChannelId(FBApplication.getInstance());
	}

	/**
	 * Fills an empty cached id from telephony, then from the value saved under "device_id", then
	 * from a newly generated id built from the current time in milliseconds. The generated id is
	 * saved under that key, so later calls and launches reuse it.
	 */
	public static String getDeviceId() {
		if (TextUtils.isEmpty(deviceId)) {
			try {
				TelephonyManager tm = (TelephonyManager) FBApplication.getInstance().getSystemService(
					Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(deviceId)) {
				PrefsHelper helper = PrefsHelper.open(FBApplication.getInstance());
				deviceId = helper.getString("device_id", "");
				if (TextUtils.isEmpty(deviceId)) {
					deviceId = "acme" + FileNameEncoder.encode(String.valueOf(System.currentTimeMillis()));
					helper.putString("device_id", deviceId);
				}
			}
		}
		return deviceId;
	}

	/**
	 * Replaces the cached id only with a non-empty telephony id; on an exception or an empty
	 * result the earlier value stays.
	 */
	public static void refreshDeviceId() {
		try {
			TelephonyManager tm = (TelephonyManager) FBApplication.getInstance().getSystemService(
				Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			if (!TextUtils.isEmpty(id))
				deviceId = id;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadPackageInfo(Context context) {
		try {
			packageName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void loadDeviceInfo(Context context) {
		platform = 2;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
	}

	/**
	 * Tries, in order, a positive value saved under "channel_id", the manifest meta-data
	 * "CHANNEL_ID", a number in the name of the first APK entry containing "channel", and then 1.
	 * The result is saved, so later launches stop at the first check.
	 */
	private static void loadChannelId(Context context) {
		PrefsHelper helper = PrefsHelper.open(context);
		int channel = helper.getInt("channel_id", 0);
		if (channel > 0) {
			channelId = channel;
			return;
		}

		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
				context.getPackageName(), PackageManager.GET_META_DATA);
			channel = ai.metaData.getInt("CHANNEL_ID", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (channel == 0) {
			String sourceDir = context.getApplicationInfo().sourceDir;
			ZipFile zf = null;
			String channelName = "";
			try {
				zf = new ZipFile(sourceDir);
				Enumeration<?> emuns = zf.entries();
				while (emuns.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) emuns.nextElement();
					String entryName = entry.getName();
					if (entryName.contains("channel")) {
						channelName = entryName;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (zf != null) {
					try {
						zf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Takes everything after the first underscore. "META-INF/channel_25" yields 25, while
			// "a_b_3" yields "b_3", which fails to parse and leaves 0. An empty name splits into
			// one part and is skipped.
			String[] cinfos = channelName.split("_");
			if (cinfos != null && cinfos.length >= 2) {
				String channelNumber = channelName.substring(cinfos[0].length() + 1);
				try {
					channel = Integer.parseInt(channelNumber, 10);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Zero from every source, or a negative parsed value, falls back to 1.
		if (channel <= 0) {
			channel = 1;
		}
		helper.putInt("channel_id", channel);
		channelId = channel;
	}

}
