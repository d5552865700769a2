// Stand-in for the broker's account store: the accounts in standin/accounts.json plus those opened
// while the server runs. HttpApi opens accounts and logs in against it; TradeSocketServer checks
// the Type 7 login with check(login, password).
package standin;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Accounts {
    /** Read and written with upper-camel JSON names (Login, Password, ..., as in the data file). */
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

    public static final class Account {
        /** The trading account number: the socket's Login. */
        public String login;
        public String password;
        public String name;
        public String mobile;
        public String email;
        public boolean demo;
        /** "USD" or "CNY": the group currency. */
        public String currency;
        /** Opening balance. */
        public double balance;
        /** Bonus (赠金) and red packets granted, and how much of each has been drawn. */
        public double bonus;
        public double bonusUsed;
        public double redPacket;
        public double redPacketUsed;
        /** Logins of the accounts bound to this one. */
        public List<String> linked = new ArrayList<>();
    }

    private final Map<String, Account> byLogin = new LinkedHashMap<>();
    private int nextReal = 800001;
    private int nextDemo = 900001;

    public static Accounts load() {
        Accounts accounts = new Accounts();
        try (Reader in = new InputStreamReader(
                Accounts.class.getResourceAsStream("/standin/accounts.json"), StandardCharsets.UTF_8)) {
            List<Account> seed = GSON.fromJson(in, new TypeToken<List<Account>>() { }.getType());
            for (Account a : seed) {
                accounts.add(a);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("standin/accounts.json", e);
        }
        return accounts;
    }

    private void add(Account a) {
        if (a.linked == null) a.linked = new ArrayList<>();
        byLogin.put(a.login, a);
        int n = Integer.parseInt(a.login);
        if (a.demo) nextDemo = Math.max(nextDemo, n + 1);
        else nextReal = Math.max(nextReal, n + 1);
    }

    public synchronized Account get(String login) {
        return login == null ? null : byLogin.get(login.trim());
    }

    /** By account number, mobile or e-mail (what a user types as a login name). */
    public synchronized Account find(String loginName) {
        if (loginName == null || loginName.trim().isEmpty()) return null;
        String key = loginName.trim();
        Account a = byLogin.get(key);
        if (a != null) return a;
        for (Account each : byLogin.values()) {
            if (key.equals(each.mobile) || key.equalsIgnoreCase(each.email)) return each;
        }
        return null;
    }

    /** The account when the password is its own, else null. */
    public synchronized Account check(String login, String password) {
        Account a = get(login);
        return a != null && a.password.equals(password) ? a : null;
    }

    /** A mobile or e-mail already held by an account of this kind (real or demo). */
    public synchronized boolean taken(String contact, boolean demo) {
        for (Account each : byLogin.values()) {
            if (each.demo == demo && (contact.equals(each.mobile) || contact.equalsIgnoreCase(each.email))) return true;
        }
        return false;
    }

    /** Opens an account with the next free number of its kind. */
    public synchronized Account open(boolean demo, String name, String mobile, String email, String password,
                                     String currency, double balance) {
        Account a = new Account();
        a.login = String.valueOf(demo ? nextDemo : nextReal);
        a.demo = demo;
        a.name = name;
        a.mobile = mobile;
        a.email = email;
        a.password = password;
        a.currency = currency;
        a.balance = balance;
        add(a);
        return a;
    }

    public synchronized void setPassword(Account a, String password) {
        a.password = password;
    }
}
