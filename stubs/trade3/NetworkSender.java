package trade3;

/**
 * Stand-in for the game client's connection to its server. Each packet prints one line, and the
 * server's answer is applied at once.
 */
public final class NetworkSender {
   private static final NetworkSender instance = new NetworkSender();
   /** xu of the bot's last offer, given up when the trade is done */
   private int offeredXu;

   public static NetworkSender getInstance() {
      return instance;
   }

   public void sendPrivate(String name, String text) {
      System.out.println("tell " + name + ": " + text);
   }

   public void sendWorldChat(String text) {
      System.out.println("chat: " + text);
   }

   public void inviteTrade(int id) {
      System.out.println("trade request " + id);
   }

   public void acceptTrade(int id) {
      System.out.println("trade accept " + id);
      openTrade();
   }

   public void declineTrade() {
      System.out.println("trade decline");
   }

   public void offerTrade(int xu, InventoryItem[] items) {
      StringBuilder line = new StringBuilder("trade offer ").append(xu);
      for (int i = 0; i < items.length; i++) {
         if (items[i] != null) {
            line.append(' ').append(items[i].template.id).append('x').append(items[i].quantity);
         }
      }
      System.out.println(line);
      offeredXu = xu;
   }

   public void confirmTrade() {
      System.out.println("trade confirm");
      ClientSession.getInstance().myState = 2;
      if (ClientSession.getInstance().partnerState == 2) {
         finishTrade();
      }
   }

   public void cancelTrade() {
      System.out.println("trade cancel");
      ClientSession.tradeOpen = false;
   }

   public void splitItem(int index, int count) {
      System.out.println("split " + index + " " + count);
      InventoryItem item = PlayerCharacter.getLocalPlayer().bag[index];
      item.quantity -= count;
      put(PlayerCharacter.getLocalPlayer().bag, item.template, count);
   }

   public void takeFromChest(int index) {
      System.out.println("take " + index);
      InventoryItem item = PlayerCharacter.getLocalPlayer().chest[index];
      PlayerCharacter.getLocalPlayer().chest[index] = null;
      put(PlayerCharacter.getLocalPlayer().bag, item.template, item.quantity);
   }

   public void goTo(int map, int zone) {
      System.out.println("go " + map + " " + zone);
      GameConstants.tradeMapId = map;
      GameConstants.tradeZone = zone;
   }

   public void revive() {
      System.out.println("revive");
      PlayerCharacter.getLocalPlayer().hp = PlayerCharacter.getLocalPlayer().maxHp;
   }

   public void disconnect() {
      System.out.println("disconnect");
      ClientSession.tradeOpen = false;
   }

   public void login(String account) {
      System.out.println("login " + account);
   }

   /** The partner has accepted: the window opens empty on both sides. */
   public void openTrade() {
      ClientSession game = ClientSession.getInstance();
      game.myState = 0;
      game.partnerState = 0;
      game.partnerXu = 0;
      ClientSession.partnerTradeItems = new InventoryItem[12];
      ClientSession.tradeOpen = true;
   }

   /** Both sides have confirmed: xu and the partner's items change hands and the window closes. */
   public synchronized void finishTrade() {
      if (!ClientSession.tradeOpen) {
         return;
      }
      PlayerCharacter me = PlayerCharacter.getLocalPlayer();
      me.xu += ClientSession.getInstance().partnerXu - offeredXu;
      for (int i = 0; i < ClientSession.partnerTradeItems.length; i++) {
         InventoryItem item = ClientSession.partnerTradeItems[i];
         if (item != null) {
            put(me.bag, item.template, item.quantity);
         }
      }
      ClientSession.tradeOpen = false;
      System.out.println("trade done");
   }

   /** Puts qty units in the first free slots: a stackable item as one stack, any other one a slot each. */
   public static void put(InventoryItem[] slots, ItemTemplate template, int qty) {
      int stacks = template.stackable ? 1 : qty;
      for (int i = 0; i < slots.length && stacks > 0; i++) {
         if (slots[i] == null) {
            InventoryItem item = new InventoryItem();
            item.template = template;
            item.quantity = template.stackable ? qty : 1;
            item.index = i;
            slots[i] = item;
            stacks--;
         }
      }
   }
}
