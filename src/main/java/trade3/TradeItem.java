package trade3;

public final class TradeItem {
   public ItemTemplate template;
   public String name;
   public int needCount;
   public int unitValue;
   public int keepCount;
   public int wantCount;
   public int gainCount;
   public int wantLimit;

   public static TradeItem parse(ItemTemplate template, String line) {
      TradeItem item;
      (item = new TradeItem()).template = template;
      String[] fields = TradeUtil.split(line, " ");
      item.name = fields[0];

      try {
         item.unitValue = Integer.parseInt(fields[1]);
         item.needCount = Integer.parseInt(fields[2]);
         item.keepCount = Integer.parseInt(fields[3]);
      } catch (Exception e) {
         item.unitValue = 0;
         item.needCount = 0;
      }

      try {
         item.gainCount = Integer.parseInt(fields[4]);
         item.wantCount = Integer.parseInt(fields[5]);
         item.wantLimit = Integer.parseInt(fields[6]);
      } catch (Exception e) {
         item.gainCount = 0;
         item.wantCount = 0;
      }

      return item.needCount == 0 && item.wantCount == 0 ? null : item;
   }

   public final boolean canGive() {
      return this.needCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) > this.keepCount;
   }

   public final boolean canReceive() {
      return this.wantCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) < this.wantLimit;
   }

   public final int availableCount() {
      return this.needCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) > this.keepCount ? PlayerCharacter.getLocalPlayer().countItem(this.template.id) - this.keepCount : 0;
   }

   public final int cc() {
      return this.needCount > 0 && PlayerCharacter.getLocalPlayer().kk(this.template.id) > this.keepCount ? PlayerCharacter.getLocalPlayer().kk(this.template.id) - this.keepCount : 0;
   }

   public final int missingCount() {
      return this.wantCount > 0 && PlayerCharacter.getLocalPlayer().countItem(this.template.id) < this.wantLimit ? this.wantLimit - PlayerCharacter.getLocalPlayer().countItem(this.template.id) : 0;
   }

   public final String serialize() {
      return (new StringBuffer(String.valueOf(this.name))).append(" ").append(this.unitValue).append(" ").append(this.needCount).append(" ").append(this.keepCount).append(" ").append(this.gainCount).append(" ").append(this.wantCount).append(" ").append(this.wantLimit).toString();
   }
}
