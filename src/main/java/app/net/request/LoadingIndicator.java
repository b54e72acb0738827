/*
 * Loading display that NetworkTask shows before a request and hides afterwards.
 */
package app.net.request;

public interface LoadingIndicator {
	public void show();
	public void hide();
	
	public boolean isShowing();
	
	public void setCancelable(boolean isCancelAble);

}
