/*
 * Failure that carries a numeric code and its own message; HttpRequestTask catches it, stores
 * getCode and reports failure code 102.
 */
package unnamed;

/**
 * 带返回码的请求异常
 */
public class RequestException extends Exception {
	private int code;
	private String errorMessage;

	public RequestException() {
		super();
	}

	public RequestException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Nothing is passed to super, so getMessage is null and the text is available only through
	 * getErrorMessage; other constructors leave code at 0.
	 */
	public RequestException(String errorMessage, int code) {
		super();
		this.code = code;
		this.errorMessage = errorMessage;
	}

	public RequestException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public RequestException(Throwable throwable) {
		super(throwable);
	}

	public int getCode() {
		return code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

}
