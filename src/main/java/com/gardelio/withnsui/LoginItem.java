/*
 * Holds an icon resource id and a checked flag. toggelState flips the flag and setState overwrites
 * it.
 */
package com.gardelio.withnsui;

public class LoginItem {

	private int mIcon;
	private boolean isChecked = false;

	public LoginItem(int IconId, boolean state) {

		mIcon = IconId;
		isChecked = state;

	}

	public void toggelState() {
		if (isChecked)

			isChecked = false;
		else
			isChecked = true;
	}

	public void setState(boolean CheckBoxState) {
		isChecked = CheckBoxState;
	}

	public boolean getState() {
		return isChecked;

	}

	public int getIcon() {
		return mIcon;

	}
}
