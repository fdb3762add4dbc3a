/*
 * Owner names from settings; checkig is an exact, case-sensitive membership test on that list.
 */
package app.trade2;

import java.util.Vector;

/** 来自设置的主人名单。 */
public final class DsPK {
    public static Vector owners = new Vector();

    public static boolean checkig(String name) {
        return owners.contains(name);
    }
}
