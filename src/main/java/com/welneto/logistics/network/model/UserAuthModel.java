/*
 * Token data returned at login, with user id and mobile; roles has package access, unlike the
 * public fields.
 */
package com.welneto.logistics.network.model;

import java.util.List;

public class UserAuthModel {
    public Integer id;
    public String userName;
    public String mobile;
    public String token_type; //"bearer"
    public String access_token;
    public String refresh_token;
    public String expires_in;
    public String scope; //"app"
    public String jti;
    List<UserRole> roles;
}
