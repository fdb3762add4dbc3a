/*
 * Runs the trade bot from a text script. main reads standard input line by line, and handle
 * applies each line by its first word, either to world state (templates, own character, bag, box,
 * other characters, trade window) or as a call on the TradeController task. A start line loads the
 * settings file into the owners, offers and flags, then starts a thread that calls update every
 * 100 ms while the reader goes on applying lines. The two threads share static state, and the
 * volatile running flag ends the loop.
 */
package app.trade2.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;

import app.trade2.DsPK;
import app.trade2.ClientState;
import app.trade2.Item;
import app.trade2.ItemTemplate;
import app.trade2.Zones;
import app.trade2.NetClient;
import app.trade2.GameWorld;
import app.trade2.Static;
import app.trade2.vth1;
import app.trade2.TradeOffer;
import app.trade2.TradeController;
import app.trade2.TradeManager;
import app.trade2.ChatUtil;

/**
 * 启动入口。args[0] 是设置文件；标准输入是世界脚本，每行一条服务器消息
 * 或玩家动作，见 README。
 */
public final class GameMain {
    private static String settings;
    /**
     * Item templates from the script, keyed by template id as an Integer; a repeated id replaces
     * the earlier template.
     */
    private static Hashtable templates = new Hashtable();
    private static TradeController task;
    /**
     * Volatile because one thread clears it and the loop thread reads it, so the stop becomes
     * visible to the loop.
     */
    private static volatile boolean running;

    public static void main(String[] args) throws Exception {
        settings = args[0];
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0) {
                // Splitting on runs of spaces keeps doubled spaces from producing empty words.
                handle(line, line.split(" +"));
            }
        }
        running = false;
        System.exit(0);
    }

    private static void handle(String line, String[] w) throws Exception {
        GameWorld me = GameWorld.getPlayer();
        ClientState game = ClientState.getInstance();
        if (w[0].equals("map")) {
            // The limit of 3 keeps a multi-word map name intact: "map 2 North Gate" stores "North
            // Gate" at index 2.
            Zones.mapNames[Integer.parseInt(w[1])] = line.split(" +", 3)[2];
        } else if (w[0].equals("item")) {
            ItemTemplate template = new ItemTemplate();
            template.id = Short.parseShort(w[1]);
            template.name = w[2];
            template.stackable = w[3].equals("1");
            templates.put(new Integer(template.id), template);
        } else if (w[0].equals("me")) {
            me.charId = Integer.parseInt(w[1]);
            me.name = w[2];
            Zones.currentMap = Integer.parseInt(w[3]);
            Zones.currentZone = Integer.parseInt(w[4]);
            me.x = Integer.parseInt(w[5]);
            me.y = Integer.parseInt(w[6]);
            me.xu = Integer.parseInt(w[7]);
            // Health starts full, since w[8] sets both hp and maxHp.
            me.hp = me.maxHp = Integer.parseInt(w[8]);
        } else if (w[0].equals("bag")) {
            // An id with no earlier item line gives a null template here, so template lines must
            // come first.
            NetClient.put(me.bag, template(w[1]), Integer.parseInt(w[2]));
        } else if (w[0].equals("box")) {
            if (me.box == null) {
                // The 30-slot box is created on the first box line only, and later lines fill the
                // same array.
                me.box = new Item[30];
            }
            NetClient.put(me.box, template(w[1]), Integer.parseInt(w[2]));
        } else if (w[0].equals("player")) {
            // Characters are keyed by name, so a second player line for a name overwrites its
            // charId and position instead of adding an entry.
            GameWorld p = find(w[2]);
            if (p == null) {
                p = new GameWorld();
                ClientState.characters.addElement(p);
            }
            p.charId = Integer.parseInt(w[1]);
            p.name = w[2];
            p.x = Integer.parseInt(w[3]);
            p.y = Integer.parseInt(w[4]);
        } else if (w[0].equals("at")) {
            Zones.currentMap = Integer.parseInt(w[1]);
            Zones.currentZone = Integer.parseInt(w[2]);
            me.x = Integer.parseInt(w[3]);
            me.y = Integer.parseInt(w[4]);
        } else if (w[0].equals("start")) {
            start();
        } else if (w[0].equals("tell")) {
            // task is assigned only in start, so tell, trade and drop lines need an earlier start
            // line. The sender is w[1], and the rest of the line, spaces included, is the message.
            task.submitOffer(w[1], line.split(" +", 3)[2]);
        } else if (w[0].equals("trade")) {
            GameWorld p = find(w[1]);
            // A requester not yet in ClientState.characters is passed with id 0.
            task.onTradeRequest(w[1], p == null ? 0 : p.charId);
        } else if (w[0].equals("open")) {
            NetClient.getInstance().openTrade();
        } else if (w[0].equals("offer")) {
            Item[] items = new Item[12];
            // After the xu in w[1], the words come in template id and count pairs, and a lone
            // trailing word is ignored. "offer 200 5 2" sets xu 200 and puts template 5 with count
            // 2.
            for (int i = 2; i + 1 < w.length; i += 2) {
                NetClient.put(items, template(w[i]), Integer.parseInt(w[i + 1]));
            }
            ClientState.partnerItems = items;
            game.partnerTradeXu = Integer.parseInt(w[1]);
            // State 1 records that the partner has made an offer; a confirm line raises it to 2.
            game.partnerTradeState = 1;
        } else if (w[0].equals("confirm")) {
            game.partnerTradeState = 2;
            if (game.myTradeState == 2) {
                // The trade finishes only when this side's state was already 2; otherwise the
                // confirm is only stored.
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
            // Only the reader thread sleeps, so update keeps running on the loop thread during the
            // wait.
            Thread.sleep(Long.parseLong(w[1]));
        }
    }

    /** 读取设置，然后运行动作：先 start，再每 100 毫秒调用一次 update。 */
    private static void start() throws Exception {
        // The file is read when the start line arrives, so its item lines resolve against
        // templates the script defined earlier.
        List lines = Files.readAllLines(Paths.get(settings), StandardCharsets.UTF_8);
        for (int i = 0; i < lines.size(); i++) {
            String line = ((String) lines.get(i)).trim();
            // Limit 3 leaves the whole remainder of an item line in w[2] for TradeOffer.parse.
            String[] w = line.split(" +", 3);
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            } else if (w[0].equals("account")) {
                ChatUtil.loginData = w[1];
            } else if (w[0].equals("relogin")) {
                GameWorld.autoReconnect = true;
            } else if (w[0].equals("buy")) {
                TradeManager.buyMode = true;
            } else if (w[0].equals("owner")) {
                DsPK.owners.addElement(w[1]);
            } else if (w[0].equals("item")) {
                ItemTemplate template = template(w[1]);
                // An unknown template id, or a null from parse, keeps the line out of
                // TradeManager.offers.
                TradeOffer ti = template == null ? null : TradeOffer.parse(template, w[2]);
                if (ti != null) {
                    TradeManager.offers.addElement(ti);
                }
            }
        }
        task = new TradeController();
        // start runs before the loop thread is created, so the first update sees a started action.
        task.start();
        running = true;
        new Thread() {
            public void run() {
                while (running) {
                    task.update();
                    vth1.Sleep(100L);
                }
            }
        }.start();
    }

    /** 停止机器人循环，清除会话并显示登录界面。 */
    public static void onDisconnected() {
        running = false;
        // Static.clears acts only when id 16 has been registered.
        Static.clears();
        System.out.println("login screen");
    }

    private static ItemTemplate template(String id) {
        return (ItemTemplate) templates.get(new Integer(Integer.parseInt(id)));
    }

    private static GameWorld find(String name) {
        // Returns the first character whose name matches exactly, scanning in insertion order, or
        // null.
        for (int i = 0; i < ClientState.characters.size(); i++) {
            GameWorld p = (GameWorld) ClientState.characters.elementAt(i);
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }
}
