package trade2;

/** Logs in again after a disconnect and resumes the running task at its saved post. */
public final class Dialog
{
    private static final Dialog instance = new Dialog();

    public static Dialog getInstance()
    {
        return instance;
    }

    public void show()
    {
        // Logs in first so startAtSavedPost runs on a live session. BotTask.running must be a
        // TradeManager or the cast fails.
        GameClient.getInstance().login(Util.savedAccount);
        ((TradeManager) BotTask.running).startAtSavedPost();
    }
}
