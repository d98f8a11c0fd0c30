// Stand-in for the Facebook SDK's app events: each event is printed as one line.
package com.facebook;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		System.out.println("AppEventsLogger activateApp " + applicationId);
	}

	public static void deactivateApp(Context context, String applicationId) {
		System.out.println("AppEventsLogger deactivateApp " + applicationId);
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logPurchase(BigDecimal amount, Currency currency) {
		System.out.println("AppEventsLogger logPurchase " + amount + " " + currency);
	}
}
