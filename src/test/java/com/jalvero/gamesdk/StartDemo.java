package com.jalvero.gamesdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the demo app under Robolectric, its host here, with the stand-in server running, and
 * prints the text of the screen it shows. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDemo {

	@Test
	public void start() {
		MainActivity demo = Harness.demo();
		System.out.println("== " + demo.getTitle());
		for (String text : Harness.texts(demo.findViewById(android.R.id.content))) {
			System.out.println("[" + text + "]");
		}
		Harness.reset();
	}
}
