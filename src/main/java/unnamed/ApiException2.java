package unnamed;

/**
 * 带返回码的请求异常
 */
public class ApiException2 extends Exception {
	private int code;
	private String errorMessage;

	public ApiException2() {
		super();
	}

	public ApiException2(String detailMessage) {
		super(detailMessage);
	}

	public ApiException2(String errorMessage, int code) {
		super();
		this.code = code;
		this.errorMessage = errorMessage;
	}

	public ApiException2(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ApiException2(Throwable throwable) {
		super(throwable);
	}

	public int getCode() {
		return code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
