/*
 * Inflates a layout holding four toggle buttons and converts their checked states to and from a
 * ParcelableFlags value, position by position. init fills the buttons array once from the
 * constructor, and both the getter and the setter index that array directly, so they depend on
 * init having completed outside edit mode.
 */
package com.talrovik.presentation.ui.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talrovik.R;

import unnamed.ParcelableFlags;

/**
 * The {@code EmailSubscriptionsView} is a custom view that contains toggle buttons to express a list of email
 * subscription models.
 */
public class EmailSubscriptionsView extends LinearLayout {

	public CompoundButton[] buttons;

	public final boolean initialized;

	public EmailSubscriptionsView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EmailSubscriptionsView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialized = true;
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		View.inflate(context, R.layout.view_emailsubscriptions, this);
		// In the layout editor preview the method stops after inflating, so buttons is left
		// unassigned there.
		if (isInEditMode()) {
			return;
		}
		// The array order fixes the mapping: index 0 daily reports, 1 newsletters, 2 alerts, 3
		// chat, matching the argument order used in getEmailSubscriptionModel.
		buttons = new CompoundButton[] { findViewById(R.id.view_emailsubscriptions_dailyreports),
				findViewById(R.id.view_emailsubscriptions_newsletters),
				findViewById(R.id.view_emailsubscriptions_alerts),
				findViewById(R.id.view_emailsubscriptions_chat) };
		// let each toggle respond to clicks
		for (final CompoundButton button : buttons) {
			button.setClickable(true);
		}
	}

	public ParcelableFlags getEmailSubscriptionModel() {
		return new ParcelableFlags(buttons[0].isChecked(), buttons[1].isChecked(), buttons[2].isChecked(),
				buttons[3].isChecked());
	}

	public void setEmailSubscriptionModel(ParcelableFlags subscriptions) {
		// A null model leaves every toggle as it was rather than clearing them.
		if (subscriptions != null) {
			buttons[0].setChecked(subscriptions.isDailyReportsSet());
			buttons[1].setChecked(subscriptions.isNewslettersSet());
			buttons[2].setChecked(subscriptions.isAlertsSet());
			buttons[3].setChecked(subscriptions.isChatSet());
		}
	}

}
