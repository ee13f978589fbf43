package hf;

import java.util.List;

public final class d0_2 implements Runnable {

    public final i0_2 a;
    public final int b;

    public d0_2(i0_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        i0_2 service = this.a;
        int code = this.b;
        j0_2.b0(service.a);
        j0_2.I(service.a, 1);
        synchronized (j0_2.W(service.a)) {
            for (u0_2 listener : (List<u0_2>) j0_2.W(service.a)) {
                listener.d(code);
            }
        }
        j0_2.w(service.a);
        // Finally calls V with that object and its own k field.
        j0_2 displayService = service.a;
        j0_2.V(displayService, displayService.k);
    }

}
