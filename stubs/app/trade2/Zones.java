package app.trade2;

/** 游戏客户端当前地图和区域的替代品。 */
public final class Zones {
    public static int currentMap;
    public static int currentZone;
    public static String[] mapNames = new String[200];
}
