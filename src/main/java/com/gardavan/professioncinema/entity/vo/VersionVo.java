/*
 * Request fields for the version check. The os and group_id fields are preset, and callers fill in
 * version.
 */
package com.gardavan.professioncinema.entity.vo;

public class VersionVo {

    /**
     * os : android
     * group_id : 1
     * version : 1.0
     */

    public String os="android";
    public String group_id="1";
    public String version;
}
