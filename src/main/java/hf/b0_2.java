/*
 * Runnable that, when run, passes its int to b on the object j0_2.S returns for the i0_2's field
 * a.
 */
package hf;

public final class b0_2 implements Runnable {

    public final i0_2 a;
    public final int b;

    public b0_2(i0_2 a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final void run() {
        i0_2 service = this.a;
        j0_2.S(service.a).b(this.b);
    }

}
