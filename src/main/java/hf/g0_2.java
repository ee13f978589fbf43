package hf;

import com.google.android.gms.cast.internal.zzy;

/**
 * Runnable that, when run, hands its zzy to j0_2.d0 together with the i0_2's field a.
 */
public final class g0_2 implements Runnable {

    public final i0_2 a;
    public final zzy b;

    public g0_2(i0_2 a, zzy b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        i0_2 service = this.a;
        j0_2.d0(service.a, this.b);
    }

}
