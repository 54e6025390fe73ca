/*
 * Pairs each send state with the numeric code 0, 1 or 2.
 */
package android.yi.com.imcore.configer;

public enum MsgStatus {
	//发送中,成功,失败
	sending(0),success(1),fail(2);
	int status;
	private MsgStatus(int status){
		this.status = status;
	}
}
