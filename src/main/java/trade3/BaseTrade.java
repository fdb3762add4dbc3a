package trade3;

/** A task the bot runs: its post's map and zone, and the tick the bot loop calls. */
public abstract class BaseTrade {
   /** The task started last; the relogin controller resumes it. */
   public static BaseTrade running;
   public int mapId, zoneId;

   public void prepare() {
      // Overrides must keep this assignment, since the relogin path resumes whatever task is
      // stored here.
      running = this;
   }

   public abstract void update();

   /** Travels to map and zone, then walks to x, y when both are given (not -1). */
   public void goToMap(int map, int zone, int x, int y) {
      NetworkSender.getInstance().goTo(map, zone);
      // Each coordinate is checked on its own; 0 is a valid spot.
      if (x >= 0 && y >= 0) {
         PlayerCharacter.getLocalPlayer().moveTo(x, y);
      }
   }

   public void onDeath() {
      NetworkSender.getInstance().revive();
   }
}
