package trade;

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

    public void sendChat(String name, String text) {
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

    public void offerTrade(int xu, ItemInstance[] items) {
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
        ClientState.trading = false;
    }

    public void splitItem(int index, int count) {
        System.out.println("split " + index + " " + count);
        ItemInstance item = GameWorld.player().inventory[index];
        item.quantity -= count;
        put(GameWorld.player().inventory, item.template, count);
    }

    public void takeFromBox(int index) {
        System.out.println("take " + index);
        ItemInstance item = GameWorld.player().box[index];
        GameWorld.player().box[index] = null;
        put(GameWorld.player().inventory, item.template, item.quantity);
    }

    public void goTo(int map, int zone) {
        System.out.println("go " + map + " " + zone);
        Zones.mapId = map;
        Zones.zoneId = zone;
    }

    public void revive() {
        System.out.println("revive");
        GameWorld.player().hp = GameWorld.player().maxHp;
    }

    public void disconnect() {
        System.out.println("disconnect");
        ClientState.trading = false;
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
        ClientState.partnerOffer = new ItemInstance[12];
        ClientState.trading = true;
    }

    /** Both sides have confirmed: xu and the partner's items change hands and the window closes. */
    public synchronized void finishTrade() {
        if (!ClientState.trading) {
            return;
        }
        GameWorld me = GameWorld.player();
        me.xu += ClientState.getInstance().partnerXu - offeredXu;
        for (int i = 0; i < ClientState.partnerOffer.length; i++) {
            ItemInstance item = ClientState.partnerOffer[i];
            if (item != null) {
                put(me.inventory, item.template, item.quantity);
            }
        }
        ClientState.trading = false;
        System.out.println("trade done");
    }

    /** Puts qty units in the first free slots: a stackable item as one stack, any other one a slot each. */
    public static void put(ItemInstance[] slots, ItemTemplate template, int qty) {
        int stacks = template.stackable ? 1 : qty;
        for (int i = 0; i < slots.length && stacks > 0; i++) {
            if (slots[i] == null) {
                ItemInstance item = new ItemInstance();
                item.template = template;
                item.quantity = template.stackable ? qty : 1;
                item.index = i;
                slots[i] = item;
                stacks--;
            }
        }
    }
}
