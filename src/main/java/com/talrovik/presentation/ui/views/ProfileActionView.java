/*
 * Compact profile entry showing a user's avatar and name, which keeps its UserProfile across view
 * state saves and reports clicks to a listener. setUserModel is the single path that updates the
 * field and the views, and onRestoreInstanceState goes through it so a restored model is drawn
 * again. The click listener reads the field at click time, so it always receives the model most
 * recently set.
 */
package com.talrovik.presentation.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.talrovik.R;

import unnamed.BaseActivity;
import unnamed.DaycareApi;
import unnamed.ImageLoaderProvider;
import unnamed.UserProfile;

public class ProfileActionView extends ConstraintLayout {

	/**
	 * Carries the displayed user model alongside the superclass view state.
	 */
	public static class SavedState extends BaseSavedState {

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		public UserProfile userModel;

		public SavedState(Parcel source) {
			super(source);
			// Read after the superclass state, in the same order writeToParcel writes them;
			// changing one order without the other would misread the parcel.
			userModel = source.readParcelable(UserProfile.class.getClassLoader());
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/** {@inheritDoc} */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeParcelable(userModel, flags);
		}

	}

	public interface UserModelSelectedListener {

		/**
		 * Called when the view is clicked and the assigned user model has been selected. You can get the new user model
		 * by calling {@link ProfileActionView#getUserModel()}.
		 *
		 * @param profileModel The model that was selected by this action
		 */
		void onUserModelSelected(UserProfile profileModel);

	}

	/** The Drawable to be displayed when there is no user or no user image */
	public static Drawable placeholderDrawable;

	/**
	 * Loaded once and cached in a static field shared by all instances; later calls return the
	 * cached drawable and ignore the resources passed in.
	 */
	public static Drawable getPlaceholderDrawable(final Resources resources) {
		if (placeholderDrawable == null) {
			placeholderDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_person_black_circlebg_24dp, null);
		}
		return placeholderDrawable;
	}

	public ImageView avatarView;

	public TextView nameView;

	public UserProfile userModel;

	public ProfileActionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProfileActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void notifyUserModelSelected(final ProfileActionView.UserModelSelectedListener listener,
			final View view) {
		// Uses the field's current value, not the model at registration time.
		listener.onUserModelSelected(userModel);
	}

	public final void initView(final Context context) {
		View.inflate(context, R.layout.view_profile_action, this);
		avatarView = findViewById(R.id.view_profile_imageview);
		nameView = findViewById(R.id.view_profile_name_textview);
	}

	public UserProfile getUserModel() {
		return userModel;
	}

	/** {@inheritDoc} */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Any other state type is passed to the superclass unchanged and the model is left as it
		// is.
		if (state instanceof SavedState) {
			SavedState savedState = (SavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			// Routed through setUserModel so the name and avatar are redrawn, not just the field
			// restored.
			setUserModel(savedState.userModel);
			return;
		}
		super.onRestoreInstanceState(state);
	}

	/** {@inheritDoc} */
	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState savedState = new SavedState(superState);
		savedState.userModel = userModel;
		return savedState;
	}

	public void setOnUserModelSelectedListener(final ProfileActionView.UserModelSelectedListener listener) {
		// Replaces any click listener already set on this view.
		setOnClickListener(view -> notifyUserModelSelected(listener, view));
	}

	public void setUserModel(final UserProfile userModel) {
		this.userModel = userModel;
		final Resources res = getResources();
		// With no user, the title string and the placeholder avatar are shown.
		if (this.userModel == null) {
			if (nameView != null) {
				nameView.setText(R.string.title_frg_userinfo);
			}
			if (avatarView != null) {
				avatarView.setImageDrawable(getPlaceholderDrawable(res));
			}
		} else {
			if (nameView != null) {
				// A null name is shown as an empty string.
				nameView.setText(this.userModel.getName() != null ? this.userModel.getName() : "");
			}
			// The image is requested only when the profile reports a picture; otherwise the avatar
			// view keeps whatever drawable it already held.
			if (avatarView != null && this.userModel.isProfilePicture()) {
				// The view's context is cast to BaseActivity, so the view must be inflated in such
				// an activity. The URL is built from the user id as a decimal string, and the
				// placeholder is shown both while loading and on error before AvatarTransformation
				// is applied.
				ImageLoaderProvider.with((BaseActivity) getContext())
						.applyOptions(((BaseActivity) getContext()).getImageOptions()).asBitmap()
						.load(DaycareApi.ImageUrlBuilder
								.buildUserImageUrl(Integer.toString(userModel.getUserId())))
						.placeholder(getPlaceholderDrawable(res))
						.error(getPlaceholderDrawable(res))
						.transform(new ImageLoaderProvider.AvatarTransformation()).into(avatarView);
			}
		}
	}

}
