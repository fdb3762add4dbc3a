package unnamed;

/** Stand-in for the game client's current map and zone. */
public final class Zones {
    public static int map;
    public static int zone;
    public static String[] mapNames = new String[200];
}
