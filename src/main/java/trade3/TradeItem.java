/*
 * Holds one registry entry: an item template plus sell and buy terms parsed from a space-separated
 * line, and checks those terms against the local character's stock. Selling quotes a price per
 * sellCount units and keeps keepCount units back; buying quotes a price per buyCount units up to
 * buyLimit held.
 */
package trade3;

public final class TradeItem {
   public ItemTemplate template;
   public String name;
   public int sellCount;
   public int sellPrice;
   public int keepCount;
   public int buyCount;
   public int buyPrice;
   public int buyLimit;

   /**
    * Fields are name, sellPrice, sellCount, keepCount, buyPrice, buyCount, buyLimit, the same
    * order serialize() writes. A missing or bad number in a group zeroes that group's price and
    * count, and an entry with both counts 0 yields null.
    */
   public static TradeItem parse(ItemTemplate template, String line) {
      TradeItem item;
      (item = new TradeItem()).template = template;
      String[] fields = TradeUtil.split(line, " ");
      item.name = fields[0];

      try {
         item.sellPrice = Integer.parseInt(fields[1]);
         item.sellCount = Integer.parseInt(fields[2]);
         item.keepCount = Integer.parseInt(fields[3]);
      } catch (Exception e) {
         item.sellPrice = 0;
         item.sellCount = 0;
      }

      try {
         item.buyPrice = Integer.parseInt(fields[4]);
         item.buyCount = Integer.parseInt(fields[5]);
         item.buyLimit = Integer.parseInt(fields[6]);
      } catch (Exception e) {
         item.buyPrice = 0;
         item.buyCount = 0;
      }

      return item.sellCount == 0 && item.buyCount == 0 ? null : item;
   }

   public final boolean canGive() {
      return this.sellCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) > this.keepCount;
   }

   public final boolean canReceive() {
      return this.buyCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) < this.buyLimit;
   }

   /**
    * Units that can be sold: held minus keepCount, or 0 when selling is off or stock is at or
    * below keepCount. Example: 30 held with keepCount 10 gives 20.
    */
   public final int availableCount() {
      return this.sellCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) > this.keepCount ? PlayerCharacter.getLocalPlayer().countItem(this.template.id) - this.keepCount : 0;
   }

   /**
    * Same rule as availableCount(), using the count from kk.
    */
   public final int getTotalAvailableCount() {
      return this.sellCount > 0 && PlayerCharacter.getLocalPlayer().kk(this.template.id) > this.keepCount ? PlayerCharacter.getLocalPlayer().kk(this.template.id) - this.keepCount : 0;
   }

   /**
    * Units still wanted: buyLimit minus held, or 0 when buying is off or the limit is reached.
    */
   public final int missingCount() {
      return this.buyCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) < this.buyLimit ? this.buyLimit - PlayerCharacter.getLocalPlayer().countItem(this.template.id) : 0;
   }

   public final String serialize() {
      return (new StringBuffer(String.valueOf(this.name))).append(" ").append(this.sellPrice).append(" ").append(this.sellCount).append(" ").append(this.keepCount).append(" ").append(this.buyPrice).append(" ").append(this.buyCount).append(" ").append(this.buyLimit).toString();
   }
}
