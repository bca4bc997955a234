// Stand-in for the Google Cast framework's Session (the Cast framework is not on the class path):
// a connection to a receiver device.
package com.google.android.gms.cast.framework;

public abstract class Session {
}
