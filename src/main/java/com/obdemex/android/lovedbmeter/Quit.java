/*
 * Sets up the quit screen. onCreate inflates the layout, then attaches four listeners, each built
 * with this activity, to a close image and three buttons.
 */
package com.obdemex.android.lovedbmeter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class Quit extends Activity {
	private ImageView closeButton;
	private Button tryButton, quitButton, moreButton;

	/**
	 * The listeners are created by field initializers before onCreate runs, but they can only be
	 * attached once setContentView has made the views findable.
	 */
	private View.OnClickListener closeListener = new CloseClickListener(this);
	private View.OnClickListener quitListener = new QuitClickListener(this);
	private View.OnClickListener tryListener = new TryClickListener(this);
	private View.OnClickListener moreListener = new MoreClickListener(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quit);

		closeButton = (ImageView) findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(closeListener);

		quitButton = (Button) findViewById(R.id.quitBtn);
		quitButton.setOnClickListener(quitListener);

		tryButton = (Button) findViewById(R.id.tryBtn);
		tryButton.setOnClickListener(tryListener);

		moreButton = (Button) findViewById(R.id.moreBtn);
		moreButton.setOnClickListener(moreListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
