/*
 * Saves app data in seven Paper books: chart index settings, account info for real and demo
 * accounts, a balance-visibility flag, a cached home page result, and read markers for messages,
 * hot news and comments. Most reads supply a fallback when nothing is stored: the default index
 * list, a null account, false for visibility, or an empty list of read ids. Each book is opened
 * when the single instance is constructed.
 */
package com.dallavo.dallavo.database.manager;

import com.dallavo.dallavo.bean.http.AccountInfoBean;
import com.dallavo.dallavo.kchart.entity.Index;
import com.dallavo.dallavo.kchart.util.IndexUtils;
import com.dallavo.dallavo.net.rxnet.result.AnalysisResult;
import com.dallavo.dallavo.net.rxnet.result.HomeResult;
import com.dallavo.dallavo.utils.StringUtil;

import io.paperdb.Book;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class GlobalDBManager {

    protected final Book commentDB = Paper.book("COMMENT_DB");
    protected final Book hotNewsDB = Paper.book("HOT_NEWS_DB");
    protected final Book messageDB = Paper.book("MESSAGE_DB");
    protected final Book realAccountDB = Paper.book("REAL_ACCOUNT_DB");
    protected final Book demoAccountDB = Paper.book("DEMO_ACCOUNT_DB");
    protected final Book db = Paper.book("BOOK_GLOBAL");
    protected final Book indexDB = Paper.book("INDEX_DB");


    private static final String HOME_DATA_KEY = "home_data_key";
    private static final String HOME_DATA_ANALYSIS_KEY = "home_data_analysis_key";
    private static final String DISPLAY_AMOUNT = "display_amount";

    private static GlobalDBManager instance;

    private GlobalDBManager() {
    }

    /**
     * Builds the instance on the first call and returns the same one afterwards.
     */
    public static GlobalDBManager getInstance() {
        if (instance == null) {
            instance = new GlobalDBManager();
        }
        return instance;
    }


    /**
     * Each index is stored under its own name, so a later index with the same name replaces the
     * earlier one. A null list writes nothing.
     */
    public void writeIndexList(List<Index> indexList) {
        if (indexList != null) {
            for (Index i : indexList) {
                indexDB.write(i.getName(), i);
            }
        }
    }

    public List<Index> readIndexList() {
        List<Index> list = new ArrayList<>();
        // If at least one index is stored, the list is built from every stored key. Only an empty
        // book falls back to IndexUtils.initIndexList, and that result is not written back here.
        if (indexDB.getAllKeys().size() != 0) {
            for (String name : indexDB.getAllKeys()) {
                list.add(indexDB.<Index>read(name));
            }
        } else {
            list = IndexUtils.initIndexList();
        }
        return list;
    }


    /**
     * 接口返回的账户数据
     *
     * @param isRealAccount
     * @param account
     * @param retData
     */
    public void wirteMt4Account(boolean isRealAccount, String account, AccountInfoBean retData) {
        // Stores the same bean twice: under the given account key, and under the account number
        // from the response when that is non-empty. That lets readMt4Account find it by either
        // key. retData must be non-null, because its Account field is read.
        if (isRealAccount) {
            writeRealMt4Account(account, retData);
            if (!StringUtil.isEmpty(retData.Account)) {
                writeRealMt4Account(retData.Account, retData);
            }
        } else {
            writeDemoMt4Account(account, retData);
            if (!StringUtil.isEmpty(retData.Account)) {
                writeDemoMt4Account(retData.Account, retData);
            }
        }

    }

    /**
     * The flag picks the real or the demo book, and a key that was never written gives null.
     */
    public AccountInfoBean readMt4Account(boolean isRealAccount, String account) {
        return isRealAccount ? readRealMt4Account(account) : readDemoMt4Account(account);
    }


    private void writeDemoMt4Account(String accout, AccountInfoBean retData) {

        demoAccountDB.write(accout, retData);
    }

    private AccountInfoBean readDemoMt4Account(String accout) {
        return demoAccountDB.read(accout, null);
    }


    private void writeRealMt4Account(String accout, AccountInfoBean retData) {
        realAccountDB.write(accout, retData);
    }

    private AccountInfoBean readRealMt4Account(String accout) {
        return realAccountDB.read(accout, null);
    }

    /**
     * 写入余额是否可见
     *
     * @param displayAmount true or false
     */
    public void writeDisplayAmount(boolean displayAmount) {
        db.write(DISPLAY_AMOUNT, displayAmount);
    }

    /**
     * 读取余额是否可见
     *
     * @return true or false
     */
    public boolean readDisplayAmount() {
        // Reads false until a value has been written.
        return db.read(DISPLAY_AMOUNT, false);
    }

    /**
     * 写入首页缓存
     *
     * @param homeResult
     */
    public void writeHomeResult(HomeResult homeResult) {
        db.write(HOME_DATA_KEY, homeResult);
        // The live analysis part is also stored under its own key, which readHomeResult uses to
        // restore it.
        db.write(HOME_DATA_ANALYSIS_KEY, homeResult.getLive());
    }

    /**
     * 读取首页缓存，AnalysisResult 单独存取
     *
     * @return 缓存 或者 null
     */
    public HomeResult readHomeResult() {
        HomeResult homeResult = db.read(HOME_DATA_KEY);
        if (homeResult != null) {
            // Replaces the live part of the loaded result with the copy kept under its own key.
            AnalysisResult analysisResult = db.read(HOME_DATA_ANALYSIS_KEY);
            homeResult.setLive(analysisResult);
        }
        return homeResult;
    }


    /**
     * ui上显示消息后的标记
     *
     * @param msgId
     */
    public void writeMessageReadStatus(String msgId) {
        // Only the key matters. The value is always true, and the read method returns the keys, so
        // an id counts as read once written, and writing it again adds no duplicate.
        messageDB.write(msgId, true);
    }

    /**
     * 消息 已读状态
     *
     * @return
     */
    public List<String> readMessageReadStatus() {
        List<String> list = messageDB.getAllKeys();
        // Replaces a null key list with an empty one, so callers always get a list.
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    /**
     * ui上显示热点新闻后的标记
     *
     * @param id
     */
    public void writeHotNewsReadStatus(String id) {
        hotNewsDB.write(id, true);
    }

    /**
     * 热点新闻 已读状态
     *
     * @return
     */
    public List<String> readHotNewsReadStatus() {
        List<String> list = hotNewsDB.getAllKeys();
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }


    /**
     * ui上显示评论后标记
     *
     * @param id
     */
    public void writeCommentReadStatus(String id) {
        commentDB.write(id, true);
    }

    /**
     * 评论 已读状态
     */
    public List<String> readCommentReadStatus() {
        List<String> list = commentDB.getAllKeys();
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }
}
