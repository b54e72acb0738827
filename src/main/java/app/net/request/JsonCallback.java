/*
 * Notified by JsonRequest when a parsed response is available.
 */
package app.net.request;

public interface JsonCallback {
	
	public void onSuccess();

	public void onFailure();
}
