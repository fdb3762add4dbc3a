/*
 * regClass records ids; clears calls TradeController.clears only if id 16 was registered, and
 * otherwise does nothing.
 */
package app.trade2;

import java.util.Vector;

/** 持有会话静态字段的类；返回登录界面时调用它们的 clears()。 */
public final class Static {
    private static Vector ids = new Vector();

    public static void regClass(int id) {
        ids.addElement(new Integer(id));
    }

    public static void clears() {
        if (ids.contains(new Integer(16))) {
            TradeController.clears();
        }
    }
}
