package trade3;

import java.util.Vector;

/** Stand-in for the game client's trade window and the players in sight. */
public final class ClientSession {
   private static final ClientSession instance = new ClientSession();
   public static volatile boolean tradeOpen;
   public static Vector players = new Vector();
   public static InventoryItem[] myTradeItems = new InventoryItem[12];
   public static InventoryItem[] partnerTradeItems = new InventoryItem[12];
   public volatile int offeredXu;
   public volatile int myState;
   public volatile int partnerXu;
   public volatile int partnerState;

   public static ClientSession getInstance() {
      return instance;
   }

   /** Panel 4 loads the box; the server sends an empty one when nothing was known. */
   public void openPanel(int id) {
      System.out.println("panel " + id);
      if (id == 4 && PlayerCharacter.getLocalPlayer().chest == null) {
         PlayerCharacter.getLocalPlayer().chest = new InventoryItem[30];
      }
   }

   public void showPanel(int id, int a, int b) {
      System.out.println("menu " + id + " " + a + " " + b);
   }
}
