package trade4;

/** Logs in again after a disconnect and resumes the running task at its saved post. */
public final class ChatHandler {
    private static final ChatHandler instance = new ChatHandler();

    public static ChatHandler get() {
        return instance;
    }

    /**
     * Expects onEnter() to have stored a TradeAction in Action.running.
     */
    public void reconnect() {
        NetClient.get().login(ChatUtil.loginInfo);
        ((TradeAction) Action.running).startAtSavedPost();
    }
}
