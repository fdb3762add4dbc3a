package trade4;

/** The owners' list, from settings. */
public final class DsPK {
    public static ItemList owners = new ItemList();

    public static boolean checkig(String name) {
        return owners.contains(name);
    }
}
