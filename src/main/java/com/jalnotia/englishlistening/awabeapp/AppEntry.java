/*
 * A plain serialisable holder for one app: id, name, description, two icon fields and a package
 * name, each with a getter and setter and no checks. Serializable lets it travel whole as an
 * intent extra. Every field is an int or a String, so each one can be serialised.
 */
package com.jalnotia.englishlistening.awabeapp;

import java.io.Serializable;

/**
 * One of the maker's other apps, as read from the app database; passed as EXTRA_APP_ENTRY.
 */
public class AppEntry implements Serializable {
    private int id;
    private String name;
    private String des;
    private String icon;
    private String linkIcon;
    private String strpackage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getStrpackage() {
        return strpackage;
    }

    public void setStrpackage(String strpackage) {
        this.strpackage = strpackage;
    }
}
