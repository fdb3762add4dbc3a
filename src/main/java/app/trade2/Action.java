/*
 * Base for bot actions: start records the action in running so a reconnect can resume it, and
 * moveTo travels to map and zone, walking only when both x and y are non-negative.
 */
package app.trade2;

/** 机器人执行的动作：站点的地图和区域，以及机器人循环调用的 update。 */
public abstract class Action {
    /** 最后启动的动作；重新连接时由它恢复。 */
    public static Action running;
    public int mapId, zoneId;

    public void start() {
        running = this;
    }

    public abstract void update();

    /** 前往地图和区域，x、y 都给出（不为 -1）时再走到该位置。 */
    public void moveTo(int map, int zone, int x, int y) {
        NetClient.getInstance().goTo(map, zone);
        if (x >= 0 && y >= 0) {
            GameWorld.getPlayer().walkTo(x, y);
        }
    }

    public void handleDeath() {
        NetClient.getInstance().revive();
    }
}
