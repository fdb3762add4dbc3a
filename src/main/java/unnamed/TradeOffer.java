package unnamed;

/**
 * One configured trade item: its template, what it sells and buys for, and how many are kept.
 * Prices are in thousands of coins per sellUnit or buyUnit items; a unit of 0 means that side
 * is not traded.
 */
public final class TradeOffer {
    public ItemTemplate template;
    public String name;
    public int sellPrice;
    public int sellUnit;
    public int keepCount;
    public int buyPrice;
    public int buyUnit;
    public int maxBuy;

    /**
     * Reads "name sellPrice sellUnit keepCount [buyPrice buyUnit maxBuy]". A missing or bad
     * number ends its side and clears its price and unit, and a line that neither sells nor buys
     * gives null.
     */
    public static TradeOffer parse(ItemTemplate template, String line) {
        TradeOffer offer = new TradeOffer();
        offer.template = template;
        // Fields split on single spaces, so a doubled space makes an empty field that fails
        // parsing.
        String[] parts = ChatUtil.split(line, " ");
        offer.name = parts[0];
        try {
            // "abc 5 10 2" sells at 5k per 10 and keeps 2. Its buy side is absent and stays
            // cleared.
            offer.sellPrice = Integer.parseInt(parts[1]);
            offer.sellUnit = Integer.parseInt(parts[2]);
            // A missing keepCount clears the sale, so "go 1 5" neither sells nor buys and gives
            // null.
            offer.keepCount = Integer.parseInt(parts[3]);
        } catch (Exception e) {
            offer.sellPrice = 0;
            offer.sellUnit = 0;
        }
        try {
            offer.buyPrice = Integer.parseInt(parts[4]);
            offer.buyUnit = Integer.parseInt(parts[5]);
            offer.maxBuy = Integer.parseInt(parts[6]);
        } catch (Exception e) {
            offer.buyPrice = 0;
            offer.buyUnit = 0;
        }
        // "ngoc 0 0 0 3 1 20" passes on its buy side alone: 3k each, up to 20.
        if (offer.sellUnit == 0 && offer.buyUnit == 0) {
            return null;
        }
        return offer;
    }

    /** Sold, and more in the bag than keepCount. */
    public final boolean canSell() {
        // Strictly more: with keepCount 2, a bag of 2 sells nothing.
        return sellUnit > 0 && GameWorld.getLocal().countItem(template.id) > keepCount;
    }

    /** Bought, and fewer in the bag than maxBuy. */
    public final boolean canBuy() {
        return buyUnit > 0 && GameWorld.getLocal().countItem(template.id) < maxBuy;
    }

    /** How many can be sold: the bag's count above keepCount, or 0. */
    public final int available() {
        // Example: 30 in the bag with keepCount 2 gives 28.
        return canSell() ? GameWorld.getLocal().countItem(template.id) - keepCount : 0;
    }

    /** The line parse reads, with every number written out. */
    public final String toConfigString() {
        // Zeros are written too, e.g. "abc 5 10 2 0 0 0", which parse reads back to the same
        // offer.
        return name + " " + sellPrice + " " + sellUnit + " " + keepCount + " " + buyPrice + " " + buyUnit + " " + maxBuy;
    }
}
