/*
 * Runs callAliPay through AlipayPluginExample and checks the callback status and the latest toast.
 * Unshadowed, PayTask answers resultStatus 6002, and the test expects that to end in ERROR with
 * the failure toast. PaidPayTask shadows payV2 to answer 9000, which must end in OK with the
 * success toast. instrumentedPackages lets Robolectric apply that shadow to classes in
 * com.alipay.sdk.
 */
package com.vs.pay.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alipay.sdk")
public class AlipayPluginTest {
	/**
	 * A JSON array holding one non-empty order string, the argument shape the plugin accepts.
	 */
	private static final String ORDER = "[\"app_id=1&biz_content=%7B%7D&sign=x\"]";

	/** Makes PayTask answer paid, as the Alipay app does after a payment. */
	@Implements(PayTask.class)
	public static class PaidPayTask {
		@Implementation
		protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
			return Map.of("resultStatus", "9000", "result", "{}", "memo", "");
		}
	}

	@Test
	public void unpaidOrderEndsInErrorAndFailureToast() throws Exception {
		PluginResult result = new AlipayPluginExample().execute("callAliPay", ORDER).result;
		assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = PaidPayTask.class)
	public void paidOrderEndsInSuccessAndSuccessToast() throws Exception {
		PluginResult result = new AlipayPluginExample().execute("callAliPay", ORDER).result;
		assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyOrderIsRefusedWithoutToast() throws Exception {
		// An empty order must be refused with this exact message before any payment starts, so no
		// toast is shown.
		PluginResult result = new AlipayPluginExample().execute("callAliPay", "[\"\"]").result;
		assertEquals(PluginResult.Status.ERROR.ordinal(), result.getStatus());
		assertEquals("Expected one non-empty string argument.", result.getStrMessage());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void otherActionIsInvalid() throws Exception {
		// A false return tells Cordova that the action is unknown.
		assertFalse(new AlipayPluginExample().execute("refund", ORDER).returned);
	}
}
