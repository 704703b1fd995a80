/*
 * Declares five plain constants with no attached values or methods.
 */
package com.welneto.logistics.menuItem;

public enum LoginCategory {
    avatar,
    userinfo,
    user_login,
    user_register,
    share
}
