/*
 * Contract for screens that report readiness and release their resources.
 */
package app.ad.presenter;

public interface ReleasableScreen {
    boolean isReady();

    void release();
}
