/*
 * Carries a list of LetterFsModel entries and, optionally, a list of ImUserFriendModel friends. It
 * extends no event base class, so it has no data field.
 */
package com.yi.android.event;

import android.yi.com.imcore.respone.ImUserFriendModel;

import com.yi.android.model.LetterFsModel;

import java.util.List;

public class ImSelectFriendEvent
{
    List<LetterFsModel> array;
    /**
     * Not set by the constructor; it stays null until setA1 is called.
     */
    List<ImUserFriendModel> a1;



    public ImSelectFriendEvent(List<LetterFsModel> array)
    {
        super();
        this.array = array;
    }

    public List<LetterFsModel> getArray() {
        return array;
    }

    public void setArray(List<LetterFsModel> array) {
        this.array = array;
    }

    public List<ImUserFriendModel> getA1() {
        return a1;
    }

    public void setA1(List<ImUserFriendModel> a1) {
        this.a1 = a1;
    }
}
