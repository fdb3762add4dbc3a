package trade2;

/**
 * Stand-in for the game client's connection to its server. Each packet prints one line, and the
 * server's answer is applied at once.
 */
public final class GameClient
{
    private static final GameClient instance = new GameClient();
    /** xu of the bot's last offer, given up when the trade is done */
    private int offeredXu;

    public static GameClient getInstance()
    {
        return instance;
    }

    public void sendMessage(String name, String text)
    {
        System.out.println("tell " + name + ": " + text);
    }

    public void sendPublicChat(String text)
    {
        System.out.println("chat: " + text);
    }

    public void requestTrade(int id)
    {
        System.out.println("trade request " + id);
    }

    public void acceptTrade(int id)
    {
        System.out.println("trade accept " + id);
        openTrade();
    }

    public void rejectTrade()
    {
        System.out.println("trade decline");
    }

    public void offerTrade(int xu, Item[] items)
    {
        StringBuilder line = new StringBuilder("trade offer ").append(xu);
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] != null)
            {
                line.append(' ').append(items[i].template.id).append('x').append(items[i].quantity);
            }
        }
        System.out.println(line);
        offeredXu = xu;
    }

    public void confirmTrade()
    {
        System.out.println("trade confirm");
        GameContext.getInstance().myTradeState = 2;
        if (GameContext.getInstance().partnerTradeState == 2)
        {
            finishTrade();
        }
    }

    public void cancelTrade()
    {
        System.out.println("trade cancel");
        GameContext.tradeOpen = false;
    }

    public void splitItem(int index, int count)
    {
        System.out.println("split " + index + " " + count);
        Item item = Player.getMyPlayer().bagItems[index];
        item.quantity -= count;
        put(Player.getMyPlayer().bagItems, item.template, count);
    }

    public void takeFromBox(int index)
    {
        System.out.println("take " + index);
        Item item = Player.getMyPlayer().boxItems[index];
        Player.getMyPlayer().boxItems[index] = null;
        put(Player.getMyPlayer().bagItems, item.template, item.quantity);
    }

    public void goTo(int map, int zone)
    {
        System.out.println("go " + map + " " + zone);
        MapData.currentMap = map;
        MapData.currentZone = zone;
    }

    public void revive()
    {
        System.out.println("revive");
        Player.getMyPlayer().hp = Player.getMyPlayer().maxHp;
    }

    public void disconnect()
    {
        System.out.println("disconnect");
        GameContext.tradeOpen = false;
    }

    public void login(String account)
    {
        System.out.println("login " + account);
    }

    /** The partner has accepted: the window opens empty on both sides. */
    public void openTrade()
    {
        GameContext game = GameContext.getInstance();
        game.myTradeState = 0;
        game.partnerTradeState = 0;
        game.partnerTradeCoins = 0;
        GameContext.partnerTradeItems = new Item[12];
        GameContext.tradeOpen = true;
    }

    /** Both sides have confirmed: xu and the partner's items change hands and the window closes. */
    public synchronized void finishTrade()
    {
        if (!GameContext.tradeOpen)
        {
            return;
        }
        Player me = Player.getMyPlayer();
        me.coins += GameContext.getInstance().partnerTradeCoins - offeredXu;
        for (int i = 0; i < GameContext.partnerTradeItems.length; i++)
        {
            Item item = GameContext.partnerTradeItems[i];
            if (item != null)
            {
                put(me.bagItems, item.template, item.quantity);
            }
        }
        GameContext.tradeOpen = false;
        System.out.println("trade done");
    }

    /** Puts qty units in the first free slots: a stackable item as one stack, any other one a slot each. */
    public static void put(Item[] slots, ItemTemplate template, int qty)
    {
        int stacks = template.stackable ? 1 : qty;
        for (int i = 0; i < slots.length && stacks > 0; i++)
        {
            if (slots[i] == null)
            {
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
