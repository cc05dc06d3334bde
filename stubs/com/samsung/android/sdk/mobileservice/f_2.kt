// Stands in for the vendor Mobile Service SDK's session handler (R8 name f_2): a Handler on the
// given looper that belongs to one session.
package com.samsung.android.sdk.mobileservice

import android.os.Handler
import android.os.Looper

class f_2(val session: SeMobileServiceSessionImpl, looper: Looper) : Handler(looper)
