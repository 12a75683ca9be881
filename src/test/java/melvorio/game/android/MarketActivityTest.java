/*
 * Tests the market screen by starting it the way the launcher does and checking its goods list,
 * billing set-up, and how billing answers change the "player" preferences. Before each test,
 * openFromLauncher starts the activity through Start.open and reads the private payMM listener by
 * reflection. With that listener, pay can deliver billing answers directly. The stub Purchase
 * answers every real order as unpaid, so credit only arrives through pay.
 */
package melvorio.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import melvorio.game.R;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {
	private MarketActivity market;
	private IAPListener payMM;

	@Before
	public void openFromLauncher() throws Exception {
		market = (MarketActivity) Start.open();
		// The field name must match MarketActivity's declaration; renaming it there makes every
		// test fail with NoSuchFieldException.
		Field field = MarketActivity.class.getDeclaredField("payMM");
		field.setAccessible(true);
		payMM = (IAPListener) field.get(market);
	}

	private SharedPreferences player() {
		return market.getSharedPreferences("player", Context.MODE_PRIVATE);
	}

	private void pay(String paycode) {
		HashMap<String, String> answer = new HashMap<String, String>();
		answer.put("Paycode", paycode);
		answer.put("TradeID", "T1");
		// The crediting tests expect 102 to be treated as a paid result.
		payMM.onBillingFinish(102, answer);
	}

	@Test
	public void marketShowsTenGoodsAndExit() {
		ListView list = market.findViewById(R.id.list_market);
		assertEquals(10, list.getAdapter().getCount());
		// Child 1 is the second good; the expected "4.0" means the price is shown as a decimal
		// number.
		TextView price = list.getChildAt(1).findViewById(R.id.item_price);
		assertEquals("4.0", price.getText().toString());
		assertTrue(market.findViewById(R.id.but_exit).isShown());
	}

	@Test
	public void setUpMakesOrdering() {
		// The stub's init calls onInitFinish synchronously during setup, so ordering is enabled as
		// soon as the activity starts.
		assertTrue(payMM.mOrderable);
	}

	@Test
	public void orderBeforeSetUpReachesNoBilling() {
		IAPListener early = new IAPListener(market);
		early.purchase = Purchase.getInstance();
		// Init was never run on this listener, so Order must return before calling purchase.order,
		// which would have logged under "Purchase".
		early.Order(1);
		assertTrue(ShadowLog.getLogsForTag("Purchase").isEmpty());
	}

	@Test
	public void buyButtonOrdersItsGoodAndUnpaidCreditsNothing() {
		ListView list = market.findViewById(R.id.list_market);
		list.getChildAt(2).findViewById(R.id.item_buy).performClick();
		// Runs the work posted by the click before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Position 2 maps to the zero-padded paycode 03 (index plus one).
		assertTrue(ShadowLog.getLogsForTag("Purchase").get(0).msg.startsWith("order YOUR_APP_ID03 "));
		assertTrue(player().getAll().isEmpty());
	}

	@Test
	public void paidOrderAddsTheAmountItsPaycodeNames() {
		// Paycodes 01 to 10 pair with these keys and amounts. For example, i=4 sends
		// YOUR_APP_ID05, which adds 30 Tips and turns the seeded 7 into 37.
		String[] keys = {"Coins", "Coins", "Coins", "Coins", "Tips", "Tips", "Tips", "Refreshs", "Refreshs", "Refreshs"};
		int[] amounts = {10, 500, 2000, 20000, 30, 100, 1000, 10, 50, 500};
		for (int i = 0; i < keys.length; i++) {
			player().edit().clear().putInt(keys[i], 7).commit();
			pay(String.format("YOUR_APP_ID%02d", i + 1));
			// An exact map match means the payment adds to the old value and writes no other key.
			assertEquals(Map.of(keys[i], 7 + amounts[i]), player().getAll());
		}
	}

	@Test
	public void paycodeNamingNoGoodCreditsNothing() {
		// Paycode 11 is past the ten goods.
		pay("YOUR_APP_ID11");
		assertTrue(player().getAll().isEmpty());
	}

	@Test
	public void exitButtonFinishesTheMarket() {
		market.findViewById(R.id.but_exit).performClick();
		assertTrue(market.isFinishing());
	}
}
