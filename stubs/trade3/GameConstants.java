package trade3;

/** Stand-in for the game client's current map and zone. */
public final class GameConstants {
   public static int tradeMapId;
   public static int tradeZone;
   public static String[] mapNames = new String[200];
}
