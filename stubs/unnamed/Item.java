package unnamed;

/** Stand-in for the game client's item: a stack of one template in a bag or box slot. */
public final class Item {
    public ItemTemplate template;
    public int quantity;
    public int index;
    public boolean locked;
}
