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
    private long lastRefresh;
    public static boolean cancelRequested;
    public static boolean xxx;
    
    private long di = 0L;
    private boolean di1 = false;
    private static Random mchat;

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
        mchat = new Random();
    }

    public static int dspam(final int n)
    {
        return TradeManager.mchat.nextInt(n);
    }
    
    public final void cc()
    {
        super.resetState();
        super.mapId = Util.map;
        super.zoneId = Util.khu;
        this.savedX = Util.xvt;
        this.savedY = Util.yvt;
        this.lastRefresh = 0L;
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
        if (this.ccc() <= 12 && this.jjj() && !GameContext.tradeOpen)
        {
            GameContext.getInstance().showPanel(5, 0, 0);
            for (int i = 0; i < TradeOffers.offers.size(); ++i)
            {
                int n = 0;
                final TradeItem tradeItem = (TradeItem)TradeOffers.offers.elementAt(i);
                int n2 = Player.getMyPlayer().freeBagSlots();
                while (n < Player.getMyPlayer().boxItems.length)
                {
                    final Item itemAt;
                    if ((itemAt = Player.getMyPlayer().boxItems[n]) != null && itemAt.template.id == tradeItem.itemTemplate.id && n2 > 0)
                    {
                        GameClient.getInstance().takeFromBox(itemAt.index);
                        --n2;
                    }
                    ++n;
                }
            }
            vth1.Sleep(250L);
            return;
        }
        if (this.tradeQueued)
        {
            final String partnerName = this.partnerName;
            Player playerOnMap = null;
            for (int j = 0; j < GameContext.players.size(); ++j)
            {
                final Player playerOnMap2;
                if ((playerOnMap2 = (Player)GameContext.players.elementAt(j)).name.equals(partnerName))
                {
                    playerOnMap = playerOnMap2;
                    break;
                }
            }
            if (playerOnMap == null)
            {
                if (this.partnerName != null)
                {
                    Util.whisper(this.partnerName, "\u0110\u1ebfn " + MapData.mapNames[MapData.currentMap] + " khu " + MapData.currentZone + " \u0111\u1ec3 giao d\u1ecbch n\u00e0o b\u1ea1n \u01a1i!!");
                }
                this.tradeQueued = false;
                return;
            }
            if (Math.abs(Player.getMyPlayer().x - playerOnMap.x) > Util.tradeRange || Math.abs(Player.getMyPlayer().y - playerOnMap.y) > Util.tradeRange)
            {
                Util.whisper(this.partnerName, "L\u1ea1i g\u1ea7n t\u00ed b\u1ea1n \u01a1i");
                this.tradeQueued = false;
                return;
            }
            if (this.directTrade)
            {
                this.tradeWithCoins(playerOnMap);
            }
            else if (DsPK.checkig(this.partnerName) && !this.partnerName.equals(""))
            {
                this.igxu(playerOnMap);
            }
            else
            {
                this.tradeWithItems(playerOnMap);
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
            if (System.currentTimeMillis() - this.lastRefresh >= 15000L)
            {
                final String advert;
                if (!(advert = TradeOffers.buildAdvert()).equals(""))
                {
                    GameClient.getInstance().sendPublicChat(advert);
                    this.lastRefresh = System.currentTimeMillis();
                }
            }
            return;
        }
    }
    
    private void tradeWithItems(final Player player)
    {
        final Item[] array = new Item[12];
        int n = 0;
        int price = 0;
        if (this.offerItems != null && TradeManager.alo && !Util.alovth && TradeManager.str.equals(Util.str)) 
        {
            vth1.Sleep(500L);
            // collect the requested items from the bag; stackable ones are split first
            for (int l = 0; l < this.offerItems.size(); ++l)
            {
                final TradeItem tradeItem = (TradeItem)this.offerItems.elementAt(l);
                final int n2 = ((Integer)this.offerCounts.elementAt(l)).intValue();
                if (tradeItem.itemTemplate.stackable)
                {
                    final Item item;
                    if ((item = Player.getMyPlayer().findBagItem(tradeItem.itemTemplate.id)) == null)
                    {
                        this.diss();
                        return;
                    }
                    GameClient.getInstance().splitItem(item.index, n2);
                    Util.waitBagUpdate();
                    final Player player2 = Player.getMyPlayer();
                    int k = 0;
                    final short itemId = tradeItem.itemTemplate.id;
                    Item key;
                    while (true)
                    {
                        if (k >= player2.bagItems.length)
                        {
                            key = null;
                            break;
                        }
                        final Item item2;
                        if ((item2 = player2.bagItems[k]) != null && item2.template.id == itemId && item2.quantity == n2 && !Arrays.asList(array).contains(item2))
                        {
                            key = item2;
                            break;
                        }
                        ++k;
                    }
                    if (key == null)
                    {
                        this.diss();
                        return;
                    }
                    array[n++] = key;
                }
                else
                {
                    final Player player4 = Player.getMyPlayer();
                    int i2 = 0;
                    int j = 0;
                    while (i2 < n2)
                    {
                        Item item3;
                        while (true)
                        {
                            if (j >= player4.bagItems.length)
                            {
                                this.diss();
                                return;
                            }
                            if ((item3 = player4.bagItems[j]) != null && item3.template.id == tradeItem.itemTemplate.id && !Arrays.asList(array).contains(item3))
                            {
                                break;
                            }
                            ++j;
                        }
                        array[n++] = item3;
                        ++j;
                        ++i2;
                    }
                }
                price += n2 * tradeItem.sellPrice * 1000 / tradeItem.sellCount;
            }
            if (price == 0)
            {
                price = 1;
            }
        }
        TradeManager.cancelRequested = false;
        Player.getMyPlayer().moveTo(player.x, player.y);
        GameClient.getInstance().requestTrade(player.id);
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
        for (int n4 = 0; n4 < 12; ++n4)
        {
            GameContext.myTradeItems[n4] = array[n4];
            if (array[n4] != null && array[n4].index >= 0 && array[n4].index < Player.getMyPlayer().bagItems.length)
            {
                final int d = array[n4].index;
                final Player player5 = Player.getMyPlayer();
                player5.bagItems[d] = null;
            }
        }
        GameClient.getInstance().offerTrade(0, array);
        GameContext.getInstance().myTradeState = 1;
        long n5 = System.currentTimeMillis();
        long currentTimeMillis = System.currentTimeMillis();
        while (true)
        {
            poll:
            {
                if (GameContext.getInstance().partnerTradeState == 0)
                {
                    if (TradeManager.cancelRequested || System.currentTimeMillis() - n5 >= 20000L)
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
                    n5 = System.currentTimeMillis();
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
                    for (int n6 = 0; n6 < GameContext.partnerTradeItems.length; ++n6)
                    {
                        if (GameContext.partnerTradeItems[n6] != null && TradeOffers.findById(GameContext.partnerTradeItems[n6].template.id) == null)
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
                    while (System.currentTimeMillis() - n5 < 6000L && GameContext.getInstance().partnerTradeState == 1)
                    {
                        if (TradeManager.cancelRequested)
                        {
                            vth1.Sleep(500L);
                            Util.whisper(this.partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
                            return;
                        }
                        currentTimeMillis = System.currentTimeMillis();
                        vth1.Sleep(200L);
                    }
                    while (true)
                    {
                        if (GameContext.getInstance().partnerTradeState >= 2)
                        {
                            break poll;
                        }
                        if (TradeManager.cancelRequested || System.currentTimeMillis() - n5 >= 20000L || GameContext.getInstance().partnerTradeCoins < price)
                        {
                            break;
                        }
                        currentTimeMillis = System.currentTimeMillis();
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
                else if (GameContext.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - currentTimeMillis >= 1000L)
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
    
    private void tradeWithCoins(final Player player)
    {
        final Item[] array = new Item[12];
        TradeManager.cancelRequested = false;
        if (this.waitForPartner)
        {
            final long currentTimeMillis;
            for (currentTimeMillis = System.currentTimeMillis(); !GameContext.tradeOpen && System.currentTimeMillis() - currentTimeMillis < 10000L; vth1.Sleep(1000L))
            {
            }
        }
        else
        {
            Player.getMyPlayer().moveTo(player.x, player.y);
            GameClient.getInstance().requestTrade(player.id);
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
        final long n = System.currentTimeMillis();
        while (true)
        {
            if (GameContext.getInstance().partnerTradeState == 1)
            {
                final Vector list = new Vector();
                final Vector list2 = new Vector();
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
                        final int n2 = GameContext.partnerTradeItems[i].template.stackable ? GameContext.partnerTradeItems[i].quantity : 1;
                        if (list.contains(offer))
                        {
                            final int index = list.indexOf(offer);
                            list2.setElementAt(new Integer(((Integer)list2.elementAt(index)).intValue() + n2), index);
                        }
                        else
                        {
                            list.addElement(offer);
                            list2.addElement(new Integer(n2));
                        }
                    }
                }
                if (list.size() == 0)
                {
                    if (GameContext.tradeOpen)
                    {
                        GameClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    Util.whisper(this.partnerName, "Giao d\u1ecbch tr\u1ed1ng");
                    return;
                }
                int n3 = 0;
                for (int j = 0; j < list.size(); ++j)
                {
                    final TradeItem tradeItem2 = (TradeItem)list.elementAt(j);
                    final int n4 = ((Integer)list2.elementAt(j)).intValue();
                    if (Player.getMyPlayer().countBagItem(tradeItem2.itemTemplate.id) + n4 > tradeItem2.buyKeep)
                    {
                        if (GameContext.tradeOpen)
                        {
                            GameClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        Util.whisper(this.partnerName, tradeItem2.itemTemplate.name + " b\u1ea1n \u0111\u00e1 b\u00e1n qu\u00e1 s\u1ed1 mk c\u1ea7n mua");
                        return;
                    }
                    n3 += n4 * tradeItem2.buyPrice * 1000 / tradeItem2.buyCount;
                }
                if (n3 > Player.getMyPlayer().coins)
                {
                    if (GameContext.tradeOpen)
                    {
                        GameClient.getInstance().cancelTrade();
                    }
                    Util.whisper(this.partnerName, "Hi\u1ec7n mk ko \u0111\u1ee7 xu, xin b\u1ea1n quay l\u1ea1i sau");
                    return;
                }
                GameContext.getInstance().myTradeCoins = 0;
                GameContext.myTradeItems = array;
                GameClient.getInstance().offerTrade(n3, array);
                GameContext.getInstance().myTradeState = 1;
                final long currentTimeMillis2 = System.currentTimeMillis();
                while (System.currentTimeMillis() - currentTimeMillis2 < 5000L)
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
                    if (TradeManager.cancelRequested || System.currentTimeMillis() - currentTimeMillis2 >= 20000L)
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
            if (TradeManager.cancelRequested || System.currentTimeMillis() - n >= 20000L)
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
    
    private void igxu(final Player player)
    {
        final Item[] array = new Item[12];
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
        GameClient.getInstance().offerTrade(Player.getMyPlayer().coins, array);
        GameContext.getInstance().myTradeState = 1;
        long currentTimeMillis;
        for (currentTimeMillis = System.currentTimeMillis(); GameContext.getInstance().partnerTradeState != 1; vth1.Sleep(200L))
        {
            if (TradeManager.cancelRequested || System.currentTimeMillis() - currentTimeMillis >= 20000L)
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
        final long currentTimeMillis2 = System.currentTimeMillis();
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
                if (System.currentTimeMillis() - currentTimeMillis2 < 6000L)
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
                        if (TradeManager.cancelRequested || System.currentTimeMillis() - currentTimeMillis2 >= 20000L)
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
        this.lastRefresh = 0L;
        this.tradeQueued = false;
        TradeOffers.selectedIndex = -1;
    }
    
    public final void startTrade(final String partnerName, final int n)
    {
        if (TradeOffers.acceptsAnyTrade())
        {
            GameClient.getInstance().acceptTrade(n);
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
            GameClient.getInstance().acceptTrade(n);
            this.partnerName = partnerName;
            this.directTrade = false;
            this.offerItems = null;
            this.offerCounts = null;
            this.tradeQueued = true;
            return;
        }
        GameClient.getInstance().rejectTrade();
    }
    
    public static boolean daaab(final Item item)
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
    
    public final void handleTradeCommand(final String partnerName, final String s)
    {
        final String[] cc = Util.cc(s, "v");
        if (this.tradeQueued)
        {
            if (!GameContext.tradeOpen)
            {
                Util.whisper(partnerName, "\u0110ang giao d\u1ecbch!!");
            }
            return;
        }
        if (!cc[0].toLowerCase().equals("m"))
        {
            if (cc[0].toLowerCase().equals("kqz"))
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
            final Vector list = new Vector();
            final Vector list2 = new Vector();
            int n = 0;
            // the rest of the command is a list of count / item name pairs
            for (int length = cc.length - 1, j = 1; j < length; j += 2)
            {
                final String itemName = cc[j + 1];
                final String countText = cc[j];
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
                        final int n2 = offer.itemTemplate.stackable ? 1 : count;
                        if (n + n2 > 12)
                        {
                            Util.whisper(partnerName, "Item n\u00e0y ch\u1ec9 \u0111\u01b0\u1ee3c giao d\u1ecbch t\u1ed1i \u0111a 12v 1 l\u1ea7n!!");
                            break;
                        }
                        n += n2;
                        list.addElement(offer);
                        list2.addElement(new Integer(count));
                    }
                }
            }
            if (list.size() == 0)
            {
                Util.whisper(partnerName, "Kh\u00f4ng c\u00f3 giao d\u1ecbch!");
                return;
            }
            this.partnerName = partnerName;
            this.directTrade = false;
            this.offerItems = list;
            this.offerCounts = list2;
            this.tradeQueued = true;
            return;
        }
    }
    
    public final boolean jj()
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
    
    public final int ccc()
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
    
    public final boolean jjj()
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
        mchat = null;
    }
}
