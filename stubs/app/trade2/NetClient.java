package app.trade2;

/**
 * 游戏客户端与服务器连接的替代品。每个数据包打印一行，
 * 服务器的应答立即生效。
 */
public final class NetClient {
    private static final NetClient instance = new NetClient();
    /** 机器人最近一次放入的 xu，交易完成时付出 */
    private int offeredXu;

    public static NetClient getInstance() {
        return instance;
    }

    public void chatTo(String name, String text) {
        System.out.println("tell " + name + ": " + text);
    }

    public void chat(String text) {
        System.out.println("chat: " + text);
    }

    public void inviteTrade(int id) {
        System.out.println("trade request " + id);
    }

    public void acceptTradeRequest(int id) {
        System.out.println("trade accept " + id);
        openTrade();
    }

    public void declineTradeRequest() {
        System.out.println("trade decline");
    }

    public void offerTrade(int xu, Item[] items) {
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
        ClientState.getInstance().myTradeState = 2;
        if (ClientState.getInstance().partnerTradeState == 2) {
            finishTrade();
        }
    }

    public void cancelTrade() {
        System.out.println("trade cancel");
        ClientState.trading = false;
    }

    public void splitItem(int index, int count) {
        System.out.println("split " + index + " " + count);
        Item item = GameWorld.getPlayer().bag[index];
        item.quantity -= count;
        put(GameWorld.getPlayer().bag, item.template, count);
    }

    public void takeFromBox(int index) {
        System.out.println("take " + index);
        Item item = GameWorld.getPlayer().box[index];
        GameWorld.getPlayer().box[index] = null;
        put(GameWorld.getPlayer().bag, item.template, item.quantity);
    }

    public void goTo(int map, int zone) {
        System.out.println("go " + map + " " + zone);
        Zones.currentMap = map;
        Zones.currentZone = zone;
    }

    public void revive() {
        System.out.println("revive");
        GameWorld.getPlayer().hp = GameWorld.getPlayer().maxHp;
    }

    public void disconnect() {
        System.out.println("disconnect");
        ClientState.trading = false;
    }

    public void login(String account) {
        System.out.println("login " + account);
    }

    /** 对方已接受：交易窗口打开，双方都为空。 */
    public void openTrade() {
        ClientState game = ClientState.getInstance();
        game.myTradeState = 0;
        game.partnerTradeState = 0;
        game.partnerTradeXu = 0;
        ClientState.partnerItems = new Item[12];
        ClientState.trading = true;
    }

    /** 双方都已确认：交换 xu 和对方的物品，并关闭交易窗口。 */
    public synchronized void finishTrade() {
        if (!ClientState.trading) {
            return;
        }
        GameWorld me = GameWorld.getPlayer();
        me.xu += ClientState.getInstance().partnerTradeXu - offeredXu;
        for (int i = 0; i < ClientState.partnerItems.length; i++) {
            Item item = ClientState.partnerItems[i];
            if (item != null) {
                put(me.bag, item.template, item.quantity);
            }
        }
        ClientState.trading = false;
        System.out.println("trade done");
    }

    /** 把 qty 个物品放入前面的空格：可叠加的物品占一格，其他物品每个占一格。 */
    public static void put(Item[] slots, ItemTemplate template, int qty) {
        int stacks = template.stackable ? 1 : qty;
        for (int i = 0; i < slots.length && stacks > 0; i++) {
            if (slots[i] == null) {
                Item item = new Item();
                item.template = template;
                item.quantity = template.stackable ? qty : 1;
                item.index = i;
                slots[i] = item;
                stacks--;
            }
        }
    }
}
