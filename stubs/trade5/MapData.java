package trade5;

/** Stand-in for the game client's current map and zone. */
public final class MapData {
  public static int mapId;
  public static int zone;
  public static String[] mapNames = new String[200];
}
