/*
 * Base class for a background HTTP request with optional loading display, progress display and
 * error reporting. execute submits the task to a shared pool of three threads; onPreExecute shows
 * the loader, doInBackground builds a RequestTask from the added params and limits, fetches or
 * mocks the body and passes it to the subclass's parseResult, and onPostExecute hides the loader
 * and calls onComplete unless cancelled. A background failure cancels the task and posts the
 * exception to handler, which hides the loader and runs handleError.
 */
package app.net.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

import app.net.task.AsyncTaskBase;
import app.net.util.ToastUtil;
import com.melviro.local.preference.Logger;

public abstract class NetworkTask extends AsyncTaskBase<Void, Integer, String> {

	private static ExecutorService executor = null;


	static {
		// Shared by every task, so at most three requests run at once and the rest wait in the
		// queue.
		executor = Executors.newFixedThreadPool(3);
	}

	private String mockResult;
	protected Context context;


	protected boolean foreground = true;
	protected LoadingIndicator loadingIndicator;
	private ProgressView progressView;
	protected RequestTask requestTask;
	private ExceptionHandler sessionExceptionHandler;
	private boolean cancelable = true;
	private boolean mock = false;
	private boolean showError = true;

	private boolean publishing;

	protected List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	protected String paramString = "";
	protected String password;
	private String username;

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the task, which
	 * must have a Looper; background errors are delivered here on that thread.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			cancel(true);
			if (isLoadingShowing()) {
				hideLoading();
				cancel(true);
			}

			handleError((Exception) msg.obj);

		}

	};

	private boolean isLoadingShowing() {
		return loadingIndicator != null && foreground
				&& loadingIndicator.isShowing();
	}

	private long delay = 0;

	private int connectionLimit;
	private int connectLimit;
	private int transmitLimit;

	private boolean shouldShowLoading() {
		return foreground && loadingIndicator != null;
	}

	public NetworkTask(Context context) {
		this.context = context;
	}

	public NetworkTask(Context context, String username, String password) {
		this.context = context;
		this.username = username;
		this.password = password;
	}

	public NetworkTask addParam(String key, String value) {
		params.add(new BasicNameValuePair(key, value));
		return this;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			if (getDelay() != 0) {
				Thread.sleep(getDelay());
			}
			buildParams();
			Logger.logInfo(getUrl() + "?" + paramString);
			// All three limits must be nonzero to be used; if any is 0 the factory's 10-second
			// defaults apply.
			if (getConnectionLimit() != 0 && getConnectLimit() != 0 && getTransmitLimit() != 0) {
				// username and password fill RequestTask's file-field name and file-path
				// arguments, so a non-null password makes the request a multipart upload of that
				// path, without the params.
				requestTask = new RequestTask(context, this.params, this.getUrl(), username, password,
						getConnectionLimit(), getConnectLimit(), getTransmitLimit());
			} else {
				requestTask = new RequestTask(context, this.params, this.getUrl(), username, password);
			}
			// Progress is wired only for publishing tasks; the forwarder lets RequestTask's reads
			// call publishProgress.
			if (isPublish()) {
				requestTask.setPublishing(true);
				requestTask.setProgressListener(new ProgressForwarder(this));
			}
			// Mock mode skips the network and parses mockResult as if it were the response.
			if (!mock) {
				result = requestTask.execute();
			} else {
				result = getMockResult();
			}
			Logger.logInfo(result);
			parseResult(result);
		} catch (Exception e) {
			// An InterruptedException from the delay sleep also lands here, and handleError then
			// shows no toast for it.
			cancel(true);
			Message msg = new Message();
			msg.obj = e;
			handler.sendMessage(msg);
		}
		return result;
	}

	/**
	 * 回调接口
	 */
	protected abstract void onComplete();

	protected abstract void parseResult(String param);

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (isPublish() && progressView != null) {
			progressView.setProgress(values[0]);
		}
	}

	/**
	 * With showError on, a session handler takes the exception instead of the toast and log;
	 * without one, a network-error toast appears for all but InterruptedException and the stack
	 * trace prints. With showError off, only the trace prints.
	 */
	protected void handleError(Exception e) {
		if (shouldShowError()) {
			if (getSessionExceptionHandler() != null) {
				getSessionExceptionHandler().onException(e);
			} else {
				if (!(e instanceof InterruptedException)) {
					ToastUtil.show(context,"网络异常");
				}
				logException(e);
			}
		}else{
			logException(e);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The loader is hidden whether or not the task was cancelled; onComplete runs only when it
		// was not.
		if (isLoadingShowing()) {
			hideLoading();
		}
		if (!isCancelled()) {
			onComplete();
			super.onPostExecute(result);
		}
	}

	public void logException(Exception e) {
		e.printStackTrace();
	}

	protected void hideLoading() {
		loadingIndicator.hide();
	}

	/**
	 * Uses the shared three-thread pool, so up to three tasks overlap and may finish in any order.
	 */
	public void execute() {
		this.executeOnExecutor(executor, new Void[0]);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (shouldShowLoading()) {
			loadingIndicator.show();
		}
	}

	/**
	 * Joins params as name=value pairs separated by &, so a=1 and b=2 give a=1&b=2, and no params
	 * give an empty string. Here the result feeds only the log line; RequestTask builds its own
	 * query.
	 */
	protected void buildParams() {
		paramString = "";
		for (BasicNameValuePair param : params) {
			paramString = paramString + param.toString() + "&";
		}
		if (!paramString.equals("")) {
			paramString = paramString.substring(0, paramString.length() - 1);
		}
	}

	public String getMockResult() {
		return mockResult;
	}

	public int getConnectLimit() {
		return connectLimit;
	}

	public long getDelay() {
		return delay;
	}

	public int getConnectionLimit() {
		return connectionLimit;
	}

	public ProgressView getProgress() {
		return progressView;
	}

	public ExceptionHandler getSessionExceptionHandler() {
		return sessionExceptionHandler;
	}

	public int getTransmitLimit() {
		return transmitLimit;
	}

	protected abstract String getUrl();

	public boolean shouldShowError() {
		return showError;
	}

	public boolean isPublish() {
		return publishing;
	}

	public void setMock(boolean mock) {
		this.mock = mock;
	}

	public void setMockResult(String mockResult) {
		this.mockResult = mockResult;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setConnectLimit(int connectLimit) {
		this.connectLimit = connectLimit;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public void setForeground(boolean foreground) {
		this.foreground = foreground;
	}

	public void setConnectionLimit(int connectionLimit) {
		this.connectionLimit = connectionLimit;
	}

	public void setIsPublish(boolean publishing) {
		this.publishing = publishing;
	}

	public void setLoading(LoadingIndicator loading) {
		this.loadingIndicator = loading;
	}

	public void setProgress(ProgressView progressView) {
		this.progressView = progressView;
	}

	public void setSessionExceptionHandler(ExceptionHandler sessionExceptionHandler) {
		this.sessionExceptionHandler = sessionExceptionHandler;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}

	public void setTransmitLimit(int transmitLimit) {
		this.transmitLimit = transmitLimit;
	}

}
