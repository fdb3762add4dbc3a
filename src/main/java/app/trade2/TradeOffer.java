package app.trade2;

/**
 * 单个物品的买卖配置。
 * <p>
 * 针对一种 {@link ItemTemplate} 保存出售和收购参数，
 * 并根据背包中的数量判断当前能否出售或收购。
 */
public final class TradeOffer {
    /** 配置中的物品名 */
    public String itemName;
    /** 物品模板 */
    public ItemTemplate item;
    /** 出售价格（千 xu），对应 sellQuantity 个物品 */
    public int sellPrice;
    /** 出售价格对应的数量，为 0 时不出售 */
    public int sellQuantity;
    /** 出售后背包至少保留的数量 */
    public int keepAmount;
    /** 收购价格（千 xu），对应 buyQuantity 个物品 */
    public int buyPrice;
    /** 收购价格对应的数量，为 0 时不收购 */
    public int buyQuantity;
    /** 收购后背包最多持有的数量 */
    public int buyKeep;

    /**
     * 解析配置字符串，属性以空格分隔：名称 <卖出价> <卖出数量> <保留数> <买入价> <买入数量> <持有上限>
     *
     * @param target 物品模板
     * @param data   配置字符串
     * @return 解析出的配置；卖出数量和买入数量都为 0 时返回 null
     */
    public static TradeOffer parse(ItemTemplate target, String data) {
        TradeOffer tradeOffer = new TradeOffer();
        tradeOffer.item = target;
        // term[0] is the name, so a configured name cannot contain spaces.
        String[] term = ChatUtil.split(data, " ");
        tradeOffer.itemName = term[0];
        // Any missing or bad sell field disables selling. For example, "Abc 10 2" lacks term[3],
        // so sellPrice and sellQuantity become 0. keepAmount keeps whatever value was parsed.
        try {
            tradeOffer.sellPrice = Integer.parseInt(term[1]);
            tradeOffer.sellQuantity = Integer.parseInt(term[2]);
            tradeOffer.keepAmount = Integer.parseInt(term[3]);
        } catch (Exception ex) {
            tradeOffer.sellPrice = 0;
            tradeOffer.sellQuantity = 0;
        }
        // The buy side is parsed on its own, so a bad sell part does not disable buying.
        try {
            tradeOffer.buyPrice = Integer.parseInt(term[4]);
            tradeOffer.buyQuantity = Integer.parseInt(term[5]);
            tradeOffer.buyKeep = Integer.parseInt(term[6]);
        } catch (Exception ex) {
            tradeOffer.buyPrice = 0;
            tradeOffer.buyQuantity = 0;
        }
        return (tradeOffer.sellQuantity != 0) || (tradeOffer.buyQuantity != 0) ? tradeOffer : null;
    }

    /**
     * 检查当前能否出售此物品
     * @return true 如果能卖
     */
    public boolean canSell() {
        // The player must hold strictly more than keepAmount.
        return sellQuantity > 0 && GameWorld.getPlayer().countItem(item.id) > keepAmount;
    }

    /**
     * 检查当前能否收购此物品
     * @return true 如果能买进
     */
    public boolean canBuy() {
        return buyQuantity > 0 && GameWorld.getPlayer().countItem(item.id) < buyKeep;
    }

    /**
     * 背包中超出保留数的可售数量
     * @return 可卖数量，不能卖时为 0
     */
    public int sellableCount() {
        // For example, holding 15 with keepAmount 5 gives 10.
        return sellQuantity > 0 && GameWorld.getPlayer().countItem(item.id) > keepAmount ? GameWorld.getPlayer().countItem(item.id) - keepAmount : 0;
    }

    /**
     * 与 {@link #sellableCount()} 相同，但用 countItemTotal 统计持有数量
     * @return 可卖数量，不能卖时为 0
     */
    public int sellableCountAll() {
        return sellQuantity > 0 && GameWorld.getPlayer().countItemTotal(item.id) > keepAmount ? GameWorld.getPlayer().countItemTotal(item.id) - keepAmount : 0;
    }

    /**
     * 距离持有上限还可收购的数量
     * @return 可收购数量，不能收购时为 0
     */
    public int missingToBuy() {
        // For example, holding 7 with buyKeep 10 gives 3.
        return buyQuantity > 0 && GameWorld.getPlayer().countItem(item.id) < buyKeep ? buyKeep - GameWorld.getPlayer().countItem(item.id) : 0;
    }

    /**
     * 转换回配置字符串
     *
     * @return 字符表达
     */
    public String serialize() {
        // Fields are written in the same order that parse reads them. A disabled side is written
        // as 0 0, so parsing the string again keeps that side disabled.
        return new StringBuffer(String.valueOf(itemName)).append(" ").append(sellPrice).append(" ").append(sellQuantity).append(" ")
                .append(keepAmount).append(" ").append(buyPrice).append(" ").append(buyQuantity).append(" ").append(buyKeep).toString();
    }
}
