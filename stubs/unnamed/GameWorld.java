package unnamed;

/** Stand-in for the game client's character: the local player and the others in sight. */
public final class GameWorld {
    private static final GameWorld me = new GameWorld();
    public static boolean autoRelogin;
    public int id;
    public String name;
    public int x, y;
    public int hp;
    /** hp at login, given back on revive */
    public int maxHp;
    public int xu;
    public Item[] items = new Item[30];
    public Item[] box;

    public static GameWorld getLocal() {
        return me;
    }

    public int countItem(int templateId) {
        return count(items, templateId);
    }

    public Item findItem(int templateId) {
        return find(items, templateId);
    }

    public Item findBoxItem(int templateId) {
        return find(box, templateId);
    }

    public int freeSlots() {
        int free = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) {
                free++;
            }
        }
        return free;
    }

    public void moveTo(int x, int y) {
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
