package unnamed;

/** Stand-in for the game client's math helpers. */
public final class MathUtil {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
