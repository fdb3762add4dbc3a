package app.trade2;

/** 游戏客户端角色的替代品：本地玩家和视野中的其他玩家。 */
public final class GameWorld {
    private static final GameWorld me = new GameWorld();
    public static boolean autoReconnect;
    public int charId;
    public String name;
    public int x, y;
    public int hp;
    /** 登录时的 hp，复活时恢复 */
    public int maxHp;
    public int xu;
    public Item[] bag = new Item[30];
    public Item[] box;

    public static GameWorld getPlayer() {
        return me;
    }

    public int countItem(int templateId) {
        return count(bag, templateId);
    }

    public int countItemTotal(int templateId) {
        return count(bag, templateId) + count(box, templateId);
    }

    public Item findItem(int templateId) {
        return find(bag, templateId);
    }

    public Item findBoxItem(int templateId) {
        return find(box, templateId);
    }

    public int getFreeSlots() {
        int free = 0;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] == null) {
                free++;
            }
        }
        return free;
    }

    public void walkTo(int x, int y) {
        System.out.println("move " + x + " " + y);
        this.x = x;
        this.y = y;
    }

    private static int count(Item[] slots, int templateId) {
        int n = 0;
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].template.id == templateId) {
                n += slots[i].quantity;
            }
        }
        return n;
    }

    private static Item find(Item[] slots, int templateId) {
        for (int i = 0; slots != null && i < slots.length; i++) {
            if (slots[i] != null && slots[i].template.id == templateId) {
                return slots[i];
            }
        }
        return null;
    }
}
