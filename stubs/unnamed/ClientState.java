package unnamed;

import java.util.Vector;

/** Stand-in for the game client's trade window and the players in sight. */
public final class ClientState {
    private static final ClientState instance = new ClientState();
    public static volatile boolean tradeOpen;
    public static Vector players = new Vector();
    public static Item[] myTradeItems = new Item[12];
    public static Item[] partnerTradeItems = new Item[12];
    public volatile int myXu;
    public volatile int myState;
    public volatile int partnerXu;
    public volatile int partnerState;

    public static ClientState getInstance() {
        return instance;
    }

    /** Panel 4 loads the box; the server sends an empty one when nothing was known. */
    public void showTab(int id) {
        System.out.println("panel " + id);
        if (id == 4 && GameWorld.getLocal().box == null) {
            GameWorld.getLocal().box = new Item[30];
        }
    }

    public void openPanel(int id, int a, int b) {
        System.out.println("menu " + id + " " + a + " " + b);
    }
}
