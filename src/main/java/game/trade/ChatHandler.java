package game.trade;

/** Logs in again after a disconnect and resumes the running task at its saved post. */
public final class ChatHandler {
   private static final ChatHandler instance = new ChatHandler();

   public static ChatHandler getInstance() {
      return instance;
   }

   /**
    * Logs in before resuming, so the resume runs on a live session. Task.running must hold a
    * TradeTask or the cast fails.
    */
   public void reconnect() {
      NetClient.getInstance().login(ChatUtil.savedLogin);
      ((TradeTask) Task.running).startAtSavedPost();
   }
}
