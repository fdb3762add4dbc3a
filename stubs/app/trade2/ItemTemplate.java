package app.trade2;

/** 游戏客户端物品模板的替代品。 */
public final class ItemTemplate {
    public short id;
    public String name;
    public boolean stackable;
}
