package app.trade2;

import java.util.Vector;

/** 游戏客户端交易窗口和视野中玩家的替代品。 */
public final class ClientState {
    private static final ClientState instance = new ClientState();
    public static volatile boolean trading;
    public static Vector characters = new Vector();
    public static Item[] myItems = new Item[12];
    public static Item[] partnerItems = new Item[12];
    public volatile int myTradeXu;
    public volatile int myTradeState;
    public volatile int partnerTradeXu;
    public volatile int partnerTradeState;

    public static ClientState getInstance() {
        return instance;
    }

    /** 面板 4 加载箱子；之前没有数据时服务器发来空箱子。 */
    public void requestData(int id) {
        System.out.println("panel " + id);
        if (id == 4 && GameWorld.getPlayer().box == null) {
            GameWorld.getPlayer().box = new Item[30];
        }
    }

    public void openMenu(int id, int a, int b) {
        System.out.println("menu " + id + " " + a + " " + b);
    }
}
