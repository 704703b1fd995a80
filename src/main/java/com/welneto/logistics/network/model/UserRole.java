/*
 * Single granted authority string, as held in UserAuthModel's roles list.
 */
package com.welneto.logistics.network.model;

public class UserRole {
    public String authority; //ROLE_DRIVER

}
