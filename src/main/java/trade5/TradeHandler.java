/*
 * Runs a stationary trading stall: the character stays at a home spot, broadcasts an advert, and
 * serves partners who open a trade or whisper an order. beginTrade and submitOffer only record a
 * pending partner in partnerName, directTrade, offerItems/offerQuantities and hasPending. onTick
 * consumes that record on a later tick. It finds the partner nearby and runs one of three blocking
 * routines: selling items for xu, buying offered items for xu, or handing over xu for listed
 * items. Those routines poll ClientState fields (tradeOpen, partnerState, partnerXu, partnerItems)
 * that other code updates, and abortRequested lets outside code stop them.
 */
package trade5;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import trade5.main.AppController;

public final class TradeHandler extends GameAction {
  /**
   * Spot the character walks back to when idle; onEnter takes it from the current position,
   * startAtSavedPost from GameUtil.xvt/yvt.
   */
  private int homeX;
  private int homeY;
  private int vtSpotX;
  private int vtSpotY;
  public static String str;
  public static String vtha;
  public static boolean alo;
  /**
   * Set when a partner is recorded and cleared by onTick after a trade attempt or a failed partner
   * lookup; while true, submitOffer turns new orders away.
   */
  private boolean hasPending;
  public static int xucotrc;
  /**
   * Only set true by the buy-mode branch of beginTrade; it makes executeBuyTrade wait for the
   * partner's window instead of requesting one itself.
   */
  private boolean waitForReady;
  public static int xuaa;
  /**
   * True routes the pending trade to executeBuyTrade; false lets onTick choose between
   * executeXuTrade and executeSellTrade by the DsPK.checkig result.
   */
  private boolean directTrade;
  private String partnerName;
  /**
   * Parallel to offerQuantities: element i there is the Integer quantity for the TradeItem at
   * index i here. Both are null when no items were ordered, and then executeSellTrade offers an
   * empty window.
   */
  private Vector offerItems;
  private Vector offerQuantities;
  /**
   * Millisecond time of the last advert; 0 lets the next idle tick advertise at once.
   */
  private long lastAdvertTime;
  /**
   * Polled by all three trade loops. Each routine sets it false on entry, so it only takes effect
   * if set after the routine has started.
   */
  public static boolean abortRequested;
  public static boolean xxx;

  /**
   * Sets the static defaults; clears() nulls them again. Until this runs once more, dspam would
   * throw on the null random.
   */
  public static void cinitclone() {
    str = new String(new char[]{'v', 't', 'h'});
    vtha = new String(new char[]{'v', 't', 'h', 'a', 't'});
    alo = true;
    xuaa = 0;
    xxx = false;
    random = new Random();
  }

  static {
    // Runs once on class load, registering the class before the statics are filled.
    Static.regClass(16);
    TradeHandler.cinitclone();
  }

  private long startTime = 0L;
  private boolean timerStarted = false;
  private static Random random;

  /**
   * Handles an incoming trade request by accepting at once; the actual exchange runs on a later
   * onTick. In buy mode every requester is accepted as a direct (buy) trade. Otherwise only names
   * passing DsPK.checkig are accepted, and these are routed to executeXuTrade. Anyone else is
   * declined.
   */
  public final void beginTrade(String playerName, int playerId) {
    if (TradeManager.isBuyMode()) {
      PacketSender.getInstance().acceptTrade(playerId);
      partnerName = playerName;
      directTrade = true;
      waitForReady = true;
      offerItems = null;
      offerQuantities = null;
      hasPending = true;
      return;
    }
    if (DsPK.checkig(playerName) && !playerName.equals("")) {
      PacketSender.getInstance().acceptTrade(playerId);
      partnerName = playerName;
      directTrade = false;
      offerItems = null;
      offerQuantities = null;
      hasPending = true;
      return;
    }
    PacketSender.getInstance().declineTrade();
  }

  public static boolean isTradable(Item item) {
    return !item.bound;
  }

  /**
   * Called when the bag does not hold what executeSellTrade expects. It resets the connection,
   * then reconnects only if auto-reconnect is on and login info exists; otherwise it shows the
   * login screen.
   */
  public final void diss() {
    System.out.println("Disconnected");
    GameUtil.resetConnection();
    if (Player.autoReconnect && GameUtil.loginInfo != null) {
      UiController.getInstance().reconnect();
      return;
    }
    AppController.showLogin();
  }

  /**
   * Parses a whispered order split on "v". A first token of "m" is a purchase order, and "vth"
   * records a pending trade with no items. Any other first token makes the bot whisper back its
   * text lines and item list. Case is ignored in both comparisons. While a trade is pending, the
   * order is dropped and a busy notice is whispered only if no trade window is open.
   */
  public final void submitOffer(String playerName, String message) {
    String[] tokens = GameUtil.split(message, "v");
    if (hasPending) {
      if (!ClientState.tradeOpen) {
        GameUtil.whisper(playerName, "\u0110ang giao d\u1ecbch!!");
      }
      return;
    }
    if (!tokens[0].toLowerCase().equals("m")) {
      if (!tokens[0].toLowerCase().equals("vth")) {
        // Nulling index and data forces load() to reread them each time. Index holds start and end
        // numbers, and the lines sent are data[start+1] through data[end-1]. For example, start 0
        // and end 3 sends data elements 1 and 2, with a 105 ms pause after each.
        VthUtil.vt().index = null;
        VthUtil.vt().data = null;
        VthUtil.vt().load();
        int startIdx = Integer.parseInt((String) VthUtil.vt().index.elementAt(0));
        int endIdx = Integer.parseInt((String) VthUtil.vt().index.elementAt(1));
        for (int idx = startIdx; idx < endIdx - 1; ++idx) {
          PacketSender.getInstance().sendMessage(playerName, (String) VthUtil.vt().data.elementAt(idx + 1));
          VthUtil.Sleep(105L);
        }
        TradeManager.sendItemList(playerName);
        VthUtil.Sleep(100L);
        return;
      }
      partnerName = playerName;
      directTrade = false;
      offerItems = null;
      offerQuantities = null;
      hasPending = true;
      return;
    }
    // Names that pass DsPK.checkig are refused here and get a whisper instead of a purchase.
    if (!DsPK.checkig(playerName)) {
      Vector itemList = new Vector();
      Vector qtyList = new Vector();
      int totalSlots = 0;
      // Tokens after "m" are read as (quantity, name) pairs; a trailing token without a partner is
      // ignored. For example, "mv2vX" splits to [m, 2, X], so the single pass reads quantity "2"
      // and name "X".
      int maxIdx = tokens.length - 1;
      for (int idx = 1; idx < maxIdx; idx += 2) {
        // each pair is a quantity followed by an item name
        String itemName = tokens[idx + 1];
        String qtyStr = tokens[idx];
        TradeItem tradeItem = TradeManager.findByName(itemName);
        // A bad pair is skipped with a whisper, so the rest of the order can still go through.
        if (tradeItem == null || !tradeItem.canSell()) {
          GameUtil.whisper(playerName, "M\u00ecnh kh\u00f4ng b\u00e1n v\u1eadt ph\u1ea9n n\u00e0y \u1ea1!!");
          continue;
        }
        int qty;
        try {
          qty = Integer.parseInt(qtyStr);
        } catch (Exception e) {
          GameUtil.whisper(playerName, "S\u1ed1 l\u01b0\u1ee3ng l\u1ed7i!!");
          continue;
        }
        if (qty <= 0) {
          GameUtil.whisper(playerName, "S\u1ed1 l\u01b0\u1ee3ng l\u1ed7i!!");
          continue;
        }
        if (tradeItem.sellableCount() < qty) {
          GameUtil.whisper(playerName, "S\u1ed1 l\u01b0\u1ee3ng Item n\u00e0y hi\u1ec7n kh\u00f4ng \u0111\u1ee7 \u0111\u00e2u b\u1ea1n!");
          continue;
        }
        // A stackable item takes one window slot whatever its quantity; a non-stackable one takes
        // a slot per unit. For example, 5 then 8 non-stackable units reach 13 > 12, so the loop
        // stops and keeps only the first pair.
        int slots = 1;
        if (!tradeItem.item.stackable) {
          slots = qty;
        }
        if (totalSlots + slots > 12) {
          GameUtil.whisper(playerName, "Item n\u00e0y ch\u1ec9 \u0111\u01b0\u1ee3c giao d\u1ecbch t\u1ed1i \u0111a 12v 1 l\u1ea7n!!");
          break;
        }
        totalSlots += slots;
        itemList.addElement(tradeItem);
        qtyList.addElement(Integer.valueOf(qty));
      }
      // If no pair survived, nothing becomes pending.
      if (itemList.size() == 0) {
        GameUtil.whisper(playerName, "Kh\u00f4ng c\u00f3 giao d\u1ecbch!");
        return;
      }
      partnerName = playerName;
      directTrade = false;
      offerItems = itemList;
      offerQuantities = qtyList;
      hasPending = true;
      return;
    }
    GameUtil.whisper(playerName, "NV trong danh s\u00e1ch th\u00eam \u0111\u1ed3 sao c\u00f3 th\u1ec3 mua \u0111\u1ed3!");
  }

  @Override
  public final void onEnter() {
    super.onEnter();
    this.targetMap = MapData.mapId;
    GameUtil.map = MapData.mapId;
    GameUtil.khu = MapData.zone;
    this.targetZone = MapData.zone;
    startTime = System.currentTimeMillis();
    timerStarted = false;
    homeX = Player.getMe().x;
    homeY = Player.getMe().y;
    lastAdvertTime = 0L;
    hasPending = false;
    TradeManager.selectedIndex = -1;
  }

  /**
   * Returns a uniform value in [0, bound); Random.nextInt throws for bound <= 0.
   */
  public static int dspam(int bound) {
    return random.nextInt(bound);
  }

  /**
   * Same reset as onEnter, but map, zone and home come from the values saved in GameUtil rather
   * than the current position; startTime and timerStarted are left unchanged.
   */
  public final void startAtSavedPost() {
    super.onEnter();
    this.targetMap = GameUtil.map;
    this.targetZone = GameUtil.khu;
    homeX = GameUtil.xvt;
    homeY = GameUtil.yvt;
    lastAdvertTime = 0L;
    hasPending = false;
    TradeManager.selectedIndex = -1;
  }

  /**
   * Sells the ordered items: it picks up to 12 bag items and prices them in xu, then requests a
   * trade and offers the items for no xu. It confirms only once the partner has locked at least
   * totalCost xu.
   */
  private void executeSellTrade(Player partner) {
    Item[] items = new Item[12];
    int itemCount = 0;
    int totalCost = 0;
    // With no order or failing flags, items stays empty and totalCost stays 0, so the xu checks
    // below pass for any non-negative partner amount. The && chain stops at a false alo before str
    // is read, which matters after clears() nulls str.
    if (offerItems != null && alo && !GameUtil.alovth && str.equals(GameUtil.str)) {
      VthUtil.Sleep(500L);
      for (int i = 0; i < offerItems.size(); ++i) {
        TradeItem tradeItem = (TradeItem) offerItems.elementAt(i);
        int qty = (Integer) offerQuantities.elementAt(i);
        if (tradeItem.item.stackable) {
          Item stack = Player.getMe().findItem(tradeItem.item.id);
          if (stack == null) {
            diss();
            return;
          }
          // The stack is split and the bag refreshed; the new stack is then found as one of exact
          // quantity qty that has not already been chosen. If none matches, the bot disconnects.
          PacketSender.getInstance().splitItem(stack.index, qty);
          GameUtil.waitForUpdate();
          Player me = Player.getMe();
          // the split-off stack is the one holding exactly the traded quantity
          Item found = null;
          for (int slot = 0; slot < me.bag.length; ++slot) {
            Item candidate = me.bag[slot];
            if (candidate != null && candidate.template.id == tradeItem.item.id && candidate.quantity == qty
                && !Arrays.asList(items).contains(candidate)) {
              found = candidate;
              break;
            }
          }
          if (found == null) {
            diss();
            return;
          }
          items[itemCount++] = found;
        } else {
          Player me = Player.getMe();
          int taken = 0;
          int slot = 0;
          // Non-stackable units are taken as qty distinct matching items, scanning upward from
          // slot 0. The slot position carries over between picks, and running past the bag end
          // disconnects.
          while (taken < qty) {
            while (true) {
              if (slot >= me.bag.length) {
                diss();
                return;
              }
              Item item;
              if ((item = me.bag[slot]) != null && item.template.id == tradeItem.item.id && !Arrays.asList(items).contains(item)) {
                items[itemCount++] = item;
                ++slot;
                ++taken;
                break;
              }
              ++slot;
            }
          }
        }
        // sellPrice is per sellCount units, in thousands of xu, and multiplying before dividing
        // keeps precision. For example, qty 3, sellPrice 5 and sellCount 2 give 3*5*1000/2 = 7500.
        totalCost += qty * tradeItem.sellPrice * 1000 / tradeItem.sellCount;
      }
      // A priced order never asks for 0 xu.
      if (totalCost == 0) {
        totalCost = 1;
      }
    }
    abortRequested = false;
    Player.getMe().moveTo(partner.x, partner.y);
    PacketSender.getInstance().requestTrade(partner.id);
    if (!GameUtil.waitForTrade(20000L)) {
      if (ClientState.tradeOpen) {
        PacketSender.getInstance().cancelTrade();
        VthUtil.Sleep(1000L);
      }
      VthUtil.Sleep(500L);
      GameUtil.whisper(partnerName, "H\u00e3y \u0111\u1ed3ng \u00fd giao d\u1ecbch");
      return;
    }
    // The chosen items are recorded as this side's offer and their bag slots are nulled locally,
    // so later scans do not pick them again. The index bounds check skips items without a valid
    // slot.
    ClientState.getInstance().myXu = 0;
    ClientState.myItems = new Item[12];
    for (int k = 0; k < 12; ++k) {
      ClientState.myItems[k] = items[k];
      if (items[k] == null || items[k].index < 0 || items[k].index >= Player.getMe().bag.length) continue;
      Player.getMe().bag[items[k].index] = null;
    }
    PacketSender.getInstance().offerTrade(0, items);
    // State 1 marks this side as locked.
    ClientState.getInstance().myState = 1;
    long waitStart = System.currentTimeMillis();
    long lastCheck = System.currentTimeMillis();

    // Polls partnerState. State 0 means waiting, and the trade is cancelled after 20 s or on
    // abort. State 1 means the partner has locked, and the offer is checked. States 2 and up lead
    // to confirmation once 1 s has passed since lastCheck.
    while (true) {
      if (ClientState.getInstance().partnerState == 0) {
        if (abortRequested || System.currentTimeMillis() - waitStart >= 20000L) {
          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
            VthUtil.Sleep(1000L);
          }
          VthUtil.Sleep(500L);
          GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
          return;
        }
      } else if (ClientState.getInstance().partnerState == 1) {
        // Restarting the clock makes the 20 s limits below count from the partner's lock.
        waitStart = System.currentTimeMillis();
        if (ClientState.getInstance().partnerXu < totalCost) {
          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
            VthUtil.Sleep(1000L);
          }
          VthUtil.Sleep(500L);
          // The amount is shown in whole thousands, truncated, so 7500 is shown as 7k.
          GameUtil.whisper(partnerName, "Kh\u00f4ng \u0111\u1ee7 xu. B\u1ea1n c\u1ea7n giao d\u1ecbch " + totalCost / 1000 + "k xu nh\u00e9");
          return;
        }

        // The partner may only add items whose template is in TradeManager's list; any other item
        // cancels the trade.
        for (int slot = 0; slot < ClientState.partnerItems.length; ++slot) {
          if (ClientState.partnerItems[slot] == null || TradeManager.findById(ClientState.partnerItems[slot].template.id) != null) continue;
          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
            VthUtil.Sleep(1000L);
          }
          VthUtil.Sleep(500L);
          GameUtil.whisper(partnerName, "Ch\u1ec9 GD xu");
          return;
        }

        // Holds for up to 6 s while the partner stays at state 1, returning without cancelling on
        // abort.
        while (System.currentTimeMillis() - waitStart < 6000L && ClientState.getInstance().partnerState == 1) {
          if (abortRequested) {
            VthUtil.Sleep(500L);
            GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
            return;
          }
          lastCheck = System.currentTimeMillis();
          VthUtil.Sleep(200L);
        }

        // Waits for the partner to reach state 2 or higher, cancelling on abort, after 20 s, or if
        // the partner's xu falls below the price.
        while (ClientState.getInstance().partnerState < 2) {
          if (abortRequested || System.currentTimeMillis() - waitStart >= 20000L || ClientState.getInstance().partnerXu < totalCost) {
            if (ClientState.tradeOpen) {
              PacketSender.getInstance().cancelTrade();
              VthUtil.Sleep(1000L);
            }
            VthUtil.Sleep(500L);
            GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
            return;
          }
          lastCheck = System.currentTimeMillis();
          VthUtil.Sleep(200L);
        }
      } else if (ClientState.getInstance().partnerState >= 2 && System.currentTimeMillis() - lastCheck >= 1000L) {
        // The xu amount is checked again at confirmation, since the partner can change it after
        // locking.
        if (ClientState.getInstance().partnerXu >= totalCost) {
          PacketSender.getInstance().confirmTrade();
          ClientState.getInstance().myState = 2;
          return;
        }
        if (ClientState.tradeOpen) {
          PacketSender.getInstance().cancelTrade();
          VthUtil.Sleep(1000L);
        }
        VthUtil.Sleep(500L);
        GameUtil.whisper(partnerName, "B\u1ea1n c\u1ea7n giao d\u1ecbch " + totalCost / 1000 + "k xu nh\u00e9");
        return;
      }
      VthUtil.Sleep(200L);
    }
  }

  /**
   * Buys what the partner offers. It totals the partner's items against buy prices and targets,
   * then offers exactly that much xu with no items and confirms when the partner reaches state 2.
   */
  private void executeBuyTrade(Player partner) {
    Item[] items = new Item[12];
    abortRequested = false;
    // Waits up to 10 s in 1 s steps but goes on whether or not the window opened; the poll below
    // then ends after 20 s if the partner never locks.
    if (waitForReady) {
      long start = System.currentTimeMillis();
      while (!ClientState.tradeOpen && System.currentTimeMillis() - start < 10000L) {
        VthUtil.Sleep(1000L);
      }
    } else {
      Player.getMe().moveTo(partner.x, partner.y);
      PacketSender.getInstance().requestTrade(partner.id);
      if (!GameUtil.waitForTrade(20000L)) {
        if (ClientState.tradeOpen) {
          PacketSender.getInstance().cancelTrade();
          VthUtil.Sleep(1000L);
        }
        GameUtil.whisper(partnerName, "H\u00e3y \u0111\u1ed3ng \u00fd giao d\u1ecbch");
        return;
      }
    }
    // This local shadows the startTime field.
    long startTime = System.currentTimeMillis();

    while (true) {
      if (ClientState.getInstance().partnerState == 1) {
        Vector itemList = new Vector();
        Vector qtyList = new Vector();

        // Partner items are grouped by TradeItem: a non-stackable item counts 1 and a stack counts
        // its quantity, with repeats added together. For example, stacks of 3 and 4 of one item
        // give 7. An item that is unlisted or not wanted cancels the trade, and the whisper names
        // its slot.
        for (int i = 0; i < ClientState.partnerItems.length; ++i) {
          if (ClientState.partnerItems[i] == null) continue;
          TradeItem tradeItem = TradeManager.findById(ClientState.partnerItems[i].template.id);
          if (tradeItem == null || !tradeItem.canBuy()) {
            if (ClientState.tradeOpen) {
              PacketSender.getInstance().cancelTrade();
              VthUtil.Sleep(1000L);
            }
            GameUtil.whisper(partnerName, "Item " + i + ": b\u1EA1n \u0111\u00E3 GD vp mk ko mua");
            return;
          }
          int qty = 1;
          if (ClientState.partnerItems[i].template.stackable) {
            qty = ClientState.partnerItems[i].quantity;
          }
          if (itemList.contains(tradeItem)) {
            int existIdx = itemList.indexOf(tradeItem);
            int accumQty = (Integer) qtyList.elementAt(existIdx) + qty;
            qtyList.setElementAt(Integer.valueOf(accumQty), existIdx);
            continue;
          }
          itemList.addElement(tradeItem);
          qtyList.addElement(Integer.valueOf(qty));
        }

        if (itemList.size() == 0) {
          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
            VthUtil.Sleep(1000L);
          }
          GameUtil.whisper(partnerName, "Giao d\u1ecbch tr\u1ed1ng");
          return;
        }

        int totalMoney = 0;
        for (int i = 0; i < itemList.size(); ++i) {
          TradeItem tradeItem = (TradeItem) itemList.elementAt(i);
          int qty = (Integer) qtyList.elementAt(i);
          int owned = Player.getMe().countItem(tradeItem.item.id);
          // Stock after buying must not pass buyTarget. For example, a target of 10 with 6 owned
          // and 5 offered gives 11, which cancels.
          if (owned + qty > tradeItem.buyTarget) {
            if (ClientState.tradeOpen) {
              PacketSender.getInstance().cancelTrade();
              VthUtil.Sleep(1000L);
            }
            GameUtil.whisper(partnerName, tradeItem.item.name + " b\u1EA1n \u0111\u00E1 b\u00E1n qu\u00E1 s\u1ED1 mk c\u1EA7n mua");
            return;
          }
          // Uses the same per-buyCount, thousands-of-xu rule as selling.
          totalMoney += qty * tradeItem.buyPrice * 1000 / tradeItem.buyCount;
        }

        if (totalMoney <= Player.getMe().xu) {
          ClientState.getInstance().myXu = 0;
          ClientState.myItems = items;
          PacketSender.getInstance().offerTrade(totalMoney, items);
          ClientState.getInstance().myState = 1;
          startTime = System.currentTimeMillis();

          // A fixed 5 s hold before watching the partner's confirmation; abort here whispers but
          // does not cancel the window.
          while (System.currentTimeMillis() - startTime < 5000L) {
            if (abortRequested) {
              GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
              return;
            }
            VthUtil.Sleep(200L);
          }

          while (true) {
            if (ClientState.getInstance().partnerState >= 2) {
              // Confirms only at exactly state 2; a higher state returns without confirming.
              if (ClientState.getInstance().partnerState == 2) {
                PacketSender.getInstance().confirmTrade();
                ClientState.getInstance().myState = 2;
              }
              return;
            }
            if (abortRequested || System.currentTimeMillis() - startTime >= 20000L) break;
            VthUtil.Sleep(200L);
          }

          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
            VthUtil.Sleep(1000L);
          }
          VthUtil.Sleep(500L);
          GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
          return;
        } else {
          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
          }
          GameUtil.whisper(partnerName, "Hi\u1ec7n mk ko \u0111\u1ee7 xu, xin b\u1EA1n quay l\u1EA1i sau");
          return;
        }
      }
      if (abortRequested || System.currentTimeMillis() - startTime >= 20000L) break;
      VthUtil.Sleep(200L);
    }

    if (ClientState.tradeOpen) {
      PacketSender.getInstance().cancelTrade();
      VthUtil.Sleep(1000L);
    }
    GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
  }

  /**
   * For partners who pass DsPK.checkig, the bot offers its entire xu balance and no items. The
   * partner may offer only listed items. No trade request is sent: it waits for the window that
   * beginTrade accepted.
   */
  private void executeXuTrade(Player partner) {
    Item[] items = new Item[12];
    abortRequested = false;
    if (!GameUtil.waitForTrade(20000L)) {
      if (ClientState.tradeOpen) {
        PacketSender.getInstance().cancelTrade();
        VthUtil.Sleep(1000L);
      }
      VthUtil.Sleep(500L);
      GameUtil.whisper(partnerName, "H\u00e3y \u0111\u1ed3ng \u00fd giao d\u1ecbch");
      return;
    }
    ClientState.getInstance().myXu = Player.getMe().xu;
    ClientState.myItems = new Item[12];
    PacketSender.getInstance().offerTrade(Player.getMe().xu, items);
    ClientState.getInstance().myState = 1;
    long startTime = System.currentTimeMillis();

    while (true) {
      if (ClientState.getInstance().partnerState == 1) {
        startTime = System.currentTimeMillis();
        // A negative partner amount takes the else branch and cancels.
        if (ClientState.getInstance().partnerXu >= 0) {
          for (int i = 0; i < ClientState.partnerItems.length; ++i) {
            if (ClientState.partnerItems[i] == null) continue;
            if (TradeManager.findById(ClientState.partnerItems[i].template.id) == null) {
              if (ClientState.tradeOpen) {
                PacketSender.getInstance().cancelTrade();
                VthUtil.Sleep(1000L);
              }
              VthUtil.Sleep(500L);
              GameUtil.whisper(partnerName, "Ch\u1ec9 giao d\u1ecbch xu");
              return;
            }
          }
          // After a 6 s hold from the partner's lock, the bot confirms without looking at the
          // partner state again, then waits up to the same 20 s for state 2 or higher.
          while (System.currentTimeMillis() - startTime < 6000L) {
            if (abortRequested) {
              VthUtil.Sleep(500L);
              GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
              return;
            }
            VthUtil.Sleep(200L);
          }

          PacketSender.getInstance().confirmTrade();
          ClientState.getInstance().myState = 2;

          while (true) {
            if (ClientState.getInstance().partnerState >= 2) {
              return;
            }
            if (abortRequested || System.currentTimeMillis() - startTime >= 20000L) break;
            VthUtil.Sleep(200L);
          }

          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
            VthUtil.Sleep(1000L);
          }
          VthUtil.Sleep(500L);
          GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
          return;

        } else {
          if (ClientState.tradeOpen) {
            PacketSender.getInstance().cancelTrade();
            VthUtil.Sleep(1000L);
          }
          VthUtil.Sleep(500L);
          GameUtil.whisper(partnerName, "C\u1ea7n giao d\u1ecbch 0k xu");
          return;
        }
      } else {
        if (abortRequested || System.currentTimeMillis() - startTime >= 20000L) break;
        VthUtil.Sleep(200L);
      }
    }

    if (ClientState.tradeOpen) {
      PacketSender.getInstance().cancelTrade();
      VthUtil.Sleep(1000L);
    }
    VthUtil.Sleep(500L);
    GameUtil.whisper(partnerName, "H\u00e3y giao d\u1ecbch l\u1ea1i");
  }

  /**
   * True as soon as the bag holds any item whose template is in TradeManager's list.
   */
  public final boolean hasTradeItem() {
    for (int i = 0; i < TradeManager.items.size(); ++i) {
      TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(i);
      if (Player.getMe().findItem(tradeItem.item.id) != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the sellable count of the first listed item found in the bag, in list order, not a
   * total over all items; it returns 0 if none is found.
   */
  public final int getFirstSellableCount() {
    for (int i = 0; i < TradeManager.items.size(); ++i) {
      TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(i);
      if (Player.getMe().findItem(tradeItem.item.id) != null) {
        return tradeItem.sellableCount();
      }
    }
    return 0;
  }

  /**
   * Like hasTradeItem but searches the storage box; a box not yet loaded counts as empty.
   */
  public final boolean hasItemInBox() {
    if (Player.getMe().box == null) {
      return false;
    }
    for (int i = 0; i < TradeManager.items.size(); ++i) {
      TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(i);
      if (Player.getMe().findBoxItem(tradeItem.item.id) != null) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final void onTick() {
    if (Player.getMe().box == null) {
      ClientState.getInstance().openPanel(4);
      VthUtil.Sleep(2000L);
      return;
    }
    if (Player.getMe().hp <= 0) {
      handleDeath();
      return;
    }
    if (this.targetMap != MapData.mapId || this.targetZone != MapData.zone) {
      this.moveToMap(this.targetMap, this.targetZone, -1, -1);
      return;
    }
    int slotIdx;
    // Restocks when at most 12 items are sellable, the box holds listed items and no trade window
    // is open. Each listed template may take at most as many box items as there are free bag
    // slots, re-read per template.
    if (this.getFirstSellableCount() <= 12 && this.hasItemInBox() && !ClientState.tradeOpen) {
      ClientState.getInstance().showPanel(5, 0, 0);
      for (int j = 0; j < TradeManager.items.size(); ++j) {
        slotIdx = 0;
        TradeItem tradeItem = (TradeItem) TradeManager.items.elementAt(j);
        int remaining = Player.getMe().getFreeSlots();
        for (; slotIdx < Player.getMe().box.length; ++slotIdx) {
          Item item;
          if ((item = Player.getMe().box[slotIdx]) != null && item.template.id == tradeItem.item.id && remaining > 0) {
            PacketSender.getInstance().takeFromBox(item.index);
            --remaining;
          }
        }
      }
      VthUtil.Sleep(250L);
      return;
    }
    if (this.hasPending) {
      Player partnerPlayer = null;
      slotIdx = 0;
      while (slotIdx < ClientState.players.size()) {
        Player nearbyPlayer;
        // The partner must be in the nearby player list under the exact recorded name. If absent,
        // the bot whispers its map and zone and drops the pending trade.
        if ((nearbyPlayer = (Player) ClientState.players.elementAt(slotIdx)).name.equals(partnerName)) {
          partnerPlayer = nearbyPlayer;
          break;
        }
        ++slotIdx;
      }
      if (partnerPlayer == null) {
        if (partnerName != null) {
          GameUtil.whisper(partnerName, "\u0110\u1ebfn " + MapData.mapNames[MapData.mapId] + " khu " + MapData.zone + " \u0111\u1ec3 giao d\u1ecbch n\u00e0o b\u1ea1n \u01a1i!!");
        }
        hasPending = false;
        return;
      }
      // A partner farther than GameUtil.tradeRange on either axis is told to come closer and the
      // pending trade is dropped.
      if (Math.abs(Player.getMe().x - partnerPlayer.x) > GameUtil.tradeRange || Math.abs(Player.getMe().y - partnerPlayer.y) > GameUtil.tradeRange) {
        GameUtil.whisper(partnerName, "L\u1EA1i g\u1EA7n t\u00ED b\u1EA1n \u01A1i");
        hasPending = false;
        return;
      }
      if (directTrade) {
        executeBuyTrade(partnerPlayer);
      } else if (DsPK.checkig(partnerName) && !partnerName.equals("")) {
        executeXuTrade(partnerPlayer);
      } else {
        executeSellTrade(partnerPlayer);
      }
      VthUtil.Sleep(500L);
      // The trade routines block, so hasPending is cleared only after they return; until then
      // submitOffer refuses new orders.
      hasPending = false;
      return;
    }
    if (Player.getMe().x != homeX || Player.getMe().y != homeY) {
      Player.getMe().moveTo(homeX, homeY);
      VthUtil.Sleep(500L);
    }
    // Adverts go out at most once per 15 s. An empty advert leaves lastAdvertTime unchanged, so it
    // is built again on the next tick.
    if (System.currentTimeMillis() - lastAdvertTime < 15000L) {
      return;
    }
    String advert = TradeManager.buildAdvert();
    if (advert.equals("")) {
      return;
    }
    PacketSender.getInstance().sendChat(advert);
    lastAdvertTime = System.currentTimeMillis();
  }

  @Override
  public final String toString() {
    return "B\u00e1n \u0111\u1ed3";
  }

  /**
   * Resets every static field. With alo false, executeSellTrade skips item selection; with random
   * null, dspam throws until cinitclone runs again.
   */
  public static void clears() {
    str = null;
    vtha = null;
    alo = false;
    xucotrc = 0;
    xuaa = 0;
    abortRequested = false;
    xxx = false;
    random = null;
  }
}
