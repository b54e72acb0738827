/*
 * Receives read progress as a percentage from RequestTask.
 */
package app.net.request;

public interface ProgressListener {
	
	public void onProgress(Integer param);

}
