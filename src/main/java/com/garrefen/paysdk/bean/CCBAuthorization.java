package com.garrefen.paysdk.bean;

/**
 * 建行授权. The add-card screen keeps a field of this type but reads nothing from it; the
 * authorization itself runs in AuthorizationActivity's web page.
 */
public class CCBAuthorization {
}
