package trade;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public final class TradeController extends TradeBase {
    // ===== Static fields =====
    public static String str, vtha;
    public static boolean alo = true;
    public static int xucotrc, xuaa = 0;
    public static boolean cancelled;
    public static boolean xxx = false;

    // Static init
    static {
        Static.regClass(16);
        cinitclone();
    }

    // (Re)initialize static state
    public static void cinitclone() {
        str = new String(new char[]{'v', 't', 'h'});
        vtha = new String(new char[]{'v', 't', 'h', 'a', 't'});
        alo = true;
        xuaa = 0;
        xxx = false;
        random = new Random();
    }

    // ===== Instance fields =====
    private int spawnX, spawnY;
    private long lastTick = 0;
    private boolean tickFlag = false;
    private String partnerName;
    private Vector offeredItems;
    private Vector offerCounts;
    private int savedX, savedY;
    private long lastAdvertTime = 0;
    private boolean requestPending;
    private boolean waitForPartner;
    private boolean directTrade;
    private static Random random;

    // ===== Methods =====

    /**
     * Handle a trade request from a player
     * Accepts or declines it and sets up state for execution
     */
    public final void onTradeRequest(String name, int playerId) {
        if (TradeCatalog.isBuyMode()) {
            NetClient.getInstance().acceptTrade(playerId);
            partnerName = name;
            directTrade = true;
            waitForPartner = true;
            offeredItems = null;
            offerCounts = null;
            requestPending = true;
        } else if (CheckUtil.checkig(name) && !name.equals("")) {
            NetClient.getInstance().acceptTrade(playerId);
            partnerName = name;
            directTrade = false;
            offeredItems = null;
            offerCounts = null;
            requestPending = true;
        } else {
            NetClient.getInstance().declineTrade();
        }
    }

    public static boolean isNotBusy(ItemInstance item) {
        return !item.busy;
    }

    /**
     * Handle disconnection - cleanup
     */
    public final void diss() {
        System.out.println("Disconnected");
        ChatUtil.onDisconnect();
        if (GameWorld.autoRelogin && ChatUtil.loginName != null) {
            ChatHandler.getInstance().relogin();
        } else {
            bot.main.Launcher.restart();
        }
    }

    /**
     * Handle a chat command from another player
     * and prepare trade state
     */
    public final void handleChatCommand(String name, String text) {
        String[] parts = ChatUtil.split(text, "v");
        if (requestPending) {
            if (!ClientState.trading) {
                ChatUtil.sendMessage(name, "Đang giao dịch!!");
            }
            return;
        }
        if (parts[0].toLowerCase().equals("m")) {
            // Buy request: pairs of amount and item name
            if (CheckUtil.checkig(name)) {
                ChatUtil.sendMessage(name, "NV trong danh sách thêm đồ sao có thể mua đồ!");
                return;
            }
            Vector items = new Vector();
            Vector counts = new Vector();
            int totalSlots = 0;
            int i = 1;
            int max = parts.length - 1;
            while (i < max) {
                String itemName = parts[i + 1];
                String amountStr = parts[i];
                TradeItem tradeItem;
                if ((tradeItem = TradeCatalog.findByName(itemName)) == null || !tradeItem.canSell()) {
                    ChatUtil.sendMessage(name, "Mình không bán vật phẩn này ạ!!");
                } else {
                    int amount;
                    try {
                        amount = Integer.parseInt(amountStr);
                    } catch (Exception ex) {
                        ChatUtil.sendMessage(name, "Số lượng lỗi!!");
                        i += 2;
                        continue;
                    }
                    if (amount <= 0) {
                        ChatUtil.sendMessage(name, "Số lượng lỗi!!");
                        i += 2;
                        continue;
                    }
                    if (tradeItem.surplusCount() < amount) {
                        ChatUtil.sendMessage(name, "Số lượng Item này hiện không đủ đâu bạn!");
                    } else {
                        int slotCount = tradeItem.item.stackable ? 1 : amount;
                        if (totalSlots + slotCount > 12) {
                            ChatUtil.sendMessage(name, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                            break;
                        }
                        totalSlots += slotCount;
                        items.addElement(tradeItem);
                        counts.addElement(new Integer(amount));
                    }
                }
                i += 2;
            }
            if (items.size() == 0) {
                ChatUtil.sendMessage(name, "Không có giao dịch!");
                return;
            }
            partnerName = name;
            directTrade = false;
            offeredItems = items;
            offerCounts = counts;
            requestPending = true;
        } else if (parts[0].toLowerCase().equals("vth")) {
            // Trade request without items
            partnerName = name;
            directTrade = false;
            offeredItems = null;
            offerCounts = null;
            requestPending = true;
        } else {
            // Reply with the stored message lines
            ThreadUtil.vt().index = null;
            ThreadUtil.vt().data = null;
            ThreadUtil.vt().load();
            int start = Integer.parseInt((String) ThreadUtil.vt().index.elementAt(0));
            int end = Integer.parseInt((String) ThreadUtil.vt().index.elementAt(1));
            for (int i = start; i < end - 1; i++) {
                NetClient.getInstance().sendChat(name, (String) ThreadUtil.vt().data.elementAt(i + 1));
                ThreadUtil.Sleep(105);
            }
            TradeCatalog.finishReply(name);
            ThreadUtil.Sleep(100);
        }
    }

    /**
     * Reset trade state on entering zone
     */
    @Override
    public final void resetOnEnter() {
        super.resetOnEnter();
        map = Zones.mapId;
        ChatUtil.map = Zones.mapId;
        ChatUtil.khu = Zones.zoneId;
        area = Zones.zoneId;
        lastTick = System.currentTimeMillis();
        tickFlag = false;
        savedX = GameWorld.player().x;
        savedY = GameWorld.player().y;
        lastAdvertTime = 0;
        requestPending = false;
        TradeCatalog.activeIndex = -1;
    }
    
    /**
     * Generate a random number up to 'bound'
     */
    public static int dspam(int bound) {
        return random.nextInt(bound);
    }

    /**
     * Restore trade state from ChatUtil
     */
    public final void restoreState() {
        super.resetOnEnter();
        map = ChatUtil.map;
        area = ChatUtil.khu;
        savedX = ChatUtil.xvt;
        savedY = ChatUtil.yvt;
        lastAdvertTime = 0;
        requestPending = false;
        TradeCatalog.activeIndex = -1;
    }

    /**
     * Execute the trade - give items to player
     */
    private void executeTrade(GameWorld partner) {
        ItemInstance[] items = new ItemInstance[12];
        int itemIdx = 0;
        int totalXu = 0;

        if (offeredItems != null && alo && !ChatUtil.alovth && str.equals(ChatUtil.str)) {
            ThreadUtil.Sleep(500);
            for (int i = 0; i < offeredItems.size(); i++) {
                TradeItem tradeItem = (TradeItem) offeredItems.elementAt(i);
                int amount = ((Integer) offerCounts.elementAt(i)).intValue();
                if (tradeItem.item.stackable) {
                    // Stackable item - split off the traded amount
                    ItemInstance stack;
                    if ((stack = GameWorld.player().findItem(tradeItem.item.id)) == null) {
                        diss();
                        return;
                    }
                    NetClient.getInstance().splitItem(stack.index, amount);
                    ChatUtil.waitForUpdate();
                    // Find the split stack in inventory by template ID and quantity
                    ItemInstance splitStack = null;
                    GameWorld me = GameWorld.player();
                    for (int slot = 0; slot < me.inventory.length; slot++) {
                        ItemInstance candidate = me.inventory[slot];
                        if (candidate != null 
                            && candidate.template.id == tradeItem.item.id 
                            && candidate.quantity == amount
                            && !Arrays.asList(items).contains(candidate)) {
                            splitStack = candidate;
                            break;
                        }
                    }
                    if (splitStack == null) {
                        diss();
                        return;
                    }
                    items[itemIdx++] = splitStack;
                } else {
                    // Single items - collect by template ID
                    ItemInstance item;
                    GameWorld me = GameWorld.player();
                    int collected = 0;
                    for (int slot = 0; collected < amount; slot++) {
                        if (slot >= me.inventory.length) {
                            diss();
                            return;
                        }
                        if ((item = me.inventory[slot]) != null 
                            && item.template.id == tradeItem.item.id
                            && !Arrays.asList(items).contains(item)) {
                            items[itemIdx++] = item;
                            collected++;
                        }
                    }
                }
                totalXu += (amount * tradeItem.sellPrice * 1000) / tradeItem.sellCount;
            }
            if (totalXu == 0) {
                totalXu = 1;
            }
        }

        cancelled = false;

        // Start trade
        GameWorld.player().moveTo(partner.x, partner.y);
        NetClient.getInstance().inviteTrade(partner.id);

        // Wait for trade accept (timeout 20s)
        if (ChatUtil.waitForTrade(20000)) {
            ClientState.getInstance().myXu = 0;
            ClientState.myOffer = new ItemInstance[12];
            for (int s = 0; s < 12; s++) {
                ClientState.myOffer[s] = items[s];
                if (items[s] != null && items[s].index >= 0 && items[s].index < GameWorld.player().inventory.length) {
                    GameWorld.player().inventory[items[s].index] = null;
                }
            }

            // Offer items
            NetClient.getInstance().offerTrade(0, items);
            ClientState.getInstance().myState = 1;

            long waitStart;
            long lastCheck = waitStart = System.currentTimeMillis();

            // Watch partner's offer
            while (true) {
                if (ClientState.getInstance().partnerState == 0) {
                    if (cancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                        break;
                    }
                } else if (ClientState.getInstance().partnerState == 1) {
                    waitStart = System.currentTimeMillis();
                    if (ClientState.getInstance().partnerXu < totalXu) {
                        // Not enough xu
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            ThreadUtil.Sleep(1000);
                        }
                        ThreadUtil.Sleep(500);
                        ChatUtil.sendMessage(partnerName, "Không đủ xu. Bạn cần giao dịch " + (totalXu / 1000) + "k xu nhé");
                        return;
                    }
                    // Check partner offers only xu
                    for (int i = 0; i < ClientState.partnerOffer.length; i++) {
                        if (ClientState.partnerOffer[i] == null) continue;
                        TradeItem ti = TradeCatalog.findById((ClientState.partnerOffer[i]).template.id);
                        if (ti == null) {
                            if (ClientState.trading) {
                                NetClient.getInstance().cancelTrade();
                                ThreadUtil.Sleep(1000);
                            }
                            ThreadUtil.Sleep(500);
                            ChatUtil.sendMessage(partnerName, "Chỉ GD xu");
                            return;
                        }
                    }
                    // Wait 6s
                    while (System.currentTimeMillis() - waitStart < 6000L) {
                        if (ClientState.getInstance().partnerState != 1) {
                            break;
                        }
                        if (cancelled) {
                            ThreadUtil.Sleep(500);
                            ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
                            return;
                        }
                        lastCheck = System.currentTimeMillis();
                        ThreadUtil.Sleep(200);
                    }
                    // Wait for accept
                    while (ClientState.getInstance().partnerState < 2) {
                        if (cancelled 
                            || System.currentTimeMillis() - waitStart >= 20000L 
                            || ClientState.getInstance().partnerXu < totalXu) {
                            if (ClientState.trading) {
                                NetClient.getInstance().cancelTrade();
                                ThreadUtil.Sleep(1000);
                            }
                            ThreadUtil.Sleep(500);
                            ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
                            return;
                        }
                        lastCheck = System.currentTimeMillis();
                        ThreadUtil.Sleep(200);
                    }
                } else if (ClientState.getInstance().partnerState >= 2 
                    && System.currentTimeMillis() - lastCheck >= 1000L) {
                    // Partner confirmed - accept if enough xu
                    if (ClientState.getInstance().partnerXu >= totalXu) {
                        NetClient.getInstance().confirmTrade();
                        ClientState.getInstance().myState = 2;
                        return;
                    }
                    if (ClientState.trading) {
                        NetClient.getInstance().cancelTrade();
                        ThreadUtil.Sleep(1000);
                    }
                    ThreadUtil.Sleep(500);
                    ChatUtil.sendMessage(partnerName, "Bạn cần giao dịch " + (totalXu / 1000) + "k xu nhé");
                    return;
                }
                ThreadUtil.Sleep(200);
            }
            if (ClientState.trading) {
                NetClient.getInstance().cancelTrade();
                ThreadUtil.Sleep(1000);
            }
            ThreadUtil.Sleep(500);
            ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
            return;
        }
        if (ClientState.trading) {
            NetClient.getInstance().cancelTrade();
            ThreadUtil.Sleep(1000);
        }
        ThreadUtil.Sleep(500);
        ChatUtil.sendMessage(partnerName, "Hãy đồng ý giao dịch");
    }

    /**
     * Submit offer - accept partner's items and counter-offer
     */
    private void executeBuy(GameWorld partner) {
        ItemInstance[] items = new ItemInstance[12];
        cancelled = false;

        if (waitForPartner) {
            // Wait for accept (10s max)
            long waitStart = System.currentTimeMillis();
            while (!ClientState.trading && System.currentTimeMillis() - waitStart < 10000L) {
                ThreadUtil.Sleep(1000);
            }
        } else {
            // Start trade
            GameWorld.player().moveTo(partner.x, partner.y);
            NetClient.getInstance().inviteTrade(partner.id);
            if (!ChatUtil.waitForTrade(20000)) {
                if (ClientState.trading) {
                    NetClient.getInstance().cancelTrade();
                    ThreadUtil.Sleep(1000);
                }
                ChatUtil.sendMessage(partnerName, "Hãy đồng ý giao dịch");
                return;
            }
        }

        long waitStart = System.currentTimeMillis();
        while (true) {
            if (ClientState.getInstance().partnerState == 1) {
                // Partner offered - check items
                Vector offered = new Vector();
                Vector counts = new Vector();
                for (int i = 0; i < ClientState.partnerOffer.length; i++) {
                    if (ClientState.partnerOffer[i] == null) continue;
                    TradeItem ti;
                    if ((ti = TradeCatalog.findById((ClientState.partnerOffer[i]).template.id)) == null 
                        || !ti.canBuy()) {
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            ThreadUtil.Sleep(1000);
                        }
                        ChatUtil.sendMessage(partnerName, "Item " + i + ": bạn đã GD vp mk ko mua");
                        return;
                    }
                    int cnt = (ClientState.partnerOffer[i]).template.stackable ? (ClientState.partnerOffer[i]).quantity : 1;
                    if (offered.contains(ti)) {
                        int idx = offered.indexOf(ti);
                        int total = ((Integer) counts.elementAt(idx)).intValue() + cnt;
                        counts.setElementAt(new Integer(total), idx);
                    } else {
                        offered.addElement(ti);
                        counts.addElement(new Integer(cnt));
                    }
                }
                if (offered.size() == 0) {
                    if (ClientState.trading) {
                        NetClient.getInstance().cancelTrade();
                        ThreadUtil.Sleep(1000);
                    }
                    ChatUtil.sendMessage(partnerName, "Giao dịch trống");
                    return;
                }
                int totalValue = 0;
                for (int i = 0; i < offered.size(); i++) {
                    TradeItem ti = (TradeItem) offered.elementAt(i);
                    int amount = ((Integer) counts.elementAt(i)).intValue();
                    if (GameWorld.player().countItem(ti.item.id) + amount > ti.buyTarget) {
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            ThreadUtil.Sleep(1000);
                        }
                        ChatUtil.sendMessage(partnerName, ti.item.name + " bạn đá bán quá số mk cần mua");
                        return;
                    }
                    totalValue += (amount * ti.buyPrice * 1000) / ti.buyCount;
                }
                if (totalValue > GameWorld.player().xu) {
                    if (ClientState.trading) {
                        NetClient.getInstance().cancelTrade();
                    }
                    ChatUtil.sendMessage(partnerName, "Hiện mk ko đủ xu, xin bạn quay lại sau");
                    return;
                }
                // Wait and counter with empty items
                ClientState.getInstance().myXu = 0;
                ClientState.myOffer = items;
                NetClient.getInstance().offerTrade(totalValue, items);
                ClientState.getInstance().myState = 1;
                waitStart = System.currentTimeMillis();
                while (System.currentTimeMillis() - waitStart < 5000L) {
                    if (cancelled) {
                        ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
                        return;
                    }
                    ThreadUtil.Sleep(200);
                }
                while (ClientState.getInstance().partnerState < 2) {
                    if (cancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            ThreadUtil.Sleep(1000);
                        }
                        ThreadUtil.Sleep(500);
                        ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
                        return;
                    }
                    ThreadUtil.Sleep(200);
                }
                if (ClientState.getInstance().partnerState == 2) {
                    NetClient.getInstance().confirmTrade();
                    ClientState.getInstance().myState = 2;
                }
                return;
            }
            if (cancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                break;
            }
            ThreadUtil.Sleep(200);
        }
        if (ClientState.trading) {
            NetClient.getInstance().cancelTrade();
            ThreadUtil.Sleep(1000);
        }
        ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
    }

    /**
     * Offer all own xu to the partner
     */
    private void tradeForXu(GameWorld partner) {
        ItemInstance[] items = new ItemInstance[12];
        cancelled = false;

        if (!ChatUtil.waitForTrade(20000)) {
            if (ClientState.trading) {
                NetClient.getInstance().cancelTrade();
                ThreadUtil.Sleep(1000);
            }
            ThreadUtil.Sleep(500);
            ChatUtil.sendMessage(partnerName, "Hãy đồng ý giao dịch");
            return;
        }
        ClientState.getInstance().myXu = GameWorld.player().xu;
        ClientState.myOffer = new ItemInstance[12];

        // Start trade with all coins
        NetClient.getInstance().offerTrade(GameWorld.player().xu, items);
        ClientState.getInstance().myState = 1;

        long waitStart = System.currentTimeMillis();
        while (true) {
            if (ClientState.getInstance().partnerState == 1) {
                waitStart = System.currentTimeMillis();
                if (ClientState.getInstance().partnerXu < 0) {
                    if (ClientState.trading) {
                        NetClient.getInstance().cancelTrade();
                        ThreadUtil.Sleep(1000);
                    }
                    ThreadUtil.Sleep(500);
                    ChatUtil.sendMessage(partnerName, "Cần giao dịch 0k xu");
                    return;
                }
                // Check partner offers only xu
                for (int i = 0; i < ClientState.partnerOffer.length; i++) {
                    if (ClientState.partnerOffer[i] == null) continue;
                    TradeItem ti = TradeCatalog.findById((ClientState.partnerOffer[i]).template.id);
                    if (ti == null) {
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            ThreadUtil.Sleep(1000);
                        }
                        ThreadUtil.Sleep(500);
                        ChatUtil.sendMessage(partnerName, "Chỉ giao dịch xu");
                        return;
                    }
                }
                // Wait 6s
                while (System.currentTimeMillis() - waitStart < 6000L) {
                    if (cancelled) {
                        ThreadUtil.Sleep(500);
                        ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
                        return;
                    }
                    ThreadUtil.Sleep(200);
                }
                // Accept
                NetClient.getInstance().confirmTrade();
                ClientState.getInstance().myState = 2;
                while (ClientState.getInstance().partnerState < 2) {
                    if (cancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            ThreadUtil.Sleep(1000);
                        }
                        ThreadUtil.Sleep(500);
                        ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
                        return;
                    }
                    ThreadUtil.Sleep(200);
                }
                return;
            }
            if (cancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                break;
            }
            ThreadUtil.Sleep(200);
        }
        if (ClientState.trading) {
            NetClient.getInstance().cancelTrade();
            ThreadUtil.Sleep(1000);
        }
        ThreadUtil.Sleep(500);
        ChatUtil.sendMessage(partnerName, "Hãy giao dịch lại");
    }

    /**
     * Check if inventory has any items to offer for trade
     */
    public final boolean hasItemInBag() {
        for (int i = 0; i < TradeCatalog.items.size(); i++) {
            TradeItem ti = (TradeItem) TradeCatalog.items.elementAt(i);
            if (GameWorld.player().findItem(ti.item.id) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get surplus count of the first catalog item found in inventory
     */
    public final int getFirstSurplus() {
        for (int i = 0; i < TradeCatalog.items.size(); i++) {
            TradeItem ti = (TradeItem) TradeCatalog.items.elementAt(i);
            if (GameWorld.player().findItem(ti.item.id) != null) {
                return ti.surplusCount();
            }
        }
        return 0;
    }

    /**
     * Check if the box holds any catalog item
     */
    public final boolean hasItemInBox() {
        if (GameWorld.player().box == null) {
            return false;
        }
        for (int i = 0; i < TradeCatalog.items.size(); i++) {
            TradeItem ti = (TradeItem) TradeCatalog.items.elementAt(i);
            if (GameWorld.player().findBoxItem(ti.item.id) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Main loop step
     */
    @Override
    public final void update() {
        int i;

        if (GameWorld.player().box == null) {
            ClientState.getInstance().openMenu(4);
            ThreadUtil.Sleep(2000);
        } else {
            if (GameWorld.player().hp <= 0) {
                onDeath();
            } else if (map != Zones.mapId 
                   || area != Zones.zoneId) {
                goTo(map, area, -1, -1);
            } else {
                if (getFirstSurplus() > 12 
                    || !hasItemInBox() 
                    || ClientState.trading) {
                    if (requestPending) {
                        String name = partnerName;
                        GameWorld partner = null;
                        int pi = 0;
                        while (pi < ClientState.players.size()) {
                            if ((partner = (GameWorld) ClientState.players.elementAt(pi)).name.equals(name)) {
                                break;
                            }
                            partner = null;
                            pi++;
                        }
                        if (partner == null) {
                            if (partnerName != null) {
                                ChatUtil.sendMessage(partnerName, "Đến " + Zones.mapNames[Zones.mapId] + 
                                    " khu " + Zones.zoneId + " để giao dịch nào bạn ơi!!");
                            }
                            requestPending = false;
                        } else if (Math.abs(GameWorld.player().x - partner.x) <= ChatUtil.tradeRange 
                            && Math.abs(GameWorld.player().y - partner.y) <= ChatUtil.tradeRange) {
                            if (directTrade) {
                                executeBuy(partner);
                            } else if (CheckUtil.checkig(partnerName) && !partnerName.equals("")) {
                                tradeForXu(partner);
                            } else {
                                executeTrade(partner);
                            }
                            ThreadUtil.Sleep(500);
                            requestPending = false;
                        } else {
                            ChatUtil.sendMessage(partnerName, "Lại gần tí bạn ơi");
                            requestPending = false;
                        }
                    } else {
                        // Return to the saved position and advertise
                        if (GameWorld.player().x != savedX 
                            || GameWorld.player().y != savedY) {
                            GameWorld.player().moveTo(savedX, savedY);
                            ThreadUtil.Sleep(500);
                        }
                        String advert;
                        if (System.currentTimeMillis() - lastAdvertTime >= 15000L 
                            && !(advert = TradeCatalog.advertisement()).equals("")) {
                            NetClient.getInstance().sendWorldChat(advert);
                            lastAdvertTime = System.currentTimeMillis();
                        }
                    }
                } else {
                    // Take catalog items out of the box
                    ClientState.getInstance().openPanel(5, 0, 0);
                    for (i = 0; i < TradeCatalog.items.size(); i++) {
                        int idx = 0;
                        TradeItem ti = (TradeItem) TradeCatalog.items.elementAt(i);
                        int freeSlots = GameWorld.player().freeSlots();
                        ItemInstance item;
                        while (idx < GameWorld.player().box.length) {
                            if ((item = GameWorld.player().box[idx]) != null 
                                && item.template.id == ti.item.id 
                                && freeSlots > 0) {
                                NetClient.getInstance().takeFromBox(item.index);
                                freeSlots--;
                            }
                            idx++;
                        }
                    }
                    ThreadUtil.Sleep(250);
                }
            }
        }
    }

    /**
     * Display name
     */
    @Override
    public final String toString() {
        return "Bán đồ";
    }

    /**
     * Cleanup
     */
    public static void clears() {
        str = null;
        vtha = null;
        alo = false;
        xucotrc = 0;
        xuaa = 0;
        cancelled = false;
        xxx = false;
        random = null;
    }
}
