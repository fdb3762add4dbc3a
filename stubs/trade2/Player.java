package trade2;

/** Stand-in for the game client's character: the local player and the others in sight. */
public final class Player
{
    private static final Player me = new Player();
    public static boolean autoRelogin;
    public int id;
    public String name;
    public int x, y;
    public int hp;
    /** hp at login, given back on revive */
    public int maxHp;
    public int coins;
    public Item[] bagItems = new Item[30];
    public Item[] boxItems;

    public static Player getMyPlayer()
    {
        return me;
    }

    public int countBagItem(int templateId)
    {
        return count(bagItems, templateId);
    }

    public int kk(int templateId)
    {
        return count(bagItems, templateId) + count(boxItems, templateId);
    }

    public Item findBagItem(int templateId)
    {
        return find(bagItems, templateId);
    }

    public Item gg(int templateId)
    {
        return find(boxItems, templateId);
    }

    public int freeBagSlots()
    {
        int free = 0;
        for (int i = 0; i < bagItems.length; i++)
        {
            if (bagItems[i] == null)
            {
                free++;
            }
        }
        return free;
    }

    public void moveTo(int x, int y)
    {
        System.out.println("move " + x + " " + y);
        this.x = x;
        this.y = y;
    }

    private static int count(Item[] slots, int templateId)
    {
        int n = 0;
        for (int i = 0; slots != null && i < slots.length; i++)
        {
            if (slots[i] != null && slots[i].template.id == templateId)
            {
                n += slots[i].quantity;
            }
        }
        return n;
    }

    private static Item find(Item[] slots, int templateId)
    {
        for (int i = 0; slots != null && i < slots.length; i++)
        {
            if (slots[i] != null && slots[i].template.id == templateId)
            {
                return slots[i];
            }
        }
        return null;
    }
}
