/*
 * Drives a trade bot from a text script: main reads standard input line by line, and handle
 * applies each line to the shared client state or to the task. start reads the settings file,
 * builds one TradeHandler and runs its onTick on a separate thread every 100 ms. The reading
 * thread and the bot thread share Player, ClientState and TradeManager state, and the wait command
 * is what gives the bot thread time to act between script lines. Item templates must come before
 * start, because settings item lines are looked up among them, and tell, trade and drop need the
 * task that start creates.
 */
package trade5.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;

import trade5.DsPK;
import trade5.ClientState;
import trade5.Item;
import trade5.ItemTemplate;
import trade5.MapData;
import trade5.PacketSender;
import trade5.Player;
import trade5.Static;
import trade5.VthUtil;
import trade5.TradeItem;
import trade5.TradeHandler;
import trade5.TradeManager;
import trade5.GameUtil;

/**
 * The start. args[0] is the settings file; standard input is the world script, one server message
 * or player act a line, as the README lists them.
 */
public final class AppController {
  /**
   * Path of the settings file, kept from args[0] until start reads it.
   */
  private static String settings;
  private static Hashtable templates = new Hashtable();
  private static TradeHandler task;
  /**
   * Volatile, so the bot thread sees the false set by main or showLogin and leaves its loop.
   */
  private static volatile boolean running;

  public static void main(String[] args) throws Exception {
    settings = args[0];
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    String line;
    while ((line = in.readLine()) != null) {
      line = line.trim();
      if (line.length() > 0) {
        // The line is trimmed and split on runs of spaces, so w[0] is the command word.
        handle(line, line.split(" +"));
      }
    }
    running = false;
    // Exiting ends the JVM even while the bot thread is mid-tick, so the end of the script is the
    // end of the run.
    System.exit(0);
  }

  private static void handle(String line, String[] w) throws Exception {
    Player me = Player.getMe();
    ClientState game = ClientState.getInstance();
    if (w[0].equals("map")) {
      // The name is the remainder after two words, so "map 1 Làng Tone" stores "Làng Tone" at
      // index 1 with its space kept.
      MapData.mapNames[Integer.parseInt(w[1])] = line.split(" +", 3)[2];
    } else if (w[0].equals("item")) {
      ItemTemplate template = new ItemTemplate();
      template.id = Short.parseShort(w[1]);
      template.name = w[2];
      template.stackable = w[3].equals("1");
      templates.put(Integer.valueOf(template.id), template);
    } else if (w[0].equals("me")) {
      me.id = Integer.parseInt(w[1]);
      me.name = w[2];
      MapData.mapId = Integer.parseInt(w[3]);
      MapData.zone = Integer.parseInt(w[4]);
      me.x = Integer.parseInt(w[5]);
      me.y = Integer.parseInt(w[6]);
      me.xu = Integer.parseInt(w[7]);
      // hp and maxHp take the same value here; later hp lines change only hp.
      me.hp = me.maxHp = Integer.parseInt(w[8]);
    } else if (w[0].equals("bag")) {
      PacketSender.put(me.bag, template(w[1]), Integer.parseInt(w[2]));
    } else if (w[0].equals("box")) {
      // The box gets 30 slots the first time a box line arrives; with no box line it stays null.
      if (me.box == null) {
        me.box = new Item[30];
      }
      PacketSender.put(me.box, template(w[1]), Integer.parseInt(w[2]));
    } else if (w[0].equals("player")) {
      // A known name is updated in place, so repeating a player line moves that player rather than
      // adding a second one.
      Player p = find(w[2]);
      if (p == null) {
        p = new Player();
        ClientState.players.addElement(p);
      }
      p.id = Integer.parseInt(w[1]);
      p.name = w[2];
      p.x = Integer.parseInt(w[3]);
      p.y = Integer.parseInt(w[4]);
    } else if (w[0].equals("at")) {
      MapData.mapId = Integer.parseInt(w[1]);
      MapData.zone = Integer.parseInt(w[2]);
      me.x = Integer.parseInt(w[3]);
      me.y = Integer.parseInt(w[4]);
    } else if (w[0].equals("start")) {
      start();
    } else if (w[0].equals("tell")) {
      // The text is everything after the name, with its inner spaces kept.
      task.submitOffer(w[1], line.split(" +", 3)[2]);
    } else if (w[0].equals("trade")) {
      Player p = find(w[1]);
      // An unknown name still goes through, with id 0.
      task.beginTrade(w[1], p == null ? 0 : p.id);
    } else if (w[0].equals("open")) {
      PacketSender.getInstance().openTrade();
    } else if (w[0].equals("offer")) {
      Item[] items = new Item[12];
      // After the xu amount, words come in id and count pairs, and a last unpaired word is
      // skipped; "offer 1000 40 1" means 1000 xu and one item 40.
      for (int i = 2; i + 1 < w.length; i += 2) {
        PacketSender.put(items, template(w[i]), Integer.parseInt(w[i + 1]));
      }
      ClientState.partnerItems = items;
      game.partnerXu = Integer.parseInt(w[1]);
      game.partnerState = 1;
    } else if (w[0].equals("confirm")) {
      game.partnerState = 2;
      // The trade is finished here only if this side has already confirmed.
      if (game.myState == 2) {
        PacketSender.getInstance().finishTrade();
      }
    } else if (w[0].equals("cancel")) {
      ClientState.tradeOpen = false;
      // Besides clearing the window flag, this asks the handler to abort its current trade.
      TradeHandler.abortRequested = true;
    } else if (w[0].equals("hp")) {
      me.hp = Integer.parseInt(w[1]);
    } else if (w[0].equals("drop")) {
      task.diss();
    } else if (w[0].equals("wait")) {
      // Only the reading thread sleeps, so the bot thread can tick on the state set so far.
      Thread.sleep(Long.parseLong(w[1]));
    }
  }

  /** Reads the settings, then runs the task: onEnter, and onTick every 100 ms. */
  private static void start() throws Exception {
    List lines = Files.readAllLines(Paths.get(settings), StandardCharsets.UTF_8);
    for (int i = 0; i < lines.size(); i++) {
      String line = ((String) lines.get(i)).trim();
      // Splitting into at most three parts keeps an item line's whole description in w[2].
      String[] w = line.split(" +", 3);
      if (line.length() == 0 || line.startsWith("#")) {
        continue;
      } else if (w[0].equals("account")) {
        GameUtil.loginInfo = w[1];
      } else if (w[0].equals("relogin")) {
        Player.autoReconnect = true;
      } else if (w[0].equals("buy")) {
        TradeManager.buyMode = true;
      } else if (w[0].equals("owner")) {
        DsPK.owners.addElement(w[1]);
      } else if (w[0].equals("item")) {
        ItemTemplate template = template(w[1]);
        // An unknown template id, or a line that TradeItem.parse returns as null, leaves the item
        // out.
        TradeItem ti = template == null ? null : TradeItem.parse(template, w[2]);
        if (ti != null) {
          TradeManager.items.addElement(ti);
        }
      }
    }
    task = new TradeHandler();
    // onEnter runs before the loop starts, so GameAction.running already points at this task for
    // the reconnect path.
    task.onEnter();
    running = true;
    new Thread() {
      public void run() {
        // running is checked before each tick, so a stop takes effect after the current tick and
        // its sleep.
        while (running) {
          task.onTick();
          VthUtil.Sleep(100L);
        }
      }
    }.start();
  }

  /** Stops the bot loop, clears the session and shows the login screen. */
  public static void showLogin() {
    running = false;
    Static.clears();
    System.out.println("login screen");
  }

  private static ItemTemplate template(String id) {
    // Returns null for an id with no template; a non-numeric id throws NumberFormatException.
    return (ItemTemplate) templates.get(Integer.valueOf(Integer.parseInt(id)));
  }

  private static Player find(String name) {
    // This is a linear search on the exact name, and the first match wins.
    for (int i = 0; i < ClientState.players.size(); i++) {
      Player p = (Player) ClientState.players.elementAt(i);
      if (p.name.equals(name)) {
        return p;
      }
    }
    return null;
  }
}
