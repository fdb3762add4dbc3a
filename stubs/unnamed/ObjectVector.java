package unnamed;

import java.util.Vector;

/** Stand-in for the game client's vector class. */
public final class ObjectVector extends Vector {
}
