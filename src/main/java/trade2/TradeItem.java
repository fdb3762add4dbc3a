package trade2;

public final class TradeItem
{
    public ItemTemplate itemTemplate;
    public String itemName;
    public int sellCount;
    public int sellPrice;
    public int sellKeep;
    public int buyCount;
    public int buyPrice;
    public int buyKeep;
    
    // fields in order: name, sell price, sell count, sell keep, buy price, buy count, buy keep
    public static TradeItem parse(final ItemTemplate itemTemplate, final String line)
    {
        final TradeItem tradeItem;
        (tradeItem = new TradeItem()).itemTemplate = itemTemplate;
        final String[] parts = Util.split(line, " ");
        tradeItem.itemName = parts[0];
        try
        {
            tradeItem.sellPrice = Integer.parseInt(parts[1]);
            tradeItem.sellCount = Integer.parseInt(parts[2]);
            tradeItem.sellKeep = Integer.parseInt(parts[3]);
        }
        catch (Exception ex)
        {
            tradeItem.sellPrice = 0;
            tradeItem.sellCount = 0;
        }
        try
        {
            tradeItem.buyPrice = Integer.parseInt(parts[4]);
            tradeItem.buyCount = Integer.parseInt(parts[5]);
            tradeItem.buyKeep = Integer.parseInt(parts[6]);
        }
        catch (Exception ex2)
        {
            tradeItem.buyPrice = 0;
            tradeItem.buyCount = 0;
        }
        if (tradeItem.sellCount == 0 && tradeItem.buyCount == 0)
        {
            return null;
        }
        return tradeItem;
    }
    
    public final boolean canSell()
    {
        if (this.sellCount > 0 && Player.getMyPlayer().countBagItem(this.itemTemplate.id) > this.sellKeep)
        {
            return true;
        }
        return false;
    }
    
    public final boolean canBuy()
    {
        if (this.buyCount > 0 && Player.getMyPlayer().countBagItem(this.itemTemplate.id) < this.buyKeep)
        {
            return true;
        }
        return false;
    }
    
    public final int getSellSurplus()
    {
        if (this.sellCount > 0 && Player.getMyPlayer().countBagItem(this.itemTemplate.id) > this.sellKeep)
        {
            return Player.getMyPlayer().countBagItem(this.itemTemplate.id) - this.sellKeep;
        }
        return 0;
    }
    
    public final int getTotalSurplus()
    {
        if (this.sellCount > 0 && Player.getMyPlayer().kk(this.itemTemplate.id) > this.sellKeep)
        {
            return Player.getMyPlayer().kk(this.itemTemplate.id) - this.sellKeep;
        }
        return 0;
    }
    
    public final int getBuyDeficit()
    {
        if (this.buyCount > 0 && Player.getMyPlayer().countBagItem(this.itemTemplate.id) < this.buyKeep)
        {
            return this.buyKeep - Player.getMyPlayer().countBagItem(this.itemTemplate.id);
        }
        return 0;
    }
    
    public final String toSerialized()
    {
        return new StringBuffer(String.valueOf(this.itemName)).append(" ").append(this.sellPrice).append(" ").append(this.sellCount).append(" ").append(this.sellKeep).append(" ").append(this.buyPrice).append(" ").append(this.buyCount).append(" ").append(this.buyKeep).toString();
    }
}
