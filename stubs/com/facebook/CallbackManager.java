// Stand-in for the Facebook SDK's CallbackManager (Facebook sign-in is not rebuilt): the hook an
// activity or fragment passes its results to. The stand-in sign-in starts no Facebook activity, so
// no result is ever its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    /** True when the result belonged to a Facebook request; never, with the stand-in. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
