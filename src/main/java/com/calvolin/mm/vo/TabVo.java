/*
 * A tab or category entry with name, cover and style name plus a select flag; isSelect and
 * getSelect read the same field and setSelect writes it.
 */
package com.calvolin.mm.vo;

/**
 * Written in Java so that Kotlin callers can use isSelect, select and setSelect() alike.
 */
public class TabVo extends BaseVo {
    private String name;
    private String cover;
    private String styleName;
    /**
     * Starts false, so a new tab is unselected until setSelect(true).
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
