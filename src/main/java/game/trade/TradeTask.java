/*
 * Runs an automated trading post: onTick keeps the character at a fixed spot in the trade map and
 * zone, refills the inventory from the box, advertises in global chat and handles one pending
 * partner at a time. Requests come in through startTrade (an incoming trade request) or parseOffer
 * (a whispered command). These only record the partner, the mode and any requested items, then set
 * hasPending. On the next tick, once the partner is near, onTick runs executeOffer (sell items for
 * xu), executeBuy (pay xu for items) or executeXuOffer (hand over the whole xu balance). Each of
 * these polls ClientState's trade states and partner xu in 200 ms steps with 20 s limits.
 */
package game.trade;

import game.main.MainApp;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public final class TradeTask extends Task {
   private int savedX;
   private int savedY;
   private int savedXvt;
   private int savedYvt;
   public static String str;
   public static String vtha;
   public static boolean alo;
   /**
    * Set by startTrade or parseOffer and cleared by onTick after one attempt; while it is true,
    * further whispered orders get a busy reply.
    */
   private boolean hasPending;
   private long startTime = 0L;
   private boolean startFlag = false;
   public static int xucotrc;
   /**
    * Used only by executeBuy: true means the partner's request was already accepted, so it waits
    * for the window instead of requesting one.
    */
   private boolean waitForReady;
   public static int xuaa;
   /**
    * True sends the pending trade to executeBuy; otherwise DsPK.checkig on the partner name
    * chooses between executeXuOffer and executeOffer.
    */
   private boolean directTrade;
   private String partnerName;
   /**
    * Parallel vectors of TradeEntry and Integer quantities built by parseOffer; null when the
    * pending trade carries no item order.
    */
   private Vector offerItems;
   private Vector offerCounts;
   private long lastAdvertTime;
   private static Random random;
   /**
    * Static abort flag: each execute method sets it to false at the start and stops waiting as
    * soon as it becomes true.
    */
   public static boolean cancelled;
   public static boolean flagX;

   /**
    * Buy mode accepts any request and marks it direct with waitForReady, because the request is
    * already accepted here. Outside buy mode only non-empty names passed by DsPK.checkig are
    * accepted, and every other request is declined.
    */
   public final void startTrade(String playerName, int playerId) {
      if (TradeManager.isBuyMode()) {
         NetClient.getInstance().acceptTradeRequest(playerId);
         this.partnerName = playerName;
         this.directTrade = true;
         this.waitForReady = true;
         this.offerItems = null;
         this.offerCounts = null;
         this.hasPending = true;
      } else if (DsPK.checkig(playerName) && !playerName.equals("")) {
         NetClient.getInstance().acceptTradeRequest(playerId);
         this.partnerName = playerName;
         this.directTrade = false;
         this.offerItems = null;
         this.offerCounts = null;
         this.hasPending = true;
      } else {
         NetClient.getInstance().declineTradeRequest();
      }
   }

   public static boolean isFree(Item item) {
      return !item.locked;
   }

   /**
    * Called by executeOffer when the inventory no longer fits the order. It reconnects only when
    * autoReconnect is on and a login was saved, and otherwise hands off to MainApp.onDisconnected.
    */
   public final void diss() {
      System.out.println("Disconnected");
      ChatUtil.resetSession();
      if (GameWorld.autoReconnect && ChatUtil.savedLogin != null) {
         ChatHandler.getInstance().reconnect();
      } else {
         MainApp.onDisconnected();
      }
   }

   /**
    * While a trade is pending, every command gets only a busy reply, and even that is skipped if a
    * window is already open. Otherwise args[0], lowercased, chooses the action: "m" places a
    * purchase order, "vth" queues a trade with no items, and any other word replays stored lines
    * from vth1 and then calls TradeManager.sendInfo.
    */
   public final void parseOffer(String sender, String command) {
      String[] args = ChatUtil.split(command, "v");
      if (this.hasPending) {
         if (!ClientState.tradeOpen) {
            ChatUtil.whisper(sender, "Đang giao dịch!!");
         }
      } else if (!args[0].toLowerCase().equals("m")) {
         if (!args[0].toLowerCase().equals("vth")) {
            vth1.vt().index = null;
            vth1.vt().data = null;
            vth1.vt().load();
            // index holds the start and end positions as strings, and data elements start+1
            // through end-1 are whispered about 105 ms apart. Example: start 2, end 5 sends
            // elements 3 and 4.
            int start = Integer.parseInt((String)vth1.vt().index.elementAt(0));
            int end = Integer.parseInt((String)vth1.vt().index.elementAt(1));

            for(int i = start; i < end - 1; ++i) {
               NetClient.getInstance().sendChat(sender, (String)vth1.vt().data.elementAt(i + 1));
               vth1.Sleep(105L);
            }

            TradeManager.sendInfo(sender);
            vth1.Sleep(100L);
         } else {
            this.partnerName = sender;
            this.directTrade = false;
            this.offerItems = null;
            this.offerCounts = null;
            this.hasPending = true;
         }
      } else if (DsPK.checkig(sender)) {
         ChatUtil.whisper(sender, "NV trong danh sách thêm đồ sao có thể mua đồ!");
      } else {
         Vector items = new Vector();
         Vector counts = new Vector();
         int totalSlots = 0;
         // Example: tokens [m, 3, Gem, 1, Ore] give argCount 4, so the pairs (3, Gem) and (1, Ore)
         // are read; an unpaired trailing token is ignored.
         int argCount = args.length - 1;

         // after the command word the arguments come in quantity/name pairs
         for(int i = 1; i < argCount; i += 2) {
            String itemName = args[i + 1];
            String countStr = args[i];
            TradeEntry entry;
            // A rejected pair only whispers a reason and moves on, so the final order keeps just
            // the pairs that passed.
            if ((entry = TradeManager.findByName(itemName)) == null || !entry.canSell()) {
               ChatUtil.whisper(sender, "Mình không bán vật phẩn này ạ!!");
            } else {
               int count = 0;

               try {
                  count = Integer.parseInt(countStr);
               } catch (Exception e) {
                  ChatUtil.whisper(sender, "Số lượng lỗi!!");
                  continue;
               }

               if (count <= 0) {
                  ChatUtil.whisper(sender, "Số lượng lỗi!!");
                  continue;
               }

               if (entry.getSellable() < count) {
                  ChatUtil.whisper(sender, "Số lượng Item này hiện không đủ đâu bạn!");
               } else {
                  // A stackable item travels as one split stack and uses one trade slot; other
                  // items use one slot per piece. Example: a stack of 20 plus 3 separate swords
                  // uses 4 of the 12 slots.
                  int slots;
                  if (entry.item.stackable) {
                     slots = 1;
                  } else {
                     slots = count;
                  }

                  // Reaching the 12-slot limit stops reading further pairs but keeps those already
                  // accepted.
                  if (totalSlots + slots > 12) {
                     ChatUtil.whisper(sender, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                     break;
                  }

                  totalSlots += slots;
                  items.addElement(entry);
                  counts.addElement(new Integer(count));
               }
            }
         }

         // Only a non-empty order becomes pending.
         if (items.size() == 0) {
            ChatUtil.whisper(sender, "Không có giao dịch!");
         } else {
            this.partnerName = sender;
            this.directTrade = false;
            this.offerItems = items;
            this.offerCounts = counts;
            this.hasPending = true;
         }
      }
   }

   /**
    * Pins the trade map and zone into both this task and ChatUtil, and uses the current position
    * as the post to return to between trades. Resetting lastAdvertTime to 0 makes the first idle
    * tick advertise at once.
    */
   @Override
   public final void onStart() {
      super.onStart();
      this.mapId = GameData.tradeMapId;
      ChatUtil.map = GameData.tradeMapId;
      ChatUtil.khu = GameData.tradeZone;
      this.zoneId = GameData.tradeZone;
      this.startTime = System.currentTimeMillis();
      this.startFlag = false;
      this.savedX = GameWorld.getMe().x;
      this.savedY = GameWorld.getMe().y;
      this.lastAdvertTime = 0L;
      this.hasPending = false;
      TradeManager.currentIndex = -1;
   }

   /**
    * Returns 0 to bound-1. random is created by cinitclone and set to null by clears(), so
    * cinitclone must have run since the last clears().
    */
   public static int dspam(int bound) {
      return random.nextInt(bound);
   }

   /**
    * Works like onStart but takes the map, zone and post coordinates from ChatUtil's saved values.
    * onTick still trades only when these match GameData's trade map and zone, and otherwise
    * travels.
    */
   public final void startAtSavedPost() {
      super.onStart();
      this.mapId = ChatUtil.map;
      this.zoneId = ChatUtil.khu;
      this.savedX = ChatUtil.xvt;
      this.savedY = ChatUtil.yvt;
      this.lastAdvertTime = 0L;
      this.hasPending = false;
      TradeManager.currentIndex = -1;
   }

   /**
    * Gathers the ordered items, opens a trade and offers them for 0 xu. It confirms only once the
    * partner's xu covers totalPrice and every item the partner offers has a trade entry.
    */
   private void executeOffer(GameWorld partner) {
      Item[] items = new Item[12];
      int itemCount = 0;
      int totalPrice = 0;
      int skipItems;
      // Items are gathered only when an order exists, alo is true, ChatUtil.alovth is false and
      // str equals ChatUtil.str. Otherwise items stays empty and totalPrice stays 0, so the checks
      // below pass any xu amount and accept partner items that have entries.
      if (this.offerItems != null && alo && !ChatUtil.alovth && str.equals(ChatUtil.str)) {
         skipItems = 0;
      } else {
         skipItems = 1;
      }

      long lastCheck = 0L;
      if (skipItems == 0) {
         vth1.Sleep(500L);
         int i = 0;

         while(true) {
            // An order priced below 1 still demands 1, so a non-empty order never passes with zero
            // xu.
            if (i >= this.offerItems.size()) {
               if (totalPrice == 0) {
                  totalPrice = 1;
               }
               break;
            }

            TradeEntry entry = (TradeEntry)this.offerItems.elementAt(i);
            int count = (Integer)this.offerCounts.elementAt(i);
            Item item;
            if (entry.item.stackable) {
               if ((item = GameWorld.getMe().findItem(entry.item.id)) == null) {
                  this.diss();
                  return;
               }

               // A missing stack here, or no stack of exactly count after the split below, means
               // the inventory no longer fits the order, and diss() ends the session instead of
               // trading.
               NetClient.getInstance().splitItem(item.slot, count);
               ChatUtil.waitForInventory();
               // after the split, pick the stack that holds exactly the requested amount
               item = null;
               GameWorld me = GameWorld.getMe();

               for(int slot = 0; slot < me.inventory.length; ++slot) {
                  Item candidate = me.inventory[slot];
                  // The contains check keeps a stack already picked for an earlier line of the
                  // order from being picked twice.
                  if (candidate != null && candidate.template.id == entry.item.id && candidate.count == count && !Arrays.asList(items).contains(candidate)) {
                     item = candidate;
                     break;
                  }
               }

               if (item == null) {
                  this.diss();
                  return;
               }

               items[itemCount++] = item;
            } else {
               int taken = 0;

               // Takes count distinct matching pieces in slot order; running past the end of the
               // inventory before finding them all calls diss().
               for(int slot = 0; taken < count; ++slot) {
                  if (slot >= GameWorld.getMe().inventory.length) {
                     this.diss();
                     return;
                  }

                  if ((item = GameWorld.getMe().inventory[slot]) != null && item.template.id == entry.item.id && !Arrays.asList(items).contains(item)) {
                     items[itemCount++] = item;
                     ++taken;
                  }
               }
            }

            // Prices are given per sellCount pieces in thousands of xu, and multiplying before
            // dividing keeps fractions. Example: sellPrice 5, sellCount 2 and count 3 give
            // 3*5*1000/2 = 7500.
            totalPrice += count * entry.sellPrice * 1000 / entry.sellCount;
            ++i;
         }
      }

      cancelled = false;
      // Walks to the partner and requests a trade. If no window opens within 20 s, any open window
      // is cancelled and the partner is asked to accept.
      GameWorld.getMe().moveTo(partner.x, partner.y);
      NetClient.getInstance().requestTrade(partner.id);
      if (!ChatUtil.waitForTrade(20000L)) {
         if (ClientState.tradeOpen) {
            NetClient.getInstance().cancelTrade();
            vth1.Sleep(1000L);
         }

         vth1.Sleep(500L);
         ChatUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
      } else {
         // Records the offer in ClientState and empties the offered slots in the local inventory,
         // so later counts such as canSell no longer see those items.
         ClientState.getInstance().myXu = 0;
         ClientState.myOffer = new Item[12];

         int i;
         for(i = 0; i < 12; ++i) {
            ClientState.myOffer[i] = items[i];
            if (items[i] != null && items[i].slot >= 0 && items[i].slot < GameWorld.getMe().inventory.length) {
               GameWorld.getMe().inventory[items[i].slot] = null;
            }
         }

         // After offering the items for 0 xu and marking its own state 1, the loop follows
         // partnerTradeState: 0 waits up to 20 s, 1 checks the partner's offer, and 2 or more
         // moves to confirming.
         NetClient.getInstance().sendTradeOffer(0, items);
         ClientState.getInstance().myTradeState = 1;
         long waitStart = System.currentTimeMillis();
         lastCheck = System.currentTimeMillis();

         while(true) {
            if (ClientState.getInstance().partnerTradeState == 0) {
               if (cancelled || System.currentTimeMillis() - waitStart >= 20000L) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }
            } else if (ClientState.getInstance().partnerTradeState == 1) {
               waitStart = System.currentTimeMillis();
               // Each new partner offer restarts the 20 s window. The offer must carry enough xu
               // and only items that TradeManager knows, or the trade is cancelled with a whisper.
               // The price shown is totalPrice/1000, so 7500 prints as 7k.
               if (ClientState.getInstance().partnerXu < totalPrice) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Không đủ xu. Bạn cần giao dịch " + totalPrice / 1000 + "k xu nhé");
                  return;
               }

               for(i = 0; i < ClientState.partnerOffer.length; ++i) {
                  if (ClientState.partnerOffer[i] != null) {
                     TradeEntry found = TradeManager.findById(ClientState.partnerOffer[i].template.id);
                     if (found == null) {
                        if (ClientState.tradeOpen) {
                           NetClient.getInstance().cancelTrade();
                           vth1.Sleep(1000L);
                        }

                        vth1.Sleep(500L);
                        ChatUtil.whisper(this.partnerName, "Chỉ GD xu");
                        return;
                     }
                  }
               }

               // Waits up to 6 s while the partner stays at state 1, aborting if cancelled becomes
               // true; lastCheck records the latest poll.
               while(System.currentTimeMillis() - waitStart < 6000L && ClientState.getInstance().partnerTradeState == 1) {
                  if (cancelled) {
                     vth1.Sleep(500L);
                     ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                     return;
                  }

                  lastCheck = System.currentTimeMillis();
                  vth1.Sleep(200L);
               }

               // Then waits for the partner to lock at state 2 or more. It cancels if cancelled is
               // set, if 20 s pass since the partner's offer, or if the partner lowers xu below
               // totalPrice.
               while(ClientState.getInstance().partnerTradeState < 2) {
                  if (!cancelled && System.currentTimeMillis() - waitStart < 20000L && ClientState.getInstance().partnerXu >= totalPrice) {
                     lastCheck = System.currentTimeMillis();
                     vth1.Sleep(200L);
                     continue;
                  }

                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }
            } else if (ClientState.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - lastCheck >= 1000L) {
               if (ClientState.getInstance().partnerXu >= totalPrice) {
                  NetClient.getInstance().confirmTrade();
                  ClientState.getInstance().myTradeState = 2;
                  return;
               }

               if (ClientState.tradeOpen) {
                  NetClient.getInstance().cancelTrade();
                  vth1.Sleep(1000L);
               }

               vth1.Sleep(500L);
               ChatUtil.whisper(this.partnerName, "Bạn cần giao dịch " + totalPrice / 1000 + "k xu nhé");
               return;
            }

            vth1.Sleep(200L);
         }
      }
   }

   /**
    * Buys the partner's items: the partner offers items that have entries, and this side pays the
    * summed buy price in xu with no items, then confirms once the partner locks.
    */
   private void executeBuy(GameWorld partner) {
      Item[] items = new Item[12];
      cancelled = false;
      long waitStart = System.currentTimeMillis();
      // With waitForReady, the request was already accepted in startTrade, so it waits up to 10 s
      // for the window and continues either way. Otherwise it walks over, requests a trade and
      // gives up after 20 s.
      if (this.waitForReady) {
         while(true) {
            if (ClientState.tradeOpen || System.currentTimeMillis() - waitStart >= 10000L) {
               break;
            }

            vth1.Sleep(1000L);
         }
      } else {
         GameWorld.getMe().moveTo(partner.x, partner.y);
         NetClient.getInstance().requestTrade(partner.id);
         if (!ChatUtil.waitForTrade(20000L)) {
            if (ClientState.tradeOpen) {
               NetClient.getInstance().cancelTrade();
               vth1.Sleep(1000L);
            }

            ChatUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
            return;
         }
      }

      waitStart = System.currentTimeMillis();

      while(true) {
         // A finished check-and-wait leaves the labelled block through break and goes on to the
         // confirm step. Until the partner offers (state 1), continue keeps polling, and cancelled
         // or 20 s ends the attempt.
         waitForConfirm: {
            if (ClientState.getInstance().partnerTradeState == 1) {
               Vector offered = new Vector();
               Vector amounts = new Vector();

               TradeEntry entry;
               // Tallies the offer per entry: a stackable item counts its stack size, any other
               // item counts 1, and repeated entries add up. Any item without an entry, or one
               // whose canBuy is false, cancels the trade.
               for(int i = 0; i < ClientState.partnerOffer.length; ++i) {
                  if (ClientState.partnerOffer[i] != null) {
                     entry = TradeManager.findById(ClientState.partnerOffer[i].template.id);
                     if (entry == null || !entry.canBuy()) {
                        if (ClientState.tradeOpen) {
                           NetClient.getInstance().cancelTrade();
                           vth1.Sleep(1000L);
                        }

                        ChatUtil.whisper(this.partnerName, "Item " + i + ": bạn đã GD vp mk ko mua");
                        return;
                     }

                     int count = ClientState.partnerOffer[i].template.stackable ? ClientState.partnerOffer[i].count : 1;
                     if (offered.contains(entry)) {
                        int index = offered.indexOf(entry);
                        count += (Integer)amounts.elementAt(index);
                        amounts.setElementAt(new Integer(count), index);
                     } else {
                        offered.addElement(entry);
                        amounts.addElement(new Integer(count));
                     }
                  }
               }

               if (offered.size() == 0) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  ChatUtil.whisper(this.partnerName, "Giao dịch trống");
                  return;
               }

               int totalPrice = 0;

               for(int i = 0; i < offered.size(); ++i) {
                  entry = (TradeEntry)offered.elementAt(i);
                  int amount = (Integer)amounts.elementAt(i);
                  // Stock after buying must stay within maxStock. Price example: buyPrice 3,
                  // buyCount 10 and amount 25 give 25*3*1000/10 = 7500 xu.
                  if (GameWorld.getMe().countItem(entry.item.id) + amount > entry.maxStock) {
                     if (ClientState.tradeOpen) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                     }

                     ChatUtil.whisper(this.partnerName, "" + entry.item.name + " bạn đá bán quá số mk cần mua");
                     return;
                  }

                  totalPrice += amount * entry.buyPrice * 1000 / entry.buyCount;
               }

               // Refuses when the total exceeds this character's own xu.
               if (totalPrice > GameWorld.getMe().xu) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                  }

                  ChatUtil.whisper(this.partnerName, "Hiện mk ko đủ xu, xin bạn quay lại sau");
                  return;
               }

               ClientState.getInstance().myXu = 0;
               ClientState.myOffer = items;
               // Pays totalPrice with an all-null item array, then resets waitStart so the 20 s
               // limit counts from the payment offer.
               NetClient.getInstance().sendTradeOffer(totalPrice, items);
               ClientState.getInstance().myTradeState = 1;
               waitStart = System.currentTimeMillis();

               // Holds a fixed 5 s after offering, aborting only if cancelled becomes true, before
               // waiting for the partner to lock.
               while(System.currentTimeMillis() - waitStart < 5000L) {
                  if (cancelled) {
                     ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                     return;
                  }

                  vth1.Sleep(200L);
               }

               while(ClientState.getInstance().partnerTradeState < 2) {
                  if (!cancelled && System.currentTimeMillis() - waitStart < 20000L) {
                     vth1.Sleep(200L);
                     continue;
                  }

                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }
               break waitForConfirm;
            }

            if (!cancelled && System.currentTimeMillis() - waitStart < 20000L) {
               vth1.Sleep(200L);
               continue;
            }

            if (ClientState.tradeOpen) {
               NetClient.getInstance().cancelTrade();
               vth1.Sleep(1000L);
            }

            ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
            return;
         }

         // Confirms only on exactly state 2; any higher state returns without confirming.
         if (ClientState.getInstance().partnerTradeState == 2) {
            NetClient.getInstance().confirmTrade();
            ClientState.getInstance().myTradeState = 2;
         }

         return;
      }
   }

   /**
    * Offers the entire xu balance and no items. It never walks or requests a trade itself and only
    * waits up to 20 s for a window to open. The partner's side passes if its xu is not negative
    * and every item it offers has an entry.
    */
   private void executeXuOffer(GameWorld partner) {
      Item[] items = new Item[12];
      cancelled = false;
      if (!ChatUtil.waitForTrade(20000L)) {
         if (ClientState.tradeOpen) {
            NetClient.getInstance().cancelTrade();
            vth1.Sleep(1000L);
         }

         vth1.Sleep(500L);
         ChatUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
      } else {
         ClientState.getInstance().myXu = GameWorld.getMe().xu;
         ClientState.myOffer = new Item[12];
         NetClient.getInstance().sendTradeOffer(GameWorld.getMe().xu, items);
         ClientState.getInstance().myTradeState = 1;
         long waitStart = System.currentTimeMillis();

         while(true) {
            if (ClientState.getInstance().partnerTradeState == 1) {
               waitStart = System.currentTimeMillis();
               if (ClientState.getInstance().partnerXu < 0) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Cần giao dịch 0k xu");
                  return;
               }

               for(int i = 0; i < ClientState.partnerOffer.length; ++i) {
                  if (ClientState.partnerOffer[i] != null && TradeManager.findById(ClientState.partnerOffer[i].template.id) == null) {
                     if (ClientState.tradeOpen) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                     }

                     vth1.Sleep(500L);
                     ChatUtil.whisper(this.partnerName, "Chỉ giao dịch xu");
                     return;
                  }
               }

               // Waits a fixed 6 s after the partner's offer, aborting if cancelled becomes true,
               // then confirms first. It then waits up to 20 s from that offer for the partner to
               // reach state 2, cancelling the trade if it does not.
               while(System.currentTimeMillis() - waitStart < 6000L) {
                  if (cancelled) {
                     vth1.Sleep(500L);
                     ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                     return;
                  }

                  vth1.Sleep(200L);
               }

               NetClient.getInstance().confirmTrade();
               ClientState.getInstance().myTradeState = 2;

               while(ClientState.getInstance().partnerTradeState < 2) {
                  if (!cancelled && System.currentTimeMillis() - waitStart < 20000L) {
                     vth1.Sleep(200L);
                     continue;
                  }

                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }
               break;
            }

            if (!cancelled && System.currentTimeMillis() - waitStart < 20000L) {
               vth1.Sleep(200L);
               continue;
            }

            if (ClientState.tradeOpen) {
               NetClient.getInstance().cancelTrade();
               vth1.Sleep(1000L);
            }

            vth1.Sleep(500L);
            ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
            return;
         }
      }

   }

   /**
    * Checks entries in TradeManager order and returns true at the first entry whose item is in the
    * inventory.
    */
   public final boolean hasItem() {
      for(int i = 0; i < TradeManager.entries.size(); ++i) {
         TradeEntry entry = (TradeEntry)TradeManager.entries.elementAt(i);
         if (GameWorld.getMe().findItem(entry.item.id) != null) {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the sellable amount of the first entry, in TradeManager order, whose item is held, or
    * 0 when none is held. onTick refills from the box when this is 12 or less.
    */
   public final int getFirstSellable() {
      for(int i = 0; i < TradeManager.entries.size(); ++i) {
         TradeEntry entry = (TradeEntry)TradeManager.entries.elementAt(i);
         if (GameWorld.getMe().findItem(entry.item.id) != null) {
            return entry.getSellable();
         }
      }

      return 0;
   }

   /**
    * Returns false while the box is not loaded; otherwise returns true when any entry's item is in
    * the box.
    */
   public final boolean hasItemInBox() {
      if (GameWorld.getMe().box == null) {
         return false;
      } else {
         for(int i = 0; i < TradeManager.entries.size(); ++i) {
            TradeEntry entry = (TradeEntry)TradeManager.entries.elementAt(i);
            if (GameWorld.getMe().findInBox(entry.item.id) != null) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Each tick does one thing, in priority order: open menu 4 and pause 2 s while the box is null,
    * handle death, trade or refill at the post, or travel to the trade map.
    */
   @Override
   public final void onTick() {
      if (GameWorld.getMe().box == null) {
         ClientState.getInstance().openMenu(4);
         vth1.Sleep(2000L);
      } else if (GameWorld.getMe().hp <= 0) {
         this.onDeath();
      } else if (this.mapId == GameData.tradeMapId && this.zoneId == GameData.tradeZone) {
         int index;
         int i;
         // Refills when the first held entry has 12 or fewer to sell, the box holds entry items
         // and no trade window is open. Every matching box slot of each entry is taken while
         // freeSlots lasts, and freeSlots is read once per entry.
         if (this.getFirstSellable() <= 12 && this.hasItemInBox() && !ClientState.tradeOpen) {
            ClientState.getInstance().openPanel(5, 0, 0);

            for(i = 0; i < TradeManager.entries.size(); ++i) {
               index = 0;
               TradeEntry entry = (TradeEntry)TradeManager.entries.elementAt(i);
               int freeSlots = GameWorld.getMe().getFreeSlots();

               while(index < GameWorld.getMe().box.length) {
                  Item item;
                  if ((item = GameWorld.getMe().box[index]) != null && item.template.id == entry.item.id && freeSlots > 0) {
                     NetClient.getInstance().takeFromBox(item.slot);
                     --freeSlots;
                  }

                  ++index;
               }
            }

            vth1.Sleep(250L);
         } else {
            String advert;
            // A pending request is tried once. The partner is looked up by name among the visible
            // players, and hasPending is cleared whatever the outcome, so a failed attempt needs a
            // new request.
            if (this.hasPending) {
               String name = this.partnerName;
               GameWorld partner = null;

               for(index = 0; index < ClientState.players.size(); ++index) {
                  if ((partner = (GameWorld)ClientState.players.elementAt(index)).name.equals(name)) {
                     break;
                  }

                  partner = null;
               }

               if (partner == null) {
                  if (this.partnerName != null) {
                     ChatUtil.whisper(this.partnerName, "Đến " + GameData.mapNames[GameData.tradeMapId] + " khu " + GameData.tradeZone + " để giao dịch nào bạn ơi!!");
                  }

                  this.hasPending = false;
                  return;
               }

               // Both axes must be within ChatUtil.tradeRange. Direct trades go to executeBuy,
               // names passed by DsPK.checkig go to executeXuOffer and all others go to
               // executeOffer.
               if (Math.abs(GameWorld.getMe().x - partner.x) <= ChatUtil.tradeRange && Math.abs(GameWorld.getMe().y - partner.y) <= ChatUtil.tradeRange) {
                  if (this.directTrade) {
                     this.executeBuy(partner);
                  } else if (DsPK.checkig(this.partnerName) && !this.partnerName.equals("")) {
                     this.executeXuOffer(partner);
                  } else {
                     this.executeOffer(partner);
                  }

                  vth1.Sleep(500L);
               } else {
                  ChatUtil.whisper(this.partnerName, "Lại gần tí bạn ơi");
               }

               this.hasPending = false;
               return;
            }

            // Idle ticks return to the saved post and advertise at most once every 15 s, skipping
            // empty adverts.
            if (GameWorld.getMe().x != this.savedX || GameWorld.getMe().y != this.savedY) {
               GameWorld.getMe().moveTo(this.savedX, this.savedY);
               vth1.Sleep(500L);
            }

            if (System.currentTimeMillis() - this.lastAdvertTime >= 15000L && !(advert = TradeManager.buildAdvert()).equals("")) {
               NetClient.getInstance().sendGlobalChat(advert);
               this.lastAdvertTime = System.currentTimeMillis();
            }

         }
      } else {
         // Away from the trade map or zone, travels to mapId and zoneId.
         this.travelTo(this.mapId, this.zoneId, -1, -1);
      }
   }

   @Override
   public final String toString() {
      return "Bán đồ";
   }

   static {
      // Calls Static.regClass(16), then fills the static fields through cinitclone.
      Static.regClass(16);
      cinitclone();
   }

   /**
    * Builds str and vtha by appending characters one at a time. It also sets alo to true, resets
    * xuaa and flagX, and creates random.
    */
   public static void cinitclone() {
      StringBuffer var0 = new StringBuffer();
      var0.append('v');
      var0.append('t');
      var0.append('h');
      str = var0.toString();
      var0 = null;
      var0 = new StringBuffer();
      var0.append('v');
      var0.append('t');
      var0.append('h');
      var0.append('a');
      var0.append('t');
      vtha = var0.toString();
      var0 = null;
      alo = true;
      xuaa = 0;
      flagX = false;
      random = new Random();
   }

   /**
    * Resets the static fields to null, false or 0. Afterwards dspam needs cinitclone to run again,
    * and executeOffer skips gathering items while alo is false.
    */
   public static void clears() {
      str = null;
      vtha = null;
      alo = false;
      xucotrc = 0;
      xuaa = 0;
      cancelled = false;
      flagX = false;
      random = null;
   }
}
