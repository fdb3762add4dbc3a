/*
 * Runs an automated trading post as a BotTask: tick keeps the character on a stored map, zone and
 * position, advertises, restocks the bag from the box, and runs one trade flow when a trade is
 * pending. startTrade and handleTradeCommand start no trade themselves; they record the partner,
 * the mode and any offered items in fields and set hasPendingTrade. tick then finds that partner,
 * checks range, calls executeBuy, tradeCoins or executeTrade, and clears hasPendingTrade
 * afterwards. Each flow polls shared state in Game (tradeOpen, partnerState, partnerXu,
 * partnerItems) and the static cancelled flag in sleep loops, mostly with 20-second timeouts.
 */
package app.trade;

import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

public final class TradeManager extends BotTask {
	/**
	 * Post that tick walks back to when idle; set by onStart from the live position or by
	 * startAtSavedPost from Util.
	 */
	private int savedX, savedY;
	private int savedVtX, savedVtY;
	public static String str;
	public static String vtha;
	public static boolean alo;
	/**
	 * True from a recorded request until tick has run a flow or dropped the partner; while set,
	 * handleTradeCommand refuses new commands.
	 */
	private boolean hasPendingTrade;
	public static int xucotrc;
	/**
	 * Set only by the buy-mode branch of startTrade; it makes executeBuy wait for the window
	 * rather than request one.
	 */
	private boolean waitingAccept;
	public static int xuaa;
	/**
	 * Selects executeBuy in tick; false leads to tradeCoins or executeTrade depending on
	 * Check.checkig.
	 */
	private boolean isDirectTrade;
	private String partnerName;
	/**
	 * Parallel vectors: element i of offeredItems is a TradeItem and element i of offeredCounts
	 * its Integer amount; null means the trade offers no items.
	 */
	private Vector offeredItems;
	private Vector offeredCounts;
	/**
	 * Zero makes the first idle tick advertise at once.
	 */
	private long lastAdvertTime;
	/**
	 * Reset to false at the start of each trade flow; a flow that sees it true cancels and ends.
	 */
	public static boolean cancelled;
	public static boolean xxx;
	private long startTime = 0;
	private boolean started = false;

	/**
	 * In buy mode any requester is accepted as a direct trade; otherwise only a non-empty name
	 * that passes Check.checkig is accepted, and any other request is declined.
	 */
	public final void startTrade(String targetName, int playerId) {
		if (TradeTable.isBuyMode()) {
			Network.getInstance().acceptTrade(playerId);
			this.partnerName = targetName;
			this.isDirectTrade = true;
			this.waitingAccept = true;
			this.offeredItems = null;
			this.offeredCounts = null;
			this.hasPendingTrade = true;
		} else {
			if (Check.checkig(targetName) && !targetName.equals("")) {
				Network.getInstance().acceptTrade(playerId);
				this.partnerName = targetName;
				this.isDirectTrade = false;
				this.offeredItems = null;
				this.offeredCounts = null;
				this.hasPendingTrade = true;
			} else {
				Network.getInstance().declineTrade();
			}
		}
	}

	public static boolean isTradable(Item item) {
		return !item.locked;
	}

	/**
	 * Called by executeTrade when the chosen bag items cannot be found; after closing the
	 * connection it relogs only if autoRelogin is on and an account is stored, otherwise it
	 * returns to the login screen.
	 */
	public final void diss() {
		System.out.println("Disconnected");
		Util.closeConnection();
		if (Player.autoRelogin && Util.account != null) {
			ClientManager.getInstance().relogin();
		} else {
			app.trade.main.Launcher.backToLogin();
		}
	}

	/**
	 * cmd is split with "v" as separator; args[0] picks the command and, for "m", later elements
	 * come in count and keyword pairs.
	 */
	public final void handleTradeCommand(String sender, String cmd) {
		String[] args = Util.split(cmd, "v");
		// While a trade is pending every command is dropped; the busy notice is sent only when no
		// trade window is open.
		if (this.hasPendingTrade) {
			if (!Game.tradeOpen) {
				Util.tell(sender, "Đang giao dịch!!");
			}
			return;
		}
		if (args[0].toLowerCase().equals("m")) {
			if (Check.checkig(sender)) {
				Util.tell(sender, "NV trong danh sách thêm đồ sao có thể mua đồ!");
				return;
			}
			Vector itemsToTrade = new Vector();
			Vector counts = new Vector();
			int totalItems = 0;
			// Stopping at length - 1 keeps args[i + 1] in range and ignores a trailing unpaired
			// count; for m, 2, a, 3, b the loop takes (2, a) and (3, b).
			int argCount = args.length - 1;
			// arguments come in pairs: count, then item keyword
			for (int i = 1; i < argCount; i += 2) {
				String itemName = args[i + 1];
				String countStr = args[i];
				TradeItem tradeItem = TradeTable.findByName(itemName);
				if (tradeItem == null || !tradeItem.canSell()) {
					Util.tell(sender, "Mình không bán vật phẩn này ạ!!");
					continue;
				}
				
				int amt = 0;
				try {
					amt = Integer.parseInt(countStr);
				} catch (Exception e) {
					Util.tell(sender, "Số lượng lỗi!!");
					continue;
				}
				if (amt <= 0) {
					Util.tell(sender, "Số lượng lỗi!!");
					continue;
				}
				
				if (tradeItem.getSurplus() < amt) {
					Util.tell(sender, "Số lượng Item này hiện không đủ đâu bạn!");
				} else {
					// A stackable item fills one trade slot whatever the amount, a non-stackable
					// one a slot per unit; 12 is the size of the Item array that executeTrade
					// fills. Example: 9 slots used and 5 non-stackable units gives 14 > 12, so
					// this pair and all later pairs are dropped while earlier pairs stay.
					int slotsNeeded = tradeItem.item.stackable ? 1 : amt;
					if (totalItems + slotsNeeded > 12) {
						Util.tell(sender, "Item này chỉ được giao dịch tối đa 12v 1 lần!!");
						break;
					}
					totalItems += slotsNeeded;
					itemsToTrade.addElement(tradeItem);
					counts.addElement(new Integer(amt));
				}
			}
			// With no pair accepted, no trade becomes pending.
			if (itemsToTrade.size() == 0) {
				Util.tell(sender, "Không có giao dịch!");
				return;
			}
			this.partnerName = sender;
			this.isDirectTrade = false;
			this.offeredItems = itemsToTrade;
			this.offeredCounts = counts;
			this.hasPendingTrade = true;
			return;
		}
		// Any first argument other than m or vth clears and reloads Sys.vt(), then sends data
		// elements start + 1 through end - 1; with index values 0 and 4 it sends elements 1, 2 and
		// 3, about 105 ms apart.
		if (!args[0].toLowerCase().equals("vth")) {
			// send the lines listed in Sys.vt() to the requester
			Sys.vt().index = null;
			Sys.vt().data = null;
			Sys.vt().load();
			int start = Integer.parseInt((String) Sys.vt().index.elementAt(0));
			int end = Integer.parseInt((String) Sys.vt().index.elementAt(1));
			for (int i = start; i < end - 1; i++) {
				Network.getInstance().sendMessage(sender, (String) Sys.vt().data.elementAt(i + 1));
				Sys.Sleep(105L);
			}
			TradeTable.sendInfo(sender);
			Sys.Sleep(100L);
			return;
		}
		// vth records a pending trade with no offered items, so executeTrade offers nothing and
		// its totalPrice stays 0.
		this.partnerName = sender;
		this.isDirectTrade = false;
		this.offeredItems = null;
		this.offeredCounts = null;
		this.hasPendingTrade = true;
	}

	@Override
	public final void onStart() {
		super.onStart();
		this.map = Location.mapId;
		Util.map = Location.mapId;
		Util.khu = Location.zone;
		this.zone = Location.zone;
		this.startTime = System.currentTimeMillis();
		this.started = false;
		this.savedX = Player.getInstance().x;
		this.savedY = Player.getInstance().y;
		this.lastAdvertTime = 0;
		this.hasPendingTrade = false;
		TradeTable.currentIndex = -1;
	}

	public static int dspam(int bound) {
		// Random.nextInt requires a positive bound.
		return random.nextInt(bound);
	}

	/** Starts at the map, zone and position stored in Util. */
	public final void startAtSavedPost() {
		super.onStart();
		this.map = Util.map;
		this.zone = Util.khu;
		this.savedX = Util.xvt;
		this.savedY = Util.yvt;
		this.lastAdvertTime = 0;
		this.hasPendingTrade = false;
		TradeTable.currentIndex = -1;
	}

	/**
	 * Items are offered only when offeredItems is set and the alo and str checks pass; otherwise
	 * nothing is offered and totalPrice stays 0.
	 */
	private void executeTrade(Player player) {
		Item[] items = new Item[12];
		int totalItems = 0;
		int totalPrice = 0;
		if (this.offeredItems != null && alo && !Util.alovth
				&& str.equals(Util.str)) {
			Sys.Sleep(500L);
			for (int i = 0; i < this.offeredItems.size(); i++) {
				TradeItem ti = (TradeItem) this.offeredItems.elementAt(i);
				int count = ((Integer) this.offeredCounts.elementAt(i)).intValue();
				if (ti.item.stackable) {
					Item item = Player.getInstance().findItem(ti.item.id);
					if (item == null) {
						diss();
						return;
					}
					// A stackable item is split so that one stack holds exactly count, then the
					// bag is rescanned for such a stack not yet chosen; if none is found, the
					// connection is dropped and no trade is offered.
					Network.getInstance().splitItem(item.index, count);
					Util.waitForUpdate();
					// the split-off stack is the one holding exactly count items
					Player self = Player.getInstance();
					item = null;
					for (int k = 0; k < self.bag.length; k++) {
						Item candidate = self.bag[k];
						if (candidate != null && candidate.template.id == ti.item.id && candidate.quantity == count
								&& !Arrays.asList(items).contains(candidate)) {
							item = candidate;
							break;
						}
					}
					if (item == null) {
						diss();
						return;
					}
					items[totalItems++] = item;
				} else {
					Player p = Player.getInstance();
					int k = 0;
					// k is not reset between units, so each unit takes the next matching bag slot
					// after the last one taken, and a shortfall drops the connection.
					for (int j = 0; j < count; j++) {
						boolean found = false;
						for (; k < p.bag.length; k++) {
							if (p.bag[k] != null && p.bag[k].template.id == ti.item.id && !Arrays.asList(items).contains(p.bag[k])) {
								items[totalItems++] = p.bag[k];
								k++;
								found = true;
								break;
							}
						}
						if (!found) {
							diss();
							return;
						}
					}
				}
				// Price per unit is sellPrice * 1000 / sellCount; sellCount is above zero because
				// handleTradeCommand kept only items passing canSell. Example: sellPrice 50,
				// sellCount 10, count 3 gives 3 * 50 * 1000 / 10 = 15000, told as 15k.
				totalPrice += count * ti.sellPrice * 1000 / ti.sellCount;
			}
			// An order that prices to 0 is raised to 1, so the later partnerXu >= totalPrice
			// checks need at least one xu; with no items the price stays 0.
			if (totalPrice == 0) {
				totalPrice = 1;
			}
		}
		cancelled = false;
		Player.getInstance().moveTo(player.x, player.y);
		Network.getInstance().requestTrade(player.id);
		if (Util.waitForTrade(20000L)) {
			// The chosen items are copied into Game.myItems and their bag slots emptied, so a
			// later bag scan no longer finds them; the bounds check skips items whose index lies
			// outside the bag.
			Game.getInstance().myXu = 0;
			Game.myItems = new Item[12];
			for (int i = 0; i < 12; i++) {
				Game.myItems[i] = items[i];
				if (items[i] != null && items[i].index >= 0 && items[i].index < Player.getInstance().bag.length) {
					Player.getInstance().bag[items[i].index] = null;
				}
			}
			Network.getInstance().offerTrade(0, items);
			Game.getInstance().myState = 1;
			long waitStart = System.currentTimeMillis();
			long lastXuCheck = System.currentTimeMillis();
			while (true) {
				// At state 0 the partner has 20 s from the window opening; waitStart restarts each
				// time state 1 is seen.
				if (Game.getInstance().partnerState == 0) {
					if (cancelled || System.currentTimeMillis() - waitStart >= 20000L) {
						if (Game.tradeOpen) {
							Network.getInstance().cancelTrade();
							Sys.Sleep(1000L);
						}
						Sys.Sleep(500L);
						Util.tell(this.partnerName, "Hãy giao dịch lại");
						return;
					}
				} else if (Game.getInstance().partnerState == 1) {
					waitStart = System.currentTimeMillis();
					// The shortfall message reports totalPrice / 1000 with integer division, so
					// 15500 reads 15k.
					if (Game.getInstance().partnerXu < totalPrice) {
						if (Game.tradeOpen) {
							Network.getInstance().cancelTrade();
							Sys.Sleep(1000L);
						}
						Sys.Sleep(500L);
						Util.tell(this.partnerName, new StringBuilder("Không đủ xu. Bạn cần giao dịch ")
								.append(totalPrice / 1000).append("k xu nhé").toString());
						return;
					}
					// Any partner item missing from TradeTable cancels the trade.
					for (int i = 0; i < Game.partnerItems.length; i++) {
						if (Game.partnerItems[i] != null && TradeTable.findById(Game.partnerItems[i].template.id) == null) {
							if (Game.tradeOpen) {
								Network.getInstance().cancelTrade();
								Sys.Sleep(1000L);
							}
							Sys.Sleep(500L);
							Util.tell(this.partnerName, "Chỉ GD xu");
							return;
						}
					}
					// Waits up to 6 s while the partner stays at state 1, then up to the 20 s mark
					// for state 2, cancelling if the xu drops below totalPrice.
					while (System.currentTimeMillis() - waitStart < 6000L && Game.getInstance().partnerState == 1) {
						if (cancelled) {
							Sys.Sleep(500L);
							Util.tell(this.partnerName, "Hãy giao dịch lại");
							return;
						}
						lastXuCheck = System.currentTimeMillis();
						Sys.Sleep(200L);
					}
					while (Game.getInstance().partnerState < 2) {
						if (cancelled || System.currentTimeMillis() - waitStart >= 20000L
								|| Game.getInstance().partnerXu < totalPrice) {
							if (Game.tradeOpen) {
								Network.getInstance().cancelTrade();
								Sys.Sleep(1000L);
							}
							Sys.Sleep(500L);
							Util.tell(this.partnerName, "Hãy giao dịch lại");
							return;
						}
						lastXuCheck = System.currentTimeMillis();
						Sys.Sleep(200L);
					}
				} else if (Game.getInstance().partnerState >= 2 && System.currentTimeMillis() - lastXuCheck >= 1000L) {
					if (Game.getInstance().partnerXu >= totalPrice) {
						Network.getInstance().confirmTrade();
						Game.getInstance().myState = 2;
						return;
					}
					if (Game.tradeOpen) {
						Network.getInstance().cancelTrade();
						Sys.Sleep(1000L);
					}
					Sys.Sleep(500L);
					Util.tell(this.partnerName, new StringBuilder("Bạn cần giao dịch ")
							.append(totalPrice / 1000).append("k xu nhé").toString());
					return;
				}
				Sys.Sleep(200L);
			}
		}
		// Reached when no trade window opened within 20 s.
		if (Game.tradeOpen) {
			Network.getInstance().cancelTrade();
			Sys.Sleep(1000L);
		}
		Sys.Sleep(500L);
		Util.tell(this.partnerName, "Hãy đồng ý giao dịch");
	}

	/**
	 * Pays xu for the partner's items; the Item array stays empty, so the bot offers only xu.
	 */
	private void executeBuy(Player player) {
		Item[] items = new Item[12];
		cancelled = false;
		// When the partner requested the trade, the window is awaited for up to 10 s, checked once
		// a second; the loop below then times out if it never opens.
		if (this.waitingAccept) {
			long t1 = System.currentTimeMillis();
			while (!Game.tradeOpen && System.currentTimeMillis() - t1 < 10000L) {
				Sys.Sleep(1000L);
			}
		} else {
			Player.getInstance().moveTo(player.x, player.y);
			Network.getInstance().requestTrade(player.id);
			if (!Util.waitForTrade(20000L)) {
				if (Game.tradeOpen) {
					Network.getInstance().cancelTrade();
					Sys.Sleep(1000L);
				}
				Util.tell(this.partnerName, "Hãy đồng ý giao dịch");
				return;
			}
		}
		long t1 = System.currentTimeMillis();
		while (true) {
			if (Game.getInstance().partnerState == 1) {
				Vector offered = new Vector();
				Vector amounts = new Vector();
				// Partner slots are merged per TradeItem: a stackable slot adds its quantity and
				// any other slot adds 1, so stacks of 5 and 7 of one item give 12.
				for (int i = 0; i < Game.partnerItems.length; i++) {
					if (Game.partnerItems[i] != null) {
						TradeItem ti = TradeTable.findById(Game.partnerItems[i].template.id);
						if (ti == null || !ti.canBuy()) {
							if (Game.tradeOpen) {
								Network.getInstance().cancelTrade();
								Sys.Sleep(1000L);
							}
							Util.tell(this.partnerName, new StringBuilder("Item ").append(i)
									.append(": bạn đã GD vp mk ko mua").toString());
							return;
						}
						int count = Game.partnerItems[i].template.stackable ? Game.partnerItems[i].quantity : 1;
						if (offered.contains(ti)) {
							int idx = offered.indexOf(ti);
							int cnt = ((Integer) amounts.elementAt(idx)).intValue();
							cnt += count;
							amounts.setElementAt(new Integer(cnt), idx);
						} else {
							offered.addElement(ti);
							amounts.addElement(new Integer(count));
						}
					}
				}
				if (offered.size() != 0) {
					int totalPrice = 0;
					for (int i = 0; i < offered.size(); i++) {
						TradeItem ti = (TradeItem) offered.elementAt(i);
						int cnt = ((Integer) amounts.elementAt(i)).intValue();
						// The bag count plus the offered amount must not exceed buyLimit; holding
						// 80 with 30 offered and a limit of 100 cancels.
						if (Player.getInstance().countItem(ti.item.id) + cnt > ti.buyLimit) {
							if (Game.tradeOpen) {
								Network.getInstance().cancelTrade();
								Sys.Sleep(1000L);
							}
							Util.tell(this.partnerName, new StringBuilder(String.valueOf(ti.item.name))
									.append(" bạn đá bán quá số mk cần mua").toString());
							return;
						}
						// Price per unit is buyPrice * 1000 / buyCount; buyCount is above zero
						// because canBuy passed. Example: buyPrice 20, buyCount 10, 12 units gives
						// 24000.
						totalPrice += cnt * ti.buyPrice * 1000 / ti.buyCount;
					}
					if (totalPrice <= Player.getInstance().xu) {
						Game.getInstance().myXu = 0;
						Game.myItems = items;
						Network.getInstance().offerTrade(totalPrice, items);
						Game.getInstance().myState = 1;
						t1 = System.currentTimeMillis();
						// For 5 s after the offer only cancellation ends the flow; the 20 s limit
						// below is counted from the same offer time.
						while (System.currentTimeMillis() - t1 < 5000L) {
							if (cancelled) {
								Util.tell(this.partnerName, "Hãy giao dịch lại");
								return;
							}
							Sys.Sleep(200L);
						}
						while (true) {
							if (Game.getInstance().partnerState >= 2) {
								// Confirms only at state exactly 2; a higher state returns without
								// confirming.
								if (Game.getInstance().partnerState == 2) {
									Network.getInstance().confirmTrade();
									Game.getInstance().myState = 2;
								}
								return;
							}
							if (cancelled || System.currentTimeMillis() - t1 >= 20000L) {
								break;
							}
							Sys.Sleep(200L);
						}
						if (Game.tradeOpen) {
							Network.getInstance().cancelTrade();
							Sys.Sleep(1000L);
						}
						Sys.Sleep(500L);
						Util.tell(this.partnerName, "Hãy giao dịch lại");
						return;
					}
					if (Game.tradeOpen) {
						Network.getInstance().cancelTrade();
					}
					Util.tell(this.partnerName, "Hiện mk ko đủ xu, xin bạn quay lại sau");
					return;
				}
				if (Game.tradeOpen) {
					Network.getInstance().cancelTrade();
					Sys.Sleep(1000L);
				}
				Util.tell(this.partnerName, "Giao dịch trống");
				return;
			}
			// The partner must reach state 1 within 20 s of the window check.
			if (cancelled || System.currentTimeMillis() - t1 >= 20000L) {
				break;
			}
			Sys.Sleep(200L);
		}
		if (Game.tradeOpen) {
			Network.getInstance().cancelTrade();
			Sys.Sleep(1000L);
		}
		Util.tell(this.partnerName, "Hãy giao dịch lại");
	}

	/**
	 * For partners that pass Check.checkig: it requests no window but waits up to 20 s for one,
	 * then offers all of the bot's xu and no items.
	 */
	private void tradeCoins(Player player) {
		Item[] items = new Item[12];
		cancelled = false;
		if (!Util.waitForTrade(20000L)) {
			if (Game.tradeOpen) {
				Network.getInstance().cancelTrade();
				Sys.Sleep(1000L);
			}
			Sys.Sleep(500L);
			Util.tell(this.partnerName, "Hãy đồng ý giao dịch");
			return;
		}
		Game.getInstance().myXu = Player.getInstance().xu;
		Game.myItems = new Item[12];
		Network.getInstance().offerTrade(Player.getInstance().xu, items);
		Game.getInstance().myState = 1;
		long t1 = System.currentTimeMillis();
		while (true) {
			if (Game.getInstance().partnerState == 1) {
				t1 = System.currentTimeMillis();
				if (Game.getInstance().partnerXu >= 0) {
					// Any partner item missing from TradeTable cancels the trade.
					for (int i = 0; i < Game.partnerItems.length; i++) {
						if (Game.partnerItems[i] != null) {
							TradeItem ti = TradeTable.findById(Game.partnerItems[i].template.id);
							if (ti == null) {
								if (Game.tradeOpen) {
									Network.getInstance().cancelTrade();
									Sys.Sleep(1000L);
								}
								Sys.Sleep(500L);
								Util.tell(this.partnerName, "Chỉ giao dịch xu");
								return;
							}
						}
					}
					// After a fixed 6 s from the state-1 moment the bot confirms whatever the
					// partner's state, then allows up to the 20 s mark for the partner to reach
					// state 2 or more.
					while (System.currentTimeMillis() - t1 < 6000L) {
						if (cancelled) {
							Sys.Sleep(500L);
							Util.tell(this.partnerName, "Hãy giao dịch lại");
							return;
						}
						Sys.Sleep(200L);
					}
					Network.getInstance().confirmTrade();
					Game.getInstance().myState = 2;
					while (true) {
						if (Game.getInstance().partnerState >= 2) {
							return;
						}
						if (cancelled || System.currentTimeMillis() - t1 >= 20000L) {
							break;
						}
						Sys.Sleep(200L);
					}
					if (Game.tradeOpen) {
						Network.getInstance().cancelTrade();
						Sys.Sleep(1000L);
					}
					Sys.Sleep(500L);
					Util.tell(this.partnerName, "Hãy giao dịch lại");
					return;
				}
				if (Game.tradeOpen) {
					Network.getInstance().cancelTrade();
					Sys.Sleep(1000L);
				}
				Sys.Sleep(500L);
				Util.tell(this.partnerName, "Cần giao dịch 0k xu");
				return;
			}
			if (cancelled || System.currentTimeMillis() - t1 >= 20000L) {
				break;
			}
			Sys.Sleep(200L);
		}
		if (Game.tradeOpen) {
			Network.getInstance().cancelTrade();
			Sys.Sleep(1000L);
		}
		Sys.Sleep(500L);
		Util.tell(this.partnerName, "Hãy giao dịch lại");
	}

	/** Whether the bag holds any configured trade item. */
	public final boolean hasTradeItemInBag() {
		for (int i = 0; i < TradeTable.items.size(); i++) {
			TradeItem ti = (TradeItem) TradeTable.items.elementAt(i);
			Item item = Player.getInstance().findItem(ti.item.id);
			if (item != null) {
				return true;
			}
		}
		return false;
	}

	/** Surplus of the first configured trade item found in the bag, or 0. */
	public final int getFirstItemSurplus() {
		for (int i = 0; i < TradeTable.items.size(); i++) {
			TradeItem ti = (TradeItem) TradeTable.items.elementAt(i);
			Item item = Player.getInstance().findItem(ti.item.id);
			if (item != null) {
				return ti.getSurplus();
			}
		}
		return 0;
	}

	/** Whether the box holds any configured trade item. */
	public final boolean hasTradeItemInBox() {
		// No box counts as no trade item in the box.
		if (Player.getInstance().box == null)
			return false;
		for (int i = 0; i < TradeTable.items.size(); i++) {
			TradeItem ti = (TradeItem) TradeTable.items.elementAt(i);
			Item item = Player.getInstance().gg(ti.item.id);
			if (item != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final void tick() {
		// Until the box is known, each tick opens panel 4 and waits 2 s, and no other step runs.
		if (Player.getInstance().box == null) {
			Game.getInstance().openPanel(4);
			Sys.Sleep(2000L);
			return;
		}
		if (Player.getInstance().hp <= 0) {
			onDead();
			return;
		}
		if (this.map != Location.mapId || this.zone != Location.zone) {
			goTo(this.map, this.zone, -1, -1);
			return;
		}
		// The post branch runs when the first item's surplus exceeds 12, the box has no trade
		// item, or a window is open; otherwise the tick restocks. Example: surplus 5, items in the
		// box and no window leads to restocking.
		if (getFirstItemSurplus() > 12 || !hasTradeItemInBox() || Game.tradeOpen) {
			if (this.hasPendingTrade) {
				String name = this.partnerName;
				Player target = null;
				for (int i = 0; i < Game.players.size(); i++) {
					Player p = (Player) Game.players.elementAt(i);
					if (p.name.equals(name)) {
						target = p;
						break;
					}
				}
				// A partner not in Game.players is told this map and zone, and the pending trade
				// is dropped.
				if (target == null) {
					if (this.partnerName != null) {
						Util.tell(this.partnerName, new StringBuilder("Đến ")
								.append(Location.mapNames[Location.mapId]).append(" khu ")
								.append(Location.zone).append(" để giao dịch nào bạn ơi!!").toString());
					}
					this.hasPendingTrade = false;
					return;
				}
				// The partner must be within Util.tradeRange on both axes.
				if (Math.abs(Player.getInstance().x - target.x) > Util.tradeRange
						|| Math.abs(Player.getInstance().y - target.y) > Util.tradeRange) {
					Util.tell(this.partnerName, "Lại gần tí bạn ơi");
					this.hasPendingTrade = false;
					return;
				}
				if (this.isDirectTrade) {
					executeBuy(target);
				} else if (Check.checkig(this.partnerName) && !this.partnerName.equals("")) {
					tradeCoins(target);
				} else {
					executeTrade(target);
				}
				Sys.Sleep(500L);
				// Cleared after whichever flow returns, so the next command can be taken.
				this.hasPendingTrade = false;
				return;
			}
			if (Player.getInstance().x != this.savedX || Player.getInstance().y != this.savedY) {
				Player.getInstance().moveTo(this.savedX, this.savedY);
				Sys.Sleep(500L);
			}
			// Adverts go out at most every 15 s; an empty advert leaves the timer unchanged, so
			// the next tick tries again.
			if (System.currentTimeMillis() - this.lastAdvertTime >= 15000L) {
				String advert = TradeTable.buildAdvert();
				if (!advert.equals("")) {
					Network.getInstance().chat(advert);
					this.lastAdvertTime = System.currentTimeMillis();
				}
			}
			return;
		}
		// For each configured item, remaining starts at the current free bag slots and drops by
		// one per matching box slot taken.
		Game.getInstance().openMenu(5, 0, 0);
		for (int i = 0; i < TradeTable.items.size(); i++) {
			int invIndex = 0;
			TradeItem ti = (TradeItem) TradeTable.items.elementAt(i);
			int remaining = Player.getInstance().freeSlots();
			for (; invIndex < Player.getInstance().box.length; invIndex++) {
				Item item = Player.getInstance().box[invIndex];
				if (item != null && item.template.id == ti.item.id && remaining > 0) {
					Network.getInstance().takeFromBox(item.index);
					remaining--;
				}
			}
		}
		Sys.Sleep(250L);
	}

	@Override
	public final String toString() {
		return "Bán đồ";
	}

	/**
	 * Returns every static field to its empty value, including random, which dspam then lacks
	 * until cinitclone runs again.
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

	private static Random random;

	/**
	 * Sets the values that executeTrade compares: alo to true and str, which must equal Util.str
	 * before items are offered.
	 */
	public static void cinitclone() {
		str = new String(new char[] { 'v', 't', 'h' });
		vtha = new String(new char[] { 'v', 't', 'h', 'a', 't' });
		alo = true;
		xuaa = 0;
		xxx = false;
		random = new Random();
	}

	static {
		// Runs once when the class is initialised, before any instance method can use the static
		// fields.
		Static.regClass(16);
		cinitclone();
	}
}
