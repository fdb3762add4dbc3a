package trade4;

/** A task the bot runs: its post's map and zone, and the tick the bot loop calls. */
public abstract class Action {
    /** The task started last; the relogin controller resumes it. */
    public static Action running;
    public int targetMap, targetZone;

    public void onEnter() {
        // Overrides must keep this assignment, since the relogin path resumes whatever task is
        // stored here.
        running = this;
    }

    public abstract void update();

    /** Travels to map and zone, then walks to x, y when both are given (not -1). */
    public void travelTo(int map, int zone, int x, int y) {
        NetClient.get().goTo(map, zone);
        // Each coordinate is checked on its own; 0 is a valid spot.
        if (x >= 0 && y >= 0) {
            GameWorld.self().moveTo(x, y);
        }
    }

    public void handleDeath() {
        NetClient.get().revive();
    }
}
