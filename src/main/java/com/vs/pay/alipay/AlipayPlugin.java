/*
 * Cordova plugin that takes an order string from JavaScript, runs the Alipay SDK payment on a
 * background thread, then posts the result map to a handler that shows a toast and resolves the
 * stored callback, as success only when the status is 9000.
 */
package com.vs.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class AlipayPlugin extends CordovaPlugin {
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * Overwritten on every execute call and read later by the handler, so a second call made
	 * before a payment ends sends the first result to the newer callback.
	 */
	private CallbackContext callbackContext;

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		if (action.equals("callAliPay")) {
			this.callAliPay(args.getString(0), callbackContext);
			return true;
		}
		return false;
	}
	
	private void callAliPay(final String orderInfo, CallbackContext callbackContext){

		// A null or empty order string fails at once and starts no thread.
		if (orderInfo != null && orderInfo.length() > 0) {

			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(cordova.getActivity());
					// 调用支付接口，获取支付结果
					Map<String,String> result = alipay.payV2(orderInfo, true);
					Log.i("msp", result.toString());

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					// Hands the result to mHandler so the toast and callback run on the thread
					// that created the handler, not on the payment thread.
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用、不能直接在ui线程中
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else {
			callbackContext.error("Expected one non-empty string argument.");
		}
	}
	
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(cordova.getActivity(), "支付成功",
							Toast.LENGTH_SHORT).show();
					callbackContext.success("执行成功回调");
				} else {
					// 判断resultStatus 为非“9000”则代表支付失败
					Toast.makeText(cordova.getActivity(), "支付失败",
							Toast.LENGTH_SHORT).show();
					callbackContext.error("执行成功回调");
				}
				break;
			}
			default:
				break;
			}
		}
	};
}
