package app.trade2;

/** 来自设置的主人名单。 */
public final class DsPK {
    public static ItemList owners = new ItemList();

    public static boolean checkig(String name) {
        return owners.contains(name);
    }
}
