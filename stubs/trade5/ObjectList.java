package trade5;

import java.util.Vector;

/** Stand-in for the game client's vector class. */
public final class ObjectList extends Vector {
}
