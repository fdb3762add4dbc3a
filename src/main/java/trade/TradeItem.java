package trade;

/**
 * TradeItem - Represents an item that can be traded
 * Holds item data with sell/buy limits and pricing
 */
public final class TradeItem {
    // ===== Instance fields =====
    public ItemTemplate item;
    public int quantity;
    public int sellLimit;
    public int keepCount;     // Keep this many in inventory
    public int buyPrice;
    public int buyLimit;
    public int buyTarget;     // Target quantity to have
    public String itemName;

    /**
     * Parse TradeItem from string
     * Format: "name quantity sellLimit keepCount buyPrice buyLimit buyTarget"
     */
    public static TradeItem parse(ItemTemplate template, String data) {
        TradeItem tradeItem = new TradeItem();
        tradeItem.item = template;

        String[] tokens = ChatUtil.split(data, " ");

        tradeItem.itemName = tokens[0];

        // Try parse quantity, sellLimit, keepCount
        try {
            tradeItem.quantity = Integer.parseInt(tokens[1]);
            tradeItem.sellLimit = Integer.parseInt(tokens[2]);
            tradeItem.keepCount = Integer.parseInt(tokens[3]);
        } catch (Exception e) {
            // On failure only the sell fields are reset
            tradeItem.quantity = 0;
            tradeItem.sellLimit = 0;
        }

        // Try parse buyPrice, buyLimit, buyTarget
        try {
            tradeItem.buyPrice = Integer.parseInt(tokens[4]);
            tradeItem.buyLimit = Integer.parseInt(tokens[5]);
            tradeItem.buyTarget = Integer.parseInt(tokens[6]);
        } catch (Exception e) {
            // On failure only the buy fields are reset
            tradeItem.buyPrice = 0;
            tradeItem.buyLimit = 0;
        }

        // If both sellLimit and buyLimit are 0, invalid item
        return (tradeItem.sellLimit == 0 && tradeItem.buyLimit == 0) ? null : tradeItem;
    }

    /**
     * Can sell this item?
     */
    public final boolean canSell() {
        if (sellLimit > 0 && GameWorld.player().countItem(item.id) > keepCount) {
            return true;
        }
        return false;
    }

    /**
     * Can buy this item?
     */
    public final boolean canBuy() {
        if (buyLimit > 0 && GameWorld.player().countItem(item.id) < buyTarget) {
            return true;
        }
        return false;
    }

    /**
     * Get surplus count (can sell)
     */
    public final int surplusCount() {
        return (sellLimit > 0 && GameWorld.player().countItem(item.id) > keepCount) 
            ? GameWorld.player().countItem(item.id) - keepCount : 0;
    }

    /**
     * Get surplus count using the alternate item count
     */
    public final int surplusCountAlt() {
        return (sellLimit > 0 && GameWorld.player().countItemAlt(item.id) > keepCount) 
            ? GameWorld.player().countItemAlt(item.id) - keepCount : 0;
    }

    /**
     * Get shortfall (need to buy)
     */
    public final int shortfall() {
        return (buyLimit > 0 && GameWorld.player().countItem(item.id) < buyTarget) 
            ? buyTarget - GameWorld.player().countItem(item.id) : 0;
    }

    /**
     * Convert to serializable string
     */
    public final String serialize() {
        return new StringBuffer(String.valueOf(itemName))
            .append(" ").append(quantity)
            .append(" ").append(sellLimit)
            .append(" ").append(keepCount)
            .append(" ").append(buyPrice)
            .append(" ").append(buyLimit)
            .append(" ").append(buyTarget)
            .toString();
    }
}
