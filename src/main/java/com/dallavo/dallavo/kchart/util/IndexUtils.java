/*
 * Builds the list of chart indicators with their default parameters. initIndexList walks the fixed
 * name array in order and builds an Index holding a Params list for each name that has a case.
 * Names without a case, such as ARBR, DKBY, KDJ, LW&R and QHLSR, add nothing, so the result holds
 * 12 entries. The list lives in a static field and is cleared and refilled on each call.
 */
package com.dallavo.dallavo.kchart.util;

import com.dallavo.dallavo.kchart.entity.Index;
import com.dallavo.dallavo.kchart.entity.Params;

import java.util.ArrayList;
import java.util.List;

public class IndexUtils {

    /**
     * The array order sets the order of the returned list; the strings are matched exactly, with
     * the ampersands, by the switch below.
     */
    private static final String[] indexes = {"BBI", "BOLL", "MA", "MIKE", "PBX", "ARBR", "ATR", "BIAS", "CCI", "DKBY", "KD", "KDJ", "LW&R", "MACD", "QHLSR", "RSI", "W&R"};
    /**
     * A single list shared by every caller; each initIndexList call clears and refills this same
     * instance, so a list returned earlier changes as well.
     */
    private static List<Index> list = new ArrayList<>();

    public static List<Index> initIndexList() {
        // Clearing first keeps repeated calls from appending duplicate entries.
        list.clear();
        for (int i = 0; i < indexes.length; i++) {
            switch (indexes[i]) {
                case "BBI": {
                    List<Params> BBIparams = new ArrayList<>();
                    // Each Params takes a name and four numbers; in every entry here the second
                    // and fifth numbers are equal and the second lies between the third and
                    // fourth.
                    BBIparams.add(new Params("n1", 3, 1, 100, 3));
                    BBIparams.add(new Params("n2", 6, 1, 100, 6));
                    BBIparams.add(new Params("n3", 12, 1, 100, 12));
                    BBIparams.add(new Params("n4", 24, 1, 100, 24));
                    Index BBI = new Index("BBI", BBIparams);
                    list.add(BBI);
                    break;
                }
                case "BOLL": {
                    List<Params> BBLParams = new ArrayList<>();
                    BBLParams.add(new Params("n", 20, 5, 100, 20));
                    BBLParams.add(new Params("p", 2, 1, 10, 2));
                    Index BOBL = new Index("BOLL", BBLParams);
                    list.add(BOBL);
                    break;
                }
                case "MA": {
                    List<Params> MAParams = new ArrayList<>();
                    MAParams.add(new Params("l1", 5, 1, 300, 5));
                    MAParams.add(new Params("l2", 10, 1, 300, 10));
                    MAParams.add(new Params("l3", 20, 1, 300, 20));
                    MAParams.add(new Params("l4", 30, 1, 300, 30));
                    MAParams.add(new Params("l5", 60, 1, 300, 60));
                    Index MA = new Index("MA", MAParams);
                    list.add(MA);
                    break;
                }
                case "MIKE": {
                    List<Params> MIKeParams = new ArrayList<>();
                    MIKeParams.add(new Params("n", 12, 1, 200, 12));
                    Index MIKE = new Index("MIKE", MIKeParams);
                    list.add(MIKE);
                    break;
                }
                case "PBX": {
                    List<Params> PBXParams = new ArrayList<>();
                    // PBX is added with an empty parameter list, so it still appears in the
                    // result.
                    Index PBX = new Index("PBX", PBXParams);
                    list.add(PBX);
                    break;
                }
                case "ATR": {
                    List<Params> ATRParams = new ArrayList<>();
                    ATRParams.add(new Params("n", 14, 1, 300, 14));
                    Index ATR = new Index("ATR", ATRParams);
                    list.add(ATR);
                    break;
                }
                case "BIAS": {
                    List<Params> BIASParams = new ArrayList<>();
                    BIASParams.add(new Params("l1", 6, 1, 300, 6));
                    BIASParams.add(new Params("l2", 12, 1, 300, 12));
                    BIASParams.add(new Params("l3", 24, 1, 300, 24));
                    Index BIAS = new Index("BIAS", BIASParams);
                    list.add(BIAS);
                    break;
                }
                case "CCI": {
                    List<Params> CCIParams = new ArrayList<>();
                    CCIParams.add(new Params("n", 14, 2, 100, 14));
                    Index CCI = new Index("CCI", CCIParams);
                    list.add(CCI);
                    break;
                }
                case "KD": {
                    List<Params> KDParams = new ArrayList<>();
                    KDParams.add(new Params("n", 9, 1, 100, 9));
                    KDParams.add(new Params("m1", 3, 1, 100, 3));
                    KDParams.add(new Params("m2", 3, 1, 100, 3));
                    Index KD = new Index("KD", KDParams);
                    list.add(KD);
                    break;
                }
                case "MACD": {
                    List<Params> MACDParams = new ArrayList<>();
                    // Each MACD parameter has its own bounds: 5 to 40, 20 to 100 and 2 to 60.
                    MACDParams.add(new Params("short", 12, 5, 40, 12));
                    MACDParams.add(new Params("long", 26, 20, 100, 26));
                    MACDParams.add(new Params("m", 9, 2, 60, 9));
                    Index MACD = new Index("MACD", MACDParams);
                    list.add(MACD);
                    break;
                }
                case "RSI": {
                    List<Params> RSIParams = new ArrayList<>();
                    RSIParams.add(new Params("n1", 6, 2, 100, 6));
                    RSIParams.add(new Params("n2", 12, 2, 100, 12));
                    RSIParams.add(new Params("n3", 24, 2, 100, 24));
                    Index RSI = new Index("RSI", RSIParams);
                    list.add(RSI);
                    break;
                }
                case "W&R": {
                    List<Params> WRParams = new ArrayList<>();
                    WRParams.add(new Params("n", 14, 2, 100, 14));
                    Index WR = new Index("W&R", WRParams);
                    list.add(WR);
                    break;
                }
            }
        }
        return list;
    }
}
