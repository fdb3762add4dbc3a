/*
 * Keeps the configured offers and builds texts from them. Lookups by name or template id return
 * the first match, and the advert joins the open sell and buy sides of every offer. Each call
 * checks the bag's current counts, so results change as stock moves.
 */
package unnamed;

import java.util.Vector;

/** The configured trade items, from settings, and the texts built from them. */
public final class TradeManager {
    /**
     * List order sets the order of the advert parts and of the price list lines.
     */
    public static Vector offers = new Vector();
    public static int selectedIndex = -1;
    public static boolean buyMode;

    public static boolean isBuyMode() {
        return buyMode;
    }

    /**
     * Exact, case-sensitive match on the configured name; null when nothing matches.
     */
    public static TradeOffer findByName(String keyword) {
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer ti = (TradeOffer) offers.elementAt(i);
            if (ti.name.equals(keyword)) {
                return ti;
            }
        }
        return null;
    }

    public static TradeOffer findById(int templateId) {
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer ti = (TradeOffer) offers.elementAt(i);
            if (ti.template.id == templateId) {
                return ti;
            }
        }
        return null;
    }

    /** The world chat advert: what is sold and bought now, or "" when nothing is. */
    public static String getAdvert() {
        // For abc selling 5k per 10 with 30 in the bag and 2 kept, and ngoc bought at 3k per 1
        // with none held, this gives "Bán abc 5k/10, Mua ngoc 3k/1".
        StringBuilder advert = new StringBuilder();
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer ti = (TradeOffer) offers.elementAt(i);
            if (ti.canSell()) {
                append(advert, "Bán " + ti.name + " " + ti.sellPrice + "k/" + ti.sellUnit);
            }
            if (ti.canBuy()) {
                append(advert, "Mua " + ti.name + " " + ti.buyPrice + "k/" + ti.buyUnit);
            }
        }
        return advert.toString();
    }

    private static void append(StringBuilder advert, String part) {
        // The comma goes only between parts, so a single part has none.
        if (advert.length() > 0) {
            advert.append(", ");
        }
        advert.append(part);
    }

    /** Whispers the price list to name, one item a line. */
    public static void sendPriceList(String name) {
        for (int i = 0; i < offers.size(); i++) {
            // Each line carries all seven numbers, closed sides as zeros.
            ChatUtil.whisper(name, ((TradeOffer) offers.elementAt(i)).toConfigString());
        }
    }
}
