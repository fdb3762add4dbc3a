/*
 * A trading action that keeps the player at a recorded map, zone and standing spot, answers chat
 * commands and trade requests, and carries out trades through NetClient. onTradeRequest and
 * submitOffer only record a pending trade: partner name, mode flags and optional item and count
 * lists. update, called each loop, later finds that partner among visible characters, checks the
 * distance and hands off to runItemTrade, tradeForXu or executeTrade. Those three poll shared
 * ClientState fields (trading, partnerTradeState, partnerTradeXu, partnerItems) with sleeps and
 * timeouts, and each stops early once the static cancelled flag is set. start or startAtSavedPost
 * must run before update so that mapId, zoneId and the standing spot are set.
 */
package app.trade2;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

/**
 * 自动卖物品的动作。
 * <p>
 * 在指定地图和区域等待玩家，按 {@link TradeOffer} 配置的价格出售或收购物品，
 * 并处理玩家发来的交易请求与交易命令。
 */
public final class TradeController extends Action {
    /**
     * Compared with ChatUtil.str in executeTrade; the sale items are gathered only when the two
     * are equal.
     */
    public static String str;
    public static String vtha;
    /**
     * Must be true for executeTrade to gather sale items; cinitclone sets it to true and clears
     * sets it to false.
     */
    public static boolean alo;
    public static int xucotrc;
    public static int xuaa;
    /** 保存的站立 x 坐标 */
    private int savedX;
    /** 保存的站立 y 坐标 */
    private int savedY;
    private int qxvt;
    private int rxvt;
    /** 标识是否存在待执行的交易任务 */
    private boolean hasPendingTrade;
    /** 为 true 时等待对方打开交易窗口，而不是主动邀请 */
    private boolean waitForPartner;
    /**
     * When true, update sends the pending trade to runItemTrade; only the auto-accept path of
     * onTradeRequest sets it to true.
     */
    private boolean isDirectTrade;
    /** 交易目标玩家名字 */
    private String tradePartner;
    /** 出售清单 */
    private Vector offerItems;
    /** 出售清单对应的数量 */
    private Vector offerCounts;
    /** 上次发送广告的时间 */
    private long lastAdvertTime;
    /** 标识当前交易过程是否被取消 */
    public static boolean cancelled;
    public static boolean xxx;

    /**
     * 处理玩家发来的交易请求
     *
     * @param playerName 发起请求的玩家名字
     * @param requestId  交易请求编号
     */
    public final void onTradeRequest(String playerName, int requestId) {
        // Auto-accept takes any requester and sets waitForPartner, so runItemTrade later waits for
        // the window this accept opens instead of walking over and inviting.
        if (TradeManager.isAutoAccept()) {
            NetClient.getInstance().acceptTradeRequest(requestId);
            tradePartner = playerName;
            isDirectTrade = true;
            waitForPartner = true;
            // The lists are cleared so that no item list from an earlier command is carried into
            // this trade.
            offerItems = null;
            offerCounts = null;
            hasPendingTrade = true;
        } else if (DsPK.checkig(playerName) && !playerName.equals("")) {
            NetClient.getInstance().acceptTradeRequest(requestId);
            tradePartner = playerName;
            isDirectTrade = false;
            offerItems = null;
            offerCounts = null;
            hasPendingTrade = true;
        } else {
            // Every other requester is declined, and no pending trade is recorded.
            NetClient.getInstance().declineTradeRequest();
        }
    }

    /**
     * 检查物品是否可用于交易（非专属物品）
     *
     * @param item 待检查的物品
     * @return 如果物品非专属则返回 true
     */
    public static boolean isTradable(Item item) {
        // Bound items are the only ones rejected; the flag is read straight from the item.
        return !item.isBound;
    }

    /**
     * 连接断开时的处理
     */
    public void diss() {
        // Called by executeTrade when the bag no longer holds the expected items; it reconnects
        // only if autoReconnect is on and login data is stored, and otherwise reports the
        // disconnect to GameMain.
        System.out.println("Disconnected");
        ChatUtil.onDisconnect();
        if (GameWorld.autoReconnect && ChatUtil.loginData != null) {
            ChatHandler.getInstance().reconnect();
        } else {
            app.trade2.main.GameMain.onDisconnected();
        }
    }

    /**
     * 处理玩家发来的交易命令。
     * <p>
     * <li>已有待执行的交易时回复“Đang giao dịch!!”。
     * <li>“m”命令：解析要购买的物品和数量，通过 {@link TradeManager} 检查后登记交易（单次最多 12 个）。
     * <li>“vth”命令：登记一次不带物品清单的交易。
     * <li>其他命令：把保存的出售列表逐行发给玩家。
     *
     * @param targetPlayer 玩家的名字
     * @param offerStr     命令内容
     */
    public void submitOffer(String targetPlayer, String offerStr) {
        // parts[0] is the command word; for "m", the pieces after it alternate between a count and
        // an item name.
        String[] parts = ChatUtil.split(offerStr, "v");
        // While a trade is pending, any new command is refused; the busy reply is skipped while a
        // trade window is already open.
        if (hasPendingTrade) {
            if (!ClientState.trading) {
                ChatUtil.sendMessage(targetPlayer, "Đang giao dịch!!");
            }
            return;
        }

        if (parts[0].toLowerCase().equals("m")) {
            // Names that pass checkig are refused the buy command here; for them, update routes
            // pending trades to tradeForXu instead.
            if (DsPK.checkig(targetPlayer)) {
                ChatUtil.sendMessage(targetPlayer, "NV trong danh sách thêm đồ sao có thể mua đồ!");
                return;
            }
            Vector itemList = new Vector();
            Vector countList = new Vector();
            int totalSlots = 0;
            // Stopping one short of the end keeps parts[i + 1] in bounds; for example
            // ["m","3","X","1"] gives partCount 3, so only the pair (3, X) is read and the
            // trailing "1" is dropped.
            int partCount = parts.length - 1;

            for (int i = 1; i < partCount; i += 2) {
                String itemName = parts[i + 1];
                String countStr = parts[i];
                TradeOffer offer;
                // An unknown item, or one that canSell rejects, gets a reply and is skipped; the
                // pairs after it are still read.
                if ((offer = TradeManager.findByName(itemName)) == null || !offer.canSell()) {
                    ChatUtil.sendMessage(targetPlayer, "Mình không bán vật phẩm này ạ!!");
                } else {
                    int itemCount;
                    try {
                        itemCount = Integer.parseInt(countStr);
                    } catch (Exception ex) {
                        ChatUtil.sendMessage(targetPlayer, "Số lượng lỗi!!");
                        continue;
                    }
                    if (itemCount <= 0) {
                        ChatUtil.sendMessage(targetPlayer, "Số lượng lỗi!!");
                        continue;
                    }

                    // sellableCount is the bag count above keepAmount, so a request can never dip
                    // into the kept reserve.
                    if (offer.sellableCount() < itemCount) {
                        ChatUtil.sendMessage(targetPlayer, "Số lượng Item này hiện không đủ đâu bạn!");
                    } else {
                        // A stackable item uses one trade slot because executeTrade splits it into
                        // a single stack; non-stackable items use one slot each. Example: 50 of a
                        // stackable item adds 1 and 5 non-stackable items add 5; a further 8 would
                        // bring the total to 14, which is over 12, so the loop stops and the
                        // earlier pairs are kept.
                        totalSlots += offer.item.stackable ? 1 : itemCount;
                        if (totalSlots > 12) {
                            ChatUtil.sendMessage(targetPlayer, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                            break;
                        }
                        itemList.addElement(offer);
                        countList.addElement(new Integer(itemCount));
                    }
                }
            }

            // A pending trade is recorded only if at least one pair was valid.
            if (itemList.size() == 0) {
                ChatUtil.sendMessage(targetPlayer, "Không có giao dịch!");
            } else {
                tradePartner = targetPlayer;
                isDirectTrade = false;
                offerItems = itemList;
                offerCounts = countList;
                hasPendingTrade = true;
            }
        } else if (parts[0].toLowerCase().equals("vth")) {
            // Records a trade with no item list, so executeTrade offers no items and requires 0
            // xu.
            tradePartner = targetPlayer;
            isDirectTrade = false;
            offerItems = null;
            offerCounts = null;
            hasPendingTrade = true;
        } else {
            // Any other command resets the index and data of vth1.vt() and calls load before
            // reading them.
            vth1.vt().index = null;
            vth1.vt().data = null;
            vth1.vt().load();

            // Index elements 0 and 1 bound the lines to send: the loop sends data elements
            // startIndex+1 through endIndex-1, so start 0 and end 4 send elements 1, 2 and 3.
            int startIndex = Integer.parseInt((String) vth1.vt().index.elementAt(0));
            int endIndex = Integer.parseInt((String) vth1.vt().index.elementAt(1));

            // 把保存的出售列表逐行发给玩家
            for (int i = startIndex; i < endIndex - 1; ++i) {
                NetClient.getInstance().chatTo(targetPlayer, (String) vth1.vt().data.elementAt(i + 1));
                // The short sleeps space out the chat messages, one after each line and one after
                // the offer list.
                vth1.Sleep(105L);
            }
            TradeManager.sendOfferList(targetPlayer);
            vth1.Sleep(100L);
        }
    }

    /**
     * 开始动作：记录当前地图、区域和站立位置
     */
    @Override
    public void start() {
        // The map and zone are stored both here and in ChatUtil.map/khu, and startAtSavedPost
        // later reads them back from ChatUtil.
        super.start();
        mapId = Zones.currentMap;
        ChatUtil.map = Zones.currentMap;
        ChatUtil.khu = Zones.currentZone;
        zoneId = Zones.currentZone;
        this.lastTickTime = System.currentTimeMillis();
        this.tickPending = false;
        savedX = GameWorld.getPlayer().x;
        savedY = GameWorld.getPlayer().y;
        // A zero time makes the first advert in update go out at once.
        lastAdvertTime = 0L;
        hasPendingTrade = false;
        TradeManager.selectedIndex = -1;
    }

    /**
     * 生成随机数
     *
     * @param maxValue 上限（不含）
     * @return [0, maxValue) 之间的随机数
     */
    public static int dspam(int maxValue) {
        // Works only while random is set, that is after cinitclone and before clears; maxValue
        // must be positive, as Random.nextInt requires.
        return random.nextInt(maxValue);
    }

    /**
     * 从 {@link ChatUtil} 中保存的地图、区域和坐标恢复状态
     */
    public void startAtSavedPost() {
        // Unlike start, it takes the map, zone and standing spot from values stored in ChatUtil
        // rather than from where the player is now.
        super.start();
        mapId = ChatUtil.map;
        zoneId = ChatUtil.khu;
        savedX = ChatUtil.xvt;
        savedY = ChatUtil.yvt;
        lastAdvertTime = 0L;
        hasPendingTrade = false;
        TradeManager.selectedIndex = -1;
    }

    /**
     * 向玩家出售物品：放入出售清单中的物品，收取对应的 xu
     */
    private void executeTrade(GameWorld partner) {
        // Twelve entries, one for each slot of the trade window; itemSlot fills them in order.
        Item[] tradeItems = new Item[12];
        int itemSlot = 0;
        int totalXuReceived = 0;
        int i = 0;

        // When any of these checks fails, the trade still goes ahead, but with no items and a
        // required total of 0.
        if (offerItems != null && alo && !ChatUtil.alovth && str.equals(ChatUtil.str)) {
            vth1.Sleep(500L);
            for (i = 0; i < offerItems.size(); ++i) {
                TradeOffer tradeOffer = (TradeOffer) offerItems.elementAt(i);
                int offerQty = (Integer) offerCounts.elementAt(i);
                if (tradeOffer.item.stackable) {
                    Item offerItemData;
                    // If the stack of the item is gone, diss is called and the trade is abandoned
                    // before any invitation is sent.
                    if ((offerItemData = GameWorld.getPlayer().findItem(tradeOffer.item.id)) == null) {
                        diss();
                        return;
                    }
                    // Splits offerQty off the stack and waits for the update, so that a separate
                    // stack of exactly that size appears in the bag.
                    NetClient.getInstance().splitItem(offerItemData.index, offerQty);
                    ChatUtil.waitUpdate();
                    GameWorld player = GameWorld.getPlayer();

                    // 找到拆分出来的那一组物品
                    offerItemData = null;
                    for (int slot = 0; slot < player.bag.length; ++slot) {
                        Item item;
                        if ((item = player.bag[slot]) != null && item.template.id == tradeOffer.item.id && item.quantity == offerQty
                                && !Arrays.asList(tradeItems).contains(item)) {
                            offerItemData = item;
                            break;
                        }
                    }

                    if (offerItemData != null) {
                        tradeItems[itemSlot++] = offerItemData;
                    } else {
                        diss();
                        return;
                    }
                } else {
                    GameWorld player = GameWorld.getPlayer();

                    // 各件物品依次向后查找，不重复选取同一格
                    int slot = 0;
                    // Scans the bag slots forward from 0 and takes matching items not yet chosen
                    // until offerQty are found; running past the last slot calls diss.
                    for (int available = 0; available < offerQty; ) {
                        if (slot >= player.bag.length) {
                            diss();
                            return;
                        }
                        Item item;
                        if ((item = player.bag[slot]) != null && item.template.id == tradeOffer.item.id && !Arrays.asList(tradeItems).contains(item)) {
                            tradeItems[itemSlot++] = item;
                            available++;
                        }
                        slot++;
                    }
                }

                // The price is scaled to xu as offerQty × sellPrice × 1000 / sellQuantity,
                // multiplying before the integer division. Example: 3 items at sellPrice 5 per
                // sellQuantity 2 gives 15000 / 2 = 7500.
                totalXuReceived += offerQty * tradeOffer.sellPrice * 1000 / tradeOffer.sellQuantity;
            }

            if (totalXuReceived == 0) {
                // A computed total of 0 (for example a sellPrice of 0) becomes 1, so the partner
                // must offer at least 1 xu.
                totalXuReceived = 1;
            }
        }

        // The flag is cleared before waiting, so an earlier cancel cannot end this trade.
        cancelled = false;
        GameWorld.getPlayer().walkTo(partner.x, partner.y);
        NetClient.getInstance().inviteTrade(partner.charId);

        // If no trade window opens within 20 seconds, any half-open trade is cancelled and the
        // partner is asked to accept.
        if (!ChatUtil.waitForTrade(20000L)) {
            if (ClientState.trading) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            vth1.Sleep(500L);
            ChatUtil.sendMessage(tradePartner, "Hãy đồng ý giao dịch");
        } else {
            ClientState.getInstance().myTradeXu = 0;
            ClientState.myItems = new Item[12];

            int slotIdx;
            for (slotIdx = 0; slotIdx < 12; ++slotIdx) {
                ClientState.myItems[slotIdx] = tradeItems[slotIdx];
                if (tradeItems[slotIdx] != null && tradeItems[slotIdx].index >= 0 && tradeItems[slotIdx].index < GameWorld.getPlayer().bag.length) {
                    // Offered items are removed from the local bag by their index, so later bag
                    // scans cannot pick them again.
                    GameWorld.getPlayer().bag[tradeItems[slotIdx].index] = null;
                }
            }

            NetClient.getInstance().offerTrade(0, tradeItems);
            ClientState.getInstance().myTradeState = 1;
            long startTime = System.currentTimeMillis();
            long lastActionTime = System.currentTimeMillis();

            // Polls every 200 ms. In partner state 0, it waits up to 20 s since the offer; in
            // state 1, it checks the partner's offer; in state 2 or higher, it confirms.
            while (true) {
                tradeStep:
                {
                    if (ClientState.getInstance().partnerTradeState == 0) {
                        if (cancelled || System.currentTimeMillis() - startTime >= 20000L) {
                            if (ClientState.trading) {
                                NetClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }
                            vth1.Sleep(500L);
                            ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                            return;
                        }
                    } else {
                        if (ClientState.getInstance().partnerTradeState == 1) {
                            // The timer restarts once the partner has offered, so the 20 s limits
                            // below count from this point.
                            startTime = System.currentTimeMillis();
                            if (ClientState.getInstance().partnerTradeXu < totalXuReceived) {
                                if (ClientState.trading) {
                                    NetClient.getInstance().cancelTrade();
                                    vth1.Sleep(1000L);
                                }
                                vth1.Sleep(500L);
                                // The amount is shown in thousands, using integer division; for
                                // example 7500 is shown as "7k".
                                ChatUtil.sendMessage(tradePartner, "Không đủ xu. Bạn cần giao dịch " + totalXuReceived / 1000 + "k xu nhé");
                                return;
                            }

                            for (i = 0; i < ClientState.partnerItems.length; ++i) {
                                // Every item the partner offers must be one that has a TradeOffer;
                                // anything else cancels the trade.
                                if (ClientState.partnerItems[i] != null && TradeManager.findById(ClientState.partnerItems[i].template.id) == null) {
                                    if (ClientState.trading) {
                                        NetClient.getInstance().cancelTrade();
                                        vth1.Sleep(1000L);
                                    }

                                    vth1.Sleep(500L);
                                    ChatUtil.sendMessage(tradePartner, "Chỉ GD xu");
                                    return;
                                }
                            }

                            // Waits up to 6 s while the partner stays in state 1, watching only
                            // for cancel.
                            while (System.currentTimeMillis() - startTime < 6000L && ClientState.getInstance().partnerTradeState == 1) {
                                if (cancelled) {
                                    vth1.Sleep(500L);
                                    ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                                    return;
                                }

                                lastActionTime = System.currentTimeMillis();
                                vth1.Sleep(200L);
                            }
                            while (true) {
                                if (ClientState.getInstance().partnerTradeState >= 2) {
                                    // Leaving the labeled block goes to the outer sleep; the next
                                    // pass then reaches the confirm branch below.
                                    break tradeStep;
                                }
                                if (cancelled || System.currentTimeMillis() - startTime >= 20000L || ClientState.getInstance().partnerTradeXu < totalXuReceived) {
                                    break;
                                }
                                lastActionTime = System.currentTimeMillis();
                                vth1.Sleep(200L);
                            }

                            if (ClientState.trading) {
                                NetClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }

                            vth1.Sleep(500L);
                            ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                            return;
                        }

                        // Confirms only once at least 1 s has passed since the last wait step, and
                        // only if the partner's xu still covers the total.
                        if (ClientState.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - lastActionTime >= 1000L) {
                            if (ClientState.getInstance().partnerTradeXu >= totalXuReceived) {
                                NetClient.getInstance().confirmTrade();
                                ClientState.getInstance().myTradeState = 2;
                                return;
                            }

                            if (ClientState.trading) {
                                NetClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }

                            vth1.Sleep(500L);
                            ChatUtil.sendMessage(tradePartner, "Bạn cần giao dịch " + totalXuReceived / 1000 + "k xu nhé");
                            return;
                        }
                    }
                }

                vth1.Sleep(200L);
            }
        }
    }

    /**
     * 向玩家收购物品：检查对方放入的物品，付出对应的 xu。
     * <p>
     * 流程：
     * <li>waitForPartner 时最多等待 10 秒让对方打开交易，否则主动邀请对方。
     * <li>合并统计对方放入的物品数量，只收购清单中仍需要的物品，且不超过持有上限。
     * <li>计算并校验总金额不超过自身持有的 xu。
     * <li>放入 xu 后等待对方确认，超时或被取消时取消交易并通知对方。
     */
    private void runItemTrade(GameWorld targetEntity) {
        // Only xu are given in this trade, so the item array sent stays empty.
        Item[] emptyItemSlot = new Item[12];
        cancelled = false;

        if (waitForPartner) {
            long startTime = System.currentTimeMillis();
            // Checks once a second for up to 10 s; if no window opens, no invitation is sent, and
            // the wait for state 1 below runs out after 20 s.
            while (!ClientState.trading && System.currentTimeMillis() - startTime < 10000L) {
                vth1.Sleep(1000L);
            }
        } else {
            // 走到交易对象身边
            GameWorld.getPlayer().walkTo(targetEntity.x, targetEntity.y);
            // 发送交易邀请
            NetClient.getInstance().inviteTrade(targetEntity.charId);
            if (!ChatUtil.waitForTrade(20000L)) {
                if (ClientState.trading) {
                    NetClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                ChatUtil.sendMessage(tradePartner, "Hãy đồng ý giao dịch");
                return;
            }
        }

        long startTime = System.currentTimeMillis();
        // Waits for the partner to place an offer, that is for partnerTradeState to reach 1.
        while (ClientState.getInstance().partnerTradeState != 1) {
            // 等待对方放入物品，超时 20 秒
            if (cancelled || System.currentTimeMillis() - startTime >= 20000L) {
                if (ClientState.trading) {
                    NetClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }
                ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                return;
            }
            vth1.Sleep(200L);
        }

        Vector purchaseItems = new Vector();
        Vector purchaseCounts = new Vector();

        // 统计对方放入的每种物品数量
        for (int i = 0; i < ClientState.partnerItems.length; ++i) {
            if (ClientState.partnerItems[i] != null) {
                TradeOffer offer;
                // 只收购清单中仍需要的物品
                if ((offer = TradeManager.findById(ClientState.partnerItems[i].template.id)) != null && offer.canBuy()) {
                    // Stackable items count by their quantity and other items count as 1 each;
                    // matching offers are added together, so stacks of 30 and 20 give 50.
                    int itemQty = ClientState.partnerItems[i].template.stackable ? ClientState.partnerItems[i].quantity : 1;
                    if (purchaseItems.contains(offer)) {
                        int idx = purchaseItems.indexOf(offer);
                        purchaseCounts.setElementAt(new Integer(itemQty += ((Integer) purchaseCounts.elementAt(idx)).intValue()), idx);
                    } else {
                        purchaseItems.addElement(offer);
                        purchaseCounts.addElement(new Integer(itemQty));
                    }
                } else {
                    if (ClientState.trading) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                    }
                    // A single item that has no offer, or that canBuy rejects, cancels the whole
                    // trade; the message names that slot number.
                    ChatUtil.sendMessage(tradePartner, "Item " + i + ": bạn đã GD vp mk ko mua");
                    return;
                }
            }
        }

        if (purchaseItems.size() == 0) {
            if (ClientState.trading) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }
            ChatUtil.sendMessage(tradePartner, "Giao dịch trống");
            return;
        }

        int totalPrice = 0;
        int index = 0;

        // 计算应付的 xu 总额，并检查持有上限与自身 xu 是否足够
        while (true) {
            if (index >= purchaseItems.size()) {
                // This cancel has no 1 s sleep after it, unlike the other cancel paths.
                if (totalPrice > GameWorld.getPlayer().xu) {
                    if (ClientState.trading) {
                        NetClient.getInstance().cancelTrade();
                    }
                    ChatUtil.sendMessage(tradePartner, "Hiện mk ko đủ xu, xin bạn quay lại sau");
                    return;
                }

                ClientState.getInstance().myTradeXu = 0;
                ClientState.myItems = emptyItemSlot;
                NetClient.getInstance().offerTrade(totalPrice, emptyItemSlot);
                ClientState.getInstance().myTradeState = 1;

                startTime = System.currentTimeMillis();

                // A fixed 5 s pause that reacts only to cancel; changes in the partner's state are
                // not looked at during it.
                while (System.currentTimeMillis() - startTime < 5000L) {
                    if (cancelled) {
                        ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                        return;
                    }
                    vth1.Sleep(200L);
                }

                // The 20 s limit counts from the same startTime as the pause, so about 15 s remain
                // for the partner to reach state 2.
                while (ClientState.getInstance().partnerTradeState < 2) {
                    // 超过 20 秒或被取消则放弃
                    if (cancelled || System.currentTimeMillis() - startTime >= 20000L) {
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                        return;
                    }

                    vth1.Sleep(200L);
                }

                // 对方已锁定时确认交易
                if (ClientState.getInstance().partnerTradeState == 2) {
                    NetClient.getInstance().confirmTrade();
                    ClientState.getInstance().myTradeState = 2;
                }
                break;
            }

            TradeOffer offer = (TradeOffer) purchaseItems.elementAt(index);
            int buyCount = (Integer) purchaseCounts.elementAt(index);
            int countAfterBuy = 0;
            // 收购后的持有数量
            countAfterBuy = GameWorld.getPlayer().countItem(offer.item.id) + buyCount;
            if (countAfterBuy > offer.buyKeep) {
                if (ClientState.trading) {
                    NetClient.getInstance().cancelTrade();
                    vth1.Sleep(1000L);
                }

                ChatUtil.sendMessage(tradePartner, offer.item.name + " bạn đá bán quá số mk cần mua");
                return;
            }

            // 累加应付的 xu
            totalPrice += buyCount * offer.buyPrice * 1000 / offer.buyQuantity;
            ++index;
        }
    }

    /**
     * 只交易 xu：放入自身全部 xu，对方不能放入清单以外的物品
     */
    private void tradeForXu(GameWorld targetEntity) {
        // Unlike the other two routines, it neither walks nor invites; it relies on
        // ChatUtil.waitForTrade seeing a window open within 20 s.
        Item[] emptyItemSlot = new Item[12];
        cancelled = false;

        if (!ChatUtil.waitForTrade(20000L)) {
            if (ClientState.trading) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }

            vth1.Sleep(500L);
            ChatUtil.sendMessage(tradePartner, "Hãy đồng ý giao dịch");
        } else {
            // The whole xu balance is put into the offer.
            ClientState.getInstance().myTradeXu = GameWorld.getPlayer().xu;
            ClientState.myItems = new Item[12];
            NetClient.getInstance().offerTrade(GameWorld.getPlayer().xu, emptyItemSlot);
            ClientState.getInstance().myTradeState = 1;
            long startTime = System.currentTimeMillis();

            // 等待对方放入物品
            while (true) {
                if (ClientState.getInstance().partnerTradeState == 1) {
                    // The partner's xu is refused only when it is negative; an offer of 0 or more
                    // passes.
                    if (ClientState.getInstance().partnerTradeXu < 0) {
                        if (ClientState.trading) {
                            NetClient.getInstance().cancelTrade();
                            vth1.Sleep(1000L);
                        }
                        vth1.Sleep(500L);
                        ChatUtil.sendMessage(tradePartner, "Cần giao dịch 0k xu");
                        return;
                    }

                    // Partner items are allowed only if each has a TradeOffer.
                    for (int i = 0; i < ClientState.partnerItems.length; ++i) {
                        if (ClientState.partnerItems[i] != null && TradeManager.findById(ClientState.partnerItems[i].template.id) == null) {
                            if (ClientState.trading) {
                                NetClient.getInstance().cancelTrade();
                                vth1.Sleep(1000L);
                            }
                            vth1.Sleep(500L);
                            ChatUtil.sendMessage(tradePartner, "Chỉ giao dịch xu");
                            return;
                        }
                    }

                    // After the checks, there is a 6 s pause that reacts only to cancel, and then
                    // the method confirms without checking again.
                    startTime = System.currentTimeMillis();
                    while (true) {
                        if (System.currentTimeMillis() - startTime < 6000L) {
                            if (cancelled) {
                                vth1.Sleep(500L);
                                ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                                return;
                            }
                            vth1.Sleep(200L);
                            continue;
                        }

                        // 确认交易
                        NetClient.getInstance().confirmTrade();
                        ClientState.getInstance().myTradeState = 2;

                        // 等待对方确认
                        while (ClientState.getInstance().partnerTradeState < 2) {
                            if (cancelled || System.currentTimeMillis() - startTime >= 20000L) {
                                if (ClientState.trading) {
                                    NetClient.getInstance().cancelTrade();
                                    vth1.Sleep(1000L);
                                }

                                vth1.Sleep(500L);
                                ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
                                return;
                            }
                            vth1.Sleep(200L);
                        }

                        return;
                    }
                } else {
                    // 超过 20 秒或被取消则放弃
                    if (cancelled || System.currentTimeMillis() - startTime >= 20000L) {
                        break;
                    }
                    vth1.Sleep(200L);
                }
            }

            if (ClientState.trading) {
                NetClient.getInstance().cancelTrade();
                vth1.Sleep(1000L);
            }

            vth1.Sleep(500L);
            ChatUtil.sendMessage(tradePartner, "Hãy giao dịch lại");
        }
    }

    /**
     * 检查背包中是否有出售清单中的物品
     */
    public boolean hasTradeItem() {
        // Returns at the first offer whose item is found in the bag.
        for (int i = 0; i < TradeManager.offers.size(); ++i) {
            TradeOffer tradeOffer = (TradeOffer) TradeManager.offers.elementAt(i);
            if (GameWorld.getPlayer().findItem(tradeOffer.item.id) != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * 返回背包中第一个出售清单物品的可售数量，没有则返回 0
     */
    public int getAvailableCount() {
        // Only the first offer found in the bag counts. Example: if offer A is not in the bag and
        // offer B has 5 sellable, the result is 5; a found offer that cannot be sold gives 0.
        for (int i = 0; i < TradeManager.offers.size(); ++i) {
            TradeOffer tradeOffer = (TradeOffer) TradeManager.offers.elementAt(i);
            if (GameWorld.getPlayer().findItem(tradeOffer.item.id) != null) {
                return tradeOffer.sellableCount();
            }
        }
        return 0;
    }

    /**
     * 检查箱子中是否有出售清单中的物品
     */
    public boolean hasTradeItemInStock() {
        // A storage box that has not been loaded counts as holding nothing.
        if (GameWorld.getPlayer().box == null) {
            return false;
        } else {
            for (int i = 0; i < TradeManager.offers.size(); ++i) {
                TradeOffer tradeOffer = (TradeOffer) TradeManager.offers.elementAt(i);
                if (GameWorld.getPlayer().findBoxItem(tradeOffer.item.id) != null) {
                    return true;
                }
            }
            return false;

        }
    }

    /**
     * 每次循环调用。
     * <li>不在指定地图和区域时前往该处。
     * <li>可售数量不超过 12 且箱子中有出售物品时，从箱子取出。
     * <li>有待执行的交易时与对方交易，否则回到站立位置并每 15 秒发送一次广告。
     */
    @Override
    public void update() {
        // Nothing else runs until box data is known; it requests data with code 4 and waits 2 s.
        if (GameWorld.getPlayer().box == null) {
            ClientState.getInstance().requestData(4);
            vth1.Sleep(2000L);
        } else if (GameWorld.getPlayer().hp <= 0) {
            handleDeath();
        } else if (mapId == Zones.currentMap && zoneId == Zones.currentZone) {
            // Restocks when the first sellable offer has 12 or fewer left, the box holds offer
            // items and no trade window is open.
            if (getAvailableCount() <= 12 && hasTradeItemInStock() && !ClientState.trading) {
                ClientState.getInstance().openMenu(5, 0, 0);

                for (int i = 0; i < TradeManager.offers.size(); ++i) {
                    int index = 0;
                    var offer = (TradeOffer) TradeManager.offers.elementAt(i);
                    // remCount is read fresh from getFreeSlots for each offer and drops with each
                    // takeFromBox request, which limits how many items are taken for that offer.
                    int remCount = GameWorld.getPlayer().getFreeSlots();
                    while (index < GameWorld.getPlayer().box.length) {
                        Item item;
                        if ((item = GameWorld.getPlayer().box[index]) != null && item.template.id == offer.item.id && remCount > 0) {
                            NetClient.getInstance().takeFromBox(item.index);
                            --remCount;
                            ++index;
                        } else {
                            ++index;
                        }
                    }
                }

                vth1.Sleep(250L);
            } else {
                GameWorld partner;
                if (hasPendingTrade) {
                    partner = null;

                    // partner is reset after each mismatch, so it is null only when no visible
                    // character has the partner's name.
                    for (int i = 0; i < ClientState.characters.size(); ++i) {
                        if ((partner = (GameWorld) ClientState.characters.elementAt(i)).name
                                .equals(tradePartner)) {
                            break;
                        }

                        partner = null;
                    }

                    if (partner == null) {
                        if (tradePartner != null) {
                            // The absent partner is told the current map name and zone, and the
                            // pending trade is dropped.
                            ChatUtil.sendMessage(tradePartner, "Đến " + Zones.mapNames[Zones.currentMap] + " khu " + Zones.currentZone
                                    + " để giao dịch nào bạn ơi!!");
                        }

                        hasPendingTrade = false;
                        return;
                    }

                    // The partner must be within tradeRange on both axes separately; with a range
                    // of 50, offsets of 30 and 60 count as too far.
                    if (Math.abs(GameWorld.getPlayer().x - partner.x) <= ChatUtil.tradeRange
                            && Math.abs(GameWorld.getPlayer().y - partner.y) <= ChatUtil.tradeRange) {
                        // isDirectTrade selects item buying; otherwise a name that passes checkig
                        // selects the xu-only trade; any other name gets the item sale.
                        if (isDirectTrade) {
                            runItemTrade(partner);
                        } else if (DsPK.checkig(tradePartner) && !tradePartner.equals("")) {
                            tradeForXu(partner);
                        } else {
                            executeTrade(partner);
                        }

                        vth1.Sleep(500L);
                    } else {
                        ChatUtil.sendMessage(tradePartner, "Lại gần tí bạn ơi");
                    }

                    // The pending trade is cleared whatever happened, so a partner who was too far
                    // away must send a new command.
                    hasPendingTrade = false;
                    return;
                }

                // When no trade is pending, the player walks back to the saved spot.
                if (GameWorld.getPlayer().x != savedX || GameWorld.getPlayer().y != savedY) {
                    GameWorld.getPlayer().walkTo(savedX, savedY);
                    vth1.Sleep(500L);
                }

                String advert;
                // An advert goes out at most once every 15 s, and only when buildAdvert returns a
                // non-empty text.
                if (System.currentTimeMillis() - lastAdvertTime >= 15000L && !(advert = TradeManager.buildAdvert())
                        .equals("")) {
                    NetClient.getInstance().chat(advert);
                    lastAdvertTime = System.currentTimeMillis();
                }
            }
        } else {
            // Away from the configured map or zone, it moves back there without target
            // coordinates.
            moveTo(mapId, zoneId, -1, -1);
        }
    }

    /**
     * @return 动作名称
     */
    @Override
    public String toString() {
        return "Bán đồ";
    }

    private long lastTickTime = 0L;
    private boolean tickPending = false;

    /**
     * Created by cinitclone and set to null by clears; dspam needs it to be set.
     */
    private static Random random;

    /**
     * 初始化静态字段，由静态初始化块调用
     */
    public static void cinitclone() {
        // Leaves xucotrc and cancelled as they are; only clears resets those two.
        str = new String(new char[]{'v', 't', 'h'});
        vtha = new String(new char[]{'v', 't', 'h', 'a', 't'});
        alo = true;
        xuaa = 0;
        xxx = false;
        random = new Random();
    }

    /** 重置所有静态字段 */
    public static void clears() {
        // After this, dspam would fail on the null random; in executeTrade, alo being false stops
        // the check before str is read.
        str = null;
        vtha = null;
        alo = false;
        xucotrc = 0;
        xuaa = 0;
        cancelled = false;
        xxx = false;
        random = null;
    }

    static {
        // Registers the class with Static, then fills the static fields.
        Static.regClass(16);
        cinitclone();
    }
}
