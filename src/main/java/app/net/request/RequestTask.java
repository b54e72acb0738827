/*
 * Sends one POST and returns the response body as a string. execute calls prepareRequest to build
 * either a multipart body holding one file or a form body with a single field qc carrying the
 * encoded query, sends it through HttpClientFactory, rejects any status but 200 with
 * HttpStatusException, and reads the body in getResult, which records the content length that
 * progress reporting divides by. Progress reporting needs both setPublishing(true) and
 * setProgressListener.
 */
package app.net.request;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

public class RequestTask {

	protected HttpPost post;

	private boolean publishing;

	private boolean multipart;
	private long contentLength;
	private ProgressListener progressListener;

	protected String url;
	protected List<BasicNameValuePair> params;
	protected String fileParamName;
	protected Context context;
	protected String filePath;

	protected int connectionLimit;
	protected int connectLimit;
	protected int transmitLimit;

	/**
	 * A non-null filePath makes the request multipart; fileParamName then names the file part.
	 */
	public RequestTask(Context context, List<BasicNameValuePair> params, String url, String fileParamName, String filePath) {
		this.context = context;
		this.params = params;
		this.url = url;
		this.fileParamName = fileParamName;
		this.filePath = filePath;
		multipart = isNonNull(this.filePath);
	}

	/**
	 * The three limits are milliseconds; execute uses them only when all are nonzero.
	 */
	public RequestTask(Context context, List<BasicNameValuePair> params, String url, String fileParamName,
			String filePath, int connectionLimit, int connectLimit, int transmitLimit) {
		this.context = context;
		this.params = params;
		this.url = url;
		this.fileParamName = fileParamName;
		this.filePath = filePath;
		multipart = isNonNull(this.filePath);
		this.connectionLimit = connectionLimit;
		this.connectLimit = connectLimit;
		this.transmitLimit = transmitLimit;

	}

	/**
	 * Joins params as name=value with & in list order, without URL-encoding, then passes the whole
	 * string through DeviceUtils.encode; the form entity URL-encodes the result afterwards. For
	 * example, a=1 and b=2 join to a=1&b=2 before substitution, and a null value becomes the text
	 * null.
	 */
	private String buildQuery(List<BasicNameValuePair> params) {
		String query = "";
		boolean first = true;
		for (BasicNameValuePair param : params) {
			if (first) {
				query = query + param.getName() + "=" + param.getValue();
				first = false;
			} else {
				query = query + "&" + param.getName() + "=" + param.getValue();
			}
		}
		return DeviceUtils.encode(query);
	}

	/**
	 * Only 200 passes; any other code, even 204, throws with the code as its message, such as 204.
	 */
	private void checkStatus(StatusLine statusLine) throws HttpStatusException {
		int statusCode = statusLine.getStatusCode();
		switch (statusCode) {
		case org.apache.http.HttpStatus.SC_OK:
			break;
		default:
			throw new HttpStatusException(statusCode, String.valueOf(statusCode));
		}
	}

	private boolean isNonNull(String param) {
		return param != null;
	}

	/**
	 * A null stream gives an empty string. The reader uses the platform default charset, not one
	 * from the response headers; closing the InputStreamReader also closes the stream.
	 */
	private String getString(InputStream in) throws IOException {
		InputStreamReader r = null;
		BufferedReader reader = null;
		String data = "";
		try {
			if (in != null) {
				r = new InputStreamReader(in);
				reader = new BufferedReader(r);
				data = getStringFromBufferReader(reader);
			}
		} finally {
			try {
				if (r != null) {
					r.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	private String getStringFromBufferReader(BufferedReader reader) throws IOException {
		StringBuffer buffer = new StringBuffer();
		String line = null;
		// readLine strips line terminators, so lines are joined with no separators. A body cut off
		// while reading throws, failing the request, not giving a shorter result.
		while ((line = reader.readLine()) != null) {
			buffer.append(line);
			if (isPublishing() && contentLength > 0) {
				// Percent is characters read ×100 / contentLength. For example, 500 of 2000
				// gives 25. An unknown length (-1) reports none.
				getProgressListener().onProgress((int) (buffer.length() * 100 / contentLength));
			}
		}
		return buffer.toString();
	}

	public String execute() throws IOException, HttpStatusException {
		HttpResponse response;
		this.prepareRequest();
		if (connectionLimit != 0 && connectLimit != 0 && transmitLimit != 0) {
			response = HttpClientFactory.execute(context, connectionLimit, connectLimit, transmitLimit, this.post);
		} else {
			response = HttpClientFactory.execute(context, this.post);
		}
		StatusLine statusLine = response.getStatusLine();
		this.checkStatus(statusLine);
		return getResult(response);
	}

	protected void prepareRequest() throws IOException {
		HttpEntity entity;
		// The setting local.server (scheme, host and port) takes the place of the URL's own.
		String server = System.getProperty("local.server");
		post = new HttpPost(server == null ? url : url.replaceFirst("^https?://[^/]+", server));
		// Multipart bodies carry only the file; the params and the qc field are not sent in that
		// mode.
		if (multipart) {
			MultipartEntity formEntity = new MultipartEntity();
			if (filePath != null) {
				formEntity.addPart(fileParamName, new FileBody(new File(filePath)));
			}
			entity = formEntity;
			post.setEntity(entity);
		} else {
			List<BasicNameValuePair> lst = new ArrayList<BasicNameValuePair>();
			// All params travel as one utf-8 form field named qc.
			lst.add(new BasicNameValuePair("qc", buildQuery(this.params)));
			entity = new UrlEncodedFormEntity(lst, "utf-8");
			post.setEntity(entity);
		}
	}

	public boolean isPublishing() {
		return publishing;
	}

	public ProgressListener getProgressListener() {
		return progressListener;
	}

	protected String getResult(HttpResponse response) throws IOException {
		// Set before the body is read, since the progress percentage divides by it.
		contentLength = response.getEntity().getContentLength();
		InputStream res = response.getEntity().getContent();
		return getString(res);
	}

	public void setPublishing(boolean publishing) {
		this.publishing = publishing;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

}
