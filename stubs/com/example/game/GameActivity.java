package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylaza.sdk.App;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;

/**
 * Stand-in for the game that uses this plug-in: does the host's part and no more. 购买 pays an
 * order of 1999 fen and shows the result; back asks to exit.
 */
public class GameActivity extends Activity {
	private TextView result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App.init(this);
		App.onCreate(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button buy = new Button(this);
		buy.setText("购买");
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		result = new TextView(this);
		root.addView(buy);
		root.addView(result);
		setContentView(root);
	}

	private void pay() {
		PayOrder order = new PayOrder("order" + System.currentTimeMillis(), 1999);
		App.pay(this, "coins", order, new OnPayListener() {
			@Override
			public void onPaySuccess() {
				result.setText("支付成功");
			}

			@Override
			public void onPayCanceled() {
				result.setText("支付取消");
			}

			@Override
			public void onPayFailure(int code, String message) {
				result.setText("支付失败 " + code + " " + message);
			}
		});
	}

	@Override
	public void onBackPressed() {
		App.onExit(this, new OnExitListener() {
			@Override
			public void onExitConfirm() {
				finish();
			}

			@Override
			public void onExitCancel() {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		App.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		App.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		App.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		App.onActivityResult(requestCode, resultCode, data);
	}
}
