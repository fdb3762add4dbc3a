package trade5;

import java.util.Vector;

/** Stand-in for the game client's trade window and the players in sight. */
public final class ClientState {
  private static final ClientState instance = new ClientState();
  public static volatile boolean tradeOpen;
  public static Vector players = new Vector();
  public static Item[] myItems = new Item[12];
  public static Item[] partnerItems = new Item[12];
  public volatile int myXu;
  public volatile int myState;
  public volatile int partnerXu;
  public volatile int partnerState;

  public static ClientState getInstance() {
    return instance;
  }

  /** Panel 4 loads the box; the server sends an empty one when nothing was known. */
  public void openPanel(int id) {
    System.out.println("panel " + id);
    if (id == 4 && Player.getMe().box == null) {
      Player.getMe().box = new Item[30];
    }
  }

  public void showPanel(int id, int a, int b) {
    System.out.println("menu " + id + " " + a + " " + b);
  }
}
