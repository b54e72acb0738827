/*
 * Receives a failed task's exception in place of the default toast.
 */
package app.net.request;

public interface ExceptionHandler {
	
	public void onException(Exception e);

}
