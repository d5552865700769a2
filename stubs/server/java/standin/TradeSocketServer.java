// Stand-in for the broker's trading WebSocket server (see StandInServer). JSON text frames, each
// with an int "Type": 0 quotes, 1 current trades, 2 history, 3 trade request, 4 trade result,
// 5 symbols, 6 group, 7 login, 8 login result, 9/10 chart request/data, 11 account figures,
// 12/13 history query/reply, 14 ping. Symbols and starting prices come from standin/symbols.json,
// logins and opening balances from the account store (Accounts); prices move a few times a second
// and every trade, balance and price bar lives in State.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public final class TradeSocketServer extends WebSocketServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final String NO_EXPIRY = "1970-01-01T00:00:00";
    /** Days of one-minute bars each symbol starts with; older days have daily bars only. */
    static final int MINUTE_DAYS = 14;
    static final int OLD_DAYS = 1500;
    static final long TICK_MS = 500;
    static final long CHART_DELAY_MS = 150;

    /** Result codes of a refused request (Type 4 Result / Type 8 Result); Data carries the name. */
    static final int RET_INVALID_DATA = 3;
    static final int RET_BAD_ACCOUNT_INFO = 65;
    static final int RET_TRADE_BAD_PRICES = 129;
    static final int RET_TRADE_BAD_STOPS = 130;
    static final int RET_TRADE_BAD_VOLUME = 131;
    static final int RET_TRADE_DISABLE = 133;
    static final int RET_TRADE_NO_MONEY = 134;
    static final int RET_TRADE_PRICE_CHANGED = 135;

    /** A trade: an open position (Command 0/1), a pending order (2-5) or a history row. */
    public static final class Trade {
        public String orderId;
        public String login;
        public String symbol;
        public int command;
        /** Lots x 100. */
        public int volume;
        public double openPrice;
        public double closePrice;
        public double stopLoss;
        public double takeProfit;
        public double profit;
        public LocalDateTime openTime;
        public LocalDateTime closeTime;
        public LocalDateTime expiration;
        public String comment = "";
        int digits;

        Trade copy() {
            Trade t = new Trade();
            t.orderId = orderId; t.login = login; t.symbol = symbol; t.command = command;
            t.volume = volume; t.openPrice = openPrice; t.closePrice = closePrice;
            t.stopLoss = stopLoss; t.takeProfit = takeProfit; t.profit = profit;
            t.openTime = openTime; t.closeTime = closeTime; t.expiration = expiration;
            t.comment = comment; t.digits = digits;
            return t;
        }

        boolean isBuy() {
            return command % 2 == 0;
        }
    }

    /** The trading side of an account: balance, open trades and pending orders, closed history. */
    static final class Account {
        final String login;
        final String currency;
        double balance;
        final String token = Long.toHexString(new Random().nextLong());
        final List<Trade> trades = new ArrayList<>();
        final List<Trade> history = new ArrayList<>();

        Account(String login, String currency) {
            this.login = login;
            this.currency = currency;
        }
    }

    /** One-minute (or daily) OHLC bars, oldest first; time in local minutes since the epoch. */
    static final class Bars {
        long[] t = new long[256];
        double[] o = new double[256], h = new double[256], l = new double[256], c = new double[256];
        int[] v = new int[256];
        int n;

        void add(long time, double open, double high, double low, double close, int volume) {
            if (n == t.length) {
                int m = n * 2;
                t = java.util.Arrays.copyOf(t, m); o = java.util.Arrays.copyOf(o, m);
                h = java.util.Arrays.copyOf(h, m); l = java.util.Arrays.copyOf(l, m);
                c = java.util.Arrays.copyOf(c, m); v = java.util.Arrays.copyOf(v, m);
            }
            t[n] = time; o[n] = open; h[n] = high; l[n] = low; c[n] = close; v[n] = volume;
            n++;
        }

        void tick(long minute, double price) {
            if (n > 0 && t[n - 1] == minute) {
                h[n - 1] = Math.max(h[n - 1], price);
                l[n - 1] = Math.min(l[n - 1], price);
                c[n - 1] = price;
                v[n - 1]++;
            } else {
                add(minute, price, price, price, price, 1);
            }
        }
    }

    /** A symbol: the settings from the data file, the live price and its price history. */
    static final class Sym {
        final JsonObject conf;
        final String name;
        final int digits, spread, stopsLevel, minLot, step, maxLot, index;
        final double point, contractSize, initialMargin, hedgedMargin, start;
        double bid;
        final Bars minutes = new Bars();
        final Bars days = new Bars();

        Sym(JsonObject conf, int index) {
            this.conf = conf;
            this.index = index;
            name = conf.get("Name").getAsString();
            digits = conf.get("Digits").getAsInt();
            point = Math.pow(10, -digits);
            spread = conf.get("Spread").getAsInt();
            stopsLevel = conf.get("StopsLevel").getAsInt();
            contractSize = conf.get("ContractSize").getAsDouble();
            initialMargin = conf.get("InitialMargin").getAsDouble();
            hedgedMargin = conf.get("HedgedMargin").getAsDouble();
            minLot = conf.get("MinLot").getAsInt();
            step = conf.get("Step").getAsInt();
            maxLot = conf.get("MaxLot").getAsInt();
            start = conf.get("Bid").getAsDouble();
            bid = start;
        }

        double round(double price) {
            double f = Math.pow(10, digits);
            return Math.round(price * f) / f;
        }

        double ask() {
            return round(bid + spread * point);
        }

        /** Back-history: a bounded random walk that ends at the starting price. */
        void seedHistory(LocalDateTime now) {
            Random r = new Random(name.hashCode());
            long nowMin = minute(now);
            int count = MINUTE_DAYS * 1440;
            double[] path = new double[count + 1];
            path[0] = start;
            for (int i = 1; i <= count; i++) {
                double x = path[i - 1];
                path[i] = x + x * 0.0003 * r.nextGaussian() + (start - x) * 0.002;
            }
            double shift = start - path[count];
            long first = nowMin - count;
            for (int i = 0; i < count; i++) {
                double open = path[i] + shift, close = path[i + 1] + shift;
                double wick = Math.abs(r.nextGaussian()) * start * 0.0001;
                minutes.add(first + i, round(open), round(Math.max(open, close) + wick),
                        round(Math.min(open, close) - wick), round(close), 1 + r.nextInt(60));
            }
            double[] dayPath = new double[OLD_DAYS + 1];
            dayPath[0] = start;
            for (int i = 1; i <= OLD_DAYS; i++) {
                double x = dayPath[i - 1];
                dayPath[i] = x + x * 0.01 * r.nextGaussian() + (start - x) * 0.02;
            }
            double dayShift = minutes.o[0] - dayPath[OLD_DAYS];
            long firstDay = first / 1440 - OLD_DAYS;
            for (int i = 0; i < OLD_DAYS; i++) {
                double open = dayPath[i] + dayShift, close = dayPath[i + 1] + dayShift;
                double wick = Math.abs(r.nextGaussian()) * start * 0.004;
                days.add((firstDay + i) * 1440, round(open), round(Math.max(open, close) + wick),
                        round(Math.min(open, close) - wick), round(close), 1000 + r.nextInt(20000));
            }
        }
    }

    /** What one connection is: a guest until a login succeeds. */
    static final class Session {
        String login;
        boolean symbolsSent;
    }

    /** What the trading server keeps: shared by every port. */
    public static final class State {
        /** Every frame received, for the tests. */
        public final List<String> received = new CopyOnWriteArrayList<>();
        final JsonObject group;
        final double leverage;
        final Map<String, Sym> symbols = new LinkedHashMap<>();
        final Accounts store;
        final Map<String, Account> accounts = new LinkedHashMap<>();
        final Map<WebSocket, Session> sessions = new LinkedHashMap<>();
        final Set<TradeSocketServer> servers = new HashSet<>();
        final Random random = new Random();
        long nextOrderId = 100001;
        boolean moving = true;
        private ScheduledExecutorService ticker;

        public State(Accounts store) {
            this.store = store;
            JsonObject data = read("standin/symbols.json").getAsJsonObject();
            group = data.getAsJsonObject("Group");
            leverage = group.get("Leverage").getAsDouble();
            LocalDateTime now = LocalDateTime.now();
            for (JsonElement e : data.getAsJsonArray("Symbols")) {
                Sym s = new Sym(e.getAsJsonObject(), symbols.size());
                s.seedHistory(now);
                symbols.put(s.name, s);
            }
        }

        static JsonElement read(String resource) {
            try (Reader in = new InputStreamReader(State.class.getClassLoader().getResourceAsStream(resource),
                    StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + resource, e);
            }
        }

        // ---- API for tests and for the HTTP side ----

        /** The trading account of a login in the store, opened with the store's balance at first use. */
        synchronized Account account(String login) {
            Account a = accounts.get(login);
            Accounts.Account known = store.get(login);
            if (a == null && known != null) {
                a = new Account(known.login, known.currency == null ? "USD" : known.currency);
                accounts.put(a.login, a);
                if (known.balance != 0) balanceRow(a, known.balance, "InMargin");
            }
            return a;
        }

        /** A deposit (or, negative, a withdrawal) into the balance, shown in the history. */
        public synchronized void deposit(String login, double amount, String comment) {
            Account a = account(login);
            balanceRow(a, amount, comment);
            JsonArray rows = new JsonArray();
            rows.add(tradeJson(a.history.get(a.history.size() - 1), 1, false, true));
            pushTo(a, frame(2, rows));
            pushAccount(a);
        }

        void balanceRow(Account a, double amount, String comment) {
            Trade t = new Trade();
            t.orderId = newId();
            t.login = a.login;
            t.symbol = "";
            t.command = 6;
            t.profit = amount;
            t.openTime = t.closeTime = LocalDateTime.now();
            t.comment = comment;
            a.history.add(t);
            a.balance += amount;
        }

        /** Stops or restarts the random price moves (prices then change only by setPrice). */
        public synchronized void setMoving(boolean moving) {
            this.moving = moving;
        }

        /** Sets a symbol's bid (ask follows by the spread), runs stops and pending orders, pushes the quote. */
        public synchronized void setPrice(String symbol, double bid) {
            Sym s = symbols.get(symbol);
            s.bid = s.round(bid);
            priceMoved(s, LocalDateTime.now());
            JsonArray quotes = new JsonArray();
            quotes.add(quote(s, LocalDateTime.now()));
            pushQuotes(quotes);
        }

        public synchronized double bid(String symbol) {
            return symbols.get(symbol).bid;
        }

        public synchronized double ask(String symbol) {
            return symbols.get(symbol).ask();
        }

        public synchronized double balance(String login) {
            return account(login).balance;
        }

        /** {equity, margin, free margin} from the current prices. */
        public synchronized double[] figures(String login) {
            Account a = account(login);
            double equity = equity(a), margin = margin(a, null);
            return new double[] {equity, margin, equity - margin};
        }

        /** Copies of the open positions and pending orders. */
        public synchronized List<Trade> trades(String login) {
            List<Trade> list = new ArrayList<>();
            for (Trade t : account(login).trades) list.add(t.copy());
            return list;
        }

        /** Copies of the closed trades, deleted orders and balance rows. */
        public synchronized List<Trade> history(String login) {
            List<Trade> list = new ArrayList<>();
            for (Trade t : account(login).history) list.add(t.copy());
            return list;
        }

        // ---- lifecycle ----

        synchronized void attach(TradeSocketServer server) {
            servers.add(server);
            if (ticker == null) {
                ticker = Executors.newSingleThreadScheduledExecutor(r -> {
                    Thread t = new Thread(r, "stand-in-ticks");
                    t.setDaemon(true);
                    return t;
                });
                ticker.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
            }
        }

        synchronized void detach(TradeSocketServer server) {
            servers.remove(server);
            sessions.keySet().removeIf(c -> !c.isOpen());
            if (servers.isEmpty() && ticker != null) {
                ticker.shutdownNow();
                ticker = null;
            }
        }

        // ---- prices ----

        synchronized void tick() {
            try {
                LocalDateTime now = LocalDateTime.now();
                JsonArray quotes = new JsonArray();
                for (Sym s : symbols.values()) {
                    if (moving) {
                        double move = s.bid * 0.00005 * random.nextGaussian() + (s.start - s.bid) * 0.001;
                        s.bid = s.round(Math.max(s.point, s.bid + move));
                    }
                    priceMoved(s, now);
                    quotes.add(quote(s, now));
                }
                pushQuotes(quotes);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

        /** Records the price in the bars, then triggers pending orders, stops and expiries. */
        void priceMoved(Sym s, LocalDateTime now) {
            s.minutes.tick(minute(now), s.bid);
            for (Account a : accounts.values()) {
                for (Trade t : new ArrayList<>(a.trades)) {
                    if (!t.symbol.equals(s.name)) continue;
                    if (t.command >= 2) {
                        triggerPending(a, s, t, now);
                    } else {
                        double price = t.isBuy() ? s.bid : s.ask();
                        boolean sl = t.stopLoss > 0 && (t.isBuy() ? price <= t.stopLoss : price >= t.stopLoss);
                        boolean tp = t.takeProfit > 0 && (t.isBuy() ? price >= t.takeProfit : price <= t.takeProfit);
                        if (sl || tp) {
                            close(a, t, t.volume, sl ? "[sl]" : "[tp]");
                        }
                    }
                }
            }
        }

        void triggerPending(Account a, Sym s, Trade t, LocalDateTime now) {
            if (t.expiration != null && now.isAfter(t.expiration)) {
                remove(a, t, "expiration");
                return;
            }
            double ask = s.ask(), bid = s.bid;
            boolean hit;
            switch (t.command) {
                case 2: hit = ask <= t.openPrice; break;
                case 3: hit = bid >= t.openPrice; break;
                case 4: hit = ask >= t.openPrice; break;
                default: hit = bid <= t.openPrice; break;
            }
            if (!hit) return;
            int command = t.command % 2;
            t.command = command;
            if (margin(a, null) > equity(a)) {
                t.command = t.isBuy() ? 2 : 3;
                remove(a, t, "[no money]");
                return;
            }
            t.openPrice = command == 0 ? ask : bid;
            t.openTime = now;
            t.expiration = null;
            pushTrades(a, 2, t);
            pushAccount(a);
        }

        // ---- account figures ----

        double profit(Trade t) {
            Sym s = symbols.get(t.symbol);
            double diff = t.isBuy() ? s.bid - t.openPrice : t.openPrice - s.ask();
            return Math.round(diff * t.volume / 100.0 * s.contractSize * 100) / 100.0;
        }

        double equity(Account a) {
            double e = a.balance;
            for (Trade t : a.trades) {
                if (t.command < 2) e += profit(t);
            }
            return Math.round(e * 100) / 100.0;
        }

        /** Margin of the open positions, plus an extra one: per symbol the hedged part at the hedged rate. */
        double margin(Account a, Trade extra) {
            Map<String, double[]> sides = new LinkedHashMap<>();
            List<Trade> all = new ArrayList<>(a.trades);
            if (extra != null) all.add(extra);
            for (Trade t : all) {
                if (t.command >= 2) continue;
                sides.computeIfAbsent(t.symbol, k -> new double[2])[t.command] += t.volume / 100.0;
            }
            double m = 0;
            for (Map.Entry<String, double[]> e : sides.entrySet()) {
                Sym s = symbols.get(e.getKey());
                double b = e.getValue()[0], sl = e.getValue()[1];
                m += (Math.min(b, sl) * s.hedgedMargin * 2 + Math.abs(b - sl) * s.initialMargin) / leverage;
            }
            return Math.round(m * 100) / 100.0;
        }

        JsonObject accountData(Account a) {
            double equity = equity(a), margin = margin(a, null);
            JsonObject d = new JsonObject();
            d.addProperty("Group", group.get("Name").getAsString());
            d.addProperty("Login", a.login);
            d.addProperty("Balance", Math.round(a.balance * 100) / 100.0);
            d.addProperty("Credit", 0.0);
            d.addProperty("Equity", equity);
            d.addProperty("Margin", margin);
            d.addProperty("MarginFree", Math.round((equity - margin) * 100) / 100.0);
            d.addProperty("Leverage", leverage);
            d.addProperty("Token", a.token);
            return d;
        }

        // ---- requests ----

        synchronized void open(WebSocket conn, boolean guest) {
            Session s = new Session();
            sessions.put(conn, s);
            if (guest) {
                sendSymbols(conn, s);
            }
        }

        synchronized void closed(WebSocket conn) {
            sessions.remove(conn);
        }

        synchronized void message(WebSocket conn, String text) {
            received.add(text);
            Session session = sessions.get(conn);
            if (session == null) return;
            JsonObject msg;
            try {
                msg = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            JsonObject data = msg.has("Data") && msg.get("Data").isJsonObject() ? msg.getAsJsonObject("Data") : new JsonObject();
            int type = msg.has("Type") ? msg.get("Type").getAsInt() : -1;
            switch (type) {
                case 7:
                    login(conn, session, data);
                    break;
                case 3:
                    Account a = session.login == null ? null : accounts.get(session.login);
                    if (a == null) {
                        result(conn, RET_INVALID_DATA, "RET_INVALID_DATA");
                    } else {
                        trade(conn, a, data);
                    }
                    break;
                case 9:
                    // Answered after a network-like delay, as a remote server is: the chart screens
                    // send their requests before they register for the answers.
                    JsonObject chart = chart(data);
                    ticker.schedule(() -> send(conn, chart), CHART_DELAY_MS, TimeUnit.MILLISECONDS);
                    break;
                case 12:
                    if (session.login != null) send(conn, historyReply(accounts.get(session.login), data));
                    break;
                case 14:
                    JsonObject pong = new JsonObject();
                    pong.addProperty("Type", 14);
                    send(conn, pong);
                    break;
                default:
                    break;
            }
        }

        void login(WebSocket conn, Session session, JsonObject data) {
            String login = str(data, "Login");
            Account a = store.check(login, str(data, "Password")) == null ? null : account(login);
            JsonObject reply = new JsonObject();
            reply.addProperty("Type", 8);
            if (a == null) {
                JsonObject d = new JsonObject();
                d.addProperty("Login", login);
                reply.addProperty("Result", RET_BAD_ACCOUNT_INFO);
                reply.add("Data", d);
                send(conn, reply);
                return;
            }
            session.login = login;
            reply.addProperty("Result", 0);
            reply.add("Data", accountData(a));
            send(conn, reply);

            JsonObject g = new JsonObject();
            g.addProperty("Type", 6);
            JsonObject gd = new JsonObject();
            gd.addProperty("Name", group.get("Name").getAsString());
            gd.addProperty("Currency", a.currency);
            gd.addProperty("Enabled", true);
            gd.addProperty("TimeoutSeconds", group.get("TimeoutSeconds").getAsInt());
            gd.addProperty("EnableExpiry", group.get("EnableExpiry").getAsBoolean());
            JsonArray securities = new JsonArray();
            for (Sym s : symbols.values()) {
                JsonObject sec = new JsonObject();
                sec.addProperty("Name", s.name);
                sec.addProperty("Description", s.conf.get("Description").getAsString());
                sec.addProperty("Show", true);
                sec.addProperty("Trade", true);
                sec.addProperty("MaxDeviation", s.conf.get("MaxDeviation").getAsInt());
                sec.addProperty("Step", s.step);
                sec.addProperty("MinLot", s.minLot);
                sec.addProperty("MaxLot", s.maxLot);
                sec.addProperty("DealingMode", 0);
                securities.add(sec);
            }
            gd.add("GroupSecurities", securities);
            g.add("Data", gd);
            send(conn, g);

            sendSymbols(conn, session);
            JsonArray trades = new JsonArray();
            for (Trade t : a.trades) trades.add(tradeJson(t, 0, true, false));
            send(conn, frame(1, trades));
            JsonArray history = new JsonArray();
            for (Trade t : a.history) history.add(tradeJson(t, 1, true, true));
            send(conn, frame(2, history));
            send(conn, accountFrame(a));
        }

        void sendSymbols(WebSocket conn, Session session) {
            LocalDateTime now = LocalDateTime.now();
            JsonArray list = new JsonArray();
            JsonArray quotes = new JsonArray();
            long today = minute(now.toLocalDate().atStartOfDay());
            for (Sym s : symbols.values()) {
                JsonObject o = new JsonObject();
                for (String k : new String[] {"Name", "Description", "Currency", "Digits", "Spread",
                        "ContractSize", "InitialMargin", "HedgedMargin", "StopsLevel"}) {
                    o.add(k, s.conf.get(k));
                }
                o.addProperty("Point", s.point);
                o.addProperty("Multiply", 1);
                o.addProperty("TradeMode", 2);
                o.addProperty("Count", 1);
                o.addProperty("SpreadBalance", 0);
                o.addProperty("Direction", 0);
                o.addProperty("Visible", true);
                o.addProperty("UpdateFlag", 7);
                o.addProperty("Bid", s.bid);
                o.addProperty("Ask", s.ask());
                double high = s.bid, low = s.bid, open = s.bid, close = s.bid;
                Bars m = s.minutes;
                boolean first = true;
                for (int i = 0; i < m.n; i++) {
                    if (m.t[i] < today) {
                        close = m.c[i];
                        continue;
                    }
                    if (first) open = m.o[i];
                    first = false;
                    high = Math.max(high, m.h[i]);
                    low = Math.min(low, m.l[i]);
                }
                o.addProperty("High", high);
                o.addProperty("Low", low);
                o.addProperty("Open", open);
                o.addProperty("Close", close);
                o.addProperty("LastTickTime", TIME.format(now));
                o.addProperty("SecurityGroupIndex", s.index);
                list.add(o);
                quotes.add(quote(s, now));
            }
            send(conn, frame(5, list));
            send(conn, frame(0, quotes));
            session.symbolsSent = true;
        }

        void trade(WebSocket conn, Account a, JsonObject d) {
            int tt = (int) num(d, "TransactionType");
            switch (tt) {
                case 75:
                    openOrder(conn, a, d);
                    break;
                case 76:
                    closeOrder(conn, a, d);
                    break;
                case 77: {
                    Trade t = find(a, str(d, "OrderId"));
                    if (t == null || t.command < 2) {
                        result(conn, RET_INVALID_DATA, "RET_INVALID_DATA");
                    } else {
                        remove(a, t, "deleted");
                    }
                    break;
                }
                case 80:
                    modify(conn, a, d);
                    break;
                default:
                    result(conn, RET_INVALID_DATA, "RET_INVALID_DATA");
            }
        }

        void openOrder(WebSocket conn, Account a, JsonObject d) {
            Sym s = symbols.get(str(d, "Symbol"));
            int command = (int) num(d, "Command");
            int volume = (int) num(d, "Volume");
            if (s == null || command < 0 || command > 5) {
                result(conn, RET_INVALID_DATA, "RET_INVALID_DATA");
                return;
            }
            if (volume < s.minLot || volume > s.maxLot || (volume - s.minLot) % s.step != 0) {
                result(conn, RET_TRADE_BAD_VOLUME, "RET_TRADE_BAD_VOLUME");
                return;
            }
            LocalDateTime now = LocalDateTime.now();
            Trade t = new Trade();
            t.login = a.login;
            t.symbol = s.name;
            t.digits = s.digits;
            t.command = command;
            t.volume = volume;
            t.openTime = now;
            double requested = num(d, "Price");
            double stops = s.stopsLevel * s.point;
            double reference;
            if (command < 2) {
                t.openPrice = command == 0 ? s.ask() : s.bid;
                double deviation = num(d, "MaxDeviation");
                if (requested > 0 && deviation > 0 && Math.abs(requested - t.openPrice) > deviation * s.point + 1e-9) {
                    result(conn, RET_TRADE_PRICE_CHANGED, "RET_TRADE_PRICE_CHANGED");
                    return;
                }
                reference = command == 0 ? s.bid : s.ask();
            } else {
                t.openPrice = s.round(requested);
                double market = t.isBuy() ? s.ask() : s.bid;
                // limits lie on the far side of the market, stops on the near side
                boolean below = command == 2 || command == 5;
                double gap = below ? market - t.openPrice : t.openPrice - market;
                if (gap <= 0) {
                    result(conn, RET_TRADE_BAD_PRICES, "RET_TRADE_BAD_PRICES");
                    return;
                }
                if (gap < stops - 1e-9) {
                    result(conn, RET_TRADE_BAD_STOPS, "RET_TRADE_BAD_STOPS");
                    return;
                }
                reference = t.openPrice;
                t.expiration = expiration(d, now);
            }
            t.stopLoss = num(d, "StopLoss");
            t.takeProfit = num(d, "TakeProfit");
            if (!stopsValid(t, reference, stops)) {
                result(conn, RET_TRADE_BAD_STOPS, "RET_TRADE_BAD_STOPS");
                return;
            }
            if (command < 2 && margin(a, t) > equity(a)) {
                result(conn, RET_TRADE_NO_MONEY, "RET_TRADE_NO_MONEY");
                return;
            }
            t.orderId = newId();
            a.trades.add(t);
            pushTrades(a, 0, t);
            pushAccount(a);
        }

        void closeOrder(WebSocket conn, Account a, JsonObject d) {
            Trade t = find(a, str(d, "OrderId"));
            if (t == null || t.command >= 2) {
                result(conn, RET_INVALID_DATA, "RET_INVALID_DATA");
                return;
            }
            Sym s = symbols.get(t.symbol);
            int volume = (int) num(d, "Volume");
            int rest = t.volume - volume;
            if (volume <= 0 || rest < 0 || (rest > 0 && rest < s.minLot)) {
                result(conn, RET_TRADE_BAD_VOLUME, "RET_TRADE_BAD_VOLUME");
                return;
            }
            double requested = num(d, "Price"), deviation = num(d, "MaxDeviation");
            double price = t.isBuy() ? s.bid : s.ask();
            if (requested > 0 && deviation > 0 && Math.abs(requested - price) > deviation * s.point + 1e-9) {
                result(conn, RET_TRADE_PRICE_CHANGED, "RET_TRADE_PRICE_CHANGED");
                return;
            }
            close(a, t, volume, "");
        }

        /** Closes volume of a position at the market; a part close leaves the rest under a new id. */
        void close(Account a, Trade t, int volume, String comment) {
            Sym s = symbols.get(t.symbol);
            Trade closed = t.copy();
            closed.volume = volume;
            closed.closePrice = t.isBuy() ? s.bid : s.ask();
            closed.closeTime = LocalDateTime.now();
            closed.profit = profit(closed);
            if (!comment.isEmpty()) closed.comment = comment;
            a.balance += closed.profit;
            a.history.add(closed);
            a.trades.remove(t);
            Trade rest = null;
            if (volume < t.volume) {
                rest = t.copy();
                rest.volume = t.volume - volume;
                rest.orderId = newId();
                rest.comment = "from #" + t.orderId;
                a.trades.add(rest);
            }
            JsonArray list = new JsonArray();
            list.add(tradeJson(closed, 1, false, false));
            if (rest != null) list.add(tradeJson(rest, 0, false, false));
            pushTo(a, frame(1, list));
            JsonArray history = new JsonArray();
            history.add(tradeJson(closed, 1, false, true));
            pushTo(a, frame(2, history));
            pushAccount(a);
        }

        /** Deletes a pending order into the history. */
        void remove(Account a, Trade t, String comment) {
            Sym s = symbols.get(t.symbol);
            a.trades.remove(t);
            t.closeTime = LocalDateTime.now();
            t.closePrice = t.isBuy() ? s.ask() : s.bid;
            t.profit = 0;
            t.comment = comment;
            a.history.add(t);
            pushTrades(a, 1, t);
            JsonArray history = new JsonArray();
            history.add(tradeJson(t, 1, false, true));
            pushTo(a, frame(2, history));
            pushAccount(a);
        }

        void modify(WebSocket conn, Account a, JsonObject d) {
            Trade t = find(a, str(d, "OrderId"));
            if (t == null) {
                result(conn, RET_INVALID_DATA, "RET_INVALID_DATA");
                return;
            }
            Sym s = symbols.get(t.symbol);
            double stops = s.stopsLevel * s.point;
            Trade changed = t.copy();
            changed.stopLoss = d.has("StopLoss") ? num(d, "StopLoss") : t.stopLoss;
            changed.takeProfit = d.has("TakeProfit") ? num(d, "TakeProfit") : t.takeProfit;
            double reference;
            if (t.command < 2) {
                reference = t.isBuy() ? s.bid : s.ask();
            } else {
                double price = num(d, "Price");
                if (price > 0) changed.openPrice = s.round(price);
                double market = t.isBuy() ? s.ask() : s.bid;
                boolean below = t.command == 2 || t.command == 5;
                double gap = below ? market - changed.openPrice : changed.openPrice - market;
                if (gap <= 0) {
                    result(conn, RET_TRADE_BAD_PRICES, "RET_TRADE_BAD_PRICES");
                    return;
                }
                if (gap < stops - 1e-9) {
                    result(conn, RET_TRADE_BAD_STOPS, "RET_TRADE_BAD_STOPS");
                    return;
                }
                reference = changed.openPrice;
                if (d.has("ExpiryType") || d.has("Expiration")) changed.expiration = expiration(d, LocalDateTime.now());
            }
            if (!stopsValid(changed, reference, stops)) {
                result(conn, RET_TRADE_BAD_STOPS, "RET_TRADE_BAD_STOPS");
                return;
            }
            t.openPrice = changed.openPrice;
            t.stopLoss = changed.stopLoss;
            t.takeProfit = changed.takeProfit;
            t.expiration = changed.expiration;
            pushTrades(a, 2, t);
            pushAccount(a);
        }

        /** A buy's stop loss lies below the reference and its take profit above, by the stops level. */
        static boolean stopsValid(Trade t, double reference, double stops) {
            double sl = t.stopLoss, tp = t.takeProfit;
            if (t.isBuy()) {
                return (sl <= 0 || sl <= reference - stops + 1e-9) && (tp <= 0 || tp >= reference + stops - 1e-9);
            }
            return (sl <= 0 || sl >= reference + stops - 1e-9) && (tp <= 0 || tp <= reference - stops + 1e-9);
        }

        /** ExpiryType 1 = end of today, 2 = end of this week, else the Expiration text (1970 = none). */
        static LocalDateTime expiration(JsonObject d, LocalDateTime now) {
            int type = (int) num(d, "ExpiryType");
            if (type == 1) return now.toLocalDate().atTime(LocalTime.MAX).withNano(0);
            if (type == 2) {
                return now.toLocalDate().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).atTime(LocalTime.MAX).withNano(0);
            }
            LocalDateTime e = parseTime(str(d, "Expiration"));
            return e == null || e.getYear() <= 1970 ? null : e;
        }

        JsonObject historyReply(Account a, JsonObject d) {
            LocalDateTime from = parseTime(str(d, "StartTime")), to = parseTime(str(d, "EndTime"));
            if (to != null && to.getSecond() == 0 && str(d, "EndTime").length() <= 16) to = to.plusSeconds(59);
            JsonArray rows = new JsonArray();
            for (Trade t : a.history) {
                if (from != null && t.closeTime.isBefore(from)) continue;
                if (to != null && t.closeTime.isAfter(to)) continue;
                rows.add(tradeJson(t, 1, true, true));
            }
            JsonObject data = new JsonObject();
            data.addProperty("RequestId", str(d, "RequestId"));
            data.add("TradeInfos", rows);
            JsonObject reply = new JsonObject();
            reply.addProperty("Type", 13);
            reply.add("Data", data);
            return reply;
        }

        // ---- chart data ----

        JsonObject chart(JsonObject d) {
            Sym s = symbols.get(str(d, "Symbol"));
            int period = (int) num(d, "Period");
            int latest = (int) num(d, "LatestCount");
            JsonObject data = new JsonObject();
            data.addProperty("RequestId", str(d, "RequestId"));
            data.addProperty("ChartPeriod", period);
            JsonArray list = new JsonArray();
            if (s != null && period > 0) {
                LocalDateTime from = parseTime(str(d, "StartTime")), to = parseTime(str(d, "EndTime"));
                Bars bars = aggregate(s, period);
                List<Integer> picked = new ArrayList<>();
                for (int i = 0; i < bars.n; i++) {
                    LocalDateTime time = LocalDateTime.ofEpochSecond(bars.t[i] * 60, 0, ZoneOffset.UTC);
                    if ((from == null || !time.isBefore(from)) && (to == null || !time.isAfter(to))) picked.add(i);
                }
                if (latest > 0 && picked.size() > latest) picked = picked.subList(picked.size() - latest, picked.size());
                for (int i : picked) {
                    JsonObject bar = new JsonObject();
                    bar.addProperty("OpenPrice", bars.o[i]);
                    bar.addProperty("HighPrice", bars.h[i]);
                    bar.addProperty("LowPrice", bars.l[i]);
                    bar.addProperty("ClosePrice", bars.c[i]);
                    bar.addProperty("Volume", bars.v[i]);
                    bar.addProperty("PriceTime", TIME.format(LocalDateTime.ofEpochSecond(bars.t[i] * 60, 0, ZoneOffset.UTC)));
                    list.add(bar);
                }
            }
            data.addProperty("Result", s == null || period <= 0 ? 1 : 0);
            data.add("PriceList", list);
            JsonObject reply = new JsonObject();
            reply.addProperty("Type", 10);
            reply.add("Data", data);
            return reply;
        }

        /** Bars of the period (minutes): from the one-minute bars, or from daily bars for a day and up. */
        static Bars aggregate(Sym s, int period) {
            Bars out = new Bars();
            if (period < 1440) {
                fold(s.minutes, out, period);
                return out;
            }
            Bars daily = new Bars();
            for (int i = 0; i < s.days.n; i++) {
                daily.add(s.days.t[i], s.days.o[i], s.days.h[i], s.days.l[i], s.days.c[i], s.days.v[i]);
            }
            fold(s.minutes, daily, 1440);
            fold(daily, out, period);
            return out;
        }

        static void fold(Bars in, Bars out, int period) {
            for (int i = 0; i < in.n; i++) {
                long key = bucket(in.t[i], period);
                int k = out.n - 1;
                if (out.n > 0 && out.t[k] == key) {
                    out.h[k] = Math.max(out.h[k], in.h[i]);
                    out.l[k] = Math.min(out.l[k], in.l[i]);
                    out.c[k] = in.c[i];
                    out.v[k] += in.v[i];
                } else {
                    out.add(key, in.o[i], in.h[i], in.l[i], in.c[i], in.v[i]);
                }
            }
        }

        /** Start (local minutes) of the bar holding a time: weeks start on Monday, months on the 1st. */
        static long bucket(long minute, int period) {
            if (period <= 1440) return minute / period * period;
            LocalDate day = LocalDate.ofEpochDay(minute / 1440);
            LocalDate start = period == 10080 ? day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
                    : day.withDayOfMonth(1);
            return start.toEpochDay() * 1440;
        }

        // ---- frames ----

        JsonObject quote(Sym s, LocalDateTime now) {
            JsonObject q = new JsonObject();
            q.addProperty("Symbol", s.name);
            q.addProperty("TickTime", TIME.format(now));
            q.addProperty("Bid", s.bid);
            q.addProperty("Ask", s.ask());
            return q;
        }

        JsonObject tradeJson(Trade t, int operation, boolean old, boolean history) {
            JsonObject o = new JsonObject();
            o.addProperty("OrderId", t.orderId);
            o.addProperty("Login", t.login);
            o.addProperty("Symbol", t.symbol);
            o.addProperty("Digits", t.digits);
            o.addProperty("Volume", t.volume);
            o.addProperty("OpenTime", TIME.format(t.openTime));
            o.addProperty("OpenPrice", t.openPrice);
            o.addProperty("CloseTime", t.closeTime == null ? NO_EXPIRY : TIME.format(t.closeTime));
            o.addProperty("Expiration", t.expiration == null ? NO_EXPIRY : TIME.format(t.expiration));
            o.addProperty("OrderSwaps", 0.0);
            Sym s = symbols.get(t.symbol);
            double price = t.closeTime != null || s == null ? t.closePrice : (t.isBuy() ? s.bid : s.ask());
            o.addProperty("ClosePrice", price);
            o.addProperty("Profit", t.closeTime != null || t.command >= 2 ? t.profit : profit(t));
            o.addProperty("Comment", t.comment);
            o.addProperty("MarginRate", 1.0);
            o.addProperty("Timestamp", (int) (System.currentTimeMillis() / 1000));
            o.addProperty("RecentUpdated", !old);
            o.addProperty("Reason", 0);
            o.addProperty("Magic", 0);
            o.addProperty("Command", t.command);
            o.addProperty("StopLoss", t.stopLoss);
            o.addProperty("TakeProfit", t.takeProfit);
            if (!history) o.addProperty("IsOldTrade", old);
            o.addProperty("Taxes", 0.0);
            o.addProperty("Commission", 0.0);
            if (history) o.addProperty("AgentCommission", 0.0);
            o.addProperty("Operation", operation);
            return o;
        }

        static JsonObject frame(int type, JsonElement data) {
            JsonObject f = new JsonObject();
            f.addProperty("Type", type);
            f.add("Data", data);
            return f;
        }

        JsonObject accountFrame(Account a) {
            JsonObject f = frame(11, accountData(a));
            f.addProperty("Result", 0);
            return f;
        }

        void result(WebSocket conn, int code, String name) {
            JsonObject r = new JsonObject();
            r.addProperty("Type", 4);
            r.addProperty("Result", code);
            r.addProperty("Data", name);
            send(conn, r);
        }

        /** A trade change: the affected trade first (Data[0]), as the order screens expect. */
        void pushTrades(Account a, int operation, Trade t) {
            JsonArray list = new JsonArray();
            list.add(tradeJson(t, operation, false, false));
            pushTo(a, frame(1, list));
        }

        void pushAccount(Account a) {
            pushTo(a, accountFrame(a));
        }

        void pushTo(Account a, JsonObject frame) {
            for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
                if (a.login.equals(e.getValue().login)) send(e.getKey(), frame);
            }
        }

        void pushQuotes(JsonArray quotes) {
            JsonObject f = frame(0, quotes);
            for (Map.Entry<WebSocket, Session> e : sessions.entrySet()) {
                if (e.getValue().symbolsSent) send(e.getKey(), f);
            }
        }

        static void send(WebSocket conn, JsonObject frame) {
            if (conn.isOpen()) {
                try {
                    conn.send(frame.toString());
                } catch (RuntimeException ignored) {
                    // closed meanwhile
                }
            }
        }

        String newId() {
            return String.valueOf(nextOrderId++);
        }

        static Trade find(Account a, String id) {
            for (Trade t : a.trades) {
                if (t.orderId.equals(id)) return t;
            }
            return null;
        }
    }

    static long minute(LocalDateTime time) {
        return time.toEpochSecond(ZoneOffset.UTC) / 60;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    /** A number sent as a number or as text; missing or empty is 0. */
    static double num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss" (or with 'T'); null if empty. */
    static LocalDateTime parseTime(String text) {
        if (text.isEmpty()) return null;
        String s = text.replace('T', ' ');
        try {
            if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
            if (s.length() == 16) s += ":00";
            return LocalDateTime.parse(s.substring(0, 19).replace(' ', 'T'));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private final State state;
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;

    private TradeSocketServer(InetSocketAddress address, State state) {
        super(address);
        this.state = state;
    }

    static TradeSocketServer start(String host, int port, SSLContext ctx, State state) throws Exception {
        TradeSocketServer ws = new TradeSocketServer(new InetSocketAddress(host, port), state);
        ws.setReuseAddr(true);
        ws.setDaemon(true);
        ws.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ctx));
        ws.start();
        if (!ws.started.await(10, TimeUnit.SECONDS) || ws.failure != null) {
            throw new IllegalStateException("wss :" + port + " did not start", ws.failure);
        }
        state.attach(ws);
        return ws;
    }

    @Override
    public void stop(int timeout, String closeMessage) throws InterruptedException {
        state.detach(this);
        super.stop(timeout, closeMessage);
    }

    /** A quote-server URL (/quote) is a guest stream: symbols and ticks at once, no login. */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        state.open(conn, handshake.getResourceDescriptor().startsWith("/quote"));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        state.message(conn, message);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        state.closed(conn);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        if (conn == null) {
            failure = e;
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
