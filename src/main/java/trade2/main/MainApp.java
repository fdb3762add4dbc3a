/*
 * Runs a trading task from a text script. main reads standard input and passes each trimmed,
 * non-empty line to handle, which updates the shared game state according to the first word:
 * templates, the local player, nearby players, bag and box, and the partner's side of a trade. A
 * start line loads the settings, creates the TradeManager, records it through resetState and
 * starts a thread that calls update every 100 ms while the reader keeps going. The tell, trade and
 * drop lines need that task, so they belong after start. End of input clears the flag and exits
 * the process.
 */
package trade2.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;

import trade2.DsPK;
import trade2.GameContext;
import trade2.Item;
import trade2.ItemTemplate;
import trade2.MapData;
import trade2.GameClient;
import trade2.Player;
import trade2.Static;
import trade2.vth1;
import trade2.TradeItem;
import trade2.TradeManager;
import trade2.TradeOffers;
import trade2.Util;

/**
 * The start. args[0] is the settings file; standard input is the world script, one server message
 * or player act a line, as the README lists them.
 */
public final class MainApp
{
    private static String settings;
    private static Hashtable templates = new Hashtable();
    private static TradeManager task;
    /**
     * Volatile so the loop thread sees a false written by main or handleDisconnect.
     */
    private static volatile boolean running;

    public static void main(String[] args) throws Exception
    {
        settings = args[0];
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null)
        {
            line = line.trim();
            if (line.length() > 0)
            {
                // w[0] is the command; a command matched by no branch is ignored.
                handle(line, line.split(" +"));
            }
        }
        running = false;
        System.exit(0);
    }

    private static void handle(String line, String[] w) throws Exception
    {
        Player me = Player.getMyPlayer();
        GameContext game = GameContext.getInstance();
        if (w[0].equals("map"))
        {
            // With a split limit of 3 the map name keeps its inner spaces: "map 5 Old Town" stores
            // "Old Town" at index 5.
            MapData.mapNames[Integer.parseInt(w[1])] = line.split(" +", 3)[2];
        }
        else if (w[0].equals("item"))
        {
            ItemTemplate template = new ItemTemplate();
            template.id = Short.parseShort(w[1]);
            template.name = w[2];
            // Only the exact word "1" marks the template stackable.
            template.stackable = w[3].equals("1");
            templates.put(new Integer(template.id), template);
        }
        else if (w[0].equals("me"))
        {
            me.id = Integer.parseInt(w[1]);
            me.name = w[2];
            MapData.currentMap = Integer.parseInt(w[3]);
            MapData.currentZone = Integer.parseInt(w[4]);
            me.x = Integer.parseInt(w[5]);
            me.y = Integer.parseInt(w[6]);
            me.coins = Integer.parseInt(w[7]);
            // Starts hp full; later hp lines change only hp.
            me.hp = me.maxHp = Integer.parseInt(w[8]);
        }
        else if (w[0].equals("bag"))
        {
            // template returns null for an id that no earlier item line declared, and that null is
            // what put receives.
            GameClient.put(me.bagItems, template(w[1]), Integer.parseInt(w[2]));
        }
        else if (w[0].equals("box"))
        {
            if (me.boxItems == null)
            {
                // Created once with 30 slots on the first box line; later box lines add to the
                // same array.
                me.boxItems = new Item[30];
            }
            GameClient.put(me.boxItems, template(w[1]), Integer.parseInt(w[2]));
        }
        else if (w[0].equals("player"))
        {
            // Finding the entry by name first makes a repeated player line move that player rather
            // than add a duplicate.
            Player p = find(w[2]);
            if (p == null)
            {
                p = new Player();
                GameContext.players.addElement(p);
            }
            p.id = Integer.parseInt(w[1]);
            p.name = w[2];
            p.x = Integer.parseInt(w[3]);
            p.y = Integer.parseInt(w[4]);
        }
        else if (w[0].equals("at"))
        {
            MapData.currentMap = Integer.parseInt(w[1]);
            MapData.currentZone = Integer.parseInt(w[2]);
            me.x = Integer.parseInt(w[3]);
            me.y = Integer.parseInt(w[4]);
        }
        else if (w[0].equals("start"))
        {
            start();
        }
        else if (w[0].equals("tell"))
        {
            task.handleTradeCommand(w[1], line.split(" +", 3)[2]);
        }
        else if (w[0].equals("trade"))
        {
            Player p = find(w[1]);
            // A name with no player line yet is sent with id 0.
            task.startTrade(w[1], p == null ? 0 : p.id);
        }
        else if (w[0].equals("open"))
        {
            GameClient.getInstance().openTrade();
        }
        else if (w[0].equals("offer"))
        {
            Item[] items = new Item[12];
            // After the coin amount in w[1] come id and count pairs; "offer 500 12 3 40 1" puts 3
            // of template 12 and 1 of template 40, and an odd word left at the end is skipped.
            for (int i = 2; i + 1 < w.length; i += 2)
            {
                GameClient.put(items, template(w[i]), Integer.parseInt(w[i + 1]));
            }
            // Each offer line replaces the previous offer with a fresh 12-slot array.
            GameContext.partnerTradeItems = items;
            game.partnerTradeCoins = Integer.parseInt(w[1]);
            game.partnerTradeState = 1;
        }
        else if (w[0].equals("confirm"))
        {
            game.partnerTradeState = 2;
            // Finishes only once both sides reach state 2; a confirm that arrives first is just
            // recorded.
            if (game.myTradeState == 2)
            {
                GameClient.getInstance().finishTrade();
            }
        }
        else if (w[0].equals("cancel"))
        {
            GameContext.tradeOpen = false;
            // Only flagged here; the task acts on it from the loop thread.
            TradeManager.cancelRequested = true;
        }
        else if (w[0].equals("hp"))
        {
            me.hp = Integer.parseInt(w[1]);
        }
        else if (w[0].equals("drop"))
        {
            task.diss();
        }
        else if (w[0].equals("wait"))
        {
            // Sleeps only this reader thread, so update keeps running while the script lets time
            // pass.
            Thread.sleep(Long.parseLong(w[1]));
        }
    }

    /** Reads the settings, then runs the task: resetState, and update every 100 ms. */
    private static void start() throws Exception
    {
        List lines = Files.readAllLines(Paths.get(settings), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++)
        {
            String line = ((String) lines.get(i)).trim();
            String[] w = line.split(" +", 3);
            if (line.length() == 0 || line.startsWith("#"))
            {
                continue;
            }
            else if (w[0].equals("account"))
            {
                Util.savedAccount = w[1];
            }
            else if (w[0].equals("relogin"))
            {
                Player.autoRelogin = true;
            }
            else if (w[0].equals("buy"))
            {
                TradeOffers.buyMode = true;
            }
            else if (w[0].equals("owner"))
            {
                DsPK.owners.addElement(w[1]);
            }
            else if (w[0].equals("item"))
            {
                ItemTemplate template = template(w[1]);
                // The id must match a template from an earlier script item line; an unknown id or
                // a null from parse skips the setting.
                TradeItem ti = template == null ? null : TradeItem.parse(template, w[2]);
                if (ti != null)
                {
                    TradeOffers.offers.addElement(ti);
                }
            }
        }
        task = new TradeManager();
        // resetState stores the task in BotTask.running, which Dialog.show casts back to
        // TradeManager when it resumes after a relogin.
        task.resetState();
        running = true;
        new Thread()
        {
            public void run()
            {
                while (running)
                {
                    task.update();
                    vth1.Sleep(100L);
                }
            }
        }.start();
    }

    /** Stops the bot loop, clears the session and shows the login screen. */
    public static void handleDisconnect()
    {
        // The loop checks this flag before each update, so it stops after the current one;
        // Static.clears then runs only for the classes that were registered.
        running = false;
        Static.clears();
        System.out.println("login screen");
    }

    private static ItemTemplate template(String id)
    {
        // A non-numeric id throws NumberFormatException; an undeclared id gives null.
        return (ItemTemplate) templates.get(new Integer(Integer.parseInt(id)));
    }

    private static Player find(String name)
    {
        // Linear, case-sensitive scan that returns the first player with this exact name.
        for (int i = 0; i < GameContext.players.size(); i++)
        {
            Player p = (Player) GameContext.players.elementAt(i);
            if (p.name.equals(name))
            {
                return p;
            }
        }
        return null;
    }
}
