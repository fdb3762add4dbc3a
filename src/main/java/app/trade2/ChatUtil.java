/*
 * Static helpers for the trade code: chat sends, a polling wait on ClientState.trading, a fixed
 * pause after splits, and onDisconnect, which saves the player's position into xvt and yvt before
 * dropping the connection.
 */
package app.trade2;

import java.util.Vector;

/** 聊天工具、会话保存的站点和登录账号，以及等待交易窗口。 */
public final class ChatUtil {
    public static int map, khu;
    public static int xvt, yvt;
    /** 保存的登录账号，来自设置；没有时为 null。 */
    public static String loginData;
    public static int tradeRange = 60;
    public static boolean alovth = false;
    public static String str;

    /** 按 sep（普通文本）拆分 s。 */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        // Each match adds the text before it, so adjacent separators give empty parts:
        // split("a,,b", ",") yields "a", "", "b", and a string without sep comes back alone.
        while ((at = s.indexOf(sep, from)) >= 0) {
            parts.addElement(s.substring(from, at));
            from = at + sep.length();
        }
        parts.addElement(s.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void sendMessage(String name, String text) {
        NetClient.getInstance().chatTo(name, text);
    }

    /** 最多等待 ms 毫秒让交易窗口打开，返回是否已打开。 */
    public static boolean waitForTrade(long ms) {
        long start = System.currentTimeMillis();
        // Checked every 100 ms, so true can come up to about 100 ms after the window opens; with
        // ms 0 it returns the current state at once.
        while (!ClientState.trading && System.currentTimeMillis() - start < ms) {
            vth1.Sleep(100L);
        }
        return ClientState.trading;
    }

    /** 拆分物品后等待服务器发来背包数据。 */
    public static void waitUpdate() {
        vth1.Sleep(300L);
    }

    /** 记下玩家的位置以便恢复，然后关闭连接。 */
    public static void onDisconnect() {
        xvt = GameWorld.getPlayer().x;
        yvt = GameWorld.getPlayer().y;
        NetClient.getInstance().disconnect();
    }
}
