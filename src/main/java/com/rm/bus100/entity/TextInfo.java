package com.rm.bus100.entity;

/**
 * 可选文字项
 * <p>
 * One choice in the filter lists (time slot, station, company): its label and whether it is
 * currently chosen. Starts unchosen.
 */
public class TextInfo {

    private String name;// 显示文字
    private boolean selected;// 是否选中

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
