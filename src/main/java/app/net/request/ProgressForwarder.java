/*
 * Relays each progress value from RequestTask to its owning NetworkTask's publishProgress.
 */
package app.net.request;

class ProgressForwarder implements ProgressListener{
	
	final NetworkTask owner;
	
	ProgressForwarder(NetworkTask networkTask){
		this.owner = networkTask;
	}

	@Override
	public void onProgress(Integer param) {
		owner.publishProgress(new Integer[]{param});
	}

}
