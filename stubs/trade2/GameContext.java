package trade2;

import java.util.Vector;

/** Stand-in for the game client's trade window and the players in sight. */
public final class GameContext
{
    private static final GameContext instance = new GameContext();
    public static volatile boolean tradeOpen;
    public static Vector players = new Vector();
    public static Item[] myTradeItems = new Item[12];
    public static Item[] partnerTradeItems = new Item[12];
    public volatile int myTradeCoins;
    public volatile int myTradeState;
    public volatile int partnerTradeCoins;
    public volatile int partnerTradeState;

    public static GameContext getInstance()
    {
        return instance;
    }

    /** Panel 4 loads the box; the server sends an empty one when nothing was known. */
    public void openPanel(int id)
    {
        System.out.println("panel " + id);
        if (id == 4 && Player.getMyPlayer().boxItems == null)
        {
            Player.getMyPlayer().boxItems = new Item[30];
        }
    }

    public void showPanel(int id, int a, int b)
    {
        System.out.println("menu " + id + " " + a + " " + b);
    }
}
