/*
 * Keeps the configured TradeOffer list and builds text from it: lookups by item name or template
 * id, the world advert, and the price list whispered to a player one offer per message.
 * isAutoAccept reports buyMode.
 */
package app.trade2;

import java.util.Vector;

/** 设置中配置的交易物品，以及由它们生成的文字。 */
public final class TradeManager {
    public static Vector offers = new Vector();
    public static int selectedIndex = -1;
    public static boolean buyMode;

    public static boolean isAutoAccept() {
        return buyMode;
    }

    public static TradeOffer findByName(String keyword) {
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer ti = (TradeOffer) offers.elementAt(i);
            // Exact, case-sensitive match; when names repeat, the first offer wins, and null means
            // none matched.
            if (ti.itemName.equals(keyword)) {
                return ti;
            }
        }
        return null;
    }

    public static TradeOffer findById(int templateId) {
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer ti = (TradeOffer) offers.elementAt(i);
            if (ti.item.id == templateId) {
                return ti;
            }
        }
        return null;
    }

    /** 世界频道广告：当前出售和收购的物品，没有时为 ""。 */
    public static String buildAdvert() {
        StringBuilder advert = new StringBuilder();
        for (int i = 0; i < offers.size(); i++) {
            TradeOffer ti = (TradeOffer) offers.elementAt(i);
            // One offer can add both a sell part and a buy part. An offer named A that sells at 5
            // for 10 and buys at 3 for 20 gives "Bán A 5k/10, Mua A 3k/20".
            if (ti.canSell()) {
                append(advert, "Bán " + ti.itemName + " " + ti.sellPrice + "k/" + ti.sellQuantity);
            }
            if (ti.canBuy()) {
                append(advert, "Mua " + ti.itemName + " " + ti.buyPrice + "k/" + ti.buyQuantity);
            }
        }
        return advert.toString();
    }

    private static void append(StringBuilder advert, String part) {
        // The separator goes only between parts, never before the first.
        if (advert.length() > 0) {
            advert.append(", ");
        }
        advert.append(part);
    }

    /** 把价格表私聊发给 name，每行一个物品。 */
    public static void sendOfferList(String name) {
        for (int i = 0; i < offers.size(); i++) {
            ChatUtil.sendMessage(name, ((TradeOffer) offers.elementAt(i)).serialize());
        }
    }
}
