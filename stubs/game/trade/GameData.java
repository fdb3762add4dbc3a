package game.trade;

/** Stand-in for the game client's current map and zone. */
public final class GameData {
   public static int tradeMapId;
   public static int tradeZone;
   public static String[] mapNames = new String[200];
}
