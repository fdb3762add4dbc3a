/*
 * One item's trading settings: sell price per sellCount units and a reserve kept back, plus buy
 * price per buyCount units and a stock target. The counting methods compare the player's current
 * count with those limits. parse reads a space-separated record, and serialize writes the same
 * seven fields back in the same order.
 */
package trade5;

public final class TradeItem
{
    public ItemTemplate item;
    public String name;
    public int sellPrice;
    public int sellCount;
    public int sellKeep;
    public int buyPrice;
    public int buyCount;
    public int buyTarget;

    /**
     * Fields are name, sellPrice, sellCount, sellKeep, buyPrice, buyCount, buyTarget. If either
     * half fails to parse or is missing, its price and count fall back to 0, and only the keep or
     * target value parsed before the failure remains. For example, "X 5 2 3" gives a sell-only
     * item. The method returns null when neither side has a count.
     */
    public static TradeItem parse(ItemTemplate item, String record) {
        TradeItem ti = new TradeItem();
        ti.item = item;
        String[] parts = GameUtil.split(record, " ");
        ti.name = parts[0];
        try {
            ti.sellPrice = Integer.parseInt(parts[1]);
            ti.sellCount = Integer.parseInt(parts[2]);
            ti.sellKeep = Integer.parseInt(parts[3]);
        } catch (Exception e) {
            ti.sellPrice = 0;
            ti.sellCount = 0;
        }
        try {
            ti.buyPrice = Integer.parseInt(parts[4]);
            ti.buyCount = Integer.parseInt(parts[5]);
            ti.buyTarget = Integer.parseInt(parts[6]);
        } catch (Exception e) {
            ti.buyPrice = 0;
            ti.buyCount = 0;
        }
        if (ti.sellCount == 0 && ti.buyCount == 0) {
            return null;
        }
        return ti;
    }

    /**
     * The bag count must be strictly above the reserve.
     */
    public final boolean canSell() {
        return sellCount > 0 && Player.getMe().countItem(item.id) > sellKeep;
    }

    public final boolean canBuy() {
        return buyCount > 0 && Player.getMe().countItem(item.id) < buyTarget;
    }

    /**
     * For example, 8 owned with sellKeep 3 gives 5; at or below the reserve it gives 0.
     */
    public final int sellableCount() {
        if (sellCount > 0 && Player.getMe().countItem(item.id) > sellKeep) {
            return Player.getMe().countItem(item.id) - sellKeep;
        }
        return 0;
    }

    /**
     * Same as sellableCount but uses countAllItems.
     */
    public final int sellableCountFull() {
        if (sellCount > 0 && Player.getMe().countAllItems(item.id) > sellKeep) {
            return Player.getMe().countAllItems(item.id) - sellKeep;
        }
        return 0;
    }

    /**
     * buyTarget minus the bag count; for example, target 10 with 6 owned gives 4.
     */
    public final int buyableCount() {
        if (buyCount > 0 && Player.getMe().countItem(item.id) < buyTarget) {
            return buyTarget - Player.getMe().countItem(item.id);
        }
        return 0;
    }

    public final String serialize() {
        return new StringBuffer(String.valueOf(name)).append(" ").append(sellPrice).append(" ").append(sellCount).append(" ").append(sellKeep).append(" ").append(buyPrice).append(" ").append(buyCount).append(" ").append(buyTarget).toString();
    }
}
