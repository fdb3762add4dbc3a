package unnamed;

/** A task the bot runs: its post's map and zone, and the tick the bot loop calls. */
public abstract class BotTask {
    /** The task started last; the relogin controller resumes it. */
    public static BotTask running;
    public int mapId, zoneId;

    public void startTrade() {
        // The chat handler reads running, so this must run before any reconnect.
        running = this;
    }

    public abstract void onTick();

    /** Travels to map and zone, then walks to x, y when both are given (not -1). */
    public void goTo(int map, int zone, int x, int y) {
        NetClient.getInstance().goTo(map, zone);
        // A negative x or y skips the walk.
        if (x >= 0 && y >= 0) {
            GameWorld.getLocal().moveTo(x, y);
        }
    }

    public void onDead() {
        NetClient.getInstance().revive();
    }
}
