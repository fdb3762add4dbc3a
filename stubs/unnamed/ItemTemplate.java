package unnamed;

/** Stand-in for the game client's item template. */
public final class ItemTemplate {
    public short id;
    public String name;
    public boolean stackable;
}
