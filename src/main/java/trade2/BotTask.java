package trade2;

/** A task the bot runs: its post's map and zone, and the tick the bot loop calls. */
public abstract class BotTask
{
    /** The task started last; the relogin controller resumes it. */
    public static BotTask running;
    public int mapId, zoneId;

    /**
     * Must run on start, because the relogin resume takes running as the task to continue.
     */
    public void resetState()
    {
        running = this;
    }

    public abstract void update();

    /** Travels to map and zone, then walks to x, y when both are given (not -1). */
    public void goToMap(int map, int zone, int x, int y)
    {
        GameClient.getInstance().goTo(map, zone);
        // -1 for either coordinate means no walk after the map change.
        if (x >= 0 && y >= 0)
        {
            Player.getMyPlayer().moveTo(x, y);
        }
    }

    public void handleDeath()
    {
        GameClient.getInstance().revive();
    }
}
