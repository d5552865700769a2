package com.dallavo.dallavo.module.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallavo.dallavo.bean.socket.GroupEntity;
import com.dallavo.dallavo.bean.socket.QuoteEntity;
import com.dallavo.dallavo.bean.socket.SymbolEntity;
import com.dallavo.dallavo.bean.socket.TradeInfoEntity;
import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.SymbolManager;
import com.dallavo.dallavo.database.manager.TradeManager;
import com.dallavo.dallavo.database.manager.UserManager;
import com.dallavo.dallavo.utils.JsonUtil;
import com.dallavo.dallavo.view.orderwidget.ProfitLossDataConfig;
import com.dallavo.dallavo.view.orderwidget.control.HandDataContorl;
import com.dallavo.dallavo.view.orderwidget.control.StopPriceDataControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order rules in TradeUtil, on the figures the trading server sends: lots in hundredths from
 * the group, stop bounds from the stops level, margin with hedged lots, profit of a stop price.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeRulesTest {

    @Before
    public void loggedInWithGoldAndPalladium() {
        LoginState.instance().setUserType(LoginState.TYPE_REAL);
        SymbolManager.instance().putSymbols(JsonUtil.fromJson("{\"Type\":5,\"Data\":["
                + "{\"Name\":\"GOLD\",\"Digits\":2,\"ContractSize\":100,\"InitialMargin\":100000,\"HedgedMargin\":50000,"
                + "\"StopsLevel\":50,\"Point\":0.01,\"TradeMode\":2,\"SecurityGroupIndex\":0},"
                + "{\"Name\":\"PA\",\"Digits\":2,\"ContractSize\":100,\"InitialMargin\":100000,\"HedgedMargin\":50000,"
                + "\"StopsLevel\":100,\"Point\":0.01,\"TradeMode\":2,\"SecurityGroupIndex\":1}]}", SymbolEntity.class).Data);
        SymbolManager.instance().putQuotes(JsonUtil.fromJson("{\"Type\":0,\"Data\":["
                + "{\"Symbol\":\"GOLD\",\"TickTime\":\"2026-12-17T10:00:00\",\"Bid\":1850.00,\"Ask\":1850.50},"
                + "{\"Symbol\":\"PA\",\"TickTime\":\"2026-12-17T10:00:00\",\"Bid\":1250.00,\"Ask\":1253.00}]}", QuoteEntity.class).Data);
        TradeManager.instance().putGroupEntity(JsonUtil.fromJson("{\"Type\":6,\"Data\":{\"Name\":\"GroupAA\",\"Currency\":\"USD\","
                + "\"EnableExpiry\":true,\"GroupSecurities\":["
                + "{\"Name\":\"GOLD\",\"Show\":true,\"Trade\":true,\"MaxDeviation\":20,\"Step\":1,\"MinLot\":1,\"MaxLot\":5000},"
                + "{\"Name\":\"PA\",\"Show\":true,\"Trade\":true,\"MaxDeviation\":20,\"Step\":100,\"MinLot\":100,\"MaxLot\":5000}]}}",
                GroupEntity.class));
        UserManager.instance().putSocketInfo("{\"Type\":8,\"Result\":0,\"Data\":{\"Login\":\"800001\",\"Balance\":10000,"
                + "\"Credit\":0,\"Leverage\":100}}");
    }

    @After
    public void clear() {
        SymbolManager.instance().clear();
        TradeManager.instance().clear();
        UserManager.instance().clearSocketInfo();
        LoginState.instance().clear();
    }

    @Test
    public void lotsComeFromTheGroupInHundredths() {
        assertEquals("0.01", TradeUtil.getMinHand("GOLD"));
        assertEquals("0.01", TradeUtil.getHandStep("GOLD"));
        assertEquals("50.00", TradeUtil.getMaxHand("GOLD"));
        assertEquals("1.0", TradeUtil.getMinHand("PA"));
        assertEquals("1.0-50.00", TradeUtil.getHandNumber("PA"));
        // the order form's range: whole lots from the minimum to the maximum
        HandDataContorl hand = new HandDataContorl(Double.parseDouble(TradeUtil.getHandStep("PA")),
                TradeUtil.getMinHand("PA"), Double.parseDouble(TradeUtil.getMaxHand("PA")),
                Double.parseDouble(TradeUtil.getMinHand("PA")));
        assertFalse(hand.isLegalRange(0.5));
        assertTrue(hand.isLegalRange(50));
        assertFalse(hand.isLegalRange(50.01));
        // a symbol the server did not send has no lot figures (the order screen then refuses it)
        assertNull(TradeUtil.getMinHand("SILVER"));
        assertFalse(TradeUtil.hasData("SILVER"));
    }

    @Test
    public void stopBoundsKeepTheStopsLevelAwayFromThePrice() {
        // 50 points of 0.01: a buy closes at the bid, a sell at the ask
        assertEquals(1849.50, TradeUtil.getLossPrice(true, "GOLD"), 1e-9);
        assertEquals(1850.50, TradeUtil.getProfitPrice(true, "GOLD"), 1e-9);
        assertEquals(1851.00, TradeUtil.getLossPrice(false, "GOLD"), 1e-9);
        assertEquals(1850.00, TradeUtil.getProfitPrice(false, "GOLD"), 1e-9);
        // a buy's stop loss may lie anywhere up to its bound, a sell's from its bound up
        StopPriceDataControl buyLoss = new StopPriceDataControl(0.01, "", 1849.50, 0);
        assertTrue(buyLoss.isLegalRange(1849.50));
        assertFalse(buyLoss.isLegalRange(1849.51));
        StopPriceDataControl sellLoss = new StopPriceDataControl(0.01, "", StopPriceDataControl.INFINITY, 1851.00);
        assertFalse(sellLoss.isLegalRange(1850.99));
        assertTrue(sellLoss.isLegalRange(1900));
        // stops given in points: 30 points under/over the price
        assertEquals(1849.7, Double.parseDouble(TradeUtil.computeLossForPoint("1850.00", "30", "GOLD", true)), 1e-9);
        assertEquals(1850.3, Double.parseDouble(TradeUtil.computeProfitForPoint("1850.00", "30", "GOLD", true)), 1e-9);
    }

    @Test
    public void marginChargesHedgedLotsAtTheHedgedRate() {
        // leverage 100: 1000 a lot, 500 a hedged lot; 2 lots bought and 1 sold hold 2000
        TradeManager.instance().putTradeInfos(JsonUtil.fromJson("{\"Type\":1,\"Data\":["
                + "{\"OrderId\":\"1\",\"Symbol\":\"GOLD\",\"Volume\":200,\"Command\":0,\"OpenPrice\":1840},"
                + "{\"OrderId\":\"2\",\"Symbol\":\"GOLD\",\"Volume\":100,\"Command\":1,\"OpenPrice\":1845},"
                + "{\"OrderId\":\"3\",\"Symbol\":\"GOLD\",\"Volume\":500,\"Command\":2,\"OpenPrice\":1800}]}",
                TradeInfoEntity.class).Data);
        // one more bought adds a full lot; one more sold only turns an open lot into a hedged pair
        assertEquals(1000, TradeUtil.computeBail("GOLD", true, 1), 1e-9);
        assertEquals(0, TradeUtil.computeBail("GOLD", false, 1), 1e-9);
        assertEquals(500, TradeUtil.computeBail("GOLD", false, 1.5), 1e-9);
        // other symbols' positions do not count
        assertEquals(1000, TradeUtil.computeBail("PA", false, 1), 1e-9);
    }

    @Test
    public void profitOfAStopPriceIsMeasuredFromTheOpeningSide() {
        ProfitLossDataConfig buy = new ProfitLossDataConfig().setSymbol("GOLD").setBuy(true).setHand("0.5").setLimitType(0);
        // a market buy opens at the ask: 1860.50 is 10 above it, times 0.5 lot of 100 ounces
        assertEquals("500.00", TradeUtil.computeProfit("1860.50", buy));
        ProfitLossDataConfig sell = new ProfitLossDataConfig().setSymbol("GOLD").setBuy(false).setHand("0.5").setLimitType(0);
        assertEquals("-500.00", TradeUtil.computeProfit("1860.00", sell));
        // a pending order is measured from its own price
        ProfitLossDataConfig pend = new ProfitLossDataConfig().setSymbol("GOLD").setBuy(true).setHand("1")
                .setLimitType(2).setPrice("1800.00");
        assertEquals("-1000.00", TradeUtil.computeProfit("1790.00", pend));
        // half-typed input gives the neutral figure
        assertEquals("0.00", TradeUtil.computeProfit("", buy));
    }
}
