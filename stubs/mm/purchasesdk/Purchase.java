// Stand-in for the carrier billing service, which can't be reached here: set-up always succeeds,
// and every order answers unpaid, so nothing is ever charged or credited through it.
package mm.purchasesdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class Purchase {
	static final int INIT_DONE = 100;
	static final int NOT_PAID = 401;
	private static final Purchase instance = new Purchase();
	private String appId;

	public static Purchase getInstance() {
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_DONE);
	}

	public void order(Context context, String paycode, OnPurchaseListener listener) {
		Log.i("Purchase", "order " + paycode + " for app " + appId + ": " + getReason(NOT_PAID));
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("Paycode", paycode);
		listener.onBillingFinish(NOT_PAID, result);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_DONE:
			return "billing set up";
		case NOT_PAID:
			return "not paid: no billing service is reachable";
		default:
			return "unknown code " + code;
		}
	}
}
