/*
 * Holds the fields of a user-related server reply, with the type passed on to ValueHolder.
 */
package com.belsanex.ganga.ui.usercenter;

public final class UserResponse extends ValueHolder {
    public int     result;
    public String  message ;
    public String  phone  ;
    public String  userName ;
    public String  password ;

    public UserResponse(int type) {
        super(type);
    }

}
