/*
 * Connects a game's login, payment and exit calls to the Xiaomi game center SDK through static
 * state shared by all callers. onCreate must run first: it stores the activity, creates a
 * main-looper handler, passes user consent and permission requests to MiCommplatform, then starts
 * a login. pay sends "mi" orders straight to startMiPay once logged in, or parks the order in
 * static fields and logs in with goPay set so the login callback resumes it. Payment progress is
 * kept in the "mi_pay" SharedPreferences file: beforePay and startPay write it, afterPay clears
 * it, and isPaying follows the same window.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

public class App {
	private static final String TAG = App.class.getSimpleName();
	private static Handler _handler;
	public static String APP_ID;
	/**
	 * True from startPay until afterPay runs in the pay result callback.
	 */
	public static boolean isPaying = false;
	private static Activity _activity;

	// 防止Mi 重复支付
	private static boolean running = false;

	// Mi 登录
	private static boolean isLogined = false;

	// GO 支付重试
	private static String _id = null;
	/**
	 * Together with _id and _listener, this holds a payment waiting for login; login(activity,
	 * true) reads all three when login succeeds.
	 */
	private static PayOrder _order = null;
	private static OnPayListener _listener = null;

	/**
	 * Defaults the provider to "mi" when the pay policies are null or empty. Otherwise the
	 * "ability" field of the policy JSON is used. If that field is absent, optString returns ""
	 * and no provider is set. For example, {"ability":"mi"} sets provider "mi", while {} leaves
	 * the app info unchanged.
	 */
	public static void init(Activity activity) {

		String provider = "mi";

		try {
			String policies = SdkProxy.getPayPolicies(activity);
			if (policies == null || policies.length() == 0) {

			} else {
				JSONObject json = new JSONObject(policies);

				provider = json.optString("ability", "");

			}

			if (provider != null && provider.length() > 0) {
				SdkProxy.setAppInfo("provider", provider);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onCreate(final Activity activity) {

		_activity = activity;
		_handler = new Handler(activity.getMainLooper());
		// Xiao Mi 登录初始化
		MiCommplatform.getInstance().onUserAgreed(activity);
		MiCommplatform.getInstance().requestPermission(activity);
		login(_activity, false);

	}

	/**
	 * Starts an SDK login and maps its result. On code 0 it marks the session logged in and, if
	 * goPay is set, resumes the parked payment. On -12 or -102 it reports a failure to the parked
	 * listener, but only when a payment was waiting.
	 */
	private static void login(final Activity activity, final boolean goPay) {
		// 登录
		MiCommplatform.getInstance().miLogin(activity,
				new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code,
							MiAccountInfo miAccountInfo) {
						switch (code) {
						case 0:
							miAccountInfo.getSessionId();
							isLogined = true;
							if (goPay) {
								startMiPay(activity, _id, _order, _listener);
							}
							break;
						case -12:
							if(goPay && _listener != null) {
								_listener.onPayFailure(-1, "取消登录");
							}
							break;
						case -102:
							if(goPay && _listener != null) {
								_listener.onPayFailure(-1, "登录失败");
							}
							break;

						default:
							break;
						}
						// Any result other than success opens login again with goPay false. A
						// cancel or failure therefore brings the login screen back until the user
						// logs in, and the failed payment is not retried.
						if(!isLogined) {
							login(activity, false);
						}
					}

				});
	}

	public static void onDestroy() {
		onDestroy(_activity);
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	/**
	 * The exit dialog is started on the UI thread. Only SDK code 10001 counts as confirming exit;
	 * every other code is passed on as a cancel.
	 */
	public static void onExit(final Activity activity, final OnExitListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {

					@Override
					public void onExit(int errorCode) {
						Log.e("errorCode===",errorCode+"");
						// 10001: 确认退出游戏
						if (errorCode == 10001) {
							listener.onExitConfirm();
						}else{
							listener.onExitCancel();
						}
					}
				});
			}
		});

	}

	private static ProgressDialog dialog = null;

	/**
	 * Any dialog still showing is dismissed first, because the field only keeps the newest dialog
	 * and an older one could not be dismissed later.
	 */
	public static void showProgress(Activity activity) {
		dismissProgress();
		dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("");
		dialog.show();
	}

	public static void dismissProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void pay(final Activity activity, final String id, final PayOrder order,
			final OnPayListener listener) {
		// When running is true, the call returns at once and the listener is never called.
		if (running) {
			return;
		}

		try {
			beforePay(activity, id);

			String provider = SdkProxy.getPayProvider(activity);

			// If this config text is not a JSON object, the constructor throws. The catch below
			// only prints the error, so the listener gets no callback.
			JSONObject fee = new JSONObject(
					SdkProxy.getAppInfo(".", "config.ability.fee"));

			if ("mi".equals(provider)) {

				if (isLogined) {
					startMiPay(activity,  id, order, listener);
				} else {
					// The order is parked because the login callback runs later and has only these
					// fields to resume it from.
					_id = id;
					_order = order;
					_listener = listener;
					login(activity, true);
				}
			} else {
				listener.onPayFailure(-1,"暂不支持");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void startMiPay(final Activity activity, final String id,
			final PayOrder order, final OnPayListener listener) {
		try {
			// Integer division turns the order amount into whole units and drops the remainder:
			// 650 becomes 6, and 99 becomes 0.
			int amount = order.getAmount() / 100;
			// 构造参数
			MiBuyInfo miBuyInfo = new MiBuyInfo();
			miBuyInfo.setCpOrderId(order.getId());
			miBuyInfo.setCpUserInfo(order.getId());
			miBuyInfo.setAmount(amount);

			JSONObject params = new JSONObject();
			params.put("cpOrderId", order.getId());

			// The pending order id is saved before the SDK pay screen opens, so a payment in
			// progress can be found in preferences until afterPay removes it.
			startPay(activity, params);

			MiCommplatform.getInstance().miUniPay(activity, miBuyInfo,
					new OnPayProcessListener() {

						@Override
						public void finishPayProcess(int resultCode) {
							// Saved pay state is cleared before the result is mapped, so every
							// result code, including success, leaves preferences empty.
							afterPay(activity);

							switch (resultCode) {
							case 0:
								listener.onPaySuccess();
								break;
							case -18004:
								listener.onPayCanceled();
								break;
							case -18003:
								listener.onPayFailure(resultCode, "购买失败");
								break;

							case -18006:
								listener.onPayFailure(resultCode,"操作正在进行中");
								break;

							default:
								listener.onPayFailure(resultCode,"购买失败");
								break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// An exception while building or starting the payment is reported as a generic failure
			// with code -1.
			if (listener != null) {
				listener.onPayFailure(-1,"支付异常");
			}
		}

	}

	/**
	 * commit writes synchronously, so the payment id is stored before the provider check and the
	 * pay flow begin.
	 */
	private static void beforePay(Activity activity, String id) {
		SharedPreferences pref = activity.getSharedPreferences("mi_pay",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("payId", id);
		editor.commit();
	}

	private static void startPay(Activity activity, JSONObject params) {
		SharedPreferences pref = activity.getSharedPreferences("mi_pay",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("params", params.toString());
		editor.commit();

		isPaying = true;
	}

	private static void afterPay(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences("mi_pay",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.remove("payId");
		editor.remove("params");
		editor.commit();

		isPaying = false;
	}

	/**
	 * Reads saved pay state. The listener is called only when "params" is missing or cannot be
	 * parsed as JSON. Parsed data and the other stored keys produce no callback.
	 */
	public static void check_pay(Activity activity, String id,
			final PayOrder order, final OnPayListener listener) {
		SharedPreferences pref = activity.getSharedPreferences("mi_pay",
				Context.MODE_PRIVATE);
		if (pref.contains("params")) {
			try {
				JSONObject params = new JSONObject(pref.getString("params",
						"{}"));
				String cpId = pref.getString("cpId", "");
				String reqId = pref.getString("reqId", "");
				String privkey = pref.getString("privkey", "");
				String pubkey = pref.getString("pubkey", "");

			} catch (Exception e) {
				listener.onPayFailure(-1,"params error");
			}
		} else {
			listener.onPayFailure(-1,"not exist");
		}
	}

	/**
	 * Loads a rewarded video and, once loaded, asks the user whether to watch it. Confirming shows
	 * the ad, and a reward then reports pay success. Declining reports a cancel. A load failure,
	 * or the ad being closed, reports a pay failure with code -1.
	 */
	private static void rewardVideoAd(final Activity activity, final OnPayListener listener) {
		Ads.loadRewardVideoAd(activity, new OnAdListener() {
			@Override
			public void onAdStarted() {

			}

			@Override
			public void onAdLoaded() {
				// The dialog is built on the UI thread because the load callback is not guaranteed
				// to arrive there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(activity)
								.setCancelable(false)
								.setTitle("获取奖励")
								.setMessage("观看视频、重新获取奖励？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Ads.showRewardVideoAd(activity);
										dialog.dismiss();
									}
								})
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										if(listener != null) {
											listener.onPayCanceled();
										}
									}
								})
								.create().show();
					}
				});
			}

			@Override
			public void onAdFailed(String message) {
				listener.onPayFailure(-1,message);
			}

			@Override
			public void onAdOpening() {

			}

			@Override
			public void onAdClosed() {
				listener.onPayFailure(-1,"关闭视频奖励");
			}

			@Override
			public void onAdLeavingApplication() {

			}

			@Override
			public void onAdRewarded(String currency, float reward) {
				listener.onPaySuccess();
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdCompleted() {

			}
		});
	}
}
