// Stand-in for the Crashlytics 1.x internal reader interface (an obfuscated element reader of its
// file queue) that com/crashlytics/android/ByteArrayReader.java implements. Crashlytics itself is
// not part of this build; only the shape that file uses is given here.
package com.crashlytics.android.internal;

import java.io.IOException;
import java.io.InputStream;

public interface au_2 {
	void a(InputStream stream, int length) throws IOException;
}
