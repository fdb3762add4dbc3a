package trade;

/** The owners' list, from settings. */
public final class CheckUtil {
    public static ItemList owners = new ItemList();

    public static boolean checkig(String name) {
        return owners.contains(name);
    }
}
