package game.trade;

public final class TradeEntry {
   public ItemTemplate item;
   public String name;
   public int buyCount;
   public int priceA;
   public int minStock;
   public int stockDivisor;
   public int priceB;
   public int maxStock;

   public static TradeEntry parse(ItemTemplate var0, String var1) {
      TradeEntry var2;
      (var2 = new TradeEntry()).item = var0;
      String[] var4 = ChatUtil.split(var1, " ");
      var2.name = var4[0];

      try {
         var2.priceA = Integer.parseInt(var4[1]);
         var2.buyCount = Integer.parseInt(var4[2]);
         var2.minStock = Integer.parseInt(var4[3]);
      } catch (Exception var3) {
         var2.priceA = 0;
         var2.buyCount = 0;
      }

      try {
         var2.priceB = Integer.parseInt(var4[4]);
         var2.stockDivisor = Integer.parseInt(var4[5]);
         var2.maxStock = Integer.parseInt(var4[6]);
      } catch (Exception var5) {
         var2.priceB = 0;
         var2.stockDivisor = 0;
      }

      if (var2.buyCount == 0 && var2.stockDivisor == 0) {
         var2 = null;
      }

      return var2;
   }

   public final boolean canSell() {
      return this.buyCount > 0 && GameWorld.getMe().countItem(this.item.id) > this.minStock;
   }

   public final boolean canBuy() {
      return this.stockDivisor > 0 && GameWorld.getMe().countItem(this.item.id) < this.maxStock;
   }

   public final int getSellable() {
      return this.buyCount > 0 && GameWorld.getMe().countItem(this.item.id) > this.minStock ? GameWorld.getMe().countItem(this.item.id) - this.minStock : 0;
   }

   public final int getSellableInBox() {
      return this.buyCount > 0 && GameWorld.getMe().countInBox(this.item.id) > this.minStock ? GameWorld.getMe().countInBox(this.item.id) - this.minStock : 0;
   }

   public final int getBuyable() {
      return this.stockDivisor > 0 && GameWorld.getMe().countItem(this.item.id) < this.maxStock ? this.maxStock - GameWorld.getMe().countItem(this.item.id) : 0;
   }

   public final String toConfigString() {
      return "" + this.name + " " + this.priceA + " " + this.buyCount + " " + this.minStock + " " + this.priceB + " " + this.stockDivisor + " " + this.maxStock;
   }
}
