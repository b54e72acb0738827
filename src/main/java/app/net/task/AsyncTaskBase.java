/*
 * Runs a task in three steps: onPreExecute on the caller's thread, doInBackground on the executor
 * passed to executeOnExecutor, then onPostExecute with its result posted to the main looper.
 * Progress published from any thread reaches onProgressUpdate on the main looper as well.
 * Cancelling only records a flag, which subclasses read through isCancelled.
 */
package app.net.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * Runs doInBackground on the given executor and the other callbacks on the main looper.
 * publishProgress is public so that helpers outside the task can report progress.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {

	/**
	 * One handler on the main looper, shared by every task, so all callbacks run on the UI thread
	 * in the order they were posted.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Volatile so that a background thread sees a cancel made on the main thread.
	 */
	private volatile boolean cancelled;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void publishProgress(final Progress... values) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	public AsyncTaskBase<Params, Progress, Result> executeOnExecutor(ExecutorService executor, final Params... params) {
		// Runs synchronously before the task is submitted, so it always finishes before
		// doInBackground starts.
		onPreExecute();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
