package trade5;

/** A task the bot runs: its post's map and zone, and the tick the bot loop calls. */
public abstract class GameAction {
  /** The task started last; the relogin controller resumes it. */
  public static GameAction running;
  public int targetMap, targetZone;

  public void onEnter() {
    // The relogin controller reads running, so this must run before any reconnect.
    running = this;
  }

  public abstract void onTick();

  /** Travels to map and zone, then walks to x, y when both are given (not -1). */
  public void moveToMap(int map, int zone, int x, int y) {
    PacketSender.getInstance().goTo(map, zone);
    // A negative x or y skips the walk.
    if (x >= 0 && y >= 0) {
      Player.getMe().moveTo(x, y);
    }
  }

  public void handleDeath() {
    PacketSender.getInstance().revive();
  }
}
