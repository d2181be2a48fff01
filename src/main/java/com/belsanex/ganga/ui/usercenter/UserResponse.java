package com.belsanex.ganga.ui.usercenter;

public final class UserResponse extends ValueHolder {
    public int     result;
    public String  sessionId ;
    public String  userId  ;
    public String  userName ;
    public String  nickName ;

    public UserResponse(int type) {
        super(type);
    }

}
