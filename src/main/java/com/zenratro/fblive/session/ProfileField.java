package com.zenratro.fblive.session;

/**
 * 个人信息字段
 */
public enum ProfileField {
    //所有
    ALL,
    //昵称
    NICKNAME,
    //城市
    CITY,
    //性别
    GENDER,
    //签名
    SIGNATURE,
    //等级
    LEVEL,
    //钻石
    DIAMOND,
    //头像
    HEADIMG,
    //背景图
    BGIMG;

}
