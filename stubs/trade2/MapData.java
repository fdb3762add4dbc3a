package trade2;

/** Stand-in for the game client's current map and zone. */
public final class MapData
{
    public static int currentMap;
    public static int currentZone;
    public static String[] mapNames = new String[200];
}
