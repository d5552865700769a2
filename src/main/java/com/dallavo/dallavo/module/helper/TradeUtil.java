/*
 * Static helpers for trading screens that combine per-symbol settings and live quotes from
 * SymbolManager, the account's group configuration from TradeManager and the leverage from
 * UserManager. Group lookups share one path: a symbol's SecurityGroupIndex selects an entry in the
 * group's GroupSecurities list, and that entry's lot limits and its trade and show switches decide
 * what the user may enter or see. Lot limits and order volumes are held in hundredths of a lot and
 * divided by 100 for display. Price helpers format through getDecimalFormat, so results carry the
 * symbol's own number of decimal places.
 */
package com.dallavo.dallavo.module.helper;

import android.content.Context;
import android.content.res.Resources;

import com.dallavo.dallavo.R;
import com.dallavo.dallavo.bean.socket.GroupEntity;
import com.dallavo.dallavo.bean.socket.LoginResultEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.utils.XsjyLogUtil;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class TradeUtil {

	public	static final String LON_GOLD   = "GOLD";         //国际金
	public  static final String LON_SILVER = "SILVER";
	public  static final String PA         = "PA";
	public  static final String PL         = "PL";
	public  static final String DollarIndex = "DollarIndex";//美元指数
	public  static final String XTIUSD      = "XTIUSD";     //美国原油

	/**
	 * These two names are matched only by getSymbolMargin and canJumpOrder; getSymbolIndex maps
	 * them to 6, like any unlisted name.
	 */
	public	static final String RMB_GOLD   = "人民币黄金";
	public  static final String RMB_SILVER = "人民币白银";

	/**
	 * These values match the command numbers on trade records: 0 and 1 are market orders, 2 to 5
	 * are pending orders, and 6 and 7 are the balance and credit entries, which isPendingOrder
	 * excludes.
	 */
	public	static final int TYPE_BUY = 0; // 买入
	public	static final int TYPE_SELL = 1; // 卖出
	public	static final int TYPE_BUY_LIMIT = 2; // 买入限价
	public	static final int TYPE_SELL_LIMIT = 3; // 卖出限价
	public	static final int TYPE_BUY_STOP = 4; // 买入止损
	public	static final int TYPE_SELL_STOP = 5; // 卖出止损
	public	static final int TYPE_BALANCE = 6; // 结余
	public	static final int TYPE_CREDIT = 7; // 抵用金

	// 交易类型
	public static final int TRANS_TYPE_ADD = 0; // 新建订单
	public static final int TRANS_TYPE_DELETE = 1; // 删除订单
	public static final int TRANS_TYPE_UPDATE = 2; // 修改订单
	public static final int TRANS_TYPE_CHANGE_GRP = 3; // 修改分组
	public static final int TRANS_TYPE_UNKNOWN = 4;

	/**
	 * Only TradeMode_FullAccess passes canTrade and isTradeModeOK, which compare TradeMode with
	 * the literal 2.
	 */
	public static final int TradeMode_No = 0; //不能做任何交易
	public static final int TradeMode_CloseOnly = 1; //只能平仓
	public static final int TradeMode_FullAccess = 2; //全权交易,可以使用随后交易的所有限制

	protected static String TAG = "TradeUtil";

	public	static boolean	isNull(String	str)	{
		// Whitespace-only strings count as null too, so "  " gives true.
		return	str	==	null ?	true :	str.trim().isEmpty();
	}

	/**
	 * 获取分组配置手数的信息
 	 * @param symbol
     * @return 分组配置手数的信息
     */
	public static String getHandNumber(String symbol){
		// Returns null when the symbol, the group data or a valid group index is missing, else
		// "min-max"; e.g. MinLot 1 and MaxLot 5000 give "0.01-50.00". The minimum is not
		// formatted, so MinLot 10 prints as 0.1.
		String str = null;
		SymbolManager sm= SymbolManager.instance();
		SymbolEntity.DataBean db = sm.getSymbol(symbol);
		if(db==null ) return str;

		GroupEntity ge = TradeManager.instance().getGroupEntity();
		if(ge==null  || ge.Data==null ||  ge.Data.GroupSecurities == null) return str;
		if (db.SecurityGroupIndex >= ge.Data.GroupSecurities.size()) return str;
		// US symbols keep the decimal separator a dot on any device locale; the "#.00" pattern
		// drops a leading zero, so a MaxLot of 50 prints as .50.
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		GroupEntity.GroupSecuritiesBean gs = ge.Data.GroupSecurities.get(db.SecurityGroupIndex);
		String min = String.valueOf(gs.MinLot / 100.0);
		String max = df.format(gs.MaxLot / 100.0);
		str = min + "-" + max;
		return str;
	}
/**
 * 获取分组最大手数的信息
 *
 * @param symbol
 * @return
 */
	public static String getMaxHand(String symbol) {
		// Returns only the formatted maximum, e.g. MaxLot 5000 gives "50.00", or null when the
		// symbol or group data is missing.
		String str = null;
		SymbolManager sm = SymbolManager.instance();
		SymbolEntity.DataBean db = sm.getSymbol(symbol);
		if (db == null) return str;

		GroupEntity ge = TradeManager.instance().getGroupEntity();
		if (ge == null || ge.Data == null || ge.Data.GroupSecurities == null) return str;
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		GroupEntity.GroupSecuritiesBean gs = ge.Data.GroupSecurities.get(db.SecurityGroupIndex);
		String max = df.format(gs.MaxLot / 100.0);
		str = max;
		return str;
	}
	/**
	 * 获取分组最小手数的信息
	 *
	 * @param symbol
	 * @return
	 */
	public static String getMinHand(String symbol) {
		// The minimum is String.valueOf of a double, so MinLot 1 gives "0.01" and MinLot 100 gives
		// "1.0".
		String str = null;
		SymbolManager sm = SymbolManager.instance();
		SymbolEntity.DataBean db = sm.getSymbol(symbol);
		if (db == null) return str;

		GroupEntity ge = TradeManager.instance().getGroupEntity();
		if (ge == null || ge.Data == null || ge.Data.GroupSecurities == null) return str;
		DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
		GroupEntity.GroupSecuritiesBean gs = ge.Data.GroupSecurities.get(db.SecurityGroupIndex);
		String min = String.valueOf((double)gs.MinLot / 100.0);
		str = min ;
		return str;
	}

	/**
	 * 获取分组步长的信息
	 *
	 * @param symbol
	 * @return
	 */
	public static String getHandStep(String symbol) {
		// The step is converted the same way as the minimum, e.g. Step 1 gives "0.01".
		String str = null;
		SymbolManager sm = SymbolManager.instance();
		SymbolEntity.DataBean db = sm.getSymbol(symbol);
		if (db == null) return str;

		GroupEntity ge = TradeManager.instance().getGroupEntity();
		if (ge == null || ge.Data == null || ge.Data.GroupSecurities == null) return str;
		GroupEntity.GroupSecuritiesBean gs = ge.Data.GroupSecurities.get(db.SecurityGroupIndex);
		String step = String.valueOf((double)gs.Step / 100.0);
		str = step;
		return str;
	}

	/**
	 * 判断能否显示行情
	 *
	 * @param symbol
	 * @return
	 */
	public static boolean hasData(String symbol) {
		// Both the symbol settings and a quote must exist. Guests then see every such symbol,
		// while logged-in users also need the group's Show switch, checked through canShow.
		boolean has = SymbolManager.instance().getSymbol(symbol) != null ? true : false;
		boolean hasq = SymbolManager.instance().getQuote(symbol) != null ? true : false;
		if (has && hasq ){
			if (LoginState.instance().isGuest()) return true;
			return canShow(symbol);
		}
		return false;

	}

	/**
	 * 获取商品保证金的值
	 *
	 * @param symbol
	 * @return
	 */
	public static int getSymbolMargin(String symbol) {
		// Margins are fixed per name instead of being read from symbol settings; any other name,
		// such as DollarIndex or XTIUSD, gives 0.
		int value = 0;
		switch (symbol) {
			case LON_GOLD:
				value = 1000;
				break;
			case LON_SILVER:
				value = 1000;
				break;
			case RMB_GOLD:
				value = 8000;
				break;
			case PA:
				value = 1000;
				break;
			case PL:
				value = 1000;
				break;
			case RMB_SILVER:
				value = 3000;
				break;
		}
		return value;
	}

	/**
	 * 获取商品的合约单位
	 *
	 * @param symbol
	 * @return
	 */
	public static double getContractUnit(String symbol) {
		SymbolManager sm = SymbolManager.instance();
		SymbolEntity.DataBean db = sm.getSymbol(symbol);
		// An unknown symbol gives 0 instead of an exception.
		return db == null ? 0 : db.ContractSize;
	}


	/**
	 * 判断是否是普通订单
	 *
	 * @param command
	 * @return
	 */
	public static boolean isNormalOrder(int command) {
		if (command == 0 || command == 1) {
			return true;
		}
		return false;
	}

	/**
	 * 判断是否为挂单
	 *
	 * @param command
	 * @return
	 */
	public static boolean isPendingOrder(int command) {
		// Any command other than 0, 1, 6 and 7 counts as pending: 2 to 5, and also an unexpected
		// value such as 8.
		return (command != 0 && command != 1 && command != 6 && command != 7);
	}

	/**
	 * 判断是否为可跳转下单
	 *
	 * @param symbol
	 * @return
	 */
	public static boolean canJumpOrder(String symbol) {
		// Only the six listed names return true; DollarIndex, XTIUSD and any unlisted name return
		// false, and a null symbol throws.
		boolean result = false ;
		switch (symbol) {
			case LON_GOLD:
				result = true;
				break;
			case LON_SILVER:
				result = true;
				break;
			case RMB_GOLD:
				result = true;
				break;
			case PA:
				result = true;
				break;
			case PL:
				result = true;
				break;
			case RMB_SILVER:
				result = true;
				break;
		}
		return result;
	}

	/**
	 * 判断是否可交易
	 *
	 * @param symbol
	 * @return
	 */
	public static boolean canTrade(String symbol) {
        // Trading needs both the group entry's Trade switch and a symbol TradeMode of 2. A missing
        // symbol, missing group data or an index at or past the list size each give false, and the
        // last case is also logged.
        SymbolManager sm = SymbolManager.instance();
        SymbolEntity.DataBean se = sm.getSymbol(symbol);

        if (null == se) return false;

        GroupEntity ge = TradeManager.instance().getGroupEntity();
        if (ge == null || ge.Data == null || ge.Data.GroupSecurities == null) return false;

        int len = ge.Data.GroupSecurities.size();
        int index = se.SecurityGroupIndex;

        if (index < len) {
            GroupEntity.GroupSecuritiesBean gs = ge.Data.GroupSecurities.get(se.SecurityGroupIndex);

			SymbolEntity.DataBean sdb = SymbolManager.instance().getSymbol(symbol);
			if (sdb == null) return false;

			return gs.Trade  && sdb.TradeMode == 2;

        } else {
            XsjyLogUtil.i("canTrade", "SecurityGroupIndex OutOfBounds length=" + len + " index=" + index);
            return false;
        }
    }

	/**
	 * Checks only the symbol's own TradeMode, without the group Trade switch that canTrade also
	 * requires.
	 */
	public static boolean isTradeModeOK(String symbol){
		SymbolEntity.DataBean sdb = SymbolManager.instance().getSymbol(symbol);
		if (sdb == null) return false;

		return sdb.TradeMode == 2;
	}

	/**
	 * 判断能否显示
	 *
	 * @param symbol
	 * @return
	 */
	public static boolean canShow(String symbol) {
		// Returns the group entry's Show switch; an out-of-range SecurityGroupIndex is logged and
		// gives false instead of throwing.
		SymbolManager sm = SymbolManager.instance();
		SymbolEntity.DataBean se = sm.getSymbol(symbol);
        if (null == se) return false;
        boolean show = false;
        GroupEntity ge = TradeManager.instance().getGroupEntity();
        if (ge == null || ge.Data == null || ge.Data.GroupSecurities == null) return false;

        int len = ge.Data.GroupSecurities.size();
        int index = se.SecurityGroupIndex;

        if (index < len) {
            GroupEntity.GroupSecuritiesBean gs = ge.Data.GroupSecurities.get(se.SecurityGroupIndex);
            show = gs.Show;
        } else {
            XsjyLogUtil.i("canShow", "SecurityGroupIndex OutOfBounds length=" + len + " index=" + index);
        }
        return show;


	}
	/**
	 * 判断分组是否启用到期时间
	 *
	 * @param symbol
	 * @return
	 */
	public static boolean canExpiry(String symbol) {

		SymbolManager sm = SymbolManager.instance();

		// The result comes only from the group-level EnableExpiry flag, and is false while group
		// data is not loaded.
		boolean enable = false;//default false

		GroupEntity ge = TradeManager.instance().getGroupEntity();

		if(ge != null && ge.Data != null){
			enable = ge.Data.EnableExpiry; //动态配置
		}
		return enable;
	}

    /**
     * 获取按照某一商品的范围的DecimalFormat，防止没数据时返回null
     *
     * @param symbol
     * @return
     */
    public static DecimalFormat getDecimalFormat(String symbol) {
        // Falls back to 3 decimals when the symbol is unknown, because the null dereference is
        // caught. E.g. Digits 2 builds the pattern "0.00", and Digits 0 builds "0".
        int dig = 3;
        try {
            dig = SymbolManager.instance().getSymbol(symbol).Digits;
        } catch (Exception e) {
        }
        DecimalFormat f = null;
        switch (dig) {
            case 0:
                f = new DecimalFormat("0");
                break;
            default:
                StringBuilder sb = new StringBuilder();
                sb.append("0.");
                char[] cs = new char[dig];
                Arrays.fill(cs, '0');
                sb.append(cs);
                f = new DecimalFormat(sb.toString());
                break;
        }
        // Prices are written with a dot whatever the device's locale, as they are parsed back.
        f.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        return f;
    }

	public static int getDigNum(String symbol) {
		// Same fallback of 3 as getDecimalFormat, whereas getDecimalDigits returns 0 for an
		// unknown symbol.
		int dig = 3;
		try {
			dig = SymbolManager.instance().getSymbol(symbol).Digits;
		} catch (Exception e) {
		}
		return dig;
	}

    public static int getDecimalDigits(String symbol) {
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(symbol);

        return db == null ? 0 : db.Digits;

    }

    /**
     * Rising prices use the red colour and falling prices the green one.
     */
    public static int UpColor(Resources res) {
        return res.getColor(R.color.red);
    }

    public static int DownColor(Resources res) {
        return res.getColor(R.color.green);
    }

    public static int NomalColor(Resources res) {
        return res.getColor(R.color.common_h1);
    }

    /**
     * Treats the market as open from Monday 06:00 to Saturday 03:59 in the device's default time
     * zone: all of Tuesday to Friday, Saturday before hour 4, Monday from hour 6, and never on
     * Sunday.
     */
    public static boolean canTradeNow() {
        boolean likemarketopen = false;
        Calendar cal = Calendar.getInstance();
        int week = cal.get(Calendar.DAY_OF_WEEK);
        if (week != Calendar.SUNDAY) {
            if (week == Calendar.SATURDAY) {
                if (cal.get(Calendar.HOUR_OF_DAY) < 4) {
                    likemarketopen = true;
                }
            } else if (week == Calendar.MONDAY) {
                if (cal.get(Calendar.HOUR_OF_DAY) >= 6) {
                    likemarketopen = true;
                }
            } else {
                likemarketopen = true;
            }
        }
        return likemarketopen;
    }

    public static boolean canTimeGoTrade(Context context) {
        boolean likemarketopen = false;
        likemarketopen = true;
        return likemarketopen;
    }

    /**
     * Computes the extra margin a new order would add to the margin already held on the symbol.
     * Open buy (0) and sell (1) volumes are summed in lots. The matched part of buys and sells is
     * charged at the hedged rate on both sides, and the unmatched rest at the full rate, each rate
     * divided by the account leverage.
     */
    public static double computeBail(String symbol, boolean isbuy, double handnum) {
        TradeManager tm = TradeManager.instance();
        List<TradeInfoEntity.DataBean> infos = tm.getAllTradeInfo();
        double b = 0, s = 0;
        for (TradeInfoEntity.DataBean bean : infos
                ) {
            if (symbol.equals(bean.Symbol)) {
                // Volume is in hundredths of a lot, so 150 counts as 1.5 lots.
                double f = bean.Volume/100d;
                if (bean.Command == 0) {
                    b += f;
                }
                if (bean.Command == 1) {
                    s += f;
                }
            }
        }
        UserManager um = UserManager.instance();
        LoginResultEntity li = um.getSocketInfo();
        SymbolEntity.DataBean symdb = SymbolManager.instance().getSymbol(symbol);

        double initBail = symdb.InitialMargin;
        double initLockBail = symdb.HedgedMargin;
        double lever = li.Data.Leverage;

        double handBailUnit = initBail / lever;
        double lockBailUnit = initLockBail / lever;

        // E.g. InitialMargin 1000, HedgedMargin 500 and leverage 100 give unit rates 10 and 5;
        // with 2 lots bought and 1 sold, m = 1*5*2 + 1*10 = 20.
        double m = Math.min(b, s) * lockBailUnit * 2 + Math.abs(b - s) * handBailUnit;

        double bv = 0, sv = 0;
        if (isbuy) {
            bv = handnum;
        } else {
            sv = handnum;
        }
        double nbv = b + bv, nsv = s + sv;
        // Continuing the example, selling 1 more lot makes 2 and 2: 2*5*2 + 0 = 20, so add is 0;
        // buying 1 more instead makes 3 and 1: 10 + 2*10 = 30, so add is 10.
        double add = Math.min(nbv, nsv) * lockBailUnit * 2 + Math.abs(nbv - nsv) * handBailUnit - m;

         // An order that offsets existing positions can lower the total when the hedged rate is
         // cheap, so the result is clamped at 0.
         return    Math.max(0,add);
    }

    /**
     * The default stop-loss sits StopsLevel points beyond the closing side: below Bid for a buy,
     * above Ask for a sell. E.g. Bid 1250.50, StopsLevel 50 and Point 0.01 give 1250.0; the result
     * is 0 when the quote or symbol is missing.
     */
    public static double getLossPrice(boolean isBuy, String symbol) {
        DecimalFormat df = getDecimalFormat(symbol);
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(symbol);
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(symbol);
        double d = 0;
        if (bean != null && db != null) {
            double minpoint = db.StopsLevel * db.Point;
            int ds = db.StopsLevel;
            if (isBuy) {
                // Formatting and then parsing rounds the result to the symbol's digits, removing
                // floating-point noise such as 1249.9999999.
                d = Double.parseDouble(df.format(bean.Bid - minpoint));
            } else {
                d = Double.parseDouble(df.format(bean.Ask + minpoint)) ;
            }
        }
        return d;
    }

    /**
     * Mirrors getLossPrice on the other side: above Bid for a buy, below Ask for a sell, and 0
     * when the quote or symbol is missing.
     */
    public static double getProfitPrice(boolean isBuy, String symbol) {
        DecimalFormat df = getDecimalFormat(symbol);
        QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(symbol);
        SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(symbol);
        double d = 0;
        if (bean != null && db != null) {
            double minpoint = db.StopsLevel * db.Point;
            int ds = db.StopsLevel;
            if (isBuy) {
                d = Double.parseDouble(df.format(bean.Bid + minpoint));
            } else {
                d = Double.parseDouble(df.format(bean.Ask - minpoint)) ;
            }
        }
        return d;
    }

    /**
     * Profit at inputPrice is the price difference times lots times ContractSize, signed so that a
     * buy gains when inputPrice is above the compare price. Any failure, such as an unparseable
     * number or a missing quote, leaves "0.00".
     */
    public static String computeProfit(String inputPrice, ProfitLossDataConfig config) {
        String s = "0.00";
        try {
            QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(config.getSymbol());
            SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(config.getSymbol());
            DecimalFormat df = TradeUtil.getDecimalFormat(config.getSymbol());

            String comparePrice;
            // Limit type 0 compares against the live quote on the side the order opens at, Ask for
            // a buy and Bid for a sell; any other type uses the price stored in the config.
            if (config.getLimitType() == 0) {
                if (config.isBuy()) {
                    comparePrice = df.format(bean.Ask);
                } else {
                    comparePrice = df.format(bean.Bid);
                }
            } else {
                comparePrice = config.getPrice();
            }
            // E.g. a buy compared at 1250.00 with inputPrice 1255.00, 0.5 lots and ContractSize
            // 100 gives 5 * 0.5 * 100 = 250, written with the symbol's digits.
            s = config.isBuy() ? df.format((Double.parseDouble(inputPrice) -
                    Double.parseDouble(comparePrice)) *
                    Double.parseDouble(config.getHand()) * db.ContractSize)
                    : df.format((Double.parseDouble(comparePrice) - Double
                    .parseDouble(inputPrice)) *
                    Double.parseDouble(config.getHand()) * db.ContractSize);
        } catch (Exception e) {
        }
        return s;
    }

    //点数计算反向
    public static String computeLossForPoint(String currentPrice, String point, String symbol, boolean isBuy) {
        // Converts a distance in points to a price as points times Point, subtracted for a buy and
        // added for a sell; e.g. 1250.00, 30 points and Point 0.01 give about 1249.7 for a buy.
        // The value is not rounded to the symbol's digits, and any failure leaves "--".
        String s = "--";
        try {
            DecimalFormat df = TradeUtil.getDecimalFormat(symbol);
            QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(symbol);
            SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(symbol);
            s = isBuy ?
                    String.valueOf(Double.parseDouble(currentPrice)
                            - db.Point * Double.parseDouble(point)) :
                    String.valueOf(Double.parseDouble(currentPrice)
                            + db.Point * Double.parseDouble(point));
        } catch (Exception e) {
        }
        return s;
    }

    public static String computeProfitForPoint(String currentPrice, String point, String symbol, boolean isBuy) {
        // Works like computeLossForPoint in the opposite direction: the distance is added for a
        // buy and subtracted for a sell.
        String s = "--";
        try {
            DecimalFormat df = TradeUtil.getDecimalFormat(symbol);
            QuoteEntity.DataBean bean = SymbolManager.instance().getQuote(symbol);
            SymbolEntity.DataBean db = SymbolManager.instance().getSymbol(symbol);
            s = isBuy ?
                    String.valueOf(Double.parseDouble(currentPrice)
                            + db.Point * Double.parseDouble(point)) :
                    String.valueOf(Double.parseDouble(currentPrice)
                            - db.Point * Double.parseDouble(point));
        } catch (Exception e) {
        }
        return s;
    }
    /**
     * Gives 0 to 5 in the order of the six symbol constants; every other name, including the two
     * RMB names, gets 6, and a null symbol throws.
     */
    public static int getSymbolIndex(String symbol) {
        return  (symbol.equals(LON_GOLD) ? 0 : symbol.equals(LON_SILVER)
                ? 1 : symbol.equals(PA) ? 2 : symbol.equals(PL) ? 3 : symbol.equals(DollarIndex) ? 4 : symbol.equals(XTIUSD) ? 5 : 6);

    }
}
