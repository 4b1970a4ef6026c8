package unnamed;

/**
 * 数据请求结果回调
 *
 */
public interface DataCallback {
	void getDataSuccess(int code, String result);

	void getDataFail(int code, String message);

	void notNet(int code);
}
