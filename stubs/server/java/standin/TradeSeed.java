// Test set-up for the trading stand-in (TradeSocketServer): places a position or a pending order
// in an account as if an earlier session had opened it, and pushes it to the logged-in app.
package standin;

import java.time.LocalDateTime;

public final class TradeSeed {
    private TradeSeed() {
    }

    /** Command 0/1 opens a position at the market, 2-5 places a pending order at price. */
    public static TradeSocketServer.Trade open(TradeSocketServer.State state, String login, String symbol,
            int command, int volume, double price, double stopLoss, double takeProfit) {
        synchronized (state) {
            TradeSocketServer.Account a = state.account(login);
            TradeSocketServer.Sym s = state.symbols.get(symbol);
            TradeSocketServer.Trade t = new TradeSocketServer.Trade();
            t.orderId = state.newId();
            t.login = login;
            t.symbol = symbol;
            t.digits = s.digits;
            t.command = command;
            t.volume = volume;
            t.openPrice = command == 0 ? s.ask() : command == 1 ? s.bid : s.round(price);
            t.stopLoss = stopLoss;
            t.takeProfit = takeProfit;
            t.openTime = LocalDateTime.now();
            a.trades.add(t);
            state.pushTrades(a, 0, t);
            state.pushAccount(a);
            return t.copy();
        }
    }
}
