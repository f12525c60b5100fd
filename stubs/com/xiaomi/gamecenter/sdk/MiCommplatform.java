package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the Mi game center SDK (sign-in and billing), not rebuilt: each call shows a plain
 * dialog and answers with the Mi result code of the button pressed. No payment is ever made: 支付
 * answers unpaid.
 */
public class MiCommplatform {
	private static final MiCommplatform instance = new MiCommplatform();
	/**
	 * Stays fixed at -18003 (unpaid) unless a test changes it, so 支付 here never succeeds as the
	 * real SDK can.
	 */
	private static int payResult = -18003;
	private AlertDialog payDialog;

	public static MiCommplatform getInstance() {
		return instance;
	}

	public static void Init(Context context, MiAppInfo appInfo, final OnInitProcessListener listener) {
		listener.finishInitProcess();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onMiSplashEnd();
			}
		});
	}

	public void onUserAgreed(Activity activity) {
	}

	public void requestPermission(Activity activity) {
	}

	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		// A plain dialog stands in for the real SDK's own account screen, and the session id is a
		// random UUID.
		show(activity, "小米账号", "登录小米账号", "登录", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.finishLoginProcess(0, new MiAccountInfo(UUID.randomUUID().toString()));
				} else {
					listener.finishLoginProcess(-12, null);
				}
			}
		});
	}

	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
		if (payDialog != null && payDialog.isShowing()) {
			listener.finishPayProcess(-18006);
			return;
		}
		payDialog = show(activity, "小米支付", "支付 " + buyInfo.getAmount() + " 元", "支付", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.finishPayProcess(which == DialogInterface.BUTTON_POSITIVE ? payResult : -18004);
					}
				});
	}

	public void miAppExit(Activity activity, final OnExitListner listener) {
		show(activity, "退出游戏", "退出游戏？", "退出", "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onExit(which == DialogInterface.BUTTON_POSITIVE ? 10001 : 10000);
			}
		});
	}

	private AlertDialog show(Activity activity, String title, String message, String ok, String cancel,
			DialogInterface.OnClickListener onClick) {
		AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle(title)
				.setMessage(message).setPositiveButton(ok, onClick).setNegativeButton(cancel, onClick).create();
		dialog.show();
		return dialog;
	}
}
