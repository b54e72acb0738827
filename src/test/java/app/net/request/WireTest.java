/*
 * Robolectric tests of the request layer: the qc encoding of DeviceUtils, that a non-200 reply and
 * a cut-off body both reach the session's exception handler, and that the sensitive requests use
 * https. The asynchronous tests start a request and then run the main looper in 20 ms steps until
 * the handler or the callback fires, for at most about 5 s.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melviro.local.AppRun;
import com.melviro.local.StatusInfo;
import com.melviro.local.UserRequest;
import com.melviro.local.around.OpInfoRequest;
import com.melviro.local.auth.LoginRequest;
import com.melviro.local.auth.SmsCodeRequest;
import com.melviro.local.business.BusinessListRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wire protocol: the app's encoding of the qc field, and the error path of a request. */
@RunWith(RobolectricTestRunner.class)
public class WireTest {

	/** The qc field: each character of the table is swapped one for one, the others pass. */
	@Test
	public void qcSwapsTheTableCharactersAndPassesTheOthers() {
		// Fixed expected outputs: each output is as long as its input, and a character outside the
		// table, here the last one of the second input, comes out unchanged.
		assertEquals("OMhmPHk", DeviceUtils.encode("uid=123"));
		assertEquals("JY@.W-名", DeviceUtils.encode("at0.4-名"));
	}

	/**
	 * A request to an endpoint that the backend doesn't serve, used to get a non-200 reply; the
	 * last test points local.server at its own socket and expects this request to reach it.
	 */
	static class MissingRequest extends UserRequest<StatusInfo> {
		MissingRequest(Context context) {
			super(context);
		}

		@Override
		protected String getUrl() {
			return "http://www.service.example/cgi-bin/o/missing.cgi";
		}
	}

	@Test
	public void aReplyOtherThan200ReachesTheExceptionHandler() throws Exception {
		// Makes sure a backend runs and local.server points at it before the request is made.
		AppRun.backend();
		// An array so the anonymous handler can store what it caught for the test thread to read.
		final Exception[] caught = new Exception[1];
		MissingRequest request = new MissingRequest(RuntimeEnvironment.getApplication());
		request.setSessionExceptionHandler(new ExceptionHandler() {
			@Override
			public void onException(Exception e) {
				caught[0] = e;
			}
		});
		request.execute();
		// Up to 250 rounds of 20 ms; the loop stops as soon as the handler has run.
		for (int i = 0; i < 250 && caught[0] == null; i++) {
			AppRun.idle(20);
		}
		// The message shows what was caught, or null after a timeout.
		assertTrue(String.valueOf(caught[0]), caught[0] instanceof HttpStatusException);
	}

	/** The login, its SMS code, operator info and the business list with its location go over https. */
	@Test
	public void phoneCodeAndLocationTravelOverHttps() {
		Context context = RuntimeEnvironment.getApplication();
		for (NetworkTask request : new NetworkTask[] { new LoginRequest(context), new SmsCodeRequest(context),
				new OpInfoRequest(context), new BusinessListRequest(context) }) {
			// Only getUrl is checked; nothing is sent.
			assertTrue(request.getUrl(), request.getUrl().startsWith("https://"));
		}
	}

	/** A connection that breaks while the body is read fails the request; the part read is no reply. */
	@Test
	public void aBodyCutOffWhileReadingReachesTheExceptionHandler() throws Exception {
		// Port 0 lets the system pick a free port.
		final ServerSocket server = new ServerSocket(0);
		new Thread() {
			@Override
			public void run() {
				try {
					Socket socket = server.accept();
					OutputStream out = socket.getOutputStream();
					// Promises 100 body bytes but sends only 13; those 13 are valid JSON, so a
					// client that took them as the reply would succeed.
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"status\":0}\n".getBytes("UTF-8"));
					out.flush();
					// Waits so the client has read the headers and the partial body before the
					// close.
					Thread.sleep(500);
					// A linger time of 0 makes close send a reset instead of a normal end, so the
					// reader gets an error rather than a clean end of stream.
					socket.setSoLinger(true, 0);
					socket.close();
					server.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		// Saved here and restored in finally, so later tests still see the previous server.
		String old = System.getProperty("local.server");
		System.setProperty("local.server", "http://127.0.0.1:" + server.getLocalPort());
		final Exception[] caught = new Exception[1];
		final boolean[] succeeded = new boolean[1];
		final MissingRequest request = new MissingRequest(RuntimeEnvironment.getApplication());
		request.setSessionExceptionHandler(new ExceptionHandler() {
			@Override
			public void onException(Exception e) {
				caught[0] = e;
			}
		});
		request.setCallback(new JsonCallback() {
			@Override
			public void onSuccess() {
				succeeded[0] = true;
			}

			@Override
			public void onFailure() {
			}
		});
		try {
			request.execute();
			// Stops on either outcome, so a wrong success also ends the wait at once.
			for (int i = 0; i < 250 && caught[0] == null && !succeeded[0]; i++) {
				AppRun.idle(20);
			}
		} finally {
			if (old == null) {
				System.clearProperty("local.server");
			} else {
				System.setProperty("local.server", old);
			}
		}
		// Requires an IOException and no onSuccess: the 13 bytes that were read must not count as
		// a reply.
		assertTrue(String.valueOf(caught[0]), caught[0] instanceof IOException && !succeeded[0]);
	}
}
