package trade4;

/** Stand-in for the game client's item: a stack of one template in a bag or box slot. */
public final class Item {
    public ItemTemplate template;
    public int count;
    public int slot;
    public boolean locked;
}
