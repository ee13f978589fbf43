package hf;

import java.util.List;

public final class e0_2 implements Runnable {

    public final i0_2 a;
    public final int b;

    public e0_2(i0_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        i0_2 service = this.a;
        int code = this.b;
        j0_2.I(service.a, 3);
        // Unlike the other codes, nothing runs after the listeners here.
        synchronized (j0_2.W(service.a)) {
            for (u0_2 listener : (List<u0_2>) j0_2.W(service.a)) {
                listener.c(code);
            }
        }
    }

}
