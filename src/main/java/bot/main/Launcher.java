/*
 * Feeds a scripted world to the trade bot. main reads standard input one line at a time, and
 * handle dispatches on the first word, updating templates, the own character, inventory, box,
 * other players and the trade window, or forwarding to the TradeController task. A start line
 * parses the settings file into the owners, the catalog and flags, then starts a thread that calls
 * update every 100 ms while input keeps arriving. Static state is shared by both threads, and the
 * volatile running flag ends the loop.
 */
package bot.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;

import trade.CheckUtil;
import trade.ClientState;
import trade.ItemInstance;
import trade.ItemTemplate;
import trade.Zones;
import trade.NetClient;
import trade.GameWorld;
import trade.Static;
import trade.ThreadUtil;
import trade.TradeItem;
import trade.TradeController;
import trade.TradeCatalog;
import trade.ChatUtil;

/**
 * The start. args[0] is the settings file; standard input is the world script, one server message
 * or player act a line, as the README lists them.
 */
public final class Launcher {
    private static String settings;
    /**
     * Templates keyed by template id as an Integer, filled by the script's item lines; a later
     * line with the same id replaces the earlier one.
     */
    private static Hashtable templates = new Hashtable();
    private static TradeController task;
    /**
     * Volatile because restart and the end of input clear it on another thread, and the loop must
     * see that.
     */
    private static volatile boolean running;

    public static void main(String[] args) throws Exception {
        settings = args[0];
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) {
                // Splitting on runs of spaces means extra spaces never create empty words.
                handle(line, line.split(" +"));
            }
        }
        running = false;
        System.exit(0);
    }

    private static void handle(String line, String[] w) throws Exception {
        GameWorld me = GameWorld.player();
        ClientState game = ClientState.getInstance();
        if (w[0].equals("map")) {
            // The limit of 3 keeps the rest of the line as the map name: "map 9 East Market"
            // stores "East Market" at index 9.
            Zones.mapNames[Integer.parseInt(w[1])] = line.split(" +", 3)[2];
        } else if (w[0].equals("item")) {
            ItemTemplate template = new ItemTemplate();
            template.id = Short.parseShort(w[1]);
            template.name = w[2];
            template.stackable = w[3].equals("1");
            templates.put(new Integer(template.id), template);
        } else if (w[0].equals("me")) {
            me.id = Integer.parseInt(w[1]);
            me.name = w[2];
            Zones.mapId = Integer.parseInt(w[3]);
            Zones.zoneId = Integer.parseInt(w[4]);
            me.x = Integer.parseInt(w[5]);
            me.y = Integer.parseInt(w[6]);
            me.xu = Integer.parseInt(w[7]);
            // w[8] sets both hp and maxHp, so the character starts at full health.
            me.hp = me.maxHp = Integer.parseInt(w[8]);
        } else if (w[0].equals("bag")) {
            // An id without an earlier item line gives a null template, so templates must be
            // defined first.
            NetClient.put(me.inventory, template(w[1]), Integer.parseInt(w[2]));
        } else if (w[0].equals("box")) {
            if (me.box == null) {
                // The box gets 30 slots on the first box line; later lines reuse the array.
                me.box = new ItemInstance[30];
            }
            NetClient.put(me.box, template(w[1]), Integer.parseInt(w[2]));
        } else if (w[0].equals("player")) {
            // Lookup is by name, so repeating a name updates that entry's id and position, and
            // only a new name is appended to ClientState.players.
            GameWorld p = find(w[2]);
            if (p == null) {
                p = new GameWorld();
                ClientState.players.addElement(p);
            }
            p.id = Integer.parseInt(w[1]);
            p.name = w[2];
            p.x = Integer.parseInt(w[3]);
            p.y = Integer.parseInt(w[4]);
        } else if (w[0].equals("at")) {
            Zones.mapId = Integer.parseInt(w[1]);
            Zones.zoneId = Integer.parseInt(w[2]);
            me.x = Integer.parseInt(w[3]);
            me.y = Integer.parseInt(w[4]);
        } else if (w[0].equals("start")) {
            start();
        } else if (w[0].equals("tell")) {
            // task is set only by start, so tell, trade and drop lines need a start line before
            // them. The message is everything after the sender in w[1].
            task.handleChatCommand(w[1], line.split(" +", 3)[2]);
        } else if (w[0].equals("trade")) {
            GameWorld p = find(w[1]);
            // Players not yet seen are passed with id 0.
            task.onTradeRequest(w[1], p == null ? 0 : p.id);
        } else if (w[0].equals("open")) {
            NetClient.getInstance().openTrade();
        } else if (w[0].equals("offer")) {
            ItemInstance[] items = new ItemInstance[12];
            // w[1] is the partner's xu, followed by template id and count pairs; an unpaired last
            // word is skipped. "offer 300 4 6 8 2" sets xu 300 and puts template 4 with count 6
            // and template 8 with count 2.
            for (int i = 2; i + 1 < w.length; i += 2) {
                NetClient.put(items, template(w[i]), Integer.parseInt(w[i + 1]));
            }
            ClientState.partnerOffer = items;
            game.partnerXu = Integer.parseInt(w[1]);
            // State 1 marks an offer from the partner; confirm later raises it to 2.
            game.partnerState = 1;
        } else if (w[0].equals("confirm")) {
            game.partnerState = 2;
            if (game.myState == 2) {
                // Finishing needs this side at state 2 already; otherwise the confirm is only
                // recorded for later.
                NetClient.getInstance().finishTrade();
            }
        } else if (w[0].equals("cancel")) {
            ClientState.trading = false;
            TradeController.cancelled = true;
        } else if (w[0].equals("hp")) {
            me.hp = Integer.parseInt(w[1]);
        } else if (w[0].equals("drop")) {
            task.diss();
        } else if (w[0].equals("wait")) {
            // This blocks only the reader, so the loop thread keeps calling update meanwhile.
            Thread.sleep(Long.parseLong(w[1]));
        }
    }

    /** Reads the settings, then runs the task: resetOnEnter, and update every 100 ms. */
    private static void start() throws Exception {
        // Settings are read when the start line arrives, so item lines can use templates already
        // defined by the script.
        List lines = Files.readAllLines(Paths.get(settings), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = ((String) lines.get(i)).trim();
            // Limit 3 keeps an item line's remaining text together in w[2] for TradeItem.parse.
            String[] w = line.split(" +", 3);
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            } else if (w[0].equals("account")) {
                ChatUtil.loginName = w[1];
            } else if (w[0].equals("relogin")) {
                GameWorld.autoRelogin = true;
            } else if (w[0].equals("buy")) {
                TradeCatalog.buyMode = true;
            } else if (w[0].equals("owner")) {
                CheckUtil.owners.addElement(w[1]);
            } else if (w[0].equals("item")) {
                ItemTemplate template = template(w[1]);
                // Lines with an unknown template, or that parse returns as null, are not added to
                // TradeCatalog.items.
                TradeItem ti = template == null ? null : TradeItem.parse(template, w[2]);
                if (ti != null) {
                    TradeCatalog.items.addElement(ti);
                }
            }
        }
        task = new TradeController();
        // resetOnEnter runs before the loop thread starts, so the first update sees a prepared
        // task.
        task.resetOnEnter();
        running = true;
        new Thread() {
            public void run() {
                while (running) {
                    task.update();
                    ThreadUtil.Sleep(100L);
                }
            }
        }.start();
    }

    /** Stops the bot loop, clears the session and shows the login screen. */
    public static void restart() {
        running = false;
        // Static.clears acts only if id 16 has been registered.
        Static.clears();
        System.out.println("login screen");
    }

    private static ItemTemplate template(String id) {
        return (ItemTemplate) templates.get(new Integer(Integer.parseInt(id)));
    }

    private static GameWorld find(String name) {
        // Linear search that returns the first player whose name matches exactly, or null.
        for (int i = 0; i < ClientState.players.size(); i++) {
            GameWorld p = (GameWorld) ClientState.players.elementAt(i);
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }
}
