package app.trade;

/** Logs in again after a disconnect and resumes the running task at its saved post. */
public final class ClientManager {
	private static final ClientManager instance = new ClientManager();

	public static ClientManager getInstance() {
		return instance;
	}

	public void relogin() {
		// Login comes first; after it, running must be a TradeManager, or the cast throws.
		Network.getInstance().login(Util.account);
		((TradeManager) BotTask.running).startAtSavedPost();
	}
}
