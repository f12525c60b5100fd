package com.myapp.sdkproxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the host's protocol screen: 同意 answers RESULT_OK, 不同意 RESULT_CANCELED. */
public class ProtocolActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("用户协议与隐私政策：请阅读并同意后开始游戏。");
		root.addView(text);
		root.addView(button("同意", RESULT_OK));
		root.addView(button("不同意", RESULT_CANCELED));
		setContentView(root);
	}

	private Button button(String label, final int result) {
		Button button = new Button(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(result);
				finish();
			}
		});
		return button;
	}
}
