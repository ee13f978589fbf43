/*
 * Deprecated holder for an API handle named CastRemoteDisplay.API, built in the static block from
 * the w0_2 builder c and the client key mf.i_2.c, with b derived from that handle. The method
 * a(Context) returns a new e_2 on every call.
 */
package hf;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;

@Deprecated
public final class c_2 {

    private static final of.a_2.a_3<com.google.android.gms.internal.cast.g0_2, a_2> c = new w0_2();

    @Deprecated
    public static final of.a_2<a_2> a;

    @Deprecated
    public static final d_2 b;

    static {
        // Because c is declared above this block, it is already set when the handle is built.
        of.a_2.g_2 clientKey = mf.i_2.c;
        a = new of.a_2<>("CastRemoteDisplay.API", c, clientKey);
        b = new com.google.android.gms.internal.cast.e0_2(a);
    }

    public static e_2 a(Context context) {
        return new e_2(context);
    }

    @Deprecated
    public static final class a_2 implements of.a_2.d_2 {

        CastDevice a;
        c_2.b_2 b;
        int c;
    }

    @Deprecated
    public interface b_2 {

    }
}
