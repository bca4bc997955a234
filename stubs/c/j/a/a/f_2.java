// Stand-in for a bundled feedback/session SDK that is known only by its obfuscated name: it is told
// of the activity's pause and resume and records nothing (a product SDK, not served).
package c.j.a.a;

import android.app.Activity;

public class f_2 {

    public f_2(Activity activity) {
    }

    /** The activity paused. */
    public void d() {
    }

    /** The activity resumed. */
    public void e() {
    }
}
