/*
 * Holds a user's id, name, token and a dependableUserId flag.
 */
package com.zeus.user.entity;

public class UserInfo {

    private boolean dependableUserId;
    private String userId;
    private String userName;

    private String token;
}
