/*
 * Holds the configured trade items and turns them into chat text. Lookups by name or template id
 * return the first match in list order, or null. buildAdvert joins what each item can sell and buy
 * right now into one line, and sendOffers whispers the serialized form of each item.
 */
package trade2;

import java.util.Vector;

/** The configured trade items, from settings, and the texts built from them. */
public final class TradeOffers
{
    public static Vector offers = new Vector();
    public static int selectedIndex = -1;
    public static boolean buyMode;

    public static boolean acceptsAnyTrade()
    {
        // Returns buyMode, which the buy settings line sets.
        return buyMode;
    }

    public static TradeItem findByName(String keyword)
    {
        for (int i = 0; i < offers.size(); i++)
        {
            TradeItem ti = (TradeItem) offers.elementAt(i);
            if (ti.itemName.equals(keyword))
            {
                return ti;
            }
        }
        return null;
    }

    public static TradeItem findById(int templateId)
    {
        for (int i = 0; i < offers.size(); i++)
        {
            TradeItem ti = (TradeItem) offers.elementAt(i);
            if (ti.itemTemplate.id == templateId)
            {
                return ti;
            }
        }
        return null;
    }

    /** The world chat advert: what is sold and bought now, or "" when nothing is. */
    public static String buildAdvert()
    {
        StringBuilder advert = new StringBuilder();
        for (int i = 0; i < offers.size(); i++)
        {
            TradeItem ti = (TradeItem) offers.elementAt(i);
            if (ti.canSell())
            {
                // With "Gem" selling 10 at 50 and "Ore" buying 5 at 20, the result is "Bán Gem
                // 50k/10, Mua Ore 20k/5"; one item can add both parts.
                append(advert, "B\u00e1n " + ti.itemName + " " + ti.sellPrice + "k/" + ti.sellCount);
            }
            if (ti.canBuy())
            {
                append(advert, "Mua " + ti.itemName + " " + ti.buyPrice + "k/" + ti.buyCount);
            }
        }
        return advert.toString();
    }

    private static void append(StringBuilder advert, String part)
    {
        // The separator goes only between parts, so the text never starts with a comma.
        if (advert.length() > 0)
        {
            advert.append(", ");
        }
        advert.append(part);
    }

    /** Whispers the price list to name, one item a line. */
    public static void sendOffers(String name)
    {
        // Every offer is sent, whether or not it can sell or buy right now.
        for (int i = 0; i < offers.size(); i++)
        {
            Util.whisper(name, ((TradeItem) offers.elementAt(i)).toSerialized());
        }
    }
}
