package unnamed;

/** The owners' list, from settings. */
public final class DsPK {
    public static ObjectVector owners = new ObjectVector();

    public static boolean checkig(String name) {
        return owners.contains(name);
    }
}
