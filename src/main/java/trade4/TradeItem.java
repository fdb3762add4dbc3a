package trade4;

public final class TradeItem {
    public ItemTemplate item;
    public String name;
    public int sellBatch;
    public int sellPrice;
    public int sellReserve;
    public int buyBatch;
    public int buyPrice;
    public int buyCeiling;

    public static TradeItem parse(ItemTemplate item, String line) {
        TradeItem tradeItem = new TradeItem();
        tradeItem.item = item;
        String[] tokens = ChatUtil.split(line, " ");
        tradeItem.name = tokens[0];
        try {
            tradeItem.sellPrice = Integer.parseInt(tokens[1]);
            tradeItem.sellBatch = Integer.parseInt(tokens[2]);
            tradeItem.sellReserve = Integer.parseInt(tokens[3]);
        } catch (Exception e) {
            tradeItem.sellPrice = 0;
            tradeItem.sellBatch = 0;
        }
        try {
            tradeItem.buyPrice = Integer.parseInt(tokens[4]);
            tradeItem.buyBatch = Integer.parseInt(tokens[5]);
            tradeItem.buyCeiling = Integer.parseInt(tokens[6]);
        } catch (Exception e) {
            tradeItem.buyPrice = 0;
            tradeItem.buyBatch = 0;
        }
        if ((tradeItem.sellBatch == 0) && (tradeItem.buyBatch == 0)) {
            return null;
        }
        return tradeItem;
    }

    public final boolean canSell() {
        if ((sellBatch > 0) && (GameWorld.self().countItem(item.id) > sellReserve)) {
            return true;
        }
        return false;
    }

    public final boolean canBuy() {
        if ((buyBatch > 0) && (GameWorld.self().countItem(item.id) < buyCeiling)) {
            return true;
        }
        return false;
    }

    public final int getSellable() {
        if ((sellBatch > 0) && (GameWorld.self().countItem(item.id) > sellReserve)) {
            return GameWorld.self().countItem(item.id) - sellReserve;
        }
        return 0;
    }

    public final int getSellableAfterSale() {
        if ((sellBatch > 0) && (GameWorld.self().countItemTotal(item.id) > sellReserve)) {
            return GameWorld.self().countItemTotal(item.id) - sellReserve;
        }
        return 0;
    }

    public final int getBuyNeeded() {
        if ((buyBatch > 0) && (GameWorld.self().countItem(item.id) < buyCeiling)) {
            return buyCeiling - GameWorld.self().countItem(item.id);
        }
        return 0;
    }

    public final String toSaveString() {
        return name + " " + sellPrice + " " + sellBatch + " " + sellReserve + " " + buyPrice + " " + buyBatch + " " + buyCeiling;
    }
}
