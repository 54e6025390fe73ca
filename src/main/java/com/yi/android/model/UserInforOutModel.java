/*
 * Wraps a UserInforModel together with an isConnector flag. The flag reads true only when the
 * stored int is exactly 1; 0 or any other value gives false.
 */
package com.yi.android.model;

public class UserInforOutModel extends BaseModel {
    int isConnector;

    public boolean getIsConnector() {
        return isConnector == 1;
    }

    UserInforModel info;

    public UserInforModel getInfo() {
        return info;
    }
}
