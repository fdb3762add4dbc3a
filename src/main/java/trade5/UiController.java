package trade5;

/** Logs in again after a disconnect and resumes the running task at its saved post. */
public final class UiController {
  private static final UiController instance = new UiController();

  public static UiController getInstance() {
    return instance;
  }

  public void reconnect() {
    // Logs in before resuming. running must be a TradeHandler that has passed onEnter.
    PacketSender.getInstance().login(GameUtil.loginInfo);
    ((TradeHandler) GameAction.running).startAtSavedPost();
  }
}
