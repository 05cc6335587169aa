/*
 * Plain holder of version-check fields, with no behaviour.
 */
package com.prirevex.jxs.bean;

public class AppVersionBean {


    public boolean forceUpdate;

    public String version;
    public String versionDesc;
    public String downloadUrl;
    public boolean needUpdate;
}
