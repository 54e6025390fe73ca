/*
 * Profile setting parameters holding four ext_push strings, each with a getter and a setter. The
 * class has only the implicit no-argument constructor, so every field starts null and stays null
 * until its setter is called.
 */
package android.yi.com.imcore.request.model;

public class ProfileSettingRequest extends BaseImReq {

    /**
     * The values are Strings, not booleans; any text passed to a setter is stored unchanged.
     */
    String ext_pushOpen;
    String ext_pushDetail;
    String ext_pushVoice;
    String ext_pushShake;

    public String getExt_pushOpen() {
        return ext_pushOpen;
    }

    public void setExt_pushOpen(String ext_pushOpen) {
        this.ext_pushOpen = ext_pushOpen;
    }

    public String getExt_pushDetail() {
        return ext_pushDetail;
    }

    public void setExt_pushDetail(String ext_pushDetail) {
        this.ext_pushDetail = ext_pushDetail;
    }

    public String getExt_pushVoice() {
        return ext_pushVoice;
    }

    public void setExt_pushVoice(String ext_pushVoice) {
        this.ext_pushVoice = ext_pushVoice;
    }

    public String getExt_pushShake() {
        return ext_pushShake;
    }

    public void setExt_pushShake(String ext_pushShake) {
        this.ext_pushShake = ext_pushShake;
    }
}
