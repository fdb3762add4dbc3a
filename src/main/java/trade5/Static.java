package trade5;

import java.util.Vector;

/** Classes that hold session statics; their clears() run on the way back to the login screen. */
public final class Static {
  private static Vector ids = new Vector();

  public static void regClass(int id) {
    ids.addElement(Integer.valueOf(id));
  }

  public static void clears() {
    // Only id 16 has a clear step. Other ids, repeated or not, do nothing here.
    if (ids.contains(Integer.valueOf(16))) {
      TradeHandler.clears();
    }
  }
}
