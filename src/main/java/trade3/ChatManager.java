package trade3;

/** Logs in again after a disconnect and resumes the running task at its saved post. */
public final class ChatManager {
   private static final ChatManager instance = new ChatManager();

   public static ChatManager getInstance() {
      return instance;
   }

   /**
    * Expects prepare() to have stored a TradeController in BaseTrade.running.
    */
   public void reconnect() {
      NetworkSender.getInstance().login(TradeUtil.account);
      ((TradeController) BaseTrade.running).startAtSavedPost();
   }
}
