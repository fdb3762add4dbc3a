package trade;

/** A task the bot runs: its post's map and zone, and the tick the bot loop calls. */
public abstract class TradeBase {
    /** The task started last; the relogin controller resumes it. */
    public static TradeBase running;
    public int map, area;

    /**
     * Must run on start, because relogin resumes whatever task running holds.
     */
    public void resetOnEnter() {
        running = this;
    }

    public abstract void update();

    /** Travels to map and zone, then walks to x, y when both are given (not -1). */
    public void goTo(int map, int zone, int x, int y) {
        NetClient.getInstance().goTo(map, zone);
        // A -1 in either coordinate skips the walk, so the player stays where goTo put them.
        if (x >= 0 && y >= 0) {
            GameWorld.player().moveTo(x, y);
        }
    }

    public void onDeath() {
        NetClient.getInstance().revive();
    }
}
