/*
 * Joins the bodies of all SMS parts in the broadcast and copies the first run of digits into
 * codeView, if a view has been attached. A message with no digits leaves the field untouched.
 */
package com.jalvero.gamesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的验证码（连续的数字），填入当前页面的验证码输入框
 */
public class MmsReceiver extends BroadcastReceiver {

	public EditText codeView;

	@Override
	public void onReceive(Context context, Intent intent) {
		StringBuilder text = new StringBuilder();
		for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			text.append(message.getMessageBody());
		}
		// Only the first match is used, so "Code 4821, valid 5 min" fills in 4821.
		Matcher code = Pattern.compile("\\d+").matcher(text);
		if (code.find() && codeView != null) {
			codeView.setText(code.group());
		}
	}
}
