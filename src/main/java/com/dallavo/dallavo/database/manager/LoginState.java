/*
 * Holds in memory the current user type (none, real, demo or guest) and currency type (USD or
 * RMB). onSave and onRestore copy both values into and out of a Bundle.
 */
package com.dallavo.dallavo.database.manager;

import android.os.Bundle;

public class LoginState {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_REAL = 1;
    public static final int TYPE_DEMO = 2;
    public static final int TYPE_GUEST = 3;

    /**
     * These share values with the user types but are stored only in the separate MoneyType field.
     */
    public static final int TYPE_USD = 1;
    public static final int TYPE_RMB = 2;

    private static LoginState instance;
    private int UserType;
    private int MoneyType;

    public static LoginState instance() {
        if (instance == null) {
            instance = new LoginState();
        }
        return instance;
    }

    public void setUserType(int type) {
        this.UserType = type;
    }

    public int getUserType() {
        return UserType;
    }

    public boolean isReal() {
        return UserType == TYPE_REAL;
    }

    public boolean isDemo() {
        return UserType == TYPE_DEMO;
    }

    public boolean isGuest() {
        return UserType == TYPE_GUEST;
    }

    /**
     * Returns true only for real and demo users; guest and none give false.
     */
    public boolean isUserLogin() {
        return UserType == TYPE_REAL || UserType == TYPE_DEMO;
    }

    public void setMoneyType(int moneyType) {
        MoneyType = moneyType;
    }

    public boolean isUSD() {
        return MoneyType == TYPE_USD;
    }

    public boolean isRMB() {
        return MoneyType == TYPE_RMB;
    }

    public int getMoneyType() {
        return MoneyType;
    }

    public void clear() {
        UserType = TYPE_NONE;
        // MoneyType is reset to 0, which matches neither TYPE_USD nor TYPE_RMB.
        MoneyType = TYPE_NONE;
    }


    public void onSave(Bundle state) {
        state.putInt("UserType", UserType);
        state.putInt("MoneyType", MoneyType);
    }


    public void onRestore(Bundle state) {
        // A Bundle without these keys gives 0, which is TYPE_NONE.
        UserType = state.getInt("UserType");
        MoneyType = state.getInt("MoneyType");
    }

}
