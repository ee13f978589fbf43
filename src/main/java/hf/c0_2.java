package hf;

import java.util.List;

public final class c0_2 implements Runnable {

    public final i0_2 a;
    public final int b;

    public c0_2(i0_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        i0_2 service = this.a;
        int code = this.b;
        if (code == 0) {
            j0_2.I(service.a, 2);
            j0_2.a0(service.a, true);
            j0_2.Z(service.a, true);
            // Each listener loop holds the monitor of the list that W returns.
            synchronized (j0_2.W(service.a)) {
                for (u0_2 listener : (List<u0_2>) j0_2.W(service.a)) {
                    listener.a();
                }
            }
            return;
        }
        j0_2.I(service.a, 1);
        synchronized (j0_2.W(service.a)) {
            for (u0_2 listener : (List<u0_2>) j0_2.W(service.a)) {
                listener.b(code);
            }
        }
        j0_2.w(service.a);
    }

}
