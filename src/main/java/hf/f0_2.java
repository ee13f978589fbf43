package hf;

import com.google.android.gms.cast.internal.zza;

/**
 * Runnable that, when run, hands its zza to j0_2.c0 together with the i0_2's field a.
 */
public final class f0_2 implements Runnable {

    public final i0_2 a;
    public final zza b;

    public f0_2(i0_2 a, zza b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        i0_2 service = this.a;
        j0_2.c0(service.a, this.b);
    }

}
