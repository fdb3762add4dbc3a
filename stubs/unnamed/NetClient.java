package unnamed;

/**
 * Stand-in for the game client's connection to its server. Each packet prints one line, and the
 * server's answer is applied at once.
 */
public final class NetClient {
    private static final NetClient instance = new NetClient();
    /** xu of the bot's last offer, given up when the trade is done */
    private int offeredXu;

    public static NetClient getInstance() {
        return instance;
    }

    public void sendMessage(String name, String text) {
        System.out.println("tell " + name + ": " + text);
    }

    public void sendWorldChat(String text) {
        System.out.println("chat: " + text);
    }

    public void inviteTrade(int id) {
        System.out.println("trade request " + id);
    }

    public void acceptInvite(int id) {
        System.out.println("trade accept " + id);
        openTrade();
    }

    public void declineInvite() {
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
        ClientState.getInstance().myState = 2;
        if (ClientState.getInstance().partnerState == 2) {
            finishTrade();
        }
    }

    public void cancelTrade() {
        System.out.println("trade cancel");
        ClientState.tradeOpen = false;
    }

    public void splitItem(int index, int count) {
        System.out.println("split " + index + " " + count);
        Item item = GameWorld.getLocal().items[index];
        item.quantity -= count;
        put(GameWorld.getLocal().items, item.template, count);
    }

    public void takeFromBox(int index) {
        System.out.println("take " + index);
        Item item = GameWorld.getLocal().box[index];
        GameWorld.getLocal().box[index] = null;
        put(GameWorld.getLocal().items, item.template, item.quantity);
    }

    public void goTo(int map, int zone) {
        System.out.println("go " + map + " " + zone);
        Zones.map = map;
        Zones.zone = zone;
    }

    public void revive() {
        System.out.println("revive");
        GameWorld.getLocal().hp = GameWorld.getLocal().maxHp;
    }

    public void disconnect() {
        System.out.println("disconnect");
        ClientState.tradeOpen = false;
    }

    public void login(String account) {
        System.out.println("login " + account);
    }

    /** The partner has accepted: the window opens empty on both sides. */
    public void openTrade() {
        ClientState game = ClientState.getInstance();
        game.myState = 0;
        game.partnerState = 0;
        game.partnerXu = 0;
        ClientState.partnerTradeItems = new Item[12];
        ClientState.tradeOpen = true;
    }

    /** Both sides have confirmed: xu and the partner's items change hands and the window closes. */
    public synchronized void finishTrade() {
        if (!ClientState.tradeOpen) {
            return;
        }
        GameWorld me = GameWorld.getLocal();
        me.xu += ClientState.getInstance().partnerXu - offeredXu;
        for (int i = 0; i < ClientState.partnerTradeItems.length; i++) {
            Item item = ClientState.partnerTradeItems[i];
            if (item != null) {
                put(me.items, item.template, item.quantity);
            }
        }
        ClientState.tradeOpen = false;
        System.out.println("trade done");
    }

    /** Puts qty units in the first free slots: a stackable item as one stack, any other one a slot each. */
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
