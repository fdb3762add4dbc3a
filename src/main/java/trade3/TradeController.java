/*
 * Runs a trading post on a fixed map and zone: update() is called repeatedly and either travels
 * there, restocks the bag from the chest, serves a queued partner, or idles by walking back to a
 * saved spot and posting a world-chat advert. Requests arrive through requestTrade and
 * onTradeMessage, which set partnerName, directTrade and the offered item vectors and then raise
 * pendingRequest. update() reads those fields to pick one of three trade routines. Each routine
 * drives the trade window by sending actions through NetworkSender and polling ClientSession every
 * 200 ms, cancelling with a whispered reason on timeout or mismatch. The static cancelled flag is
 * cleared as each routine starts and is read in all their wait loops.
 */
package trade3;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import trade3.main.GameFrame;

public final class TradeController extends BaseTrade {
   /**
    * Spot the character returns to between trades, taken from the current position in prepare() or
    * from TradeUtil in startAtSavedPost().
    */
   private int originX;
   private int originY;
   private int qxvt;
   private int rxvt;
   public static String str;
   public static String vtha;
   public static boolean alo;
   /**
    * Set when a request is queued and cleared by update() once it is served or dropped; while it
    * is set, onTradeMessage sends new senders a busy whisper if no trade window is open.
    */
   private boolean pendingRequest;
   public static int xucotrc;
   /**
    * Read only by executeBuy: when true it waits for the partner to open the window instead of
    * walking over and inviting.
    */
   private boolean waitForPartner;
   public static int xuaa;
   /**
    * Makes update() choose executeBuy; only requestTrade in buy mode sets it true.
    */
   private boolean directTrade;
   private String partnerName;
   /**
    * Parallel to offeredCounts: element i there is the amount of the TradeItem at element i here.
    * Both are null when the request names no items.
    */
   private Vector offeredItems;
   private Vector offeredCounts;
   /**
    * Time of the last advert; resetting it to 0 makes the first idle pass send one at once.
    */
   private long lastAdvertTime;
   /**
    * Polled by every trade wait loop; each routine clears it on entry, so only a cancel raised
    * during the current trade aborts it.
    */
   public static boolean cancelled;
   public static boolean xxx;

   /**
    * Sets the static fields to their starting values and creates the Random used by dspam.
    */
   public static void cinitclone() {
      str = new String(new char[]{'v', 't', 'h'});
      vtha = new String(new char[]{'v', 't', 'h', 'a', 't'});
      alo = true;
      xuaa = 0;
      xxx = false;
      random = new Random();
   }
   private long di = 0L;
   private boolean di1 = false;
   private static Random random;

   static {
      // Runs once on class load, so the statics are set before any instance is used.
      Static.regClass(16);
      cinitclone();
   }

   /**
    * Accepts or declines an incoming trade request. In buy mode every request is accepted and
    * marked so that update() runs executeBuy and waits for the partner to open the window.
    * Otherwise it is accepted only when DsPK.checkig approves a non-empty name, which later leads
    * to tradeForXu, and declined in every other case. Both accepting branches drop any earlier
    * item list.
    */
   public final void requestTrade(String name, int playerId) {
      if (TradeRegistry.isBuyMode()) {
         NetworkSender.getInstance().acceptTrade(playerId);
         this.partnerName = name;
         this.directTrade = true;
         this.waitForPartner = true;
         this.offeredItems = null;
         this.offeredCounts = null;
         this.pendingRequest = true;
      } else if (DsPK.checkig(name) && !name.equals("")) {
         NetworkSender.getInstance().acceptTrade(playerId);
         this.partnerName = name;
         this.directTrade = false;
         this.offeredItems = null;
         this.offeredCounts = null;
         this.pendingRequest = true;
      } else {
         NetworkSender.getInstance().declineTrade();
      }
   }

   /**
    * True for any item whose locked flag is clear.
    */
   public static boolean isTradable(InventoryItem item) {
      return !item.locked;
   }

   /**
    * Ends the session after a trade cannot be set up: TradeUtil is reset, then ChatManager
    * reconnects if auto-relogin is on and an account is stored; otherwise the login screen is
    * shown.
    */
   public final void diss() {
      System.out.println("Disconnected");
      TradeUtil.reset();
      if (PlayerCharacter.autoRelogin && TradeUtil.account != null) {
         ChatManager.getInstance().reconnect();
      } else {
         GameFrame.showLoginScreen();
      }
   }

   /**
    * Handles a chat command split on the letter v. While a request is pending, the sender only
    * gets a busy whisper. A first word other than m or vth is answered with a block of stored
    * lines and the price list. vth queues a request with no items. m followed by amount and name
    * pairs builds an item order, unless DsPK.checkig flags the sender.
    */
   public final void onTradeMessage(String sender, String message) {
      String[] parts = TradeUtil.split(message, "v");
      if (this.pendingRequest) {
         if (!ClientSession.tradeOpen) {
            TradeUtil.whisper(sender, "Đang giao dịch!!");
         }
      } else if (!parts[0].toLowerCase().equals("m")) {
         if (!parts[0].toLowerCase().equals("vth")) {
            // Dropping the cached index and data makes load() read both again. The first two index
            // entries then bound the block: with first 2 and last 6, line runs 2 to 4 and data
            // elements 3, 4 and 5 are sent.
            vth1.vt().index = null;
            vth1.vt().data = null;
            vth1.vt().load();
            int first = Integer.parseInt((String)vth1.vt().index.elementAt(0));
            int last = Integer.parseInt((String)vth1.vt().index.elementAt(1));

            for(int line = first; line < last - 1; ++line) {
               NetworkSender.getInstance().sendPrivate(sender, (String)vth1.vt().data.elementAt(line + 1));
               vth1.Sleep(105L);
            }

            TradeRegistry.sendPriceList(sender);
            vth1.Sleep(100L);
         } else {
            this.partnerName = sender;
            this.directTrade = false;
            this.offeredItems = null;
            this.offeredCounts = null;
            this.pendingRequest = true;
         }
      } else if (!DsPK.checkig(sender)) {
         Vector items = new Vector();
         Vector counts = new Vector();
         // Trade-window slots claimed so far. A stackable item takes one slot whatever its amount,
         // while a non-stackable one takes a slot per unit.
         int usedSlots = 0;
         // Stopping below the last index keeps i+1 in range: parts m,5,X run the loop once with
         // amount 5 and name X, and a trailing amount with no name is ignored.
         int lastIndex = parts.length - 1;

         // after the command come pairs of "<amount> <item name>"
         for(int i = 1; i < lastIndex; i += 2) {
            String itemName = parts[i + 1];
            String amountText = parts[i];
            TradeItem item;
            // Unknown names, and items whose canGive() is false because selling is off or stock is
            // at or below keepCount, get a not-sold whisper and are skipped.
            if ((item = TradeRegistry.findByName(itemName)) != null && item.canGive()) {
               int amount;
               try {
                  amount = Integer.parseInt(amountText);
               } catch (Exception e) {
                  TradeUtil.whisper(sender, "Số lượng lỗi!!");
                  continue;
               }

               // Zero or negative amounts are refused like unparsable ones; only this pair is
               // skipped and parsing goes on.
               if (amount <= 0) {
                  TradeUtil.whisper(sender, "Số lượng lỗi!!");
                  continue;
               }

               // Asking for more than availableCount() skips the pair but keeps parsing.
               if (item.availableCount() < amount) {
                  TradeUtil.whisper(sender, "Số lượng Item này hiện không đủ đâu bạn!");
               } else {
                  int slotsNeeded = item.template.stackable ? 1 : amount;
                  // Passing 12 slots stops parsing at this pair and keeps the pairs already
                  // accepted. Example: two stackable items use 2 slots, so a non-stackable amount
                  // of 11 would need 13 and ends the loop.
                  if (usedSlots + slotsNeeded > 12) {
                     TradeUtil.whisper(sender, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                     break;
                  }

                  usedSlots += slotsNeeded;
                  items.addElement(item);
                  counts.addElement(new Integer(amount));
               }
            } else {
               TradeUtil.whisper(sender, "Mình không bán vật phẩn này ạ!!");
            }
         }

         // An order is queued only if at least one pair passed every check.
         if (items.size() == 0) {
            TradeUtil.whisper(sender, "Không có giao dịch!");
         } else {
            this.partnerName = sender;
            this.directTrade = false;
            this.offeredItems = items;
            this.offeredCounts = counts;
            this.pendingRequest = true;
         }
      } else {
         TradeUtil.whisper(sender, "NV trong danh sách thêm đồ sao có thể mua đồ!");
      }
   }

   @Override
   public final void prepare() {
      super.prepare();
      mapId = GameConstants.tradeMapId;
      TradeUtil.map = GameConstants.tradeMapId;
      TradeUtil.khu = GameConstants.tradeZone;
      zoneId = GameConstants.tradeZone;
      this.di = System.currentTimeMillis();
      this.di1 = false;
      this.originX = PlayerCharacter.getLocalPlayer().x;
      this.originY = PlayerCharacter.getLocalPlayer().y;
      this.lastAdvertTime = 0L;
      this.pendingRequest = false;
      TradeRegistry.currentIndex = -1;
   }

   /**
    * Returns a value from 0 to bound minus 1 from the shared Random. bound must be positive, and
    * cinitclone() must have run since the last clears().
    */
   public static int dspam(int bound) {
      return random.nextInt(bound);
   }

   /**
    * Same as prepare(), but the map, zone and return spot come from the values stored in TradeUtil
    * rather than the constants and the current position.
    */
   public final void startAtSavedPost() {
      super.prepare();
      mapId = TradeUtil.map;
      zoneId = TradeUtil.khu;
      this.originX = TradeUtil.xvt;
      this.originY = TradeUtil.yvt;
      this.lastAdvertTime = 0L;
      this.pendingRequest = false;
      TradeRegistry.currentIndex = -1;
   }

   /**
    * Sells the items of a queued order for xu. It first picks the bag entries to hand over and
    * totals their price, then invites the partner and watches the partner's offer. It confirms
    * only when the partner offers no item outside the registry and at least the price in xu. If
    * there is no order or the static checks below fail, nothing is picked and price stays 0.
    */
   private void executeTrade(PlayerCharacter partner) {
      InventoryItem[] tradeItems = new InventoryItem[12];
      int filled = 0;
      int price = 0;
      if (this.offeredItems != null && alo && !TradeUtil.alovth && str.equals(TradeUtil.str)) {
         vth1.Sleep(500L);

         for(int i = 0; i < this.offeredItems.size(); ++i) {
            TradeItem item = (TradeItem)this.offeredItems.elementAt(i);
            int count = (Integer)this.offeredCounts.elementAt(i);
            // A stackable order is split so that a stack of exactly count units can go into the
            // window; if the item is gone, diss() ends the session.
            if (item.template.stackable) {
               InventoryItem stack;
               if ((stack = PlayerCharacter.getLocalPlayer().findItem(item.template.id)) == null) {
                  this.diss();
                  return;
               }

               NetworkSender.getInstance().splitItem(stack.index, count);
               // Waits for the bag to refresh after the split before searching it.
               TradeUtil.waitForUpdate();
               PlayerCharacter self = PlayerCharacter.getLocalPlayer();
               InventoryItem split = null;

               // the split-off stack is the one holding exactly the traded amount
               for(int slot = 0; slot < self.bag.length; ++slot) {
                  InventoryItem candidate;
                  // Entries already picked are passed over, so one stack cannot fill two window
                  // slots.
                  if ((candidate = self.bag[slot]) != null && candidate.template.id == item.template.id && candidate.quantity == count && !Arrays.asList(tradeItems).contains(candidate)) {
                     split = candidate;
                     break;
                  }
               }

               if (split == null) {
                  this.diss();
                  return;
               }

               tradeItems[filled++] = split;
            } else {
               // Each non-stackable unit is its own bag entry: slot moves forward, taking the next
               // matching entry not yet picked until count are taken. Running off the end of the
               // bag calls diss().
               PlayerCharacter self = PlayerCharacter.getLocalPlayer();
               int taken = 0;
               int slot = 0;

               while(taken < count) {
                  while(true) {
                     if (slot >= self.bag.length) {
                        this.diss();
                        return;
                     }

                     InventoryItem candidate;
                     if ((candidate = self.bag[slot]) != null && candidate.template.id == item.template.id && !Arrays.asList(tradeItems).contains(candidate)) {
                        tradeItems[filled++] = candidate;
                        ++slot;
                        ++taken;
                        break;
                     }

                     ++slot;
                  }
               }
            }

            // sellPrice is in thousands of xu per sellCount units. With sellPrice 50, sellCount 10
            // and count 3 this adds 3*50*1000/10 = 15000 xu.
            price += count * item.sellPrice * 1000 / item.sellCount;
         }

         // A total that rounds to 0 is raised to 1, so the partner must still offer some xu.
         if (price == 0) {
            price = 1;
         }
      }

      cancelled = false;
      PlayerCharacter.getLocalPlayer().moveTo(partner.x, partner.y);
      NetworkSender.getInstance().inviteTrade(partner.charId);
      if (TradeUtil.waitTradeAccept(20000L)) {
         ClientSession.getInstance().offeredXu = 0;
         ClientSession.myTradeItems = new InventoryItem[12];

         // The picked entries are mirrored into ClientSession.myTradeItems and cleared from the
         // local bag array at their own index, which is bounds-checked first.
         for(int i = 0; i < 12; ++i) {
            ClientSession.myTradeItems[i] = tradeItems[i];
            if (tradeItems[i] != null && tradeItems[i].index >= 0 && tradeItems[i].index < PlayerCharacter.getLocalPlayer().bag.length) {
               PlayerCharacter.getLocalPlayer().bag[tradeItems[i].index] = null;
            }
         }

         NetworkSender.getInstance().offerTrade(0, tradeItems);
         ClientSession.getInstance().myState = 1;
         // lastActivity restarts each time the partner is seen with an offer and drives the 6 s
         // and 20 s limits. lastChange records the last poll before the partner locks in.
         long lastActivity = System.currentTimeMillis();
         long lastChange = System.currentTimeMillis();

         // partner state: 0 = nothing offered yet, 1 = offer placed, 2 and up = locked in
         while(true) {
            // Breaking out of this block only skips to the 200 ms sleep and polls again; the loop
            // ends through a return.
            waiting: {
               if (ClientSession.getInstance().partnerState == 0) {
                  // With no partner offer, a cancel or 20 s of silence cancels the trade.
                  if (cancelled || System.currentTimeMillis() - lastActivity >= 20000L) {
                     if (ClientSession.tradeOpen) {
                        NetworkSender.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                     }

                     vth1.Sleep(500L);
                     TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                     return;
                  }
               } else {
                  if (ClientSession.getInstance().partnerState == 1) {
                     lastActivity = System.currentTimeMillis();
                     // An offer below the price cancels at once. The whisper gives the price in
                     // thousands, so 15000 shows as 15k.
                     if (ClientSession.getInstance().partnerXu < price) {
                        if (ClientSession.tradeOpen) {
                           NetworkSender.getInstance().cancelTrade();
                           vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        TradeUtil.whisper(this.partnerName, "Không đủ xu. Bạn cần giao dịch " + price / 1000 + "k xu nhé");
                        return;
                     }

                     // Any partner item not in the registry cancels the trade.
                     for(int i = 0; i < ClientSession.partnerTradeItems.length; ++i) {
                        if (ClientSession.partnerTradeItems[i] != null && TradeRegistry.findByTemplateId(ClientSession.partnerTradeItems[i].template.id) == null) {
                           if (ClientSession.tradeOpen) {
                              NetworkSender.getInstance().cancelTrade();
                              vth1.Sleep(1000L);
                           }

                           vth1.Sleep(500L);
                           TradeUtil.whisper(this.partnerName, "Chỉ GD xu");
                           return;
                        }
                     }

                     // Waits up to 6 s while the partner stays at state 1; a cancel here ends the
                     // routine.
                     while(System.currentTimeMillis() - lastActivity < 6000L && ClientSession.getInstance().partnerState == 1) {
                        if (cancelled) {
                           vth1.Sleep(500L);
                           TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                           return;
                        }

                        lastChange = System.currentTimeMillis();
                        vth1.Sleep(200L);
                     }

                     while(true) {
                        if (ClientSession.getInstance().partnerState >= 2) {
                           break waiting;
                        }

                        // A cancel, 20 s since the last offer, or xu dropping below the price ends
                        // the wait and cancels the trade.
                        if (cancelled || System.currentTimeMillis() - lastActivity >= 20000L || ClientSession.getInstance().partnerXu < price) {
                           break;
                        }

                        lastChange = System.currentTimeMillis();
                        vth1.Sleep(200L);
                     }

                     if (ClientSession.tradeOpen) {
                        NetworkSender.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                     }

                     vth1.Sleep(500L);
                     TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                     return;
                  }

                  // Confirms only once at least 1 s has passed since the last poll before lock-in
                  // and the xu still covers the price. If the partner went straight from 0 to 2,
                  // lastChange is still the time the offer was sent.
                  if (ClientSession.getInstance().partnerState >= 2 && System.currentTimeMillis() - lastChange >= 1000L) {
                     if (ClientSession.getInstance().partnerXu >= price) {
                        NetworkSender.getInstance().confirmTrade();
                        ClientSession.getInstance().myState = 2;
                        return;
                     }

                     if (ClientSession.tradeOpen) {
                        NetworkSender.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                     }

                     vth1.Sleep(500L);
                     TradeUtil.whisper(this.partnerName, "Bạn cần giao dịch " + price / 1000 + "k xu nhé");
                     return;
                  }
               }
            }

            vth1.Sleep(200L);
         }
      } else {
         // The invite was not accepted within 20 s.
         if (ClientSession.tradeOpen) {
            NetworkSender.getInstance().cancelTrade();
            vth1.Sleep(1000L);
         }

         vth1.Sleep(500L);
         TradeUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
      }
   }

   /**
    * Buys the items a partner puts in the window. Once the window is open and the partner has
    * offered, it merges their items by registry entry and checks each against buyLimit. It then
    * totals the price from buyPrice and buyCount and offers that much xu with no items of its own.
    * It confirms once the partner locks in, and cancels with a reason on any failed check or
    * timeout.
    */
   private void executeBuy(PlayerCharacter partner) {
      InventoryItem[] tradeItems = new InventoryItem[12];
      cancelled = false;
      // In buy mode the partner opens the window; in every other case the character walks over and
      // sends the invite.
      if (this.waitForPartner) {
         long waitStart = System.currentTimeMillis();

         // give the partner up to 10 s to open the trade
         while(!ClientSession.tradeOpen && System.currentTimeMillis() - waitStart < 10000L) {
            vth1.Sleep(1000L);
         }
      } else {
         PlayerCharacter.getLocalPlayer().moveTo(partner.x, partner.y);
         NetworkSender.getInstance().inviteTrade(partner.charId);
         if (!TradeUtil.waitTradeAccept(20000L)) {
            if (ClientSession.tradeOpen) {
               NetworkSender.getInstance().cancelTrade();
               vth1.Sleep(1000L);
            }

            TradeUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
            return;
         }
      }

      long start = System.currentTimeMillis();

      // Waits up to 20 s for the partner to place an offer.
      while(ClientSession.getInstance().partnerState != 1) {
         if (cancelled || System.currentTimeMillis() - start >= 20000L) {
            if (ClientSession.tradeOpen) {
               NetworkSender.getInstance().cancelTrade();
               vth1.Sleep(1000L);
            }

            TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
            return;
         }

         vth1.Sleep(200L);
      }

      Vector items = new Vector();
      Vector counts = new Vector();

      TradeItem item;
      int count;
      for(int slot = 0; slot < ClientSession.partnerTradeItems.length; ++slot) {
         if (ClientSession.partnerTradeItems[slot] != null) {
            // The first item not in the registry, or whose canReceive() is false, cancels the
            // whole trade; the whisper gives the window slot number.
            if ((item = TradeRegistry.findByTemplateId(ClientSession.partnerTradeItems[slot].template.id)) == null || !item.canReceive()) {
               if (ClientSession.tradeOpen) {
                  NetworkSender.getInstance().cancelTrade();
                  vth1.Sleep(1000L);
               }

               TradeUtil.whisper(this.partnerName, "Item " + slot + ": bạn đã GD vp mk ko mua");
               return;
            }

            // Non-stackable entries count as one unit each; stackable ones count by quantity.
            count = 1;
            if (ClientSession.partnerTradeItems[slot].template.stackable) {
               count = ClientSession.partnerTradeItems[slot].quantity;
            }

            // Entries for the same registry item are summed, so three separate units of one item
            // become one entry with count 3.
            if (items.contains(item)) {
               int position = items.indexOf(item);
               int total = (Integer)counts.elementAt(position) + count;
               counts.setElementAt(new Integer(total), position);
            } else {
               items.addElement(item);
               counts.addElement(new Integer(count));
            }
         }
      }

      if (items.size() == 0) {
         if (ClientSession.tradeOpen) {
            NetworkSender.getInstance().cancelTrade();
            vth1.Sleep(1000L);
         }

         TradeUtil.whisper(this.partnerName, "Giao dịch trống");
      } else {
         int price = 0;

         for(int i = 0; i < items.size(); ++i) {
            item = (TradeItem)items.elementAt(i);
            count = (Integer)counts.elementAt(i);
            // Held plus incoming must stay within buyLimit. Because this uses the merged count, it
            // can fail even after every slot passed canReceive().
            if (PlayerCharacter.getLocalPlayer().countItem(item.template.id) + count > item.buyLimit) {
               if (ClientSession.tradeOpen) {
                  NetworkSender.getInstance().cancelTrade();
                  vth1.Sleep(1000L);
               }

               TradeUtil.whisper(this.partnerName, item.template.name + " bạn đá bán quá số mk cần mua");
               return;
            }

            // buyPrice is in thousands of xu per buyCount units. With buyPrice 20, buyCount 5 and
            // count 7 this adds 7*20*1000/5 = 28000 xu.
            price += count * item.buyPrice * 1000 / item.buyCount;
         }

         // Refuses when the total exceeds the character's xu.
         if (price > PlayerCharacter.getLocalPlayer().xu) {
            if (ClientSession.tradeOpen) {
               NetworkSender.getInstance().cancelTrade();
            }

            TradeUtil.whisper(this.partnerName, "Hiện mk ko đủ xu, xin bạn quay lại sau");
         } else {
            ClientSession.getInstance().offeredXu = 0;
            ClientSession.myTradeItems = tradeItems;
            NetworkSender.getInstance().offerTrade(price, tradeItems);
            ClientSession.getInstance().myState = 1;
            start = System.currentTimeMillis();

            // A fixed 5 s pause after offering, broken only by a cancel, comes before watching for
            // the partner to lock in.
            while(System.currentTimeMillis() - start < 5000L) {
               if (cancelled) {
                  TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }

               vth1.Sleep(200L);
            }

            // The 20 s limit counts from the offer, so it includes the 5 s pause.
            while(ClientSession.getInstance().partnerState < 2) {
               if (cancelled || System.currentTimeMillis() - start >= 20000L) {
                  if (ClientSession.tradeOpen) {
                     NetworkSender.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }

               vth1.Sleep(200L);
            }

            // Confirms only at state 2 exactly; a higher state ends the routine without
            // confirming.
            if (ClientSession.getInstance().partnerState == 2) {
               NetworkSender.getInstance().confirmTrade();
               ClientSession.getInstance().myState = 2;
            }

         }
      }
   }

   /**
    * Trades with partners approved by DsPK.checkig. It does not walk over or invite; it waits up
    * to 20 s for the window to be accepted and then offers all of the character's xu and no items.
    * Once the partner offers only registry items, it waits 6 s, confirms, and then waits for the
    * partner to lock in.
    */
   private void tradeForXu(PlayerCharacter partner) {
      InventoryItem[] tradeItems = new InventoryItem[12];
      cancelled = false;
      if (!TradeUtil.waitTradeAccept(20000L)) {
         if (ClientSession.tradeOpen) {
            NetworkSender.getInstance().cancelTrade();
            vth1.Sleep(1000L);
         }

         vth1.Sleep(500L);
         TradeUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
      } else {
         ClientSession.getInstance().offeredXu = PlayerCharacter.getLocalPlayer().xu;
         ClientSession.myTradeItems = new InventoryItem[12];
         NetworkSender.getInstance().offerTrade(PlayerCharacter.getLocalPlayer().xu, tradeItems);
         ClientSession.getInstance().myState = 1;
         long start = System.currentTimeMillis();

         while(true) {
            if (ClientSession.getInstance().partnerState == 1) {
               start = System.currentTimeMillis();
               // A negative xu value from the partner cancels the trade with its own whisper.
               if (ClientSession.getInstance().partnerXu >= 0) {
                  for(int i = 0; i < ClientSession.partnerTradeItems.length; ++i) {
                     if (ClientSession.partnerTradeItems[i] != null && TradeRegistry.findByTemplateId(ClientSession.partnerTradeItems[i].template.id) == null) {
                        if (ClientSession.tradeOpen) {
                           NetworkSender.getInstance().cancelTrade();
                           vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        TradeUtil.whisper(this.partnerName, "Chỉ giao dịch xu");
                        return;
                     }
                  }

                  // Unlike executeTrade, this pause lasts the full 6 s whatever the partner does,
                  // and the character confirms before the partner has locked in.
                  while(System.currentTimeMillis() - start < 6000L) {
                     if (cancelled) {
                        vth1.Sleep(500L);
                        TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                        return;
                     }

                     vth1.Sleep(200L);
                  }

                  NetworkSender.getInstance().confirmTrade();
                  ClientSession.getInstance().myState = 2;

                  // After confirming, a partner state of 2 or more ends the routine; a cancel or
                  // 20 s since the offer cancels the trade.
                  while(true) {
                     if (ClientSession.getInstance().partnerState >= 2) {
                        return;
                     }

                     if (cancelled || System.currentTimeMillis() - start >= 20000L) {
                        break;
                     }

                     vth1.Sleep(200L);
                  }

                  if (ClientSession.tradeOpen) {
                     NetworkSender.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }

               if (ClientSession.tradeOpen) {
                  NetworkSender.getInstance().cancelTrade();
                  vth1.Sleep(1000L);
               }

               vth1.Sleep(500L);
               TradeUtil.whisper(this.partnerName, "Cần giao dịch 0k xu");
               return;
            }

            // If the partner never offers, the trade is cancelled 20 s after the own offer was
            // sent.
            if (cancelled || System.currentTimeMillis() - start >= 20000L) {
               break;
            }

            vth1.Sleep(200L);
         }

         if (ClientSession.tradeOpen) {
            NetworkSender.getInstance().cancelTrade();
            vth1.Sleep(1000L);
         }

         vth1.Sleep(500L);
         TradeUtil.whisper(this.partnerName, "Hãy giao dịch lại");
      }
   }

   /**
    * True as soon as any registry item is found in the bag.
    */
   public final boolean hasItemInBag() {
      for(int i = 0; i < TradeRegistry.items.size(); ++i) {
         TradeItem item = (TradeItem)TradeRegistry.items.elementAt(i);
         if (PlayerCharacter.getLocalPlayer().findItem(item.template.id) != null) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns availableCount() of the first registry item, in registry order, that is found in the
    * bag, or 0 if none is; update() compares it with 12 to decide when to restock.
    */
   public final int getFirstAvailableCount() {
      for(int i = 0; i < TradeRegistry.items.size(); ++i) {
         TradeItem item = (TradeItem)TradeRegistry.items.elementAt(i);
         if (PlayerCharacter.getLocalPlayer().findItem(item.template.id) != null) {
            return item.availableCount();
         }
      }

      return 0;
   }

   /**
    * False when the chest is not loaded; otherwise it checks each registry item's template id with
    * gg and stops at the first non-null result.
    */
   public final boolean hasItemInChest() {
      if (PlayerCharacter.getLocalPlayer().chest == null) {
         return false;
      } else {
         for(int i = 0; i < TradeRegistry.items.size(); ++i) {
            TradeItem item = (TradeItem)TradeRegistry.items.elementAt(i);
            if (PlayerCharacter.getLocalPlayer().gg(item.template.id) != null) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final void update() {
      if (PlayerCharacter.getLocalPlayer().chest == null) {
         ClientSession.getInstance().openPanel(4);
         vth1.Sleep(2000L);
      } else if (PlayerCharacter.getLocalPlayer().hp <= 0) {
         this.onDeath();
      } else if (this.mapId == GameConstants.tradeMapId && zoneId == GameConstants.tradeZone) {
         int slot;
         TradeItem item;
         PlayerCharacter self;
         int freeSlots;
         InventoryItem stored;
         // Restocks only when the first sellable item is down to 12 or fewer, the chest still
         // holds registry items, and no window is open; 12 is also the window's slot count.
         if (this.getFirstAvailableCount() <= 12 && this.hasItemInChest() && !ClientSession.tradeOpen) {
            // restock the bag from the chest
            ClientSession.getInstance().showPanel(5, 0, 0);

            for(int i = 0; i < TradeRegistry.items.size(); ++i) {
               slot = 0;
               item = (TradeItem)TradeRegistry.items.elementAt(i);
               self = PlayerCharacter.getLocalPlayer();
               // Caps the take requests for this item at the number of free bag slots read when
               // the item starts.
               freeSlots = self.getFreeSlotCount();

               while(slot < PlayerCharacter.getLocalPlayer().chest.length) {
                  stored = self.chest[slot];
                  if (stored != null && stored.template.id == item.template.id && freeSlots > 0) {
                     NetworkSender.getInstance().takeFromChest(stored.index);
                     --freeSlots;
                  }

                  ++slot;
               }
            }

            vth1.Sleep(250L);
         } else {
            PlayerCharacter partner;
            if (this.pendingRequest) {
               String wanted = this.partnerName;
               partner = null;

               // The queued partner must be among the players in view, matched by exact name.
               for(int i = 0; i < ClientSession.players.size(); ++i) {
                  PlayerCharacter candidate;
                  if ((candidate = (PlayerCharacter)ClientSession.players.elementAt(i)).name.equals(wanted)) {
                     partner = candidate;
                     break;
                  }
               }

               // Partner not in view: they are whispered the map and zone to come to, and the
               // request is dropped.
               if (partner == null) {
                  if (this.partnerName != null) {
                     TradeUtil.whisper(this.partnerName, "Đến " + GameConstants.mapNames[GameConstants.tradeMapId] + " khu " + GameConstants.tradeZone + " để giao dịch nào bạn ơi!!");
                  }

                  this.pendingRequest = false;
               } else {
                  // Both axes must be within tradeRange; otherwise the partner is asked to come
                  // closer and the request is dropped.
                  if (Math.abs(PlayerCharacter.getLocalPlayer().x - partner.x) <= TradeUtil.tradeRange && Math.abs(PlayerCharacter.getLocalPlayer().y - partner.y) <= TradeUtil.tradeRange) {
                     // directTrade picks executeBuy; a non-empty name approved by DsPK.checkig
                     // gets tradeForXu; every other request gets executeTrade.
                     if (this.directTrade) {
                        this.executeBuy(partner);
                     } else if (DsPK.checkig(this.partnerName) && !this.partnerName.equals("")) {
                        this.tradeForXu(partner);
                     } else {
                        this.executeTrade(partner);
                     }

                     vth1.Sleep(500L);
                     // Cleared only after the routine returns, so onTradeMessage keeps turning
                     // away new senders for the whole trade.
                     this.pendingRequest = false;
                  } else {
                     TradeUtil.whisper(this.partnerName, "Lại gần tí bạn ơi");
                     this.pendingRequest = false;
                  }

               }
            } else {
               if (PlayerCharacter.getLocalPlayer().x != this.originX || PlayerCharacter.getLocalPlayer().y != this.originY) {
                  PlayerCharacter.getLocalPlayer().moveTo(this.originX, this.originY);
                  vth1.Sleep(500L);
               }

               // Sends at most one advert every 15 s. An empty advert leaves the timer alone, so
               // it is tried again on the next pass.
               if (System.currentTimeMillis() - this.lastAdvertTime >= 15000L) {
                  String advert;
                  if (!(advert = TradeRegistry.buildAdvert()).equals("")) {
                     NetworkSender.getInstance().sendWorldChat(advert);
                     this.lastAdvertTime = System.currentTimeMillis();
                  }
               }

            }
         }
      } else {
         this.goToMap(this.mapId, zoneId, -1, -1);
      }
   }

   @Override
   public final String toString() {
      return "Bán đồ";
   }

   /**
    * Empties every static field and drops the Random; cinitclone() must run again before dspam is
    * used.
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
