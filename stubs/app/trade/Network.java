package app.trade;

/**
 * Stand-in for the game client's connection to its server. Each packet prints one line, and the
 * server's answer is applied at once.
 */
public final class Network {
	private static final Network instance = new Network();
	/** xu of the bot's last offer, given up when the trade is done */
	private int offeredXu;

	public static Network getInstance() {
		return instance;
	}

	public void sendMessage(String name, String text) {
		System.out.println("tell " + name + ": " + text);
	}

	public void chat(String text) {
		System.out.println("chat: " + text);
	}

	public void requestTrade(int id) {
		System.out.println("trade request " + id);
	}

	public void acceptTrade(int id) {
		System.out.println("trade accept " + id);
		openTrade();
	}

	public void declineTrade() {
		System.out.println("trade decline");
	}

	public void offerTrade(int xu, Item[] items) {
		StringBuilder line = new StringBuilder("trade offer ").append(xu);
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				line.append(' ').append(items[i].template.id).append('x').append(items[i].quantity);
			}
		}
		System.out.println(line);
		offeredXu = xu;
	}

	public void confirmTrade() {
		System.out.println("trade confirm");
		Game.getInstance().myState = 2;
		if (Game.getInstance().partnerState == 2) {
			finishTrade();
		}
	}

	public void cancelTrade() {
		System.out.println("trade cancel");
		Game.tradeOpen = false;
	}

	public void splitItem(int index, int count) {
		System.out.println("split " + index + " " + count);
		Item item = Player.getInstance().bag[index];
		item.quantity -= count;
		put(Player.getInstance().bag, item.template, count);
	}

	public void takeFromBox(int index) {
		System.out.println("take " + index);
		Item item = Player.getInstance().box[index];
		Player.getInstance().box[index] = null;
		put(Player.getInstance().bag, item.template, item.quantity);
	}

	public void goTo(int map, int zone) {
		System.out.println("go " + map + " " + zone);
		Location.mapId = map;
		Location.zone = zone;
	}

	public void revive() {
		System.out.println("revive");
		Player.getInstance().hp = Player.getInstance().maxHp;
	}

	public void disconnect() {
		System.out.println("disconnect");
		Game.tradeOpen = false;
	}

	public void login(String account) {
		System.out.println("login " + account);
	}

	/** The partner has accepted: the window opens empty on both sides. */
	public void openTrade() {
		Game game = Game.getInstance();
		game.myState = 0;
		game.partnerState = 0;
		game.partnerXu = 0;
		Game.partnerItems = new Item[12];
		Game.tradeOpen = true;
	}

	/** Both sides have confirmed: xu and the partner's items change hands and the window closes. */
	public synchronized void finishTrade() {
		if (!Game.tradeOpen) {
			return;
		}
		Player me = Player.getInstance();
		me.xu += Game.getInstance().partnerXu - offeredXu;
		for (int i = 0; i < Game.partnerItems.length; i++) {
			Item item = Game.partnerItems[i];
			if (item != null) {
				put(me.bag, item.template, item.quantity);
			}
		}
		Game.tradeOpen = false;
		System.out.println("trade done");
	}

	/** Puts qty units in the first free slots: a stackable item as one stack, any other one a slot each. */
	public static void put(Item[] slots, ItemTemplate template, int qty) {
		int stacks = template.stackable ? 1 : qty;
		for (int i = 0; i < slots.length && stacks > 0; i++) {
			if (slots[i] == null) {
				Item item = new Item();
				item.template = template;
				item.quantity = template.stackable ? qty : 1;
				item.index = i;
				slots[i] = item;
				stacks--;
			}
		}
	}
}
