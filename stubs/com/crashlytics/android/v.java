// Stand-in for the Crashlytics 1.x internal class "v", which com/crashlytics/android/ByteArrayReader.java
// only names as a constructor parameter type. Crashlytics itself is not part of this build.
package com.crashlytics.android;

class v {
}
