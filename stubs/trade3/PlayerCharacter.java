package trade3;

/** Stand-in for the game client's character: the local player and the others in sight. */
public final class PlayerCharacter {
   private static final PlayerCharacter me = new PlayerCharacter();
   public static boolean autoRelogin;
   public int charId;
   public String name;
   public int x, y;
   public int hp;
   /** hp at login, given back on revive */
   public int maxHp;
   public int xu;
   public InventoryItem[] bag = new InventoryItem[30];
   public InventoryItem[] chest;

   public static PlayerCharacter getLocalPlayer() {
      return me;
   }

   public int countItem(int templateId) {
      return count(bag, templateId);
   }

   public int kk(int templateId) {
      return count(bag, templateId) + count(chest, templateId);
   }

   public InventoryItem findItem(int templateId) {
      return find(bag, templateId);
   }

   public InventoryItem gg(int templateId) {
      return find(chest, templateId);
   }

   public int getFreeSlotCount() {
      int free = 0;
      for (int i = 0; i < bag.length; i++) {
         if (bag[i] == null) {
            free++;
         }
      }
      return free;
   }

   public void moveTo(int x, int y) {
      System.out.println("move " + x + " " + y);
      this.x = x;
      this.y = y;
   }

   private static int count(InventoryItem[] slots, int templateId) {
      int n = 0;
      for (int i = 0; slots != null && i < slots.length; i++) {
         if (slots[i] != null && slots[i].template.id == templateId) {
            n += slots[i].quantity;
         }
      }
      return n;
   }

   private static InventoryItem find(InventoryItem[] slots, int templateId) {
      for (int i = 0; slots != null && i < slots.length; i++) {
         if (slots[i] != null && slots[i].template.id == templateId) {
            return slots[i];
         }
      }
      return null;
   }
}
