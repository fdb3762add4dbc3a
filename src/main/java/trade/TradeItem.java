package trade;

/**
 * TradeItem - Represents an item that can be traded
 * Holds item data with sell/buy limits and pricing
 */
public final class TradeItem {
    // ===== Instance fields =====
    public ItemTemplate item;
    public int sellPrice;
    public int sellCount;
    public int keepCount;     // Keep this many in inventory
    public int buyPrice;
    public int buyCount;
    public int buyTarget;     // Target quantity to have
    public String itemName;

    /**
     * Parse TradeItem from string
     * Format: "name sellPrice sellCount keepCount buyPrice buyCount buyTarget"
     */
    public static TradeItem parse(ItemTemplate template, String data) {
        TradeItem tradeItem = new TradeItem();
        tradeItem.item = template;

        String[] tokens = ChatUtil.split(data, " ");

        tradeItem.itemName = tokens[0];

        // Try parse sellPrice, sellCount, keepCount
        try {
            tradeItem.sellPrice = Integer.parseInt(tokens[1]);
            tradeItem.sellCount = Integer.parseInt(tokens[2]);
            tradeItem.keepCount = Integer.parseInt(tokens[3]);
        } catch (Exception e) {
            // On failure only the sell fields are reset
            tradeItem.sellPrice = 0;
            tradeItem.sellCount = 0;
        }

        // Try parse buyPrice, buyCount, buyTarget
        try {
            tradeItem.buyPrice = Integer.parseInt(tokens[4]);
            tradeItem.buyCount = Integer.parseInt(tokens[5]);
            tradeItem.buyTarget = Integer.parseInt(tokens[6]);
        } catch (Exception e) {
            // On failure only the buy fields are reset
            tradeItem.buyPrice = 0;
            tradeItem.buyCount = 0;
        }

        // If both sellCount and buyCount are 0, invalid item
        return (tradeItem.sellCount == 0 && tradeItem.buyCount == 0) ? null : tradeItem;
    }

    /**
     * Can sell this item?
     */
    public final boolean canSell() {
        if (sellCount > 0 && GameWorld.player().countItem(item.id) > keepCount) {
            return true;
        }
        return false;
    }

    /**
     * Can buy this item?
     */
    public final boolean canBuy() {
        if (buyCount > 0 && GameWorld.player().countItem(item.id) < buyTarget) {
            return true;
        }
        return false;
    }

    /**
     * Get surplus count (can sell)
     */
    public final int surplusCount() {
        return (sellCount > 0 && GameWorld.player().countItem(item.id) > keepCount) 
            ? GameWorld.player().countItem(item.id) - keepCount : 0;
    }

    /**
     * Get surplus count using the alternate item count
     */
    public final int surplusCountAlt() {
        return (sellCount > 0 && GameWorld.player().countItemAlt(item.id) > keepCount) 
            ? GameWorld.player().countItemAlt(item.id) - keepCount : 0;
    }

    /**
     * Get shortfall (need to buy)
     */
    public final int shortfall() {
        return (buyCount > 0 && GameWorld.player().countItem(item.id) < buyTarget) 
            ? buyTarget - GameWorld.player().countItem(item.id) : 0;
    }

    /**
     * Convert to serializable string
     */
    public final String serialize() {
        return new StringBuffer(String.valueOf(itemName))
            .append(" ").append(sellPrice)
            .append(" ").append(sellCount)
            .append(" ").append(keepCount)
            .append(" ").append(buyPrice)
            .append(" ").append(buyCount)
            .append(" ").append(buyTarget)
            .toString();
    }
}
