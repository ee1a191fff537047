package com.zenratro.fblive.common.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.StringRes;

import com.zenratro.fblive.config.AppInfo;

public class ResourceHelper {

    public static int getResourceId(Context context, String name, String type) {
        // Looks up in AppInfo.packageName, not the context's own package, and returns 0 when
        // nothing matches the name and type.
        return context.getResources().getIdentifier(name, type, AppInfo.packageName);
    }

    public static Uri buildResourceUri(int resourceId, String packageName) {
        return Uri.parse("res://" + packageName + "/" + resourceId);
    }

    public static Uri buildDefaultResourceUri(int resourceId) {
        return buildResourceUri(resourceId, AppInfo.packageName);
    }

    public static int getColor(Context context, @ColorRes int id) {
        return context.getResources().getColor(id);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return context.getResources().getDrawable(id);
    }

    public static String getString(Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }

    public static String getFormattedString(Context context, @StringRes int id, Object... args) {
        // Formats the string resource with args in the same way as String.format.
        return context.getResources().getString(id, args);
    }

    public static int getInteger(Context context, @IntegerRes int id) {
        return context.getResources().getInteger(id);
    }
}
