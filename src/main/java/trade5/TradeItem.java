package trade5;

public final class TradeItem
{
    public ItemTemplate item;
    public String name;
    public int sellPrice;
    public int sellLimit;
    public int sellKeep;
    public int buyPrice;
    public int buyLimit;
    public int buyTarget;

    public static TradeItem parse(ItemTemplate item, String record) {
        TradeItem ti = new TradeItem();
        ti.item = item;
        String[] parts = GameUtil.split(record, " ");
        ti.name = parts[0];
        try {
            ti.sellPrice = Integer.parseInt(parts[1]);
            ti.sellLimit = Integer.parseInt(parts[2]);
            ti.sellKeep = Integer.parseInt(parts[3]);
        } catch (Exception e) {
            ti.sellPrice = 0;
            ti.sellLimit = 0;
        }
        try {
            ti.buyPrice = Integer.parseInt(parts[4]);
            ti.buyLimit = Integer.parseInt(parts[5]);
            ti.buyTarget = Integer.parseInt(parts[6]);
        } catch (Exception e) {
            ti.buyPrice = 0;
            ti.buyLimit = 0;
        }
        if (ti.sellLimit == 0 && ti.buyLimit == 0) {
            return null;
        }
        return ti;
    }

    public final boolean canSell() {
        return sellLimit > 0 && Player.getMe().countItem(item.id) > sellKeep;
    }

    public final boolean canBuy() {
        return buyLimit > 0 && Player.getMe().countItem(item.id) < buyTarget;
    }

    public final int sellableCount() {
        if (sellLimit > 0 && Player.getMe().countItem(item.id) > sellKeep) {
            return Player.getMe().countItem(item.id) - sellKeep;
        }
        return 0;
    }

    public final int sellableCountFull() {
        if (sellLimit > 0 && Player.getMe().countAllItems(item.id) > sellKeep) {
            return Player.getMe().countAllItems(item.id) - sellKeep;
        }
        return 0;
    }

    public final int buyableCount() {
        if (buyLimit > 0 && Player.getMe().countItem(item.id) < buyTarget) {
            return buyTarget - Player.getMe().countItem(item.id);
        }
        return 0;
    }

    public final String serialize() {
        return new StringBuffer(String.valueOf(name)).append(" ").append(sellPrice).append(" ").append(sellLimit).append(" ").append(sellKeep).append(" ").append(buyPrice).append(" ").append(buyLimit).append(" ").append(buyTarget).toString();
    }
}
