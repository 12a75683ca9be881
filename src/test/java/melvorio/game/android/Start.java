/*
 * Resolves the manifest's launcher activity and runs it through create, start and resume.
 * MarketActivityTest's cast of the result assumes that activity is MarketActivity.
 */
package melvorio.game.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import melvorio.game.R;

// Starts the app under Robolectric as Android's launcher does, and prints the goods that the market shows.
@RunWith(RobolectricTestRunner.class)
public class Start {
	static Activity open() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is null if the manifest declares no launcher activity, and the next line would then
		// throw NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, launch).setup().get();
	}

	@Test
	public void launch() throws Exception {
		// Sends the log output, including the stub's order lines, to the console.
		ShadowLog.stream = System.out;
		ListAdapter goods = ((ListView) open().findViewById(R.id.list_market)).getAdapter();
		for (int i = 0; i < goods.getCount(); i++) {
			System.out.println(goods.getItem(i));
		}
	}
}
