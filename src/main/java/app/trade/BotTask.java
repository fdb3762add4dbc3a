package app.trade;

/** A task the bot runs: its post's map and zone, and the tick the bot loop calls. */
public abstract class BotTask {
	/** The task started last; the relogin controller resumes it. */
	public static BotTask running;
	public int map, zone;

	public void onStart() {
		running = this;
	}

	public abstract void tick();

	/** Travels to map and zone, then walks to x, y when both are given (not -1). */
	public void goTo(int map, int zone, int x, int y) {
		// Subclasses that override onStart must call it, or a relogin resumes an older task.
		Network.getInstance().goTo(map, zone);
		// Any negative coordinate skips the walk, not only -1.
		if (x >= 0 && y >= 0) {
			Player.getInstance().moveTo(x, y);
		}
	}

	public void onDead() {
		Network.getInstance().revive();
	}
}
