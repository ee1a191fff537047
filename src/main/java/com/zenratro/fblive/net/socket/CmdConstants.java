/*
 * Command names carried in socket messages. SocketReceiver matches the same strings as literals,
 * so a change here has to be made there too.
 */
package com.zenratro.fblive.net.socket;

public class CmdConstants {
    //用户登入操作
    public static final String USER_LOGIN_CMD = "UserCmd_UserLogin";
    //聊天消息
    public static final String PUT_MESSAGE_CMD = "UserMessageCmd_PutMessage";
    // 其他设备顶号
    public static final String KICK_OUT_CMD = "UserCmd_KickOut";

}
