/*
 * Overlay layout with an image and a progress bar that implements ProgressDisplay by showing or
 * hiding itself and fading the bar in or out. initViews inflates the layout and looks up both
 * children; the setters can swap them later, which is why showProgress and its animation callback
 * check the bar for null.
 */
package com.talrovik.presentation.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.talrovik.R;

import unnamed.ProgressDisplay;

public final class LoadingView extends RelativeLayout implements ProgressDisplay {

	public ImageView loadingImageView;

	public ProgressBar loadingProgress;

	public LoadingView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadingView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	@Override
	public void showProgress(boolean visible) {
		// first of all, show or hide this whole loading layout
		setVisibility(visible ? VISIBLE : GONE);
		// The bar is null in edit mode, where initViews returns before the lookup, or after
		// setLoadingProgress(null).
		if (loadingProgress != null) {
			// then, toggle the visibility of the actual progress bar widget to allow for
			// animations to occur
			int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
			// Alpha is animated toward 1 when showing and 0 when hiding, over the platform short
			// animation time.
			loadingProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			loadingProgress.animate().setDuration(shortAnimTime).alpha(visible ? 1 : 0)
					.setListener(new AnimatorListenerAdapter() {

						@Override
						public void onAnimationEnd(Animator animation) {
							// Checked again because the bar may have been replaced or cleared by
							// the time the animation ends.
							if (loadingProgress != null) {
								loadingProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
							}
						}
					});
		}
	}

	public final void initViews(final Context context) {
		View.inflate(context, R.layout.view_loading, this);
		if (isInEditMode()) {
			return;
		}
		loadingProgress = findViewById(R.id.frg_loading_progressbar);
		loadingImageView = findViewById(R.id.frg_loading_imageview);
	}

	/**
	 * showProgress(false) makes the whole layout GONE and fades the bar out; setting VISIBLE
	 * afterwards brings the layout back, so the result is the layout shown with the progress bar
	 * hidden.
	 */
	public final void resetLoading() {
		showProgress(false);
		setVisibility(View.VISIBLE);
	}

	public final ImageView getLoadingImageView() {
		return loadingImageView;
	}

	public final ProgressBar getLoadingProgress() {
		return loadingProgress;
	}

	public final void setLoadingImageView(final ImageView imageView) {
		this.loadingImageView = imageView;
	}

	public final void setLoadingProgress(final ProgressBar progressBar) {
		this.loadingProgress = progressBar;
	}

}
