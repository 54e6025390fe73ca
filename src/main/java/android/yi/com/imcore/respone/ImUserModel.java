/*
 * User record holding an id, a profile and a friend flag, plus two selection flags that
 * ImUserFriendModel exposes.
 */
package android.yi.com.imcore.respone;

public class ImUserModel extends BaseImModel {
    public String userId = "";
    public ImProfile profiles;
    public int isMyFriend;

    public boolean defalutCheck;
    public boolean check;

    public void setProfiles(ImProfile profiles) {
        this.profiles = profiles;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIsMyFriend(int isMyFriend) {
        this.isMyFriend = isMyFriend;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsMyFriend() {
        return isMyFriend;
    }

    public ImProfile getProfiles() {
        return profiles;
    }

    public void initError() {
        // Installs a fresh, empty ImProfile.
        this.profiles = new ImProfile();
    }

    /**
     * Copies the id and the friend flag. The profile object is shared with model rather than
     * duplicated, and the selection flags are not copied.
     */
    public void init(ImUserModel model) {
        this.userId = model.getUserId();
        this.isMyFriend = model.getIsMyFriend();
        this.profiles = model.profiles;
    }

}
