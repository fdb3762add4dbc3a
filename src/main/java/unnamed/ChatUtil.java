package unnamed;

import java.util.Vector;

/** Chat helpers, the session's saved post and login, and the trade window wait. */
public final class ChatUtil {
    public static int map, khu;
    public static int xvt, yvt;
    /** The saved login, from settings; null when there is none. */
    public static String account;
    public static int tradeRange = 60;
    public static boolean alovth = false;
    public static String str;

    /** Splits s on every occurrence of sep, taken as plain text. */
    public static String[] split(String s, String sep) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        // sep must not be empty, or indexOf keeps matching at from. For example, split("a  b", "
        // ") gives "a", "", "b".
        while ((at = s.indexOf(sep, from)) >= 0) {
            parts.addElement(s.substring(from, at));
            from = at + sep.length();
        }
        // The tail after the last sep is always added, so "" gives one empty part.
        parts.addElement(s.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void whisper(String name, String text) {
        NetClient.getInstance().sendMessage(name, text);
    }

    /** Waits up to ms for the trade window to open, and tells whether it did. */
    public static boolean waitTradeOpen(long ms) {
        long start = System.currentTimeMillis();
        // Polls every 100 ms, so this may return up to about 100 ms after ms. An ms of 0 returns
        // the current state at once.
        while (!ClientState.tradeOpen && System.currentTimeMillis() - start < ms) {
            vth1.Sleep(100L);
        }
        return ClientState.tradeOpen;
    }

    /** Gives the server time to send the bag after a split. */
    public static void waitForServer() {
        vth1.Sleep(300L);
    }

    /** Keeps the player's spot for the resume, then closes the connection. */
    public static void resetSession() {
        // Read before disconnecting, while the position is still current.
        xvt = GameWorld.getLocal().x;
        yvt = GameWorld.getLocal().y;
        NetClient.getInstance().disconnect();
    }
}
