package unnamed;

import java.util.Vector;

/** Classes that hold session statics; their clears() run on the way back to the login screen. */
public final class Static {
    private static Vector ids = new Vector();

    public static void regClass(int id) {
        ids.addElement(new Integer(id));
    }

    public static void clears() {
        // Only id 16 has a clear step. Other ids, repeated or not, do nothing here.
        if (ids.contains(new Integer(16))) {
            ItemTradeTask.clears();
        }
    }
}
