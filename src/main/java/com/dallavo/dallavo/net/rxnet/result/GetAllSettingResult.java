/*
 * Holds the system-settings reply's single OneAPM string, which starts as "0" until a setter or
 * parser overwrites it; toString prints that value.
 */
package com.dallavo.dallavo.net.rxnet.result;

/***
 * 系统设置返回结果
 */
public class GetAllSettingResult {

    /**
     * OneAPM : 0
     */

    private String OneAPM = "0";

    public String getOneAPM() {
        return OneAPM;
    }

    public void setOneAPM(String oneAPM) {
        OneAPM = oneAPM;
    }

    @Override
    public String toString() {
        return "GetAllSettingResult{" +
                "OneAPM='" + OneAPM + '\'' +
                '}';
    }
}
