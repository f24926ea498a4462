/*
 * Fills the screen with one solid colour chosen by the "ColorType" extra from MainActivity, and
 * plays the on sound through the shared MusicPlayerUtil. Its close button finishes the activity
 * and plays the off sound.
 */
package com.vallaza.flashlight.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallaza.flashlight.R;
import com.vallaza.flashlight.utils.MusicPlayerUtil;

public class ScreenActivity extends AscendantAty {
	
	private ImageView mCloseButton;
	private RelativeLayout mScreenLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so the title bar is removed
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_screen);
		
		initView();
		
		// A missing extra defaults to 0, which selects red.
		int colortype = this.getIntent().getIntExtra("ColorType", 0);
		MusicPlayerUtil.getInstance().start(this,R.raw.openflashlighton);
		System.out.println(colortype);
		
		// Values 0 to 4 map to red, green, blue, yellow and white, in the same order as
		// MainActivity's swatches. Any other value leaves the layout's own background.
		switch (colortype) {
		case 0:
			mScreenLayout.setBackgroundColor(getResources().getColor(R.color.red));
			break;
		case 1:
			mScreenLayout.setBackgroundColor(getResources().getColor(R.color.green));
			break;
		case 2:
			mScreenLayout.setBackgroundColor(getResources().getColor(R.color.blue));
			break;
		case 3:
			mScreenLayout.setBackgroundColor(getResources().getColor(R.color.yellow));
			break;
		case 4:
			mScreenLayout.setBackgroundColor(getResources().getColor(R.color.white));
			break;
		}	
		setListener();
}
		
	private void initView(){
		mCloseButton = findViewById(R.id.screen_close_but);
		mScreenLayout = findViewById(R.id.screen_layout);
		
	}
	
	private void setListener(){
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// finish only schedules the close, so the off sound still starts from this click.
				finish();
				MusicPlayerUtil.getInstance().start(v.getContext(),R.raw.closeflashlightoff);
			}
		});
	}
	
}
