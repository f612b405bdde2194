/*
 * Builds a Robolectric Activity, initializes an AlipayPlugin on it, runs one action and keeps what
 * came back. execute stores the plugin's boolean return and the latest result sent to its
 * callback. The run test takes the action and arguments from system properties, using callAliPay
 * with one empty string when they are unset, and prints the return value, the result and the
 * latest toast.
 */
package com.vs.pay.alipay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Does the Cordova host's part: joins AlipayPlugin to an Activity and runs one action from -Daction and -Dargs. */
@RunWith(RobolectricTestRunner.class)
public class AlipayPluginExample {
	boolean returned;
	PluginResult result;

	AlipayPluginExample execute(String action, String rawArgs) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AlipayPlugin plugin = new AlipayPlugin();
		plugin.privateInitialize("AlipayPlugin", new CordovaInterfaceImpl(activity), null, null);
		returned = plugin.execute(action, rawArgs, new CallbackContext("AlipayPlugin1", null) {
			@Override
			public void sendPluginResult(PluginResult pluginResult) {
				result = pluginResult;
			}
		});
		// Polls at most 1000 times, about ten seconds, and idles the main looper each time so work
		// posted to the UI thread can run. It stops at once if execute returned false or a result
		// has arrived.
		for (int i = 0; returned && result == null && i < 1000; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}

	@Test
	public void run() throws Exception {
		execute(System.getProperty("action", "callAliPay"), System.getProperty("args", "[\"\"]"));
		System.out.println("execute returned: " + returned);
		if (result != null) {
			System.out.println("result: " + PluginResult.StatusMessages[result.getStatus()] + ": " + result.getStrMessage());
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
