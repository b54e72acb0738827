package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melviro.local.AppRun;
import com.melviro.local.StatusInfo;
import com.melviro.local.UserRequest;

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
		assertEquals("OMhmPHk", DeviceUtils.encode("uid=123"));
		assertEquals("JY@.W-名", DeviceUtils.encode("at0.4-名"));
	}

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
		AppRun.backend();
		final Exception[] caught = new Exception[1];
		MissingRequest request = new MissingRequest(RuntimeEnvironment.getApplication());
		request.setSessionExceptionHandler(new ExceptionHandler() {
			@Override
			public void onException(Exception e) {
				caught[0] = e;
			}
		});
		request.execute();
		for (int i = 0; i < 250 && caught[0] == null; i++) {
			AppRun.idle(20);
		}
		assertTrue(String.valueOf(caught[0]), caught[0] instanceof HttpStatusException);
	}
}
