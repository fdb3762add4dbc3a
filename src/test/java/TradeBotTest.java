/*
 * Runs the same scenarios against every listed launcher, each in its own JVM through BotRun. Each
 * test builds a settings text and a world script and checks the printed lines either in order or
 * for their absence. The shared constants give a three-item shop and a bot at 100,100 on map 1
 * zone 0, so the expected texts and prices can be traced from them. The parameters carry each
 * package's own wording where it differs.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** The bot's jobs, run through each package's launcher on the same settings and world scripts. */
@RunWith(Parameterized.class)
public class TradeBotTest {
	/**
	 * abc sells at 5k per 10 keeping 2, kiem sells at 50k per 1 keeping 0, ngoc only buys at 3k
	 * per 1 up to 20, and chushop is the owner.
	 */
	private static final String SHOP = "account botshop\nrelogin\nowner chushop\n"
			+ "item 12 abc 5 10 2\nitem 20 kiem 50 1 0\nitem 30 ngoc 0 0 0 3 1 20\n";
	/**
	 * The bot has 50000 xu at 100,100; buyer stands 20 and 10 away, chushop 10 away.
	 */
	private static final String WORLD = "map 1 Làng Tone\nitem 12 abc 1\nitem 20 kiem 0\nitem 30 ngoc 1\nitem 40 go 0\n"
			+ "me 1 botshop 1 0 100 100 50000 500\nplayer 5 buyer 120 110\nplayer 7 chushop 110 100\n";
	private static final String STOCK = "bag 12 30\nbag 20 3\nbox 40 1\n";
	/**
	 * With STOCK all three sides are open: 30 abc is above 2, 3 kiem is above 0, and 0 ngoc is
	 * below 20.
	 */
	private static final String ADVERT = "chat: Bán abc 5k/10, Bán kiem 50k/1, Mua ngoc 3k/1";

	@Parameters(name = "{0}")
	public static List<Object[]> launchers() {
		return Arrays.asList(new Object[][] { { "app.trade.main.Launcher", "vật phẩn", "VTH" },
				{ "app.trade2.main.GameMain", "vật phẩm", "VTH" }, { "game.main.MainApp", "vật phẩn", "VTH" },
				{ "bot.main.Launcher", "vật phẩn", "VTH" }, { "trade2.main.MainApp", "vật phẩn", "kqz" },
				{ "trade3.main.GameFrame", "vật phẩn", "VTH" },
				{ "trade4.main.App", "vật phẩn", "VTH" },
				{ "trade5.main.AppController", "vật phẩn", "VTH" },
				{ "main.instance", "vật phẩn", "VTH" } });
	}

	private final String launcher;
	/** The package's own word in its "not sold" reply. */
	private final String item;
	/** The package's command for a trade with no items. */
	private final String noItems;

	public TradeBotTest(String launcher, String item, String noItems) {
		this.launcher = launcher;
		this.item = item;
		this.noItems = noItems;
	}

	private List<String> run(String settings, String script) throws Exception {
		return BotRun.run(launcher, settings, script);
	}

	@Test
	public void settingsLoadSkipsItemsNeitherSoldNorBoughtOrWithoutAKeepCountAndUnknownTemplates() throws Exception {
		// go 1 0 0 neither sells nor buys, go 1 5 lacks its keep count, and template 99 is
		// unknown, so none of them may reach the price list.
		List<String> lines = run("# shop\n\n" + SHOP + "item 40 go 1 0 0\nitem 40 go 1 5\nitem 99 zz 1 1 0\n",
				WORLD + STOCK + "start\nwait 300\ntell buyer gia\nwait 300\n");
		BotRun.assertInOrder(lines, "tell buyer: abc 5 10 2 0 0 0", "tell buyer: kiem 50 1 0 0 0 0",
				"tell buyer: ngoc 0 0 0 3 1 20");
		BotRun.assertNever(lines, "tell buyer: go 1 0 0 0 0 0");
		BotRun.assertNever(lines, "tell buyer: go 1 5 0 0 0 0");
		BotRun.assertNever(lines, "tell buyer: zz 1 1 0 0 0 0");
	}

	@Test
	public void startLoadsAnUnknownBoxAndKeepsItsSpot() throws Exception {
		// With no kiem in the bag the advert leaves it out, and after being moved to 50,60 the bot
		// walks back to 100,100.
		List<String> lines = run(SHOP, WORLD + "bag 12 30\nstart\nwait 3000\nat 1 0 50 60\nwait 1000\n");
		BotRun.assertInOrder(lines, "panel 4", "chat: Bán abc 5k/10, Mua ngoc 3k/1", "move 100 100");
	}

	@Test
	public void advertGoesOutOnceIn15sAndNotWhenNothingIsTraded() throws Exception {
		List<String> lines = run(SHOP, WORLD + STOCK + "start\nwait 3000\n");
		assertEquals(lines.toString(), 1, lines.stream().filter(l -> l.startsWith("chat: ")).count());
		BotRun.assertInOrder(lines, ADVERT);
		// 2 abc is not above the 2 kept and nothing else is configured, so no advert goes out.
		lines = run("item 12 abc 5 10 2\n", WORLD + "bag 12 2\nbox 40 1\nstart\nwait 1500\n");
		assertEquals(lines.toString(), 0, lines.stream().filter(l -> l.startsWith("chat: ")).count());
	}

	@Test
	public void lowStockIsRefilledFromTheBox() throws Exception {
		// With only 5 abc in the bag, the full advert needs kiem taken from the box first.
		List<String> lines = run(SHOP, WORLD + "bag 12 5\nbox 20 2\nbox 12 10\nstart\nwait 1500\n");
		BotRun.assertInOrder(lines, "menu 5 0 0", "take 2", "take 0", ADVERT);
	}

	@Test
	public void botGoesBackToItsPostAndRevives() throws Exception {
		// Moved to map 2, the bot must travel back to its post, and it revives at hp 0.
		List<String> lines = run(SHOP, WORLD + STOCK + "start\nwait 500\nat 2 0 10 10\nwait 1000\nhp 0\nwait 1000\n");
		BotRun.assertInOrder(lines, "go 1 0", "move 100 100", "revive");
	}

	@Test
	public void buyOrderRepliesToEachFaultThenQueuesAndIsBusy() throws Exception {
		// In order: an unknown item, count x, count 0, 100 abc against 28 sellable (30 minus 2),
		// 13 kiem over the 12-per-trade limit, an empty order, an order from the owner, a valid
		// order, and a second order while the first is busy.
		List<String> lines = run(SHOP, WORLD + "bag 12 30\nbag 20 13\nbox 40 1\nstart\nwait 300\n"
				+ "tell buyer mv1vxyz\ntell buyer mvxvabc\ntell buyer mv0vabc\ntell buyer mv100vabc\n"
				+ "tell buyer mv13vkiem\ntell buyer mv\ntell chushop mv1vabc\n"
				+ "tell buyer mv1vabc\nwait 500\ntell buyer mv1vabc\nwait 300\n");
		String none = "tell buyer: Không có giao dịch!";
		// Each refused order gets its own reply followed by none; the empty order gets only none.
		BotRun.assertInOrder(lines, "tell buyer: Mình không bán " + item + " này ạ!!", none,
				"tell buyer: Số lượng lỗi!!", none, "tell buyer: Số lượng lỗi!!", none,
				"tell buyer: Số lượng Item này hiện không đủ đâu bạn!", none,
				"tell buyer: Item này chỉ được giao dịch tối đa 12v 1 lần!!", none, none,
				"tell chushop: NV trong danh sách thêm đồ sao có thể mua đồ!",
				"trade request 5", "tell buyer: Đang giao dịch!!");
	}

	@Test
	public void otherWordsGetTheInfoAndVthInCapitalsQueuesATrade() throws Exception {
		// Other text gets the greeting, the how-to line and the price list; the no-item command
		// then sends the bot to 120,110 to invite id 5.
		List<String> lines = run(SHOP, WORLD + STOCK + "start\nwait 300\ntell buyer hello\ntell buyer " + noItems + "\nwait 800\n");
		BotRun.assertInOrder(lines, "tell buyer: Chào bạn, mình là bot bán đồ.",
				"tell buyer: Nhắn tin xong thì lại gần mình và đồng ý giao dịch.", "tell buyer: abc 5 10 2 0 0 0",
				"tell buyer: ngoc 0 0 0 3 1 20", "move 120 110", "trade request 5");
	}

	@Test
	public void queuedSaleRunsToTradeDone() throws Exception {
		List<String> lines = run(SHOP, WORLD + STOCK + "start\nwait 300\ntell buyer mv4vabcv2vkiem\nwait 800\n"
				+ "open\nwait 300\noffer 2000\nwait 1000\nconfirm\nwait 2000\n");
		BotRun.assertInOrder(lines, ADVERT, "move 120 110", "trade request 5", "trade offer 0", "trade confirm",
				"trade done", "move 100 100");
	}

	@Test
	public void saleStopsForPartnersAwayOrOutOfRangeAndForBadOffersOrCancel() throws Exception {
		// stranger is not on the map, far is 100 away on x against a range of 60, an offer with
		// item 40 is cancelled, and a cancel after open gets the retry reply.
		List<String> lines = run(SHOP, WORLD + STOCK + "player 9 far 200 100\nstart\nwait 300\n"
				+ "tell stranger mv1vabc\nwait 500\ntell far mv1vabc\nwait 500\n"
				+ "tell buyer mv1vabc\nwait 500\nopen\noffer 1000 40 1\nwait 2500\n"
				+ "tell buyer mv1vabc\nwait 1000\nopen\nwait 300\ncancel\nwait 1500\n");
		BotRun.assertInOrder(lines, "tell stranger: Đến Làng Tone khu 0 để giao dịch nào bạn ơi!!",
				"tell far: Lại gần tí bạn ơi", "trade request 5", "trade cancel", "tell buyer: Chỉ GD xu",
				"trade request 5", "trade offer 0", "tell buyer: Hãy giao dịch lại");
	}

	@Test
	public void invitesAreAcceptedFromOwnersAndInBuyModeOnly() throws Exception {
		String script = WORLD + STOCK + "start\nwait 300\ntrade buyer\ntrade chushop\nwait 300\n";
		BotRun.assertInOrder(run(SHOP, script), "trade decline", "trade accept 7");
		BotRun.assertInOrder(run(SHOP + "buy\n", script), "trade accept 5");
	}

	@Test
	public void buyModePaysForConfiguredItems() throws Exception {
		// 4 ngoc at 3k each makes 4 × 3 × 1000 = 12000 xu.
		List<String> lines = run(SHOP + "buy\n", WORLD + STOCK + "player 8 seller 100 90\nstart\nwait 300\n"
				+ "trade seller\nwait 300\noffer 0 30 4\nwait 1000\nconfirm\nwait 6000\n");
		BotRun.assertInOrder(lines, "trade accept 8", "trade offer 12000", "trade confirm", "trade done");
	}

	@Test
	public void buyModeStopsWaitingForAWindowThatDidNotOpenAfter10s() throws Exception {
		List<String> lines = run(SHOP + "buy\n", WORLD + STOCK + "player 8 seller 100 90\nstart\nwait 300\n"
				+ "trade seller\ncancel\nwait 11500\noffer 0 30 4\nwait 1500\n");
		BotRun.assertInOrder(lines, "trade accept 8", "trade offer 12000");
	}

	@Test
	public void buyModeRefusesItemsItDoesNotBuyTooManyAnEmptyOfferAndTooDear() throws Exception {
		// Item 12 is not bought, 25 ngoc exceeds the 20 wanted, one offer is empty, and 20 ngoc
		// would cost 60000 against the 50000 held.
		String sell = "trade seller\nwait 300\noffer 0";
		List<String> lines = run(SHOP + "buy\n", WORLD + STOCK + "player 8 seller 100 90\nstart\nwait 300\n"
				+ sell + " 12 5\nwait 2500\n" + sell + " 30 25\nwait 2500\n" + sell + "\nwait 2500\n"
				+ sell + " 30 20\nwait 1500\n");
		BotRun.assertInOrder(lines, "tell seller: Item 0: bạn đã GD vp mk ko mua",
				"tell seller: ngoc bạn đá bán quá số mk cần mua", "tell seller: Giao dịch trống",
				"tell seller: Hiện mk ko đủ xu, xin bạn quay lại sau");
		BotRun.assertNever(lines, "trade offer 60000");
	}

	@Test
	public void ownerGetsAllXuForConfiguredItemsOnly() throws Exception {
		// The owner's offer holding item 40 is cancelled after the xu go up; an offer of xu alone
		// completes.
		List<String> lines = run(SHOP, WORLD + STOCK + "start\nwait 300\n"
				+ "trade chushop\nwait 300\noffer 0 40 1\nwait 2500\n"
				+ "trade chushop\nwait 300\noffer 0\nwait 1000\nconfirm\nwait 7000\n");
		BotRun.assertInOrder(lines, "trade accept 7", "trade offer 50000", "trade cancel",
				"tell chushop: Chỉ giao dịch xu", "trade accept 7", "trade offer 50000", "trade confirm", "trade done");
	}

	@Test
	public void disconnectLogsInAgainAndResumesOrShowsTheLoginScreen() throws Exception {
		// The drop leaves the bot on map 2; with relogin it logs in as botshop and returns to its
		// post.
		String script = WORLD + STOCK + "start\nwait 300\ndrop\nat 2 0 10 10\nwait 1500\n";
		BotRun.assertInOrder(run(SHOP, script), "Disconnected", "disconnect", "login botshop", "go 1 0", "move 100 100");
		// Without relogin the bot must stop at the login screen and never travel back.
		List<String> lines = run(SHOP.replace("relogin\n", ""), script);
		BotRun.assertInOrder(lines, "Disconnected", "disconnect", "login screen");
		BotRun.assertNever(lines, "go 1 0");
	}
}
