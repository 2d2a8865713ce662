/*
 * Shows a screen whose two buttons open SimpleTestActivity2, the first in non-live mode and the
 * second in live mode, once VideoViewShell reports that it is initialized. onCreate calls
 * Entry.init, then registers a listener that enables both buttons when initialization completes.
 * Each click checks initialization again before it starts the activity.
 */
package com.torvarex.bstplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.app.view.VideoViewShell;
import com.lanvezo.tracker.Entry;

public class MainActivity2 extends Activity {
	
	EditText editVid;
	EditText editfdn;
	EditText editname;
	
	Button btn1;
	Button btn2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Entry.init(this);
		
		VideoViewShell.InitShellApplicationContext(getApplicationContext(), new InitShellApplicationContextListener() {
			
			// On failure the buttons keep whatever enabled state they already have.
			@Override
			public void onInitFailed() {
			
			}
			
			@Override
			public void onInitComplete() {
				btn1.setEnabled(true);
				btn2.setEnabled(true);
			}
		});
		
		editVid = (EditText) findViewById(R.id.edit_vid);
		editfdn = (EditText) findViewById(R.id.edit_fdn);
		editname = (EditText) findViewById(R.id.edit_name);
		
		btn1 = (Button) findViewById(R.id.button1);
		btn2 = (Button) findViewById(R.id.button2);
		
		// Covers the case where initialization finished before the listener was registered, so the
		// buttons start enabled.
		btn1.setEnabled(VideoViewShell.IsInitializedComplete());
		btn2.setEnabled(VideoViewShell.IsInitializedComplete());
		
		btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean boolearn = VideoViewShell.IsInitializedComplete();
				if (boolearn)
				{
					// The mode is set twice, in the static field and in the "isLive" extra.
					SimpleTestActivity2.isLive = false;

					Intent intent = new Intent(MainActivity2.this, SimpleTestActivity2.class);
					intent.putExtra("isLive", false);
					startActivity(intent);
				}
			}
		});
		
		btn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean boolearn = VideoViewShell.IsInitializedComplete();
				if (boolearn)
				{
					SimpleTestActivity2.isLive = true;

					Intent intent = new Intent(MainActivity2.this, SimpleTestActivity2.class);
					intent.putExtra("isLive", true);
					startActivity(intent);
				}
			}
		});
		
	}
	
}
