/*
 * Maps user levels and rank titles to mipmap resource ids, looked up by name at run time.
 */
package com.zenratro.fblive.common.resources;

import android.content.Context;
import android.text.TextUtils;

import com.zenratro.fblive.R;

import java.util.HashMap;
import java.util.Map;

public class LevelIconResolver {

    /**
     * Maps fixed rank titles to mipmap names in two groups: rank_a_1 to rank_a_5 and rank_b_1 to
     * rank_b_5.
     */
    private static Map<String, String> rankIconNames = new HashMap<String, String>();

    static {
        rankIconNames.put("宇宙神壕", "rank_a_1");
        rankIconNames.put("地球土豪", "rank_a_2");
        rankIconNames.put("富甲一方", "rank_a_3");
        rankIconNames.put("霸道总裁", "rank_a_4");
        rankIconNames.put("至尊嘉宾", "rank_a_5");

        rankIconNames.put("流行天王", "rank_b_1");
        rankIconNames.put("实力唱将", "rank_b_2");
        rankIconNames.put("人气偶像", "rank_b_3");
        rankIconNames.put("当红歌星", "rank_b_4");
        rankIconNames.put("歌坛新星", "rank_b_5");

    }

    public static int getLevelIconId(Context context, int level) {
        // Levels above 200 are capped, so 250 looks up level_200; levels of 200 or below are used
        // as given.
        if (level > 200) {
            level = 200;
        }
        String name = "level_" + level;
        int id = ResourceHelper.getResourceId(context, name, "mipmap");
        // getIdentifier returns 0 when no resource has that name, so unknown levels fall back to
        // the level_1 icon.
        if (id <= 0) {
            id = R.mipmap.level_1;
        }
        return id;
    }

    public static int getRankIconId(Context context, String rankName) {
        String name = rankIconNames.get(rankName);
        // Stays 0 for an unknown or null title, or when the mapped name has no resource.
        int id = 0;
        if (!TextUtils.isEmpty(name)) {
            id = ResourceHelper.getResourceId(context, name, "mipmap");
        }
        return id;
    }
}
