// Stand-in for Google Play services' com.google.android.gms.plus.model.people.Person, with only the
// members the app calls.
package com.google.android.gms.plus.model.people;

public interface Person {

	String getDisplayName();

	Image getImage();

	String getUrl();

	interface Image {
		String getUrl();
	}
}
