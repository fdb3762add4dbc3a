package trade4;

import java.util.Vector;

/** Stand-in for the game client's trade window and the players in sight. */
public final class ClientState {
    private static final ClientState instance = new ClientState();
    public static volatile boolean tradeOpen;
    public static Vector players = new Vector();
    public static Item[] myOffer = new Item[12];
    public static Item[] partnerOffer = new Item[12];
    public volatile int myCoins;
    public volatile int myState;
    public volatile int partnerCoins;
    public volatile int partnerState;

    public static ClientState get() {
        return instance;
    }

    /** Panel 4 loads the box; the server sends an empty one when nothing was known. */
    public void openPanel(int id) {
        System.out.println("panel " + id);
        if (id == 4 && GameWorld.self().box == null) {
            GameWorld.self().box = new Item[30];
        }
    }

    public void openMenu(int id, int a, int b) {
        System.out.println("menu " + id + " " + a + " " + b);
    }
}
