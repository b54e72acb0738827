/*
 * Shows the first progress value NetworkTask receives while publishing.
 */
package app.net.request;

public interface ProgressView {
	
	public void setProgress(Integer progress);

}
