package trade4;

import java.util.Vector;

/** Stand-in for the game client's vector class. */
public final class ItemList extends Vector {
}
