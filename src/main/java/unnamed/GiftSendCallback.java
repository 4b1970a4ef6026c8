package unnamed;

/**
 * 数据请求结果回调
 *
 */
public interface GiftSendCallback {
	void getDataSuccess(int msgType, String message);

	void getDataFail(int msgType, String message);

	void notNet(int msgType);
}
