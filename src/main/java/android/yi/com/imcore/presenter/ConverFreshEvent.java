/*
 * Tells subscribers which conversation changed and how, using the type codes noted on the field.
 * ConversationPresenter posts an empty id when the whole list was updated.
 */
package android.yi.com.imcore.presenter;

public class ConverFreshEvent {
    String cverId;
    int type;// 1：新增 2：删除 3：更新


    public ConverFreshEvent(String cverId, int type) {
        this.cverId = cverId;
        this.type = type;
    }

    public String getCverId() {
        return cverId;
    }

    public void setCverId(String cverId) {
        this.cverId = cverId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
