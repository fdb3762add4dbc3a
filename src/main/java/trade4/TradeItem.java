package trade4;

public final class TradeItem {
    public ItemTemplate item;
    public String name;
    public int sellBatch;
    public int sellUnits;
    public int sellReserve;
    public int buyBatch;
    public int buyUnits;
    public int buyCeiling;

    public static TradeItem parse(ItemTemplate item, String s) {
        TradeItem tradeItem = new TradeItem();
        tradeItem.item = item;
        String[] as = ChatUtil.split(s, " ");
        tradeItem.name = as[0];
        try {
            tradeItem.sellUnits = Integer.parseInt(as[1]);
            tradeItem.sellBatch = Integer.parseInt(as[2]);
            tradeItem.sellReserve = Integer.parseInt(as[3]);
        } catch (Exception e) {
            tradeItem.sellUnits = 0;
            tradeItem.sellBatch = 0;
        }
        try {
            tradeItem.buyUnits = Integer.parseInt(as[4]);
            tradeItem.buyBatch = Integer.parseInt(as[5]);
            tradeItem.buyCeiling = Integer.parseInt(as[6]);
        } catch (Exception e) {
            tradeItem.buyUnits = 0;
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
        return name + " " + sellUnits + " " + sellBatch + " " + sellReserve + " " + buyUnits + " " + buyBatch + " " + buyCeiling;
    }
}
