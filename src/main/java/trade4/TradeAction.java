package trade4;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public final class TradeAction extends Action {

    private int savedX;
    private int savedY;
    private int qxvt;
    private int rxvt;
    public static String str;
    public static String vtha;
    public static boolean alo;
    private boolean pendingTrade;
    public static int xucotrc;
    private boolean invited;
    public static int xuaa;
    private boolean buying;
    private String partnerName;
    private Vector offerItems;
    private Vector offerCounts;
    private long lastAdTime;
    public static boolean tradeCancelled;
    public static boolean xxx;

    public static void cinitclone() {
        str = new String(new char[]{'v', 't', 'h'});
        vtha = new String(new char[]{'v', 't', 'h', 'a', 't'});
        alo = true;
        xuaa = 0;
        xxx = false;
        random = new Random();
    }

    private static Random random;

    static {
        Static.regClass(16);
        cinitclone();
    }

    public final void startTrade(String playerName, int playerId) {
        if (TradeManager.isBuyMode()) {
            NetClient.get().acceptTrade(playerId);
            partnerName = playerName;
            buying = true;
            invited = true;
            offerItems = null;
            offerCounts = null;
            pendingTrade = true;
        } else if (DsPK.checkig(playerName) && !playerName.equals("")) {
            NetClient.get().acceptTrade(playerId);
            partnerName = playerName;
            buying = false;
            offerItems = null;
            offerCounts = null;
            pendingTrade = true;
        } else {
            NetClient.get().declineTrade();
        }
    }

    public static boolean isItemFree(Item item) {
        return !item.locked;
    }

    public final void diss() {
        System.out.println("Disconnected");
        ChatUtil.clearSession();
        if (GameWorld.autoReconnect && ChatUtil.loginInfo != null) {
            ChatHandler.get().reconnect();
        } else {
            trade4.main.App.handleDisconnect();
        }
    }

    public final void executeCommand(String sender, String command) {
        String[] args = ChatUtil.split(command, "v");
        if (pendingTrade) {
            if (!ClientState.tradeOpen) {
                ChatUtil.reply(sender, "Đang giao dịch!!");
            }
        } else if(args[0].toLowerCase().equals("m")) {
            if(!DsPK.checkig(sender)) {
                Vector items = new Vector();
                Vector counts = new Vector();
                int totalSlots = 0;
                int argCount = args.length - 1;
                // after the command word come pairs of amount and item name
                for (int i = 1; i < argCount; i += 2) {
                    String itemName = args[i + 1];
                    String countText = args[i];
                    TradeItem tradeItem;
                    if ((tradeItem = TradeManager.findByName(itemName)) != null && tradeItem.canSell()) {
                        int count;
                        try {
                            count = Integer.parseInt(countText);
                        } catch (Exception e) {
                            ChatUtil.reply(sender, "Số lượng lỗi!!");
                            continue;
                        }
                        if (count <= 0) {
                            ChatUtil.reply(sender, "Số lượng lỗi!!");
                            continue;
                        }
                        if(tradeItem.getSellable() < count) {
                            ChatUtil.reply(sender, "Số lượng Item này hiện không đủ đâu bạn!");
                            continue;
                        }
                        int units = 0;
                        if(tradeItem.item.stackable) {
                            units = 1;
                        } else {
                            units = count;
                        }
                        if(totalSlots + units > 12) {
                            ChatUtil.reply(sender, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                            break;
                        }
                        totalSlots += units;
                        items.addElement(tradeItem);
                        counts.addElement(new Integer(count));
                    } else {
                        ChatUtil.reply(sender, "Mình không bán vật phẩn này ạ!!");
                    }
                }
                if (items.size() != 0) {
                    partnerName = sender;
                    buying = false;
                    offerItems = items;
                    offerCounts = counts;
                    pendingTrade = true;
                } else {
                    ChatUtil.reply(sender, "Không có giao dịch!");
                }
            } else {
                ChatUtil.reply(sender, "NV trong danh sách thêm đồ sao có thể mua đồ!");
            }
        }
        else if(!args[0].toLowerCase().equals("vth")) {
            vth1.vt().index = null;
            vth1.vt().data = null;
            vth1.vt().load();
            int start = Integer.parseInt((String) vth1.vt().index.elementAt(0));
            int end = Integer.parseInt((String) vth1.vt().index.elementAt(1));
            for (int i = start; i < end - 1; i++) {
                NetClient.get().chatTo(sender, (String) vth1.vt().data.elementAt(i + 1));
                vth1.Sleep(105L);
            }
            TradeManager.sendPriceList(sender);
            vth1.Sleep(100L);
        } else {
            partnerName = sender;
            buying = false;
            offerItems = null;
            offerCounts = null;
            pendingTrade = true;
        }
    }

    public static int dspam(int size) {
        return random.nextInt(size);
    }

    private long startTime = 0L;
    private boolean timerFired = false;

    @Override
    public final void onEnter() {
        super.onEnter();
        targetMap = Zones.mapId;
        ChatUtil.map = Zones.mapId;
        ChatUtil.khu = Zones.zone;
        targetZone = Zones.zone;
        startTime = System.currentTimeMillis();
        timerFired = false;
        savedX = GameWorld.self().x;
        savedY = GameWorld.self().y;
        lastAdTime = 0L;
        pendingTrade = false;
        TradeManager.selection = -1;
    }

    public final void startAtSavedPost() {
        super.onEnter();
        targetMap = ChatUtil.map;
        targetZone = ChatUtil.khu;
        savedX = ChatUtil.xvt;
        savedY = ChatUtil.yvt;
        lastAdTime = 0L;
        pendingTrade = false;
        TradeManager.selection = -1;
    }

    private void executeTrade(GameWorld partner) {
        Item[] offer = new Item[12];
        int offerCount = 0;
        int requiredCoins = 0;
        int index;
        if (offerItems != null && alo && !ChatUtil.alovth && str.equals(ChatUtil.str)) {
            vth1.Sleep(500L);
            for(index = 0; index < offerItems.size(); ++index) {
                TradeItem tradeItem = (TradeItem)offerItems.elementAt(index);
                int count = ((Integer)offerCounts.elementAt(index)).intValue();
                if (tradeItem.item.stackable) {
                    Item item;
                    if ((item = GameWorld.self().findItem(tradeItem.item.id)) == null) {
                        this.diss();
                        return;
                    }
                    NetClient.get().splitItem(item.slot, count);
                    ChatUtil.waitResponse();
                    // the split stack is the one holding exactly the ordered amount
                    GameWorld self = GameWorld.self();
                    item = null;
                    for (int bagSlot = 0; bagSlot < self.bag.length; ++bagSlot) {
                        Item candidate = self.bag[bagSlot];
                        if (candidate != null && candidate.template.id == tradeItem.item.id && candidate.count == count
                                && !Arrays.asList(offer).contains(candidate)) {
                            item = candidate;
                            break;
                        }
                    }
                    if(item == null) {
                        this.diss();
                        return;
                    }

                    offer[offerCount++] = item;
                } else {
                    GameWorld self = GameWorld.self();
                    int bagSlot = 0;
                    for (int taken = 0; taken < count; ++taken) {
                        Item item = null;
                        while (bagSlot < self.bag.length) {
                            Item candidate = self.bag[bagSlot++];
                            if (candidate != null && candidate.template.id == tradeItem.item.id && !Arrays.asList(offer).contains(candidate)) {
                                item = candidate;
                                break;
                            }
                        }
                        if(item == null) {
                            this.diss();
                            return;
                        }

                        offer[offerCount++] = item;
                    }
                }

                requiredCoins += count * tradeItem.sellPrice * 1000 / tradeItem.sellBatch;
            }

            if (requiredCoins == 0) {
                requiredCoins = 1;
            }
        }

        tradeCancelled = false;
        GameWorld.self().moveTo(partner.x, partner.y);
        NetClient.get().inviteTrade(partner.id);
        if (ChatUtil.waitForTrade(20000L)) {
            ClientState.get().myCoins = 0;
            ClientState.myOffer = new Item[12];
            int slot;
            for(slot = 0; slot < 12; ++slot) {
                ClientState.myOffer[slot] = offer[slot];
                if(offer[slot] != null && offer[slot].slot >= 0 && offer[slot].slot < GameWorld.self().bag.length) {
                    GameWorld.self().bag[offer[slot].slot] = null;
                }
            }

            NetClient.get().sendOffer(0, offer);
            ClientState.get().myState = 1;
            long waitStart = System.currentTimeMillis();
            long lastPoll = System.currentTimeMillis();
            while(true) {
                if(ClientState.get().partnerState == 0) {
                    if(tradeCancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                        if(ClientState.tradeOpen) {
                            NetClient.get().cancelTrade();
                            vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        ChatUtil.reply(partnerName, "Hãy giao dịch lại");
                        return;
                    }
                } else if(ClientState.get().partnerState == 1) {
                    waitStart = System.currentTimeMillis();
                    if(ClientState.get().partnerCoins < requiredCoins) {
                        if(ClientState.tradeOpen) {
                            NetClient.get().cancelTrade();
                            vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        ChatUtil.reply(partnerName, "Không đủ xu. Bạn cần giao dịch " + requiredCoins / 1000 + "k xu nhé");
                        return;
                    }

                    for(slot = 0; slot < ClientState.partnerOffer.length; ++slot) {
                        if(ClientState.partnerOffer[slot] != null && TradeManager.findById(ClientState.partnerOffer[slot].template.id) == null) {
                            if(ClientState.tradeOpen) {
                                NetClient.get().cancelTrade();
                                vth1.Sleep(1000L);
                            }

                            vth1.Sleep(500L);
                            ChatUtil.reply(partnerName, "Chỉ GD xu");
                            return;
                        }
                    }

                    while(System.currentTimeMillis() - waitStart < 6000L && ClientState.get().partnerState == 1) {
                        if(tradeCancelled) {
                            vth1.Sleep(500L);
                            ChatUtil.reply(partnerName, "Hãy giao dịch lại");
                            return;
                        }

                        lastPoll = System.currentTimeMillis();
                        vth1.Sleep(200L);
                    }

                    while(true) {
                        if(ClientState.get().partnerState >= 2) {
                            break;
                        }

                        if(tradeCancelled || System.currentTimeMillis() - waitStart >= 20000L || ClientState.get().partnerCoins < requiredCoins) {
                            if(ClientState.tradeOpen) {
                                NetClient.get().cancelTrade();
                                vth1.Sleep(1000L);
                            }

                            vth1.Sleep(500L);
                            ChatUtil.reply(partnerName, "Hãy giao dịch lại");
                            return;
                        }

                        lastPoll = System.currentTimeMillis();
                        vth1.Sleep(200L);
                    }
                } else if(ClientState.get().partnerState >= 2 && System.currentTimeMillis() - lastPoll >= 1000L) {
                    if(ClientState.get().partnerCoins < requiredCoins) {
                        if(ClientState.tradeOpen) {
                            NetClient.get().cancelTrade();
                            vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        ChatUtil.reply(partnerName, "Bạn cần giao dịch " + requiredCoins / 1000 + "k xu nhé");
                        return;
                    }

                    NetClient.get().confirmTrade();
                    ClientState.get().myState = 2;
                    return;
                }

                vth1.Sleep(200L);
            }
        } else {
            if(ClientState.tradeOpen) {
                NetClient.get().cancelTrade();
                vth1.Sleep(1000L);
            }

            vth1.Sleep(500L);
            ChatUtil.reply(partnerName, "Hãy đồng ý giao dịch");
        }
    }

    private void executeBuy(GameWorld partner) {
        Item[] offer = new Item[12];
        tradeCancelled = false;
        if(invited) {
            long waitStart = System.currentTimeMillis();
            while (!ClientState.tradeOpen && System.currentTimeMillis() - waitStart < 10000L) {
                vth1.Sleep(1000L);
            }
        } else {
            GameWorld.self().moveTo(partner.x, partner.y);
            NetClient.get().inviteTrade(partner.id);
            if (!ChatUtil.waitForTrade(20000L)) {
                if (ClientState.tradeOpen) {
                    NetClient.get().cancelTrade();
                    vth1.Sleep(1000L);
                }
                ChatUtil.reply(partnerName, "Hãy đồng ý giao dịch");
                return;
            }
        }
        long waitStart = System.currentTimeMillis();

        while(true) {
            if(ClientState.get().partnerState == 1) {
                Vector items = new Vector();
                Vector counts = new Vector();

                for(int slot = 0; slot < ClientState.partnerOffer.length; ++slot) {
                    if (ClientState.partnerOffer[slot] != null) {
                        TradeItem tradeItem;
                        if ((tradeItem = TradeManager.findById(ClientState.partnerOffer[slot].template.id)) == null || !tradeItem.canBuy()) {
                            if (ClientState.tradeOpen) {
                                NetClient.get().cancelTrade();
                                vth1.Sleep(1000L);
                            }

                            ChatUtil.reply(partnerName, "Item " + slot + ": bạn đã GD vp mk ko mua");
                            return;
                        }

                        int units = ClientState.partnerOffer[slot].template.stackable ? ClientState.partnerOffer[slot].count : 1;
                        if(items.contains(tradeItem)) {
                            int position = items.indexOf(tradeItem);
                            int sum = ((Integer)counts.elementAt(position)).intValue() + units;
                            counts.setElementAt(new Integer(sum), position);
                        } else {
                            items.addElement(tradeItem);
                            counts.addElement(new Integer(units));
                        }
                    }
                }

                if (items.size() != 0) {
                    int price = 0;
                    for(int index = 0; index < items.size(); ++index) {
                        TradeItem tradeItem = (TradeItem)items.elementAt(index);
                        int count = ((Integer)counts.elementAt(index)).intValue();
                        if (GameWorld.self().countItem(tradeItem.item.id) + count > tradeItem.buyCeiling) {
                            if (ClientState.tradeOpen) {
                                NetClient.get().cancelTrade();
                                vth1.Sleep(1000L);
                            }

                            ChatUtil.reply(partnerName, tradeItem.item.name + " bạn đá bán quá số mk cần mua");
                            return;
                        }

                        price += count * tradeItem.buyPrice * 1000 / tradeItem.buyBatch;
                    }

                    if (price <= GameWorld.self().coins) {
                        ClientState.get().myCoins = 0;
                        ClientState.myOffer = offer;
                        NetClient.get().sendOffer(price, offer);
                        ClientState.get().myState = 1;
                        waitStart = System.currentTimeMillis();

                        while(System.currentTimeMillis() - waitStart < 5000L) {
                            if(tradeCancelled) {
                                ChatUtil.reply(partnerName, "Hãy giao dịch lại");
                                return;
                            }

                            vth1.Sleep(200L);
                        }

                        while(true) {
                            if(ClientState.get().partnerState >= 2) {
                                if(ClientState.get().partnerState == 2) {
                                    NetClient.get().confirmTrade();
                                    ClientState.get().myState = 2;
                                }

                                return;
                            }

                            if(tradeCancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                                break;
                            }
                            vth1.Sleep(200L);
                        }

                        if(ClientState.tradeOpen) {
                            NetClient.get().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        vth1.Sleep(500L);
                        ChatUtil.reply(partnerName, "Hãy giao dịch lại");
                        return;
                    }

                    if (ClientState.tradeOpen) {
                        NetClient.get().cancelTrade();
                    }

                    ChatUtil.reply(partnerName, "Hiện mk ko đủ xu, xin bạn quay lại sau");
                    return;
                }

                if (ClientState.tradeOpen) {
                    NetClient.get().cancelTrade();
                    vth1.Sleep(1000L);
                }
                ChatUtil.reply(partnerName, "Giao dịch trống");
                return;
            }

            if(tradeCancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                break;
            }

            vth1.Sleep(200L);
        }

        if(ClientState.tradeOpen) {
            NetClient.get().cancelTrade();
            vth1.Sleep(1000L);
        }

        ChatUtil.reply(partnerName, "Hãy giao dịch lại");
    }

    private void tradeForCoins(GameWorld partner) {
        Item[] offer = new Item[12];
        tradeCancelled = false;
        if (!ChatUtil.waitForTrade(20000L)) {
            if(ClientState.tradeOpen) {
                NetClient.get().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            ChatUtil.reply(partnerName, "Hãy đồng ý giao dịch");
        } else {
            ClientState.get().myCoins = GameWorld.self().coins;
            ClientState.myOffer = new Item[12];
            NetClient.get().sendOffer(GameWorld.self().coins, offer);
            ClientState.get().myState = 1;
            long waitStart = System.currentTimeMillis();
            while(true) {
                if(ClientState.get().partnerState == 1) {
                    waitStart = System.currentTimeMillis();
                    if(ClientState.get().partnerCoins >= 0) {
                        for(int slot = 0; slot < ClientState.partnerOffer.length; ++slot) {
                            if(ClientState.partnerOffer[slot] != null && TradeManager.findById(ClientState.partnerOffer[slot].template.id) == null) {
                                if(ClientState.tradeOpen) {
                                    NetClient.get().cancelTrade();
                                    vth1.Sleep(1000L);
                                }
                                vth1.Sleep(500L);
                                ChatUtil.reply(partnerName, "Chỉ giao dịch xu");
                                return;
                            }
                        }

                        while (System.currentTimeMillis() - waitStart < 6000L) {
                            if (tradeCancelled) {
                                vth1.Sleep(500L);
                                ChatUtil.reply(partnerName, "Hãy giao dịch lại");
                                return;
                            }

                            vth1.Sleep(200L);
                        }

                        NetClient.get().confirmTrade();
                        ClientState.get().myState = 2;
                        while(true) {
                            if(ClientState.get().partnerState >= 2) {
                                return;
                            }
                            if(tradeCancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                                break;
                            }
                            vth1.Sleep(200L);
                        }

                        if(ClientState.tradeOpen) {
                            NetClient.get().cancelTrade();
                            vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        ChatUtil.reply(partnerName, "Hãy giao dịch lại");
                        return;
                    }

                    if(ClientState.tradeOpen) {
                        NetClient.get().cancelTrade();
                        vth1.Sleep(1000L);
                    }

                    vth1.Sleep(500L);
                    ChatUtil.reply(partnerName, "Cần giao dịch 0k xu");
                    return;
                }

                if(tradeCancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                    break;
                }
                vth1.Sleep(200L);
            }

            if(ClientState.tradeOpen) {
                NetClient.get().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            ChatUtil.reply(partnerName, "Hãy giao dịch lại");
        }
    }

    public final boolean hasTradeItem() {
        for (int l = 0; l < TradeManager.items.size(); l++) {
            TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(l);
            Item item = GameWorld.self().findItem(tradeItem.item.id);
            if (item != null) {
                return true;
            }
        }
        return false;
    }

    public final int getFirstItemCount() {
        for (int l = 0; l < TradeManager.items.size(); l++) {
            TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(l);
            Item item = GameWorld.self().findItem(tradeItem.item.id);
            if (item != null) {
                return tradeItem.getSellable();
            }
        }
        return 0;
    }

    public final boolean hasTradeItemInBox() {
        if (GameWorld.self().box == null) {
            return false;
        }
        for (int l = 0; l < TradeManager.items.size(); l++) {
            TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(l);
            Item item = GameWorld.self().findBoxItem(tradeItem.item.id);
            if (item != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void update() {
        if (GameWorld.self().box == null) {
            ClientState.get().openPanel(4);
            vth1.Sleep(2000L);
            return;
        }
        if (GameWorld.self().hp <= 0) {
            handleDeath();
            return;
        }
        if (!(this.targetMap == Zones.mapId && targetZone == Zones.zone)) {
            travelTo(this.targetMap, targetZone, -1, -1);
        } else {
            int i;
            if ((getFirstItemCount() <= 12) && hasTradeItemInBox() && !ClientState.tradeOpen) {
                ClientState.get().openMenu(5, 0, 0);
                for (int l = 0; l < TradeManager.items.size(); l++) {
                    i = 0;
                    TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(l);
                    int remaining = GameWorld.self().freeSlots();
                    while (i < GameWorld.self().box.length) {
                        Item item = GameWorld.self().box[i];
                        if (item != null && item.template.id == tradeItem.item.id && remaining > 0) {
                            NetClient.get().takeFromBox(item.slot);
                            remaining--;
                        }
                        i++;
                    }
                }
                vth1.Sleep(250L);
            } else {
                if (pendingTrade) {
                    GameWorld partner = null;
                    for (int index = 0; index < ClientState.players.size(); index++) {
                        GameWorld candidate = (GameWorld) ClientState.players.elementAt(index);
                        if (candidate.name.equals(partnerName)) {
                            partner = candidate;
                            break;
                        }
                    }
                    if (partner == null) {
                        if(partnerName != null)
                            {
                                ChatUtil.reply(partnerName, "Đến " + Zones.mapNames[Zones.mapId] + " khu " + Zones.zone + " để giao dịch nào bạn ơi!!");
                            }
                        pendingTrade = false;
                        return;
                    }
                    if ((Math.abs(GameWorld.self().x - partner.x) <= ChatUtil.tradeRange)
                            && (Math.abs(GameWorld.self().y - partner.y) <= ChatUtil.tradeRange)) {
                        if (buying) {
                            executeBuy(partner);
                        } else if (DsPK.checkig(partnerName)
                                && !partnerName.equals("")) {
                            tradeForCoins(partner);
                        }
                        else
                            executeTrade(partner);
                        vth1.Sleep(500L);
                        pendingTrade = false;
                        return;
                    }
                    ChatUtil.reply(partnerName, "Lại gần tí bạn ơi");
                    pendingTrade = false;
                    return;
                }

                if ((GameWorld.self().x != savedX)
                        || (GameWorld.self().y != savedY)) {
                    GameWorld.self().moveTo(savedX, savedY);
                    vth1.Sleep(500L);
                }

                if ((System.currentTimeMillis() - lastAdTime) >= 15000L) {
                    String advert;
                    if ((!(advert = TradeManager.buildAdvert()).equals(""))) {
                        NetClient.get().chatWorld(advert);
                        lastAdTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    @Override
    public final String toString() {
        return "Bán đồ";
    }

    public static void clears() {
        str = null;
        vtha = null;
        alo = false;
        xucotrc = 0;
        xuaa = 0;
        tradeCancelled = false;
        xxx = false;
        random = null;
    }
}
