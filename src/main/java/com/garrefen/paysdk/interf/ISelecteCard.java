/*
 * Callbacks for picking a listed card by position and type, or another bank.
 */
package com.garrefen.paysdk.interf;

/* 选中的银行卡回调 */
public interface ISelecteCard {
    public void selected(int position, int type);
    public void selecteOther();//其他银行
}
