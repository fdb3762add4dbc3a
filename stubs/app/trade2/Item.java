package app.trade2;

/** 游戏客户端物品的替代品：背包或箱子格子中同一模板的一组物品。 */
public final class Item {
    public ItemTemplate template;
    public int quantity;
    public int index;
    public boolean isBound;
}
