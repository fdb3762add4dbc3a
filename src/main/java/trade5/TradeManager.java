package trade5;

import java.util.Vector;

/** The configured trade items, from settings, and the texts built from them. */
public final class TradeManager {
  public static Vector items = new Vector();
  public static int selectedIndex = -1;
  public static boolean buyMode;

  public static boolean isBuyMode() {
    return buyMode;
  }

  /**
   * Exact, case-sensitive name match. The first configured item wins, and null means none.
   */
  public static TradeItem findByName(String keyword) {
    for (int i = 0; i < items.size(); i++) {
      TradeItem ti = (TradeItem) items.elementAt(i);
      if (ti.name.equals(keyword)) {
        return ti;
      }
    }
    return null;
  }

  /**
   * The first item with this template id, or null.
   */
  public static TradeItem findById(int templateId) {
    for (int i = 0; i < items.size(); i++) {
      TradeItem ti = (TradeItem) items.elementAt(i);
      if (ti.item.id == templateId) {
        return ti;
      }
    }
    return null;
  }

  /** The world chat advert: what is sold and bought now, or "" when nothing is. */
  public static String buildAdvert() {
    StringBuilder advert = new StringBuilder();
    // Parts follow settings order, with an item's sale before its buy. The test stock gives "Bán
    // abc 5k/10, Bán kiem 50k/1, Mua ngoc 3k/1".
    for (int i = 0; i < items.size(); i++) {
      TradeItem ti = (TradeItem) items.elementAt(i);
      if (ti.canSell()) {
        append(advert, "B\u00e1n " + ti.name + " " + ti.sellPrice + "k/" + ti.sellCount);
      }
      if (ti.canBuy()) {
        append(advert, "Mua " + ti.name + " " + ti.buyPrice + "k/" + ti.buyCount);
      }
    }
    return advert.toString();
  }

  private static void append(StringBuilder advert, String part) {
    // The separator goes only between parts, so there is no leading comma.
    if (advert.length() > 0) {
      advert.append(", ");
    }
    advert.append(part);
  }

  /** Whispers the price list to name, one item a line. */
  public static void sendItemList(String name) {
    // Every configured item is listed, traded now or not.
    for (int i = 0; i < items.size(); i++) {
      GameUtil.whisper(name, ((TradeItem) items.elementAt(i)).serialize());
    }
  }
}
