/*
 * Keypad callbacks: a typed digit, one deletion, or a full clear.
 */
package com.garrefen.paysdk.interf;

/* 键盘输入回调 */
public interface IKeyBoard {
	public void inputNum(String num);

	public void delete();

	public void clear();

}
