/*
 * Signals a non-200 HTTP reply, carrying its numeric status code.
 */
package app.net.request;

public class HttpStatusException extends Exception {

	private int statusCode;

	public HttpStatusException(int statusCode, String msg) {
		super(msg);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

}
