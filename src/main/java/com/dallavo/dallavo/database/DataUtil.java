/*
 * Builds SharedPreferences whose file name depends on who is logged in: a signed-in user gets
 * "<account>_<name>" and a guest gets "guest_<name>", so each identity's data stays apart.
 * createSp hands back the preferences directly, while newInst wraps the same file in a DataUtil
 * whose only action is clear. If neither login state holds, both factories return null, so callers
 * must check.
 */
package com.dallavo.dallavo.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallavo.dallavo.database.manager.LoginState;
import com.dallavo.dallavo.database.manager.UserManager;

/**
 * desc   : 根据登录状态获取相应的SharedPreferences
 */
public class DataUtil {

    private Context context;
    private String name;
    private SharedPreferences spre;

    public static SharedPreferences createSp(Context context, String name){
        SharedPreferences sp = null;
        LoginState state = LoginState.instance();
        if(state.isUserLogin()){
            UserManager userManager = UserManager.instance();
            // For example, account "abc" and name "cfg" select the file "abc_cfg".
            String account = userManager.getAccount() + "_" + name;
            sp = context.getSharedPreferences(account, Context.MODE_APPEND);
        }else if(state.isGuest()){
            String account = "guest_" + name;
            sp = context.getSharedPreferences(account, Context.MODE_APPEND);
        }
        return sp;
    }

    public static DataUtil newInst(Context context, String name){
        DataUtil dataUtil = null;
        LoginState state = LoginState.instance();
        if(state.isUserLogin()){
            UserManager userManager = UserManager.instance();
            String account = userManager.getAccount() + "_" + name;
            dataUtil = new DataUtil(context, account);
        }else if(state.isGuest()){
            String account = "guest_" + name;
            dataUtil = new DataUtil(context, account);
        }
        return dataUtil;
    }

    /**
     * Private, so the file name passed here has already been prefixed by newInst.
     */
    private DataUtil(Context context, String name) {
        this.context = context;
        this.name = name;
        this.spre = context.getSharedPreferences(name, Context.MODE_APPEND);
    }

    public void clear(){
        // commit writes the removal synchronously before returning, rather than queueing it as
        // apply would.
        spre.edit().clear().commit();
    }

}
