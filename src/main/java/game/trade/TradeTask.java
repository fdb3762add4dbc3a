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
   private boolean hasPending;
   private long startTime = 0L;
   private boolean startFlag = false;
   public static int xucotrc;
   private boolean waitForReady;
   public static int xuaa;
   private boolean selfTrade;
   private String partnerName;
   private Vector offerItems;
   private Vector offerCounts;
   private long lastRefresh;
   private static Random random;
   public static boolean cancelled;
   public static boolean flagX;

   public final void startTrade(String var1, int var2) {
      if (TradeManager.isSelfTrade()) {
         NetClient.getInstance().acceptTradeRequest(var2);
         this.partnerName = var1;
         this.selfTrade = true;
         this.waitForReady = true;
         this.offerItems = null;
         this.offerCounts = null;
         this.hasPending = true;
      } else if (DsPK.checkig(var1) && !var1.equals("")) {
         NetClient.getInstance().acceptTradeRequest(var2);
         this.partnerName = var1;
         this.selfTrade = false;
         this.offerItems = null;
         this.offerCounts = null;
         this.hasPending = true;
      } else {
         NetClient.getInstance().declineTradeRequest();
      }
   }

   public static boolean isFree(Item var0) {
      return !var0.locked;
   }

   public final void diss() {
      System.out.println("Disconnected");
      ChatUtil.resetSession();
      if (GameWorld.autoReconnect && ChatUtil.savedLogin != null) {
         ChatHandler.getInstance().reconnect();
      } else {
         MainApp.onDisconnected();
      }
   }

   public final void parseOffer(String var1, String var2) {
      String[] var3 = ChatUtil.tokenize(var2, "v");
      if (this.hasPending) {
         if (!ClientState.tradeOpen) {
            ChatUtil.whisper(var1, "Đang giao dịch!!");
         }
      } else if (!var3[0].toLowerCase().equals("m")) {
         if (!var3[0].toLowerCase().equals("vth")) {
            vth1.vt().index = null;
            vth1.vt().data = null;
            vth1.vt().load();
            int var7 = Integer.parseInt((String)vth1.vt().index.elementAt(0));
            int var5 = Integer.parseInt((String)vth1.vt().index.elementAt(1));

            for(int var6 = var7; var6 < var5 - 1; ++var6) {
               NetClient.getInstance().sendChat(var1, (String)vth1.vt().data.elementAt(var6 + 1));
               vth1.Sleep(105L);
            }

            TradeManager.sendInfo(var1);
            vth1.Sleep(100L);
         } else {
            this.partnerName = var1;
            this.selfTrade = false;
            this.offerItems = null;
            this.offerCounts = null;
            this.hasPending = true;
         }
      } else if (DsPK.checkig(var1)) {
         ChatUtil.whisper(var1, "NV trong danh sách thêm đồ sao có thể mua đồ!");
      } else {
         Vector var4 = new Vector();
         Vector var8 = new Vector();
         int var10 = 0;
         int var9 = var3.length - 1;

         // after the command word the arguments come in quantity/name pairs
         for(int var12 = 1; var12 < var9; var12 += 2) {
            String var14 = var3[var12 + 1];
            String var15 = var3[var12];
            TradeEntry var19;
            if ((var19 = TradeManager.findByName(var14)) == null || !var19.canSell()) {
               ChatUtil.whisper(var1, "Mình không bán vật phẩn này ạ!!");
            } else {
               int var20 = 0;

               try {
                  var20 = Integer.parseInt(var15);
               } catch (Exception var16) {
                  ChatUtil.whisper(var1, "Số lượng lỗi!!");
                  continue;
               }

               if (var20 <= 0) {
                  ChatUtil.whisper(var1, "Số lượng lỗi!!");
                  continue;
               }

               if (var19.getSellable() < var20) {
                  ChatUtil.whisper(var1, "Số lượng Item này hiện không đủ đâu bạn!");
               } else {
                  int var17;
                  if (var19.item.stackable) {
                     var17 = 1;
                  } else {
                     var17 = var20;
                  }

                  if (var10 + var17 > 12) {
                     ChatUtil.whisper(var1, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
                     break;
                  }

                  var10 += var17;
                  var4.addElement(var19);
                  var8.addElement(new Integer(var20));
               }
            }
         }

         if (var4.size() == 0) {
            ChatUtil.whisper(var1, "Không có giao dịch!");
         } else {
            this.partnerName = var1;
            this.selfTrade = false;
            this.offerItems = var4;
            this.offerCounts = var8;
            this.hasPending = true;
         }
      }
   }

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
      this.lastRefresh = 0L;
      this.hasPending = false;
      TradeManager.currentIndex = -1;
   }

   public static int dspam(int var0) {
      return random.nextInt(var0);
   }

   public final void startSync() {
      super.onStart();
      this.mapId = ChatUtil.map;
      this.zoneId = ChatUtil.khu;
      this.savedX = ChatUtil.xvt;
      this.savedY = ChatUtil.yvt;
      this.lastRefresh = 0L;
      this.hasPending = false;
      TradeManager.currentIndex = -1;
   }

   private void executeOffer(GameWorld var1) {
      Item[] var2 = new Item[12];
      int var11 = 0;
      int var4 = 0;
      int var5;
      if (this.offerItems != null && alo && !ChatUtil.alovth && str.equals(ChatUtil.str)) {
         var5 = 0;
      } else {
         var5 = 1;
      }

      long var6 = 0L;
      if (var5 == 0) {
         vth1.Sleep(500L);
         int var7 = 0;

         while(true) {
            if (var7 >= this.offerItems.size()) {
               if (var4 == 0) {
                  var4 = 1;
               }
               break;
            }

            TradeEntry var3 = (TradeEntry)this.offerItems.elementAt(var7);
            int var8 = (Integer)this.offerCounts.elementAt(var7);
            Item var10;
            if (var3.item.stackable) {
               if ((var10 = GameWorld.getMe().findItem(var3.item.id)) == null) {
                  this.diss();
                  return;
               }

               NetClient.getInstance().splitItem(var10.slot, var8);
               ChatUtil.waitForInventory();
               // after the split, pick the stack that holds exactly the requested amount
               var10 = null;
               GameWorld var12 = GameWorld.getMe();

               for(int var13 = 0; var13 < var12.inventory.length; ++var13) {
                  Item var15 = var12.inventory[var13];
                  if (var15 != null && var15.template.id == var3.item.id && var15.count == var8 && !Arrays.asList(var2).contains(var15)) {
                     var10 = var15;
                     break;
                  }
               }

               if (var10 == null) {
                  this.diss();
                  return;
               }

               var2[var11++] = var10;
            } else {
               int var9 = 0;

               for(int var14 = 0; var9 < var8; ++var14) {
                  if (var14 >= GameWorld.getMe().inventory.length) {
                     this.diss();
                     return;
                  }

                  if ((var10 = GameWorld.getMe().inventory[var14]) != null && var10.template.id == var3.item.id && !Arrays.asList(var2).contains(var10)) {
                     var2[var11++] = var10;
                     ++var9;
                  }
               }
            }

            var4 += var8 * var3.priceA * 1000 / var3.buyCount;
            ++var7;
         }
      }

      cancelled = false;
      GameWorld.getMe().moveTo(var1.x, var1.y);
      NetClient.getInstance().requestTrade(var1.id);
      if (!ChatUtil.waitForTrade(20000L)) {
         if (ClientState.tradeOpen) {
            NetClient.getInstance().cancelTrade();
            vth1.Sleep(1000L);
         }

         vth1.Sleep(500L);
         ChatUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
      } else {
         ClientState.getInstance().myXu = 0;
         ClientState.myOffer = new Item[12];

         int var15;
         for(var15 = 0; var15 < 12; ++var15) {
            ClientState.myOffer[var15] = var2[var15];
            if (var2[var15] != null && var2[var15].slot >= 0 && var2[var15].slot < GameWorld.getMe().inventory.length) {
               int var18 = var2[var15].slot;
               GameWorld.getMe().inventory[var18] = null;
            }
         }

         NetClient.getInstance().sendTradeOffer(0, var2);
         ClientState.getInstance().myTradeState = 1;
         long var16 = System.currentTimeMillis();
         var6 = System.currentTimeMillis();

         while(true) {
            if (ClientState.getInstance().partnerTradeState == 0) {
               if (cancelled || System.currentTimeMillis() - var16 >= 20000L) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                  return;
               }
            } else if (ClientState.getInstance().partnerTradeState == 1) {
               var16 = System.currentTimeMillis();
               if (ClientState.getInstance().partnerXu < var4) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Không đủ xu. Bạn cần giao dịch " + var4 / 1000 + "k xu nhé");
                  return;
               }

               for(var15 = 0; var15 < ClientState.partnerOffer.length; ++var15) {
                  if (ClientState.partnerOffer[var15] != null) {
                     TradeEntry var17 = TradeManager.findById(ClientState.partnerOffer[var15].template.id);
                     if (var17 == null) {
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

               while(System.currentTimeMillis() - var16 < 6000L && ClientState.getInstance().partnerTradeState == 1) {
                  if (cancelled) {
                     vth1.Sleep(500L);
                     ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                     return;
                  }

                  var6 = System.currentTimeMillis();
                  vth1.Sleep(200L);
               }

               while(ClientState.getInstance().partnerTradeState < 2) {
                  if (!cancelled && System.currentTimeMillis() - var16 < 20000L && ClientState.getInstance().partnerXu >= var4) {
                     var6 = System.currentTimeMillis();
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
            } else if (ClientState.getInstance().partnerTradeState >= 2 && System.currentTimeMillis() - var6 >= 1000L) {
               if (ClientState.getInstance().partnerXu >= var4) {
                  NetClient.getInstance().confirmTrade();
                  ClientState.getInstance().myTradeState = 2;
                  return;
               }

               if (ClientState.tradeOpen) {
                  NetClient.getInstance().cancelTrade();
                  vth1.Sleep(1000L);
               }

               vth1.Sleep(500L);
               ChatUtil.whisper(this.partnerName, "Bạn cần giao dịch " + var4 / 1000 + "k xu nhé");
               return;
            }

            vth1.Sleep(200L);
         }
      }
   }

   private void executeBuy(GameWorld var1) {
      Item[] var11 = new Item[12];
      cancelled = false;
      long var5 = System.currentTimeMillis();
      if (this.waitForReady) {
         while(true) {
            if (ClientState.tradeOpen || System.currentTimeMillis() - var5 >= 10000L) {
               break;
            }

            vth1.Sleep(1000L);
         }
      } else {
         GameWorld.getMe().moveTo(var1.x, var1.y);
         NetClient.getInstance().requestTrade(var1.id);
         if (!ChatUtil.waitForTrade(20000L)) {
            if (ClientState.tradeOpen) {
               NetClient.getInstance().cancelTrade();
               vth1.Sleep(1000L);
            }

            ChatUtil.whisper(this.partnerName, "Hãy đồng ý giao dịch");
            return;
         }
      }

      var5 = System.currentTimeMillis();

      while(true) {
         label187: {
            if (ClientState.getInstance().partnerTradeState == 1) {
               Vector var2 = new Vector();
               Vector var12 = new Vector();

               TradeEntry var7;
               for(int var3 = 0; var3 < ClientState.partnerOffer.length; ++var3) {
                  if (ClientState.partnerOffer[var3] != null) {
                     var7 = TradeManager.findById(ClientState.partnerOffer[var3].template.id);
                     if (var7 == null || !var7.canBuy()) {
                        if (ClientState.tradeOpen) {
                           NetClient.getInstance().cancelTrade();
                           vth1.Sleep(1000L);
                        }

                        ChatUtil.whisper(this.partnerName, "Item " + var3 + ": bạn đã GD vp mk ko mua");
                        return;
                     }

                     int var13 = ClientState.partnerOffer[var3].template.stackable ? ClientState.partnerOffer[var3].count : 1;
                     if (var2.contains(var7)) {
                        int var4 = var2.indexOf(var7);
                        var13 += (Integer)var12.elementAt(var4);
                        var12.setElementAt(new Integer(var13), var4);
                     } else {
                        var2.addElement(var7);
                        var12.addElement(new Integer(var13));
                     }
                  }
               }

               if (var2.size() == 0) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  ChatUtil.whisper(this.partnerName, "Giao dịch trống");
                  return;
               }

               int var8 = 0;

               for(int var9 = 0; var9 < var2.size(); ++var9) {
                  var7 = (TradeEntry)var2.elementAt(var9);
                  int var10 = (Integer)var12.elementAt(var9);
                  if (GameWorld.getMe().countItem(var7.item.id) + var10 > var7.maxStock) {
                     if (ClientState.tradeOpen) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                     }

                     ChatUtil.whisper(this.partnerName, "" + var7.item.name + " bạn đá bán quá số mk cần mua");
                     return;
                  }

                  var8 += var10 * var7.priceB * 1000 / var7.stockDivisor;
               }

               if (var8 > GameWorld.getMe().xu) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                  }

                  ChatUtil.whisper(this.partnerName, "Hiện mk ko đủ xu, xin bạn quay lại sau");
                  return;
               }

               ClientState.getInstance().myXu = 0;
               ClientState.myOffer = var11;
               NetClient.getInstance().sendTradeOffer(var8, var11);
               ClientState.getInstance().myTradeState = 1;
               var5 = System.currentTimeMillis();

               while(System.currentTimeMillis() - var5 < 5000L) {
                  if (cancelled) {
                     ChatUtil.whisper(this.partnerName, "Hãy giao dịch lại");
                     return;
                  }

                  vth1.Sleep(200L);
               }

               while(ClientState.getInstance().partnerTradeState < 2) {
                  if (!cancelled && System.currentTimeMillis() - var5 < 20000L) {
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
               break label187;
            }

            if (!cancelled && System.currentTimeMillis() - var5 < 20000L) {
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

         if (ClientState.getInstance().partnerTradeState == 2) {
            NetClient.getInstance().confirmTrade();
            ClientState.getInstance().myTradeState = 2;
         }

         return;
      }
   }

   private void executeXuOffer(GameWorld var1) {
      Item[] var2 = new Item[12];
      int var3 = 0;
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
         NetClient.getInstance().sendTradeOffer(GameWorld.getMe().xu, var2);
         ClientState.getInstance().myTradeState = 1;
         long var4 = System.currentTimeMillis();

         while(true) {
            if (ClientState.getInstance().partnerTradeState == 1) {
               var4 = System.currentTimeMillis();
               if (ClientState.getInstance().partnerXu < 0) {
                  if (ClientState.tradeOpen) {
                     NetClient.getInstance().cancelTrade();
                     vth1.Sleep(1000L);
                  }

                  vth1.Sleep(500L);
                  ChatUtil.whisper(this.partnerName, "Cần giao dịch 0k xu");
                  return;
               }

               for(int var5 = 0; var5 < ClientState.partnerOffer.length; ++var5) {
                  if (ClientState.partnerOffer[var5] != null && TradeManager.findById(ClientState.partnerOffer[var5].template.id) == null) {
                     if (ClientState.tradeOpen) {
                        NetClient.getInstance().cancelTrade();
                        vth1.Sleep(1000L);
                     }

                     vth1.Sleep(500L);
                     ChatUtil.whisper(this.partnerName, "Chỉ giao dịch xu");
                     return;
                  }
               }

               while(System.currentTimeMillis() - var4 < 6000L) {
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
                  if (!cancelled && System.currentTimeMillis() - var4 < 20000L) {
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

            if (!cancelled && System.currentTimeMillis() - var4 < 20000L) {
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

   public final boolean hasItem() {
      for(int var1 = 0; var1 < TradeManager.entries.size(); ++var1) {
         TradeEntry var2 = (TradeEntry)TradeManager.entries.elementAt(var1);
         if (GameWorld.getMe().findItem(var2.item.id) != null) {
            return true;
         }
      }

      return false;
   }

   public final int countItem() {
      for(int var1 = 0; var1 < TradeManager.entries.size(); ++var1) {
         TradeEntry var2 = (TradeEntry)TradeManager.entries.elementAt(var1);
         if (GameWorld.getMe().findItem(var2.item.id) != null) {
            return var2.getSellable();
         }
      }

      return 0;
   }

   public final boolean hasItemInBag() {
      if (GameWorld.getMe().box == null) {
         return false;
      } else {
         for(int var1 = 0; var1 < TradeManager.entries.size(); ++var1) {
            TradeEntry var2 = (TradeEntry)TradeManager.entries.elementAt(var1);
            if (GameWorld.getMe().findInBox(var2.item.id) != null) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final void onTick() {
      if (GameWorld.getMe().box == null) {
         ClientState.getInstance().openMenu(4);
         vth1.Sleep(2000L);
      } else if (GameWorld.getMe().hp <= 0) {
         this.onDeath();
      } else if (this.mapId == GameData.tradeMapId && this.zoneId == GameData.tradeZone) {
         int var1;
         int var2;
         if (this.countItem() <= 12 && this.hasItemInBag() && !ClientState.tradeOpen) {
            ClientState.getInstance().openPanel(5, 0, 0);

            for(var2 = 0; var2 < TradeManager.entries.size(); ++var2) {
               var1 = 0;
               TradeEntry var3 = (TradeEntry)TradeManager.entries.elementAt(var2);
               int var4 = GameWorld.getMe().getFreeSlots();

               while(var1 < GameWorld.getMe().box.length) {
                  Item var5;
                  if ((var5 = GameWorld.getMe().box[var1]) != null && var5.template.id == var3.item.id && var4 > 0) {
                     NetClient.getInstance().takeFromBox(var5.slot);
                     --var4;
                  }

                  ++var1;
               }
            }

            vth1.Sleep(250L);
         } else {
            String var6;
            if (this.hasPending) {
               String var8 = this.partnerName;
               GameWorld var7 = null;

               for(var1 = 0; var1 < ClientState.players.size(); ++var1) {
                  if ((var7 = (GameWorld)ClientState.players.elementAt(var1)).name.equals(var8)) {
                     break;
                  }

                  var7 = null;
               }

               if (var7 == null) {
                  if (this.partnerName != null) {
                     ChatUtil.whisper(this.partnerName, "Đến " + GameData.mapNames[GameData.tradeMapId] + " khu " + GameData.tradeZone + " để giao dịch nào bạn ơi!!");
                  }

                  this.hasPending = false;
                  return;
               }

               if (Math.abs(GameWorld.getMe().x - var7.x) <= ChatUtil.tradeRange && Math.abs(GameWorld.getMe().y - var7.y) <= ChatUtil.tradeRange) {
                  if (this.selfTrade) {
                     this.executeBuy(var7);
                  } else if (DsPK.checkig(this.partnerName) && !this.partnerName.equals("")) {
                     this.executeXuOffer(var7);
                  } else {
                     this.executeOffer(var7);
                  }

                  vth1.Sleep(500L);
               } else {
                  ChatUtil.whisper(this.partnerName, "Lại gần tí bạn ơi");
               }

               this.hasPending = false;
               return;
            }

            if (GameWorld.getMe().x != this.savedX || GameWorld.getMe().y != this.savedY) {
               GameWorld.getMe().moveTo(this.savedX, this.savedY);
               vth1.Sleep(500L);
            }

            if (System.currentTimeMillis() - this.lastRefresh >= 15000L && !(var6 = TradeManager.buildAdvert()).equals("")) {
               NetClient.getInstance().sendGlobalChat(var6);
               this.lastRefresh = System.currentTimeMillis();
            }

         }
      } else {
         this.travelTo(this.mapId, this.zoneId, -1, -1);
      }
   }

   @Override
   public final String toString() {
      return "Bán đồ";
   }

   static {
      Static.regClass(16);
      cinitclone();
   }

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
