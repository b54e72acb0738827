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

import java.util.Map;

import backend.BackendServer;

/** The wire protocol: the qc field both ways, and the error path of a request. */
@RunWith(RobolectricTestRunner.class)
public class WireTest {

	@Test
	public void qcDecodesToTheParamsInOrder() {
		Map<String, String> params = BackendServer.decode(DeviceUtils.encode("uid=0&name=Zz#9:@x&lat=39.9&key=a=b"));
		assertEquals("[uid, name, lat, key]", params.keySet().toString());
		assertEquals("Zz#9:@x", params.get("name"));
		assertEquals("39.9", params.get("lat"));
		assertEquals("a=b", params.get("key"));
		assertEquals("OMhmPHk", DeviceUtils.encode("uid=123"));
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
