/*
 * Holds one trade rule for an item, read from a space-separated config line and written back in
 * the same field order by toConfigString. The sell side always keeps minStock in stock, and the
 * buy side tops stock up to maxStock. The can and get methods compare these limits with the
 * player's live item counts.
 */
package game.trade;

public final class TradeEntry {
   public ItemTemplate item;
   public String name;
   public int sellCount;
   public int sellPrice;
   public int minStock;
   public int buyCount;
   public int buyPrice;
   public int maxStock;

   /**
    * Tokens are name, sellPrice, sellCount, minStock, buyPrice, buyCount, maxStock. A missing or
    * non-numeric value in one group sets that group's price and count to zero, and a line with
    * neither count set yields null. Example: "Gem 5 2 10 0" fills only the sell side and still
    * returns an entry.
    */
   public static TradeEntry parse(ItemTemplate item, String line) {
      TradeEntry entry;
      (entry = new TradeEntry()).item = item;
      String[] tokens = ChatUtil.split(line, " ");
      entry.name = tokens[0];

      try {
         entry.sellPrice = Integer.parseInt(tokens[1]);
         entry.sellCount = Integer.parseInt(tokens[2]);
         entry.minStock = Integer.parseInt(tokens[3]);
      } catch (Exception e) {
         entry.sellPrice = 0;
         entry.sellCount = 0;
      }

      try {
         entry.buyPrice = Integer.parseInt(tokens[4]);
         entry.buyCount = Integer.parseInt(tokens[5]);
         entry.maxStock = Integer.parseInt(tokens[6]);
      } catch (Exception e) {
         entry.buyPrice = 0;
         entry.buyCount = 0;
      }

      if (entry.sellCount == 0 && entry.buyCount == 0) {
         entry = null;
      }

      return entry;
   }

   public final boolean canSell() {
      return this.sellCount > 0 && GameWorld.getMe().countItem(this.item.id) > this.minStock;
   }

   public final boolean canBuy() {
      return this.buyCount > 0 && GameWorld.getMe().countItem(this.item.id) < this.maxStock;
   }

   /**
    * Example: holding 15 with minStock 10 gives 5; holding 10 or fewer gives 0.
    */
   public final int getSellable() {
      return this.sellCount > 0 && GameWorld.getMe().countItem(this.item.id) > this.minStock ? GameWorld.getMe().countItem(this.item.id) - this.minStock : 0;
   }

   public final int getSellableInBox() {
      return this.sellCount > 0 && GameWorld.getMe().countInBox(this.item.id) > this.minStock ? GameWorld.getMe().countInBox(this.item.id) - this.minStock : 0;
   }

   public final int getBuyable() {
      return this.buyCount > 0 && GameWorld.getMe().countItem(this.item.id) < this.maxStock ? this.maxStock - GameWorld.getMe().countItem(this.item.id) : 0;
   }

   public final String toConfigString() {
      return "" + this.name + " " + this.sellPrice + " " + this.sellCount + " " + this.minStock + " " + this.buyPrice + " " + this.buyCount + " " + this.maxStock;
   }
}
