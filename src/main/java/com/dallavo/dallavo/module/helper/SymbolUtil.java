/*
 * Turns instrument codes and order command numbers into Chinese display strings for the UI.
 */
package com.dallavo.dallavo.module.helper;

public class SymbolUtil {
	/**
	 * A code not listed, including one in different letter case, is returned unchanged; a null
	 * symbol throws, because a switch on a String dereferences it.
	 */
	public static String symbolDisName(String	symbol)	{
		String	name = symbol;
		switch (symbol) {
			case	"GOLD":
				name	= "伦敦金";
				break;
			case	"SILVER":
				name	= "伦敦银";
				break;
			case	"PA":
				name	= "钯金";
				break;
			case	"PL":
				name	= "铂金";
				break;
			case	"DollarIndex":
				name	= "美元指数";
				break;
			case	"XTIUSD":
				name	= "美国原油";
				break;
		}
        return name;
	}

	public static String	symbolDisNameBrackets(String	symbol)	{
		return	"(" + symbolDisName(symbol) +	")";
	}

    /**
     * Command numbers 0 to 5 match the TYPE_ constants in TradeUtil; any other value, such as 6 or
     * 7, gives the unknown-operation text.
     */
    public static String tradeDisName(int command) {
        String typehans = "未知操作";
        switch (command) {
            case 0:
                typehans = "买入";
                break;
            case 1:
                typehans = "卖出";
                break;
            case 2:
                typehans = "买入限价";
                break;
            case 3:
                typehans = "卖出限价";
                break;
            case 4:
                typehans = "买入止损";
                break;
            case 5:
                typehans = "卖出止损";
                break;
        }
        return typehans;
    }
}
