/*
 * Keeps in memory the latest chart JSON for each symbol and period, one entry for each pair,
 * stamped with its start time. An entry is returned only while it is less than one period old.
 */
package com.dallavo.dallavo.database.manager;

import java.util.HashMap;

public class KLineCache {
    private static final KLineCache manager = new KLineCache();
    private HashMap<String, HashMap<Integer, LineCache>> lineData = new HashMap<>();

    public static KLineCache instance() {
        return manager;
    }

    public void putLine(String symbol, int period, long starttime, String json) {
        LineCache c = new LineCache();
        c.startTime = starttime;
        c.json = json;
        HashMap<Integer, LineCache> m = lineData.get(symbol);
        if (m == null) {
            m = new HashMap<>();
            lineData.put(symbol, m);
        }
        m.put(period, c);
    }

    public String getLine(String symbol, int period, long starttime) {
        String result = null;
        if (lineData.containsKey(symbol)) {
            HashMap<Integer, LineCache> m = lineData.get(symbol);
            if (m.containsKey(period)) {
                LineCache c = m.get(period);
                // The time difference in milliseconds is cut to whole minutes and compared with
                // period as a count of minutes. With period 5 and a 299000 ms gap, min is 4 and
                // the JSON is returned. At 300000 ms, min is 5, so the entry is removed and null
                // is returned.
                int min = (int) ((starttime - c.startTime) / 1000 / 60);
                if (min < period) {
                    result = c.json;
                } else {
                    m.remove(period);
                }
            }
        }
        return result;
    }

    public static class LineCache {
        public long startTime;
        public String json;
    }
}
