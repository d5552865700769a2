/*
 * Serializable version details behind accessors: New holds the version as a string, Url and
 * Description describe the update, and IsForceUpdate marks it as required.
 */
package com.dallavo.dallavo.bean.http;

import java.io.Serializable;

public class VersionInfoEntity implements Serializable {
    /**
     * New : 6
     * IsForceUpdate : false
     */

    private String New;
    /**
     * Url and Description do not appear in the sample response, so after parsing a response like
     * that they keep their default null.
     */
    private String Url;
    private boolean IsForceUpdate;
    private String Description;

    /**
     * New is a string ("6" in the sample), so comparing versions needs a numeric parse; a plain
     * string comparison would put "10" before "6".
     */
    public String getNew() {
        return New;
    }

    public void setNew(String New) {
        this.New = New;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public boolean isForceUpdate() {
        return IsForceUpdate;
    }

    public void setForceUpdate(boolean ForceUpdate) {
        IsForceUpdate = ForceUpdate;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }
}
