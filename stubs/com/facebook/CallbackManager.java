// Stand-in for the Facebook sign-in SDK's callback manager. The stand-in starts no sign-in
// screen, so no activity result is ever one of its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** Returns whether the result belonged to a sign-in; with the stand-in it never does. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
