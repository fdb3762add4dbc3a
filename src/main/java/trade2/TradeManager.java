package trade2;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public final class TradeManager extends BotTask
{
    private int savedX;
    private int savedY;
    private int qxvt;
    private int rxvt;
    public static String str;
    public static String vtha;
    public static boolean alo;
    private boolean tradeQueued;
    public static int xucotrc;
    private boolean waitForPartner;
    public static int xuaa;
    private boolean directTrade;
    private String partnerName;
    private Vector offerItems;
    private Vector offerCounts;
    private long lastAdvertTime;
    public static boolean cancelRequested;
    public static boolean xxx;
    
    private long di = 0L;
    private boolean di1 = false;
    private static Random random;

    static
    {
        Static.regClass(16);
        cinitclone();
    }

    public static void cinitclone()
    {
        str = new String(new char[] {'k', 'q', 'z'});
        vtha = new String(new char[] {'k', 'q', 'z', 'a', 't'});
        alo = true;
        xuaa = 0;
        xxx = false;
        random = new Random();
    }

    public static int dspam(final int bound)
    {
        return TradeManager.random.nextInt(bound);
    }
    
    public final void startAtSavedPost()
    {
        super.resetState();
        super.mapId = Util.map;
        super.zoneId = Util.khu;
        this.savedX = Util.xvt;
        this.savedY = Util.yvt;
        this.lastAdvertTime = 0L;
        this.tradeQueued = false;
        TradeOffers.selectedIndex = -1;
    }
    
    @Override
    public final void update()
    {
        if (Player.getMyPlayer().boxItems == null)
        {
            GameContext.getInstance().openPanel(4);
            vth1.Sleep(2000L);
            return;
        }
        if (Player.getMyPlayer().hp <= 0)
        {
            this.handleDeath();
            return;
        }
        if (super.mapId != MapData.currentMap || super.zoneId != MapData.currentZone)
        {
            this.goToMap(super.mapId, super.zoneId, -1, -1);
            return;
        }
        // move offered items from the box into the bag while there is room
        if (this.getFirstSurplus() <= 12 && this.hasItemInBox() && !GameContext.tradeOpen)
        {
            GameContext.getInstance().showPanel(5, 0, 0);
            for (int i = 0; i < TradeOffers.offers.size(); ++i)
            {
                int index = 0;
                final TradeItem tradeItem = (TradeItem)TradeOffers.offers.elementAt(i);
                int freeSlots = Player.getMyPlayer().freeBagSlots();
                while (index < Player.getMyPlayer().boxItems.length)
                {
                    final Item item;
                    if ((item = Player.getMyPlayer().boxItems[index]) != null && item.template.id == tradeItem.itemTemplate.id && freeSlots > 0)
                    {
                        GameClient.getInstance().takeFromBox(item.index);
                        --freeSlots;
                    }
                    ++index;
                }
            }
            vth1.Sleep(250L);
            return;
        }
        if (this.tradeQueued)
        {
            final String name = this.partnerName;
            Player partner = null;
            for (int j = 0; j < GameContext.players.size(); ++j)
            {
                final Player candidate;
                if ((candidate = (Player)GameContext.players.elementAt(j)).name.equals(name))
                {
                    partner = candidate;
                    break;
                }
            }
            if (partner == null)
            {
                if (this.partnerName != null)
                {
                    Util.whisper(this.partnerName, "\u0110\u1ebfn " + MapData.mapNames[MapData.currentMap] + " khu " + MapData.currentZone + " \u0111\u1ec3 giao d\u1ecbch n\u00e0o b\u1ea1n \u01a1i!!");
                }
                this.tradeQueued = false;
                return;
            }
            if (Math.abs(Player.getMyPlayer().x - partner.x) > Util.tradeRange || Math.abs(Player.getMyPlayer().y - partner.y) > Util.tradeRange)
            {
                Util.whisper(this.partnerName, "L\u1ea1i g\u1ea7n t\u00ed b\u1ea1n \u01a1i");
                this.tradeQueued = false;
                return;
            }
            if (this.directTrade)
            {
                this.executeBuy(partner);
            }
            else if (DsPK.checkig(this.partnerName) && !this.partnerName.equals(""))
            {
                this.tradeForXu(partner);
            }
            else
            {
                this.tradeWithItems(partner);
            }
            vth1.Sleep(500L);
            this.tradeQueued = false;
            return;
        }
        else
        {
            if (Player.getMyPlayer().x != this.savedX || Player.getMyPlayer().y != this.savedY)
            {
                Player.getMyPlayer().moveTo(this.savedX, this.savedY);
                vth1.Sleep(500L);
            }
            if (System.currentTimeMillis() - this.lastAdvertTime >= 15000L)
            {
                final String advert;
                if (!(advert = TradeOffers.buildAdvert()).equals(""))
                {
                    GameClient.getInstance().sendPublicChat(advert);
                    this.lastAdvertTime = System.currentTimeMillis();
                }
            }
            return;
        }
    }
    
    private void tradeWithItems(final Player partner)
    {
        final Item[] items = new Item[12];
        int itemCount = 0;
        int price = 0;
        if (this.offerItems != null && TradeManager.alo && !Util.alovth && TradeManager.str.equals(Util.str)) 
        {
            vth1.Sleep(500L);
            // collect the requested items from the bag; stackable ones are split first
            for (int i = 0; i < this.offerItems.size(); ++i)
            {
                final TradeItem tradeItem = (TradeItem)this.offerItems.elementAt(i);
                final int count = ((Integer)this.offerCounts.elementAt(i)).intValue();
                if (tradeItem.itemTemplate.stackable)
                {
                    final Item item;
                    if ((item = Player.getMyPlayer().findBagItem(tradeItem.itemTemplate.id)) == null)
                    {
                        this.diss();
                        return;
                    }
                    GameClient.getInstance().splitItem(item.index, count);
                    Util.waitBagUpdate();
                    final Player me = Player.getMyPlayer();
                    int slot = 0;
                    Item splitStack;
                    while (true)
                    {
                        if (slot >= me.bagItems.length)
                        {
                            splitStack = null;
                            break;
                        }
                        final Item candidate;
                        if ((candidate = me.bagItems[slot]) != null && candidate.template.id == tradeItem.itemTemplate.id && candidate.quantity == count && !Arrays.asList(items).contains(candidate))
                        {
                            splitStack = candidate;
                            break;
                        }
                        ++slot;
                    }
                    if (splitStack == null)
                    {
                        this.diss();
                        return;
                    }
                    items[itemCount++] = splitStack;
                }
                else
                {
                    final Player me = Player.getMyPlayer();
                    int taken = 0;
                    int slot = 0;
                    while (taken < count)
                    {
                        Item item;
                        while (true)
                        {
                            if (slot >= me.bagItems.length)
                            {
                                this.diss();
                                return;
                            }
                            if ((item = me.bagItems[slot]) != null && item.template.id == tradeItem.itemTemplate.id && !Arrays.asList(items).contains(item))
                            {
                                break;
                            }
                            ++slot;
                        }
                        items[itemCount++] = item;
                        ++slot;
                        ++taken;
                    }
                }
                price += count * tradeItem.sellPrice * 1000 / tradeItem.sellCount;
            }
            if (price == 0)
            {
                price = 1;
            }
        }
        TradeManager.cancelRequested = false;
        Player.getMyPlayer().moveTo(partner.x, partner.y);
        GameClient.getInstance().requestTrade(partner.id);
        if (!Util.waitTradeOpen(20000L))
        {
            if (GameContext.tradeOpen)
            {
                GameClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            Util.whisper(this.partnerName, "H\u00e3y \u0111\u1ed3ng \u00fd giao d\u1ecbch");
            return;
        }
        GameContext.getInstance().myTradeCoins = 0;
        GameContext.myTradeItems = new Item[12];
        for (int i = 0; i < 12; ++i)
        {
            GameContext.myTradeItems[i] = items[i];
            if (items[i] != null && items[i].index >= 0 && items[i].index < Player.getMyPlayer().bagItems.length)
            {
                Player.getMyPlayer().bagItems[items[i].index] = null;
            }
        }
        GameClient.getInstance().offerTrade(0, items);
        GameContext.getInstance().myTradeState = 1;
        long waitStart = System.currentTimeMillis();
        long lastCheck = System.currentTimeMillis();
        while (true)
        {
            poll:
            {
                if (GameContext.getInstance().partnerTradeState == 0)
                {
                    if (TradeManager.cancelRequested || System.currentTimeMillis() - waitStart >= 20000L)
                    {
                        if (GameContext.tradeOpen)
                        {
                            GameClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        vth1.Sleep(500L);
                        Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                        return;
                    }
                }
                else if (GameContext.getInstance().partnerTradeState == 1)
                {
                    waitStart = System.currentTimeMillis();
                    if (GameContext.getInstance().partnerTradeCoins < price)
                    {
                        if (GameContext.tradeOpen)
                        {
                            GameClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        vth1.Sleep(500L);
                        Util.whisper(this.partnerName, "Kh\u00f4ng \u0111\u1ee7 xu. B\u1ea1n c\u1ea7n giao d\u1ecbch " + price / 1000 + "k xu nh\u00e9");
                        return;
                    }
                    for (int i = 0; i < GameContext.partnerTradeItems.length; ++i)
                    {
                        if (GameContext.partnerTradeItems[i] != null && TradeOffers.findById(GameContext.partnerTradeItems[i].template.id) == null)
                        {
                            if (GameContext.tradeOpen)
                            {
                                GameClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }
                            vth1.Sleep(500L);
                            Util.whisper(this.partnerName, "Ch\u1ec9 GD xu");
                            return;
                        }
                    }
                    while (System.currentTimeMillis() - waitStart < 6000L && GameContext.getInstance().partnerTradeState == 1)
                    {
                        if (TradeManager.cancelRequested)
                        {
                            vth1.Sleep(500L);
                            Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                            return;
                        }
                        lastCheck = System.currentTimeMillis();
                        vth1.Sleep(200L);
                    }
                    while (true)
                    {
                        if (GameContext.getInstance().partnerTradeState >= 2)
                        {
                            break poll;
                        }
                        if (TradeManager.cancelRequested || System.currentTimeMillis() - waitStart >= 20000L || GameContext.getInstance().partnerTradeCoins < price)
                        {
                            break;
                        }
                        lastCheck = System.currentTimeMillis();
                        vth1.Sleep(200L);
                    }
                    if (GameContext.tradeOpen)
                    {
                        GameClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    vth1.Sleep(500L);
                    Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                    return;
                }
                else if (GameContext.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - lastCheck >= 1000L)
                {
                    if (GameContext.getInstance().partnerTradeCoins >= price)
                    {
                        GameClient.getInstance().confirmTrade();
                        GameContext.getInstance().myTradeState = 2;
                        return;
                    }
                    if (GameContext.tradeOpen)
                    {
                        GameClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    vth1.Sleep(500L);
                    Util.whisper(this.partnerName, "B\u1ea1n c\u1ea7n giao d\u1ecbch " + price / 1000 + "k xu nh\u00e9");
                    return;
                }
            }
            vth1.Sleep(200L);
        }
    }
    
    private void executeBuy(final Player partner)
    {
        final Item[] items = new Item[12];
        TradeManager.cancelRequested = false;
        if (this.waitForPartner)
        {
            final long waitStart;
            for (waitStart = System.currentTimeMillis(); !GameContext.tradeOpen && System.currentTimeMillis() - waitStart < 10000L; vth1.Sleep(1000L))
            {
            }
        }
        else
        {
            Player.getMyPlayer().moveTo(partner.x, partner.y);
            GameClient.getInstance().requestTrade(partner.id);
            if (!Util.waitTradeOpen(20000L))
            {
                if (GameContext.tradeOpen)
                {
                    GameClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                Util.whisper(this.partnerName, "H\u00e3y \u0111\u1ed3ng \u00fd giao d\u1ecbch");
                return;
            }
        }
        final long waitStart = System.currentTimeMillis();
        while (true)
        {
            if (GameContext.getInstance().partnerTradeState == 1)
            {
                final Vector offered = new Vector();
                final Vector amounts = new Vector();
                for (int i = 0; i < GameContext.partnerTradeItems.length; ++i)
                {
                    if (GameContext.partnerTradeItems[i] != null)
                    {
                        final TradeItem offer;
                        if ((offer = TradeOffers.findById(GameContext.partnerTradeItems[i].template.id)) == null || !offer.canBuy())
                        {
                            if (GameContext.tradeOpen)
                            {
                                GameClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }
                            Util.whisper(this.partnerName, "Item " + i + ": b\u1ea1n \u0111\u00e3 GD vp mk ko mua");
                            return;
                        }
                        final int count = GameContext.partnerTradeItems[i].template.stackable ? GameContext.partnerTradeItems[i].quantity : 1;
                        if (offered.contains(offer))
                        {
                            final int index = offered.indexOf(offer);
                            amounts.setElementAt(new Integer(((Integer)amounts.elementAt(index)).intValue() + count), index);
                        }
                        else
                        {
                            offered.addElement(offer);
                            amounts.addElement(new Integer(count));
                        }
                    }
                }
                if (offered.size() == 0)
                {
                    if (GameContext.tradeOpen)
                    {
                        GameClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    Util.whisper(this.partnerName, "Giao d\u1ecbch tr\u1ed1ng");
                    return;
                }
                int totalPrice = 0;
                for (int j = 0; j < offered.size(); ++j)
                {
                    final TradeItem offer = (TradeItem)offered.elementAt(j);
                    final int amount = ((Integer)amounts.elementAt(j)).intValue();
                    if (Player.getMyPlayer().countBagItem(offer.itemTemplate.id) + amount > offer.buyKeep)
                    {
                        if (GameContext.tradeOpen)
                        {
                            GameClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        Util.whisper(this.partnerName, offer.itemTemplate.name + " b\u1ea1n \u0111\u00e1 b\u00e1n qu\u00e1 s\u1ed1 mk c\u1ea7n mua");
                        return;
                    }
                    totalPrice += amount * offer.buyPrice * 1000 / offer.buyCount;
                }
                if (totalPrice > Player.getMyPlayer().coins)
                {
                    if (GameContext.tradeOpen)
                    {
                        GameClient.getInstance().cancelTrade();
                    }
                    Util.whisper(this.partnerName, "Hi\u1ec7n mk ko \u0111\u1ee7 xu, xin b\u1ea1n quay l\u1ea1i sau");
                    return;
                }
                GameContext.getInstance().myTradeCoins = 0;
                GameContext.myTradeItems = items;
                GameClient.getInstance().offerTrade(totalPrice, items);
                GameContext.getInstance().myTradeState = 1;
                final long offerTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - offerTime < 5000L)
                {
                    if (TradeManager.cancelRequested)
                    {
                        Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                        return;
                    }
                    vth1.Sleep(200L);
                }
                while (true)
                {
                    if (GameContext.getInstance().partnerTradeState >= 2)
                    {
                        if (GameContext.getInstance().partnerTradeState == 2)
                        {
                            GameClient.getInstance().confirmTrade();
                            GameContext.getInstance().myTradeState = 2;
                        }
                        return;
                    }
                    if (TradeManager.cancelRequested || System.currentTimeMillis() - offerTime >= 20000L)
                    {
                        break;
                    }
                    vth1.Sleep(200L);
                }
                if (GameContext.tradeOpen)
                {
                    GameClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                vth1.Sleep(500L);
                Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                return;
            }
            if (TradeManager.cancelRequested || System.currentTimeMillis() - waitStart >= 20000L)
            {
                break;
            }
            vth1.Sleep(200L);
        }
        if (GameContext.tradeOpen)
        {
            GameClient.getInstance().cancelTrade();
            vth1.Sleep(1000L);
        }
        Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
    }
    
    private void tradeForXu(final Player partner)
    {
        final Item[] items = new Item[12];
        int i = 0;
        TradeManager.cancelRequested = false;
        if (!Util.waitTradeOpen(20000L))
        {
            if (GameContext.tradeOpen)
            {
                GameClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            Util.whisper(this.partnerName, "H\u00e3y \u0111\u1ed3ng \u00fd giao d\u1ecbch");
            return;
        }
        GameContext.getInstance().myTradeCoins = Player.getMyPlayer().coins;
        GameContext.myTradeItems = new Item[12];
        GameClient.getInstance().offerTrade(Player.getMyPlayer().coins, items);
        GameContext.getInstance().myTradeState = 1;
        long waitStart;
        for (waitStart = System.currentTimeMillis(); GameContext.getInstance().partnerTradeState != 1; vth1.Sleep(200L))
        {
            if (TradeManager.cancelRequested || System.currentTimeMillis() - waitStart >= 20000L)
            {
                if (GameContext.tradeOpen)
                {
                    GameClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                vth1.Sleep(500L);
                Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                return;
            }
        }
        final long holdStart = System.currentTimeMillis();
        if (GameContext.getInstance().partnerTradeCoins >= 0)
        {
            while (i < GameContext.partnerTradeItems.length)
            {
                if (GameContext.partnerTradeItems[i] != null && TradeOffers.findById(GameContext.partnerTradeItems[i].template.id) == null)
                {
                    if (GameContext.tradeOpen)
                    {
                        GameClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    vth1.Sleep(500L);
                    Util.whisper(this.partnerName, "Ch\u1ec9 giao d\u1ecbch xu");
                    return;
                }
                ++i;
            }
            while (true)
            {
                if (System.currentTimeMillis() - holdStart < 6000L)
                {
                    if (TradeManager.cancelRequested)
                    {
                        vth1.Sleep(500L);
                        Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                        return;
                    }
                    vth1.Sleep(200L);
                }
                else
                {
                    GameClient.getInstance().confirmTrade();
                    GameContext.getInstance().myTradeState = 2;
                    while (GameContext.getInstance().partnerTradeState < 2)
                    {
                        if (TradeManager.cancelRequested || System.currentTimeMillis() - holdStart >= 20000L)
                        {
                            if (GameContext.tradeOpen)
                            {
                                GameClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }
                            vth1.Sleep(500L);
                            Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                            return;
                        }
                        vth1.Sleep(200L);
                    }
                    return;
                }
            }
        }
        if (GameContext.tradeOpen)
        {
            GameClient.getInstance().cancelTrade();
            vth1.Sleep(1000L);
        }
        vth1.Sleep(500L);
        Util.whisper(this.partnerName, "C\u1ea7n giao d\u1ecbch 0k xu");
    }
    
    @Override
    public final String toString()
    {
        return "B\u00e1n \u0111\u1ed3";
    }
    
    @Override
    public final void resetState()
    {
        super.resetState();
        super.mapId = MapData.currentMap;
        Util.map = MapData.currentMap;
        Util.khu = MapData.currentZone;
        super.zoneId = MapData.currentZone;
        this.di = System.currentTimeMillis();
        this.di1 = false;
        this.savedX = Player.getMyPlayer().x;
        this.savedY = Player.getMyPlayer().y;
        this.lastAdvertTime = 0L;
        this.tradeQueued = false;
        TradeOffers.selectedIndex = -1;
    }
    
    public final void startTrade(final String partnerName, final int playerId)
    {
        if (TradeOffers.acceptsAnyTrade())
        {
            GameClient.getInstance().acceptTrade(playerId);
            this.partnerName = partnerName;
            this.directTrade = true;
            this.waitForPartner = true;
            this.offerItems = null;
            this.offerCounts = null;
            this.tradeQueued = true;
            return;
        }
        if (DsPK.checkig(partnerName) && !partnerName.equals(""))
        {
            GameClient.getInstance().acceptTrade(playerId);
            this.partnerName = partnerName;
            this.directTrade = false;
            this.offerItems = null;
            this.offerCounts = null;
            this.tradeQueued = true;
            return;
        }
        GameClient.getInstance().rejectTrade();
    }
    
    public static boolean isTradable(final Item item)
    {
        return !item.locked;
    }
    
    public final void diss()
    {
        System.out.println("Disconnected");
        Util.closeConnection();
        if (Player.autoRelogin && Util.savedAccount != null)
        {
            Dialog.getInstance().show();
            return;
        }
        trade2.main.MainApp.handleDisconnect();
    }
    
    public final void handleTradeCommand(final String partnerName, final String command)
    {
        final String[] args = Util.split(command, "v");
        if (this.tradeQueued)
        {
            if (!GameContext.tradeOpen)
            {
                Util.whisper(partnerName, "\u0110ang giao d\u1ecbch!!");
            }
            return;
        }
        if (!args[0].toLowerCase().equals("m"))
        {
            if (args[0].toLowerCase().equals("kqz"))
            {
                this.partnerName = partnerName;
                this.directTrade = false;
                this.offerItems = null;
                this.offerCounts = null;
                this.tradeQueued = true;
                return;
            }
            vth1.vt().index = null;
            vth1.vt().data = null;
            vth1.vt().load();
            final int start = Integer.parseInt((String) vth1.vt().index.elementAt(0));
            final int end = Integer.parseInt((String) vth1.vt().index.elementAt(1));
            for (int i = start; i < end - 1; ++i)
            {
                GameClient.getInstance().sendMessage(partnerName, (String) vth1.vt().data.elementAt(i + 1));
                vth1.Sleep(105L);
            }
            TradeOffers.sendOffers(partnerName);
            vth1.Sleep(100L);
            return;
        }
        else
        {
            if (DsPK.checkig(partnerName))
            {
                Util.whisper(partnerName, "NV trong danh s\u00e1ch th\u00eam \u0111\u1ed3 sao c\u00f3 th\u1ec3 mua \u0111\u1ed3!");
                return;
            }
            final Vector items = new Vector();
            final Vector counts = new Vector();
            int totalSlots = 0;
            // the rest of the command is a list of count / item name pairs
            for (int length = args.length - 1, j = 1; j < length; j += 2)
            {
                final String itemName = args[j + 1];
                final String countText = args[j];
                final TradeItem offer;
                if ((offer = TradeOffers.findByName(itemName)) == null || !offer.canSell())
                {
                    Util.whisper(partnerName, "M\u00ecnh kh\u00f4ng b\u00e1n v\u1eadt ph\u1ea9n n\u00e0y \u1ea1!!");
                }
                else
                {
                    int count;
                    try
                    {
                        count = Integer.parseInt(countText);
                    }
                    catch (Exception ex)
                    {
                        Util.whisper(partnerName, "S\u1ed1 l\u01b0\u1ee3ng l\u1ed7i!!");
                        continue;
                    }
                    if (count <= 0)
                    {
                        Util.whisper(partnerName, "S\u1ed1 l\u01b0\u1ee3ng l\u1ed7i!!");
                        continue;
                    }
                    if (offer.getSellSurplus() < count)
                    {
                        Util.whisper(partnerName, "S\u1ed1 l\u01b0\u1ee3ng Item n\u00e0y hi\u1ec7n kh\u00f4ng \u0111\u1ee7 \u0111\u00e2u b\u1ea1n!");
                    }
                    else
                    {
                        final int slots = offer.itemTemplate.stackable ? 1 : count;
                        if (totalSlots + slots > 12)
                        {
                            Util.whisper(partnerName, "Item n\u00e0y ch\u1ec9 \u0111\u01b0\u1ee3c giao d\u1ecbch t\u1ed1i \u0111a 12v 1 l\u1ea7n!!");
                            break;
                        }
                        totalSlots += slots;
                        items.addElement(offer);
                        counts.addElement(new Integer(count));
                    }
                }
            }
            if (items.size() == 0)
            {
                Util.whisper(partnerName, "Kh\u00f4ng c\u00f3 giao d\u1ecbch!");
                return;
            }
            this.partnerName = partnerName;
            this.directTrade = false;
            this.offerItems = items;
            this.offerCounts = counts;
            this.tradeQueued = true;
            return;
        }
    }
    
    public final boolean hasItemInBag()
    {
        for (int i = 0; i < TradeOffers.offers.size(); ++i)
        {
            final TradeItem tradeItem;
            if (Player.getMyPlayer().findBagItem((tradeItem = (TradeItem)TradeOffers.offers.elementAt(i)).itemTemplate.id) != null)
            {
                return true;
            }
        }
        return false;
    }
    
    public final int getFirstSurplus()
    {
        for (int i = 0; i < TradeOffers.offers.size(); ++i)
        {
            final TradeItem tradeItem;
            if (Player.getMyPlayer().findBagItem((tradeItem = (TradeItem)TradeOffers.offers.elementAt(i)).itemTemplate.id) != null)
            {
                return tradeItem.getSellSurplus();
            }
        }
        return 0;
    }
    
    public final boolean hasItemInBox()
    {
        if (Player.getMyPlayer().boxItems == null)
        {
            return false;
        }
        for (int i = 0; i < TradeOffers.offers.size(); ++i)
        {
            final TradeItem tradeItem;
            if (Player.getMyPlayer().gg((tradeItem = (TradeItem)TradeOffers.offers.elementAt(i)).itemTemplate.id) != null)
            {
                return true;
            }
        }
        return false;
    }

    public static void clears()
    {
        str = null;
        vtha = null;
        alo = false;
        xucotrc = 0;
        xuaa = 0;
        cancelRequested = false;
        xxx = false;
        random = null;
    }
}
