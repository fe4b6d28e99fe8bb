// Stand-in for androidx.appcompat's AppCompatActivity, a plain Activity: the real one is served only as an AAR, which Maven puts on no class path.
package androidx.appcompat.app

import android.app.Activity

/**
 * Unlike the library class, this has no support action bar and no AppCompat theme check.
 */
open class AppCompatActivity : Activity()
