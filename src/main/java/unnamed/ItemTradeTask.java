/*
 * Runs a bot task that trades with other players through the game's trade window while staying on
 * one map and zone. A chat command reaches startExchange, or a trade invite reaches requestTrade;
 * either one stores a partner name, a mode and an optional item list, then sets hasPendingTrade. A
 * later onTick call finds that partner nearby, runs one of three trade routines and clears the
 * flag. Between trades, onTick moves stock from the box into the inventory, walks back to the
 * start spot and repeats a world-chat advert. The trade routines poll the shared ClientState
 * fields and the static tradeAborted flag every 200 ms, and they cancel and whisper the partner on
 * a timeout or a rejected offer.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public final class ItemTradeTask extends BotTask {
    /**
     * The spot onTick walks back to between trades; startTrade takes it from the local player's
     * position and resumeTrade takes it from ChatUtil.
     */
    private int startX, startY;
    public static String str;
    public static String vtha;
    public static boolean alo;
    /**
     * True while a request is queued; startExchange refuses new chat requests while it is set, and
     * onTick handles the queued one and then clears it.
     */
    private boolean hasPendingTrade;
    public static int xucotrc;
    public static int xuaa;
    /**
     * Each trade routine sets it false on entry and checks it in every wait loop, giving up the
     * trade as soon as it reads true.
     */
    public static boolean tradeAborted;
    public static boolean xxx;
    private int savedXvt, savedYvt;
    /**
     * True only for invites accepted in buy mode; onTick then runs executeBuy instead of a sale or
     * coin trade.
     */
    private boolean directTrade;
    private String partnerName;
    /**
     * Time of the last world-chat advert; startTrade and resumeTrade reset it to 0 so the first
     * tick adverts at once.
     */
    private long lastAdvertTime;
    /**
     * Makes executeBuy wait for a window the partner opens instead of walking over and inviting;
     * set only in the buy-mode branch of requestTrade.
     */
    private boolean waitForPartner;
    /**
     * Parallel vectors built by the "m" command: element i of offerItems is a TradeOffer and
     * element i of offerCounts is its Integer amount; null means no items are sold, as in a
     * coin-only or buy trade.
     */
    private Vector offerItems, offerCounts;

    /**
     * Sets the static flags and the Random used by dspam; the static initializer runs it once, and
     * clears undoes it.
     */
    public static void cinitclone() {
        str = new String(new char[]{'v', 't', 'h'});
        vtha = new String(new char[]{'v', 't', 'h', 'a', 't'});
        alo = true;
        xuaa = 0;
        xxx = false;
        random = new Random();
    }

    private long startTime = 0;
    private boolean confirmed = false;
    private static Random random;

    static {
        Static.regClass(16);
        cinitclone();
    }

    /**
     * In buy mode every invite is accepted and queued as a buy that waits for the partner's
     * window. Otherwise only a non-empty name passing DsPK.checkig is accepted, which onTick later
     * routes to executeCoinTrade, and all other invites are declined. Neither branch looks at
     * hasPendingTrade, so an accepted invite replaces any request already queued.
     */
    public final void requestTrade(String name, int playerId) {
        if (TradeManager.isBuyMode()) {
            NetClient.getInstance().acceptInvite(playerId);
            partnerName = name;
            directTrade = true;
            waitForPartner = true;
            offerItems = null;
            offerCounts = null;
            hasPendingTrade = true;
        } else {
            if (DsPK.checkig(name) && !name.equals("")) {
                NetClient.getInstance().acceptInvite(playerId);
                partnerName = name;
                directTrade = false;
                offerItems = null;
                offerCounts = null;
                hasPendingTrade = true;
            } else {
                NetClient.getInstance().declineInvite();
                return;
            }
        }
    }

    public static boolean isNotLocked(Item item) {
        return !item.locked;
    }

    /**
     * Called from executeTrade when the inventory does not hold the expected items; it resets the
     * chat session, then reconnects if auto-relogin is on and an account is stored, or else goes
     * back to the login screen.
     */
    public final void diss() {
        System.out.println("Disconnected");
        ChatUtil.resetSession();
        if (GameWorld.autoRelogin && ChatUtil.account != null) {
            ChatHandler.getInstance().reconnect();
        } else {
            main.instance.returnToLogin();
        }
    }

    /**
     * Reads a chat line from playerName as tokens split on "v". A first token of "m" builds an
     * item order, "vth" queues a sale with no items, and any other text sends back a prepared
     * message list followed by the price list.
     */
    public final void startExchange(String playerName, String line) {
        int idx;
        String itemName;
        String countText;
        String[] parts = ChatUtil.split(line, "v");
        if (hasPendingTrade) {
            // The busy reply is skipped while a trade window is open, so an ongoing trade gets no
            // extra whispers.
            if (!ClientState.tradeOpen) {
                ChatUtil.whisper(playerName, "Đang giao d\u1ecbch!!");
            }
            return;
        } else {
            if (parts[0].toLowerCase().equals("m")) {
                // Names that pass DsPK.checkig may not place an item order and get a refusal
                // instead.
                if (!DsPK.checkig(playerName)) {
                    Vector items = new Vector();
                    Vector quantities = new Vector();
                    int totalSlots = 0;
                    // Stopping at length - 1 keeps parts[idx + 1] in range; a trailing count
                    // without a name is dropped. For {"m","5","X","2"}, len is 3, so idx 1 reads 5
                    // of X and idx 3 ends the loop.
                    int len = parts.length - 1;
                    idx = 1;
                    // entries come in pairs: count, then item name
                    while (idx < len) {
                        itemName = parts[idx + 1];
                        countText = parts[idx];
                        TradeOffer offer = TradeManager.findByName(itemName);
                        // Each rejected pair gets its own whisper and is skipped, while later
                        // pairs are still checked.
                        if (offer == null || !offer.canSell()) {
                            ChatUtil.whisper(playerName, "Mình không bán vật phẩn này ạ!!");
                            idx += 2;
                            continue;
                        }
                        int count;
                        try {
                            count = Integer.parseInt(countText);
                        } catch (Exception e) {
                            ChatUtil.whisper(playerName, "Số lượng lỗi!!");
                            idx += 2;
                            continue;
                        }
                        // Zero or negative amounts are refused like unparsable ones.
                        if (count <= 0) {
                            ChatUtil.whisper(playerName, "Số lượng lỗi!!");
                            idx += 2;
                            continue;
                        }
                        if (offer.available() < count) {
                            ChatUtil.whisper(playerName, "Số lượng Item này hiện không đủ đâu bạn!");
                            idx += 2;
                            continue;
                        }
                        int slots;
                        // A stackable item is split into a single stack, so it uses one trade
                        // slot; a non-stackable item uses one slot per unit. For example, 50 of a
                        // stackable item plus 11 non-stackable units fill exactly 12 slots.
                        if (offer.template.stackable) {
                            slots = 1;
                        } else {
                            slots = count;
                        }
                        // Twelve is the size of the trade item array in executeTrade; this cap
                        // keeps offerIndex inside it there.
                        if (totalSlots + slots > 12) {
                            ChatUtil.whisper(playerName, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                            // This is a break, not a continue, so every pair after the overflowing
                            // one is dropped, while pairs already accepted remain in the order.
                            break;
                        }
                        totalSlots += slots;
                        items.addElement(offer);
                        quantities.addElement(new Integer(count));
                        idx += 2;
                    }
                    // If no pair passed its checks, nothing is queued and the partner is told so.
                    if (items.size() == 0) {
                        ChatUtil.whisper(playerName, "Không có giao d\u1ecbch!");
                        return;
                    }
                    partnerName = playerName;
                    directTrade = false;
                    offerItems = items;
                    offerCounts = quantities;
                    hasPendingTrade = true;
                    return;
                }
                ChatUtil.whisper(playerName, "NV trong danh sách thêm đồ sao có thể mua đồ!");
                return;
            }
            if (parts[0].toLowerCase().equals("vth")) {
                partnerName = playerName;
                directTrade = false;
                offerItems = null;
                offerCounts = null;
                hasPendingTrade = true;
                return;
            }
            // Clears and reloads the vth1 message table, then sends data[start + 1] through
            // data[end - 1], where start and end come from the first two index entries; with start
            // 2 and end 5 it sends data[3] and data[4], 105 ms apart.
            vth1.vt().index = null;
            vth1.vt().data = null;
            vth1.vt().load();
            idx = Integer.parseInt((String)vth1.vt().index.elementAt(0));
            int end = Integer.parseInt((String)vth1.vt().index.elementAt(1));
            while (idx < end - 1) {
                NetClient.getInstance().sendMessage(playerName, (String)vth1.vt().data.elementAt(idx + 1));
                vth1.Sleep(105L);
                idx++;
            }
            TradeManager.sendPriceList(playerName);
            vth1.Sleep(100L);
        }
    }

    @Override
    public final void startTrade() {
        super.startTrade();
        // Map and zone are also copied into ChatUtil, where resumeTrade reads them back together
        // with ChatUtil.xvt and yvt.
        mapId = Zones.map;
        ChatUtil.map = Zones.map;
        ChatUtil.khu = Zones.zone;
        zoneId = Zones.zone;
        startTime = System.currentTimeMillis();
        confirmed = false;
        startX = GameWorld.getLocal().x;
        startY = GameWorld.getLocal().y;
        lastAdvertTime = 0;
        hasPendingTrade = false;
        TradeManager.selectedIndex = -1;
    }

    /**
     * Returns a value from 0 up to bound - 1; Random.nextInt throws for a bound of 0 or less.
     */
    public static int dspam(int bound) {
        return random.nextInt(bound);
    }

    /**
     * Like startTrade, but it restores map, zone and start spot from ChatUtil instead of the
     * current position, and it leaves startTime and confirmed as they were.
     */
    public final void resumeTrade() {
        super.startTrade();
        mapId = ChatUtil.map;
        zoneId = ChatUtil.khu;
        startX = ChatUtil.xvt;
        startY = ChatUtil.yvt;
        lastAdvertTime = 0;
        hasPendingTrade = false;
        TradeManager.selectedIndex = -1;
    }

    /**
     * Sale path: it gathers the ordered items from the inventory, prices them, walks to the
     * partner, invites, lays the items out and confirms only once the partner has offered enough
     * coins. Gathering and pricing run only when offerItems is set and the static checks on alo,
     * ChatUtil.alovth and str pass; otherwise the offer is empty and coinsNeeded stays 0.
     */
    private void executeTrade(GameWorld partner) {
        Item[] myOfferItems = new Item[12];
        int offerIndex = 0;
        int coinsNeeded = 0;
        if (offerItems != null && alo && !ChatUtil.alovth && str.equals(ChatUtil.str)) {
            vth1.Sleep(500L);
            for (int i = 0; i < offerItems.size(); i++) {
                TradeOffer offer = (TradeOffer)offerItems.elementAt(i);
                int qty = (Integer)offerCounts.elementAt(i);
                if (offer.template.stackable) {
                    Item item = GameWorld.getLocal().findItem(offer.template.id);
                    if (item == null) {
                        diss();
                        return;
                    }
                    // Splits qty off the stack and waits for the server, then looks for a stack
                    // holding exactly qty that is not already in the offer. For example, splitting
                    // 5 from 20 leaves stacks of 15 and 5, and the 5 is chosen.
                    NetClient.getInstance().splitItem(item.index, qty);
                    ChatUtil.waitForServer();
                    // look for the stack that now holds exactly the requested amount
                    GameWorld me = GameWorld.getLocal();
                    Item split = null;
                    for (int slot = 0; slot < me.items.length; slot++) {
                        Item candidate = me.items[slot];
                        // The contains check stops one stack from being offered twice when two
                        // order entries share a template.
                        if (candidate != null && candidate.template.id == offer.template.id && candidate.quantity == qty
                                && !Arrays.asList(myOfferItems).contains(candidate)) {
                            split = candidate;
                            break;
                        }
                    }
                    // A missing split stack disconnects via diss rather than offering the wrong
                    // amount.
                    if (split == null) {
                        diss();
                        return;
                    }
                    myOfferItems[offerIndex++] = split;
                } else {
                    // Non-stackable units are taken in slot order, skipping items already offered;
                    // running past the last slot before qty are found disconnects.
                    GameWorld me = GameWorld.getLocal();
                    int found = 0;
                    int slot = 0;
                    while (found < qty) {
                        while (true) {
                            if (slot >= me.items.length) {
                                diss();
                                return;
                            }
                            Item candidate = me.items[slot];
                            if (candidate != null && candidate.template.id == offer.template.id && !Arrays.asList(myOfferItems).contains(candidate)) {
                                myOfferItems[offerIndex++] = candidate;
                                slot++;
                                found++;
                                break;
                            }
                            slot++;
                        }
                    }
                }
                // Multiplying before dividing keeps fractions of a unit: qty 3, sellPrice 2,
                // sellUnit 1 gives 6000, while qty 1, price 1, unit 3 gives 333.
                coinsNeeded += qty * offer.sellPrice * 1000 / offer.sellUnit;
            }
            // Raising a zero total to 1 makes the partner add at least one coin; the empty-offer
            // path skips this and keeps 0.
            if (coinsNeeded == 0) {
                coinsNeeded = 1;
            }
        }
        tradeAborted = false;
        GameWorld.getLocal().moveTo(partner.x, partner.y);
        NetClient.getInstance().inviteTrade(partner.id);
        // The partner has 20 s to accept the invite before the attempt is dropped.
        if (!ChatUtil.waitTradeOpen(20000L)) {
            if (ClientState.tradeOpen) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            ChatUtil.whisper(partnerName, "Hãy đồng ý giao d\u1ecbch");
        } else {
            // The offered items are also removed from the local inventory array so later findItem
            // calls do not see them; items whose index is out of range are left alone.
            ClientState.getInstance().myXu = 0;
            ClientState.myTradeItems = new Item[12];
            int idx;
            for (idx = 0; idx < 12; idx++) {
                ClientState.myTradeItems[idx] = myOfferItems[idx];
                if (myOfferItems[idx] != null && myOfferItems[idx].index >= 0 && myOfferItems[idx].index < GameWorld.getLocal().items.length) {
                    GameWorld.getLocal().items[myOfferItems[idx].index] = null;
                }
            }
            // Offers no coins plus the gathered items; myState 1 marks this side as locked.
            NetClient.getInstance().offerTrade(0, myOfferItems);
            ClientState.getInstance().myState = 1;
            long waitStart = System.currentTimeMillis();
            long lastCheck = System.currentTimeMillis();
            while (true) {
                // partnerState 0 means the partner has not locked yet, and this wait ends after 20
                // s or on abort.
                if (ClientState.getInstance().partnerState == 0) {
                    if (tradeAborted || System.currentTimeMillis() - waitStart >= 20000L) {
                        if (ClientState.tradeOpen) {
                            NetClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        vth1.Sleep(500L);
                        ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
                        return;
                    }
                } else if (ClientState.getInstance().partnerState == 1) {
                    // The 20 s clock restarts once the partner locks. The partner's coins are
                    // checked first, then every partner item must be known to TradeManager.
                    waitStart = System.currentTimeMillis();
                    if (ClientState.getInstance().partnerXu < coinsNeeded) {
                        if (ClientState.tradeOpen) {
                            NetClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        vth1.Sleep(500L);
                        ChatUtil.whisper(partnerName, "Không đủ xu. Bạn cần giao d\u1ecbch " + (coinsNeeded / 1000) + "k xu nhé");
                        return;
                    }
                    idx = 0;
                    while (idx < ClientState.partnerTradeItems.length) {
                        if (ClientState.partnerTradeItems[idx] != null && TradeManager.findById(ClientState.partnerTradeItems[idx].template.id) == null) {
                            if (ClientState.tradeOpen) {
                                NetClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }
                            vth1.Sleep(500L);
                            ChatUtil.whisper(partnerName, "Chỉ GD xu");
                            return;
                        }
                        idx++;
                    }
                    // A grace period of up to 6 s while the partner stays locked; it ends early if
                    // partnerState changes.
                    while (System.currentTimeMillis() - waitStart < 6000L) {
                        if (ClientState.getInstance().partnerState != 1) {
                            break;
                        }
                        if (tradeAborted) {
                            vth1.Sleep(500L);
                            ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
                            return;
                        }
                        lastCheck = System.currentTimeMillis();
                        vth1.Sleep(200L);
                    }
                    // Then the partner must confirm within 20 s of locking, and the trade is
                    // cancelled if their coins fall below the price meanwhile.
                    while (ClientState.getInstance().partnerState < 2) {
                        if (tradeAborted || System.currentTimeMillis() - waitStart >= 20000L || ClientState.getInstance().partnerXu < coinsNeeded) {
                            if (ClientState.tradeOpen) {
                                NetClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }
                            vth1.Sleep(500L);
                            ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
                            return;
                        }
                        lastCheck = System.currentTimeMillis();
                        vth1.Sleep(200L);
                    }
                } else {
                    // This branch runs once the partner has confirmed. It confirms only after 1 s
                    // has passed since lastCheck; if the inner loop last set lastCheck at time t,
                    // confirmation comes no sooner than t + 1 s.
                    if (ClientState.getInstance().partnerState < 2 || System.currentTimeMillis() - lastCheck < 1000L) {
                        vth1.Sleep(200L);
                        continue;
                    }
                    // The coins are checked again at confirmation time, since the partner may have
                    // changed the offer after locking.
                    if (ClientState.getInstance().partnerXu >= coinsNeeded) {
                        NetClient.getInstance().confirmTrade();
                        ClientState.getInstance().myState = 2;
                        return;
                    }
                    if (ClientState.tradeOpen) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    vth1.Sleep(500L);
                    ChatUtil.whisper(partnerName, "Bạn cần giao d\u1ecbch " + (coinsNeeded / 1000) + "k xu nhé");
                    return;
                }
                vth1.Sleep(200L);
            }
        }
    }

    /**
     * Buy path: it takes the partner's items, checks each one is wanted and within limits, pays
     * coins from the TradeOffer buy prices and confirms after the partner confirms.
     */
    private void executeBuy(GameWorld partner) {
        Item[] myItems = new Item[12];
        tradeAborted = false;
        if (waitForPartner) {
            // Polls once a second for up to 10 s for the partner to open the window.
            for (long waitStart = System.currentTimeMillis(); !ClientState.tradeOpen && System.currentTimeMillis() - waitStart < 10000L; vth1.Sleep(1000L)) {
            }
        } else {
            GameWorld.getLocal().moveTo(partner.x, partner.y);
            NetClient.getInstance().inviteTrade(partner.id);
            if (!ChatUtil.waitTradeOpen(20000L)) {
                if (ClientState.tradeOpen) {
                    NetClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                ChatUtil.whisper(partnerName, "Hãy đồng ý giao d\u1ecbch");
                return;
            }
        }
        // The partner must lock their offer within 20 s.
        for (long start = System.currentTimeMillis(); ClientState.getInstance().partnerState != 1; vth1.Sleep(200L)) {
            if (tradeAborted || System.currentTimeMillis() - start >= 20000L) {
                if (ClientState.tradeOpen) {
                    NetClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
                return;
            }
        }
        Vector allOffered = new Vector();
        Vector allQty = new Vector();
        for (int i = 0; i < ClientState.partnerTradeItems.length; i++) {
            if (ClientState.partnerTradeItems[i] != null) {
                TradeOffer offer = TradeManager.findById(ClientState.partnerTradeItems[i].template.id);
                // Any item with no TradeOffer, or one whose offer refuses buying, cancels the
                // whole trade and names that slot.
                if (offer == null) {
                    if (ClientState.tradeOpen) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    ChatUtil.whisper(partnerName, "Item " + i + ": bạn đã GD vp mk ko mua");
                    return;
                }
                if (!offer.canBuy()) {
                    if (ClientState.tradeOpen) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    ChatUtil.whisper(partnerName, "Item " + i + ": bạn đã GD vp mk ko mua");
                    return;
                }
                // Slots of the same TradeOffer are summed; a stack of 10 and a stack of 5 count as
                // 15, and each non-stackable unit counts as 1.
                int qty = ClientState.partnerTradeItems[i].template.stackable ? ClientState.partnerTradeItems[i].quantity : 1;
                if (allOffered.contains(offer)) {
                    int idx = allOffered.indexOf(offer);
                    int total = ((Integer)allQty.elementAt(idx)).intValue() + qty;
                    allQty.setElementAt(new Integer(total), idx);
                } else {
                    allOffered.addElement(offer);
                    allQty.addElement(new Integer(qty));
                }
            }
        }
        if (allOffered.size() == 0) {
            if (ClientState.tradeOpen) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            ChatUtil.whisper(partnerName, "Giao d\u1ecbch trống");
            return;
        }
        int totalCoins = 0;
        for (int i = 0; i < allOffered.size(); i++) {
            TradeOffer offer = (TradeOffer)allOffered.elementAt(i);
            int qty = (Integer)allQty.elementAt(i);
            // The cap counts what is already held: holding 90 and offered 15 against a maxBuy of
            // 100 gives 105, so the trade is refused.
            if (GameWorld.getLocal().countItem(offer.template.id) + qty > offer.maxBuy) {
                if (ClientState.tradeOpen) {
                    NetClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                ChatUtil.whisper(partnerName, offer.template.name + " bạn đá bán quá số mk cần mua");
                return;
            }
            // Same formula as the sale, using the buy price and unit: qty 15, buyPrice 2, buyUnit
            // 5 gives 6000.
            totalCoins += qty * offer.buyPrice * 1000 / offer.buyUnit;
        }
        // The total must not exceed the local player's own coins.
        if (totalCoins > GameWorld.getLocal().xu) {
            if (ClientState.tradeOpen) {
                NetClient.getInstance().cancelTrade();
            }
            ChatUtil.whisper(partnerName, "Hiện mk ko đủ xu, xin bạn quay lại sau");
            return;
        }
        ClientState.getInstance().myXu = 0;
        ClientState.myTradeItems = myItems;
        // Offers totalCoins and an empty item array.
        NetClient.getInstance().offerTrade(totalCoins, myItems);
        ClientState.getInstance().myState = 1;
        long offerTime = System.currentTimeMillis();
        // Waits 5 s after offering before any confirmation, returning at once on abort.
        while (System.currentTimeMillis() - offerTime < 5000L) {
            if (tradeAborted) {
                ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
                return;
            } else {
                vth1.Sleep(200L);
            }
        }
        while (true) {
            // Confirms only when partnerState is exactly 2; a higher state returns without
            // confirming. The 20 s limit counts from the offer.
            if (ClientState.getInstance().partnerState >= 2) {
                if (ClientState.getInstance().partnerState == 2) {
                    NetClient.getInstance().confirmTrade();
                    ClientState.getInstance().myState = 2;
                }
                return;
            }
            if (tradeAborted || System.currentTimeMillis() - offerTime >= 20000L) {
                break;
            }
            vth1.Sleep(200L);
        }
        if (ClientState.tradeOpen) {
            NetClient.getInstance().cancelTrade();
            vth1.Sleep(1000L);
        }
        vth1.Sleep(500L);
        ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
    }

    /**
     * Coin path for names that pass DsPK.checkig: it waits for the partner's window without
     * walking or inviting, offers every coin the local player holds and no items, then confirms
     * once the partner locks with only known items.
     */
    private void executeCoinTrade(GameWorld partner) {
        Item[] myOfferItems = new Item[12];
        tradeAborted = false;
        if (!ChatUtil.waitTradeOpen(20000L)) {
            if (ClientState.tradeOpen) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            ChatUtil.whisper(partnerName, "Hãy đồng ý giao d\u1ecbch");
            return;
        } else {
            ClientState.getInstance().myXu = GameWorld.getLocal().xu;
            ClientState.myTradeItems = new Item[12];
            NetClient.getInstance().offerTrade(GameWorld.getLocal().xu, myOfferItems);
            ClientState.getInstance().myState = 1;
            long waitStart = System.currentTimeMillis();
            while (true) {
                if (ClientState.getInstance().partnerState == 1) {
                    waitStart = System.currentTimeMillis();
                    // The coin check passes for any non-negative amount, so the partner need not
                    // add coins.
                    if (ClientState.getInstance().partnerXu >= 0) {
                        for (int i = 0; i < ClientState.partnerTradeItems.length; i++) {
                            if (ClientState.partnerTradeItems[i] != null && TradeManager.findById(ClientState.partnerTradeItems[i].template.id) == null) {
                                if (ClientState.tradeOpen) {
                                    NetClient.getInstance().cancelTrade();
                                    vth1.Sleep(1000L);
                                }
                                vth1.Sleep(500L);
                                ChatUtil.whisper(partnerName, "Chỉ giao d\u1ecbch xu");
                                return;
                            }
                        }
                        // Waits a fixed 6 s after the partner locks, giving up on abort.
                        while (System.currentTimeMillis() - waitStart < 6000L) {
                            if (tradeAborted) {
                                vth1.Sleep(500L);
                                ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
                                return;
                            }
                            vth1.Sleep(200L);
                        }
                        // Unlike the other paths, this side confirms before the partner does, then
                        // waits up to 20 s for their confirmation.
                        NetClient.getInstance().confirmTrade();
                        ClientState.getInstance().myState = 2;
                        while (ClientState.getInstance().partnerState < 2) {
                            if (tradeAborted || System.currentTimeMillis() - waitStart >= 20000L) {
                                if (ClientState.tradeOpen) {
                                    NetClient.getInstance().cancelTrade();
                                    vth1.Sleep(1000L);
                                }
                                vth1.Sleep(500L);
                                ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
                                return;
                            }
                            vth1.Sleep(200L);
                        }
                        return;
                    } else {
                        if (ClientState.tradeOpen) {
                            NetClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        vth1.Sleep(500L);
                        ChatUtil.whisper(partnerName, "Cần giao d\u1ecbch 0k xu");
                        return;
                    }
                }
                // While the partner has not locked, the attempt ends after 20 s or on abort.
                if (tradeAborted || System.currentTimeMillis() - waitStart >= 20000L) {
                    break;
                }
                vth1.Sleep(200L);
            }
            if (ClientState.tradeOpen) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            ChatUtil.whisper(partnerName, "Hãy giao d\u1ecbch lại");
        }
    }

    /**
     * True when the inventory holds an item of any listed offer.
     */
    public final boolean hasOfferedItem() {
        int i = 0;
        while (i < TradeManager.offers.size()) {
            TradeOffer offer = (TradeOffer)TradeManager.offers.elementAt(i);
            if (GameWorld.getLocal().findItem(offer.template.id) != null) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Returns available() of the first offer in list order whose item is in the inventory, or 0
     * when none is; onTick uses it to decide whether to refill.
     */
    public final int getFirstAvailableCount() {
        int i = 0;
        while (i < TradeManager.offers.size()) {
            TradeOffer offer = (TradeOffer)TradeManager.offers.elementAt(i);
            if (GameWorld.getLocal().findItem(offer.template.id) != null) {
                return offer.available();
            }
            i++;
        }
        return 0;
    }

    /**
     * False while the box is not loaded; otherwise true as soon as any offer's item is found in
     * the box.
     */
    public final boolean isItemInBox() {
        boolean result = false;
        if (GameWorld.getLocal().box == null) {
            return false;
        }
        for (int i = 0; i < TradeManager.offers.size(); i++) {
            TradeOffer offer = (TradeOffer)TradeManager.offers.elementAt(i);
            if (GameWorld.getLocal().findBoxItem(offer.template.id) != null) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public final void onTick() {
        // Until the box is loaded, each tick only opens tab 4 and waits 2 s, so no trading
        // happens.
        if (GameWorld.getLocal().box == null) {
            ClientState.getInstance().showTab(4);
            vth1.Sleep(2000L);
            return;
        }
        if (GameWorld.getLocal().hp <= 0) {
            onDead();
            return;
        }
        if (this.mapId == Zones.map && zoneId == Zones.zone) {
            // Refills when the first stocked offer has at most 12 available, the box still holds
            // stock and no trade window is open. Free slots are counted again for each offer and
            // used up per take; with 3 free slots and 5 matching box items, 3 are taken.
            if (getFirstAvailableCount() <= 12 && isItemInBox() && !ClientState.tradeOpen) {
                ClientState.getInstance().openPanel(5, 0, 0);
                for (int i = 0; i < TradeManager.offers.size(); i++) {
                    int slot = 0;
                    TradeOffer offer = (TradeOffer)TradeManager.offers.elementAt(i);
                    int freeSlots = GameWorld.getLocal().freeSlots();
                    for (; slot < GameWorld.getLocal().box.length; slot++) {
                        Item item = GameWorld.getLocal().box[slot];
                        if (item != null && item.template.id == offer.template.id && freeSlots > 0) {
                            NetClient.getInstance().takeFromBox(item.index);
                            freeSlots--;
                        }
                    }
                }
                vth1.Sleep(250L);
                return;
            }
            if (hasPendingTrade) {
                // The partner is looked up by exact name among the visible players.
                GameWorld partner = null;
                String name = partnerName;
                int index = 0;
                while (true) {
                    if (index >= ClientState.players.size()) {
                        break;
                    }
                    GameWorld candidate = (GameWorld)ClientState.players.elementAt(index);
                    if (candidate.name.equals(name)) {
                        partner = candidate;
                        break;
                    }
                    index++;
                }
                // If the partner is not in this zone, the request is dropped and they are told
                // where to come.
                if (partner == null) {
                    if (partnerName != null) {
                        ChatUtil.whisper(partnerName, "Đến " + Zones.mapNames[Zones.map] + " khu " + Zones.zone + " để giao d\u1ecbch nào bạn ơi!!");
                    }
                    hasPendingTrade = false;
                    return;
                }
                // Each axis is checked on its own against ChatUtil.tradeRange; with a range of 50,
                // an x gap of 60 refuses the trade even if y matches.
                if (Math.abs(GameWorld.getLocal().x - partner.x) > ChatUtil.tradeRange || Math.abs(GameWorld.getLocal().y - partner.y) > ChatUtil.tradeRange) {
                    ChatUtil.whisper(partnerName, "Lại gần tí bạn ơi");
                    hasPendingTrade = false;
                    return;
                }
                // An invite accepted in buy mode gets the buy path, names in the DsPK list get the
                // coin path, and everyone else gets the item sale.
                if (directTrade) {
                    executeBuy(partner);
                } else if (DsPK.checkig(partnerName) && !partnerName.equals("")) {
                    executeCoinTrade(partner);
                } else {
                    executeTrade(partner);
                }
                vth1.Sleep(500L);
                // The flag is cleared after any trade routine returns, whether the trade finished
                // or was cancelled.
                hasPendingTrade = false;
                return;
            }
            // Only when no trade is pending does the bot walk back to its start spot.
            if (GameWorld.getLocal().x != startX || GameWorld.getLocal().y != startY) {
                GameWorld.getLocal().moveTo(startX, startY);
                vth1.Sleep(500L);
            }
            // lastAdvertTime only moves when a non-empty advert is sent. An empty advert is retried
            // on every tick, and a sent one is repeated no sooner than 15 seconds later.
            if (System.currentTimeMillis() - lastAdvertTime >= 15000L) {
                String advert = TradeManager.getAdvert();
                if (!advert.equals("")) {
                    NetClient.getInstance().sendWorldChat(advert);
                    lastAdvertTime = System.currentTimeMillis();
                }
            }
        } else {
            // Off the recorded map or zone, the tick only travels back there.
            goTo(this.mapId, zoneId, -1, -1);
        }
    }

    @Override
    public final String toString() {
        return "B\u00e1n \u0111\u1ed3";
    }

    /**
     * Resets every static field; random becomes null, so dspam cannot run until cinitclone is
     * called again.
     */
    public static void clears() {
        str = null;
        vtha = null;
        alo = false;
        xucotrc = 0;
        xuaa = 0;
        tradeAborted = false;
        xxx = false;
        random = null;
    }
}
