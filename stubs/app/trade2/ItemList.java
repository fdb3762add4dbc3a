package app.trade2;

import java.util.Vector;

/** 游戏客户端向量类的替代品。 */
public final class ItemList extends Vector {
}
