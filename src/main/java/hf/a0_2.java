/*
 * Builds an mf.m0_2 client from the context, looper, settings and both callbacks, plus four fields
 * of the options, which are cast to a_2.c_2 and first passed to rf.h_2.h with a required-options
 * message.
 */
package hf;

import android.content.Context;
import android.os.Looper;

final class a0_2 extends of.a_2.a_3 {

    @Override
    public final of.a_2.f_2 a(Context context, Looper looper, rf.c_2 settings, Object options,
            of.f_2.a_2 connectionCallbacks, of.f_2.b_2 failedListener) {
        a_2.c_2 castOptions = (a_2.c_2) options;
        rf.h_2.h(castOptions, "Setting the API options is required.");
        return new mf.m0_2(context, looper, settings, castOptions.a, castOptions.d,
                castOptions.c, castOptions.e, connectionCallbacks, failedListener);
    }

}
