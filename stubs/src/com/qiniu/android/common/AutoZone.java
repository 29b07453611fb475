// Stand-in for the Qiniu Android SDK (com.qiniu.android), whose AutoZone resolves fixed cloud hosts that cannot be
// reached here: uploads go to the URL in the system property "qiniu.upload.url" at the time of the upload, by default
// the stand-in server on this machine.
package com.qiniu.android.common;

public class AutoZone {
    public static final Zone autoZone = new Zone(null);
}
