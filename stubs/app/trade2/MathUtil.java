package app.trade2;

/** 游戏客户端数学工具的替代品。 */
public final class MathUtil {
    public static int abs(int value) {
        return value < 0 ? -value : value;
    }
}
