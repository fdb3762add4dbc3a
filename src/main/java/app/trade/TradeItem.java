package app.trade;

/**
 * Represents a tradeable item with buy/sell configuration.
 * Each TradeItem wraps an ItemTemplate with price and amount limits.
 */
public final class TradeItem {
	/** Reference to the master item template */
	public ItemTemplate item;
	/** Item keyword */
	public String name;
	/** Amount to sell (0 = don't sell this item) */
	public int sellCount;
	/** Xu price offered per sell batch */
	public int sellPrice;
	/** Minimum quantity to keep in inventory */
	public int keepCount;
	/** Amount to buy (0 = don't buy this item) */
	public int buyCount;
	/** Xu price to pay per buy batch */
	public int buyPrice;
	/** Maximum quantity to keep when buying */
	public int buyLimit;
	
	/** Parse a single space-separated line; null when the item is neither sold nor bought */
	public static TradeItem parse(ItemTemplate item, String line) {
		// Tokens are name, sellPrice, sellCount, keepCount, buyPrice, buyCount, buyLimit; a
		// missing or non-numeric token stops its group and clears its price and count.
		TradeItem trade = new TradeItem();
		trade.item = item;
		
		String[] tokens = Util.split(line, " ");
		trade.name = tokens[0];
		
		try {
			trade.sellPrice = Integer.parseInt(tokens[1]);
			trade.sellCount = Integer.parseInt(tokens[2]);
			trade.keepCount = Integer.parseInt(tokens[3]);
		} catch (Exception e) {
			trade.sellPrice = 0;
			trade.sellCount = 0;
		}
		
		// A line with only the first four tokens leaves buyPrice and buyCount at 0, so the item is
		// sell-only.
		try {
			trade.buyPrice = Integer.parseInt(tokens[4]);
			trade.buyCount = Integer.parseInt(tokens[5]);
			trade.buyLimit = Integer.parseInt(tokens[6]);
		} catch (Exception e) {
			trade.buyPrice = 0;
			trade.buyCount = 0;
		}
		
		// Both counts zero means the line neither sells nor buys, and callers get null instead of
		// an entry.
		if (trade.sellCount == 0 && trade.buyCount == 0)
			return null;
		
		return trade;
	}
	
	/** Check if this item can be sold (have surplus above keep count) */
	public final boolean canSell() {
		if (sellCount > 0 && Player.getInstance().countItem(item.id) > keepCount)
			return true;
		return false;
	}
	
	/** Check if this item can be bought (below buy limit) */
	public final boolean canBuy() {
		if (buyCount > 0 && Player.getInstance().countItem(item.id) < buyLimit)
			return true;
		return false;
	}
	
	/** Get number of items available to sell (surplus above keep count) */
	public final int getSurplus() {
		// Example: 15 in the bag with keepCount 5 gives 10; 5 or fewer gives 0.
		return sellCount > 0 && Player.getInstance().countItem(item.id) > keepCount ?
			   Player.getInstance().countItem(item.id) - keepCount : 0;
	}
	
	/** Same as getSurplus, but counted with Player.kk */
	public final int getTotalSurplus() {
		return sellCount > 0 && Player.getInstance().kk(item.id) > keepCount ?
			   Player.getInstance().kk(item.id) - keepCount : 0;
	}
	
	/** Get number of items still needed for buying */
	public final int getMissing() {
		// Example: buyLimit 20 with 7 held gives 13.
		return buyCount > 0 && Player.getInstance().countItem(item.id) < buyLimit ?
			   buyLimit - Player.getInstance().countItem(item.id) : 0;
	}
	
	/** Serialize back to config string */
	public final String toConfigString() {
		// Field order matches parse, so the output parses back to the same values.
		return new StringBuffer(String.valueOf(name)).append(" ").append(sellPrice).append(" ")
				.append(sellCount).append(" ").append(keepCount).append(" ")
				.append(buyPrice).append(" ").append(buyCount).append(" ")
				.append(buyLimit).toString();
	}
}
