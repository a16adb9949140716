/*
 * Activity that runs only the base onCreate and sets no content.
 */
package com.lormevel.qt2144pay;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
