package unnamed;

import java.util.Vector;

/** The owners' list, from settings. */
public final class DsPK {
    public static Vector owners = new Vector();

    public static boolean checkig(String name) {
        // Exact, case-sensitive match against the names from owner lines.
        return owners.contains(name);
    }
}
