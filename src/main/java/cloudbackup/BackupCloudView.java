/*
 * Drives the cloud backup screen: a title, subtitle, device list and action button, plus a cloud
 * image that slides and bobs vertically through a MovingAnimator built from a FadeAnimator and two
 * dimension offsets. Each public method moves the screen to one state: a message, a progress state
 * where text fades and the cloud starts looping, a status, or a device picker. Subscriptions it
 * starts itself go into a shared CompositeDisposable that release clears. showDeviceList and
 * showProgress instead return cold streams that the caller must subscribe to and dispose.
 */
package cloudbackup;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.Callable;

import app.backup.constants.BackupConstants;
import app.backup4.BackupDevice;
import app.backup.ui.BackupDeviceAdapter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;

import solnoto.net.huawei.R;

public class BackupCloudView {
    private final Resources resources;
    private final Button actionButton;
    private BackupDeviceAdapter adapter;
    private final MovingAnimator animator;
    private final View cloudView;
    /**
     * Holds the subscriptions started by showMessage, showStatus and showContent; clear() rather
     * than dispose() keeps it usable after release.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private final RecyclerView recyclerView;
    private final TextView subtitleView;
    private final TextView titleView;

    public BackupCloudView(Button actionButton, TextView titleView, TextView subtitleView, View cloudView, RecyclerView recyclerView, Resources resources) {
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.cloudView = cloudView;
        this.recyclerView = recyclerView;
        this.resources = resources;
        // The two dimensions become the translationY bounds of the bobbing loop, with the up
        // offset also being where a type-0 slide stops.
        this.animator = new CloudMovingAnimator(new FadeAnimator(), resources.getDimension(R.dimen.backup_cloud_moving_up),
                resources.getDimension(R.dimen.backup_cloud_moving_down));
    }

    /**
     * All four fades run in parallel, so the merge completes when the last one ends, about 250 ms;
     * each view ends INVISIBLE with alpha reset to 1.
     */
    private Completable hideViews() {
        return Completable.mergeArray(
                animator.fadeOut(titleView),
                animator.fadeOut(subtitleView),
                animator.fadeOut(recyclerView),
                animator.fadeOut(actionButton));
    }

    private Completable slideInCloud() {
        // Deferred so the animator state is read at subscription time, not when a chain is
        // assembled.
        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                // Skipping while looping or mid-slide means a second showProgress neither restarts
                // the slide nor stacks a second loop.
                if (!animator.isLooping() && !animator.isSlideRunning()) {
                    return animator.slideIn(cloudView, 0)
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // The loop starts only after the slide has reached the up
                                    // offset, which is the loop's first keyframe, so there is no
                                    // jump.
                                    animator.startLoop(cloudView);
                                }
                            });
                }
                return Completable.complete();
            }
        });
    }

    private Completable slideOutCloud() {
        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() throws Exception {
                // When not looping this completes at once, even if a slide is still running.
                if (animator.isLooping()) {
                    // Waits for the current bob cycle to end, then slides the cloud back to
                    // translation 0.
                    return animator.finishLoop().andThen(animator.slideIn(cloudView, 1));
                }
                return Completable.complete();
            }
        });
    }

    private Single<List<BackupDevice>> selectionSingle() {
        // The listener installed here stays on the button until showStatus, showProgress or
        // showContent replaces it; clicks after the first call onSuccess again, which a Single
        // emitter ignores.
        return Single.create(new SingleOnSubscribe<List<BackupDevice>>() {
            @Override
            public void subscribe(final SingleEmitter<List<BackupDevice>> emitter) throws Exception {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        emitter.onSuccess(adapter.getSelected());
                    }
                });
            }
        });
    }

    /**
     * Also called when leaving the screen; stopping the loop only when it is running avoids
     * touching an animator that was never created.
     */
    public void release() {
        disposables.clear();
        if (animator.isLooping()) {
            animator.stop(cloudView);
        }
    }

    public void showMessage(final String title, final String subtitle, final String buttonText, final View.OnClickListener onClickListener) {
        // The message is shown only after the old views have faded out, and showContent then fades
        // the new text in.
        disposables.add(hideViews()
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        showContent(title, subtitle, buttonText, true, onClickListener);
                    }
                })
                .subscribe());
    }

    /**
     * The layout manager, adapter and preselection are set up immediately on call, while every
     * animation below waits for the returned Single to be subscribed.
     */
    public Single<List<BackupDevice>> showDeviceList(List<BackupDevice> list, Activity activity) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setWillNotDraw(false);
        adapter = new BackupDeviceAdapter(list);
        // Preselects the first device whose type equals CURRENT_DEVICE; break stops at the first
        // match, and with none the list starts with nothing selected.
        for (BackupDevice backupDevice : list) {
            if (backupDevice.getType().equals(BackupConstants.CURRENT_DEVICE)) {
                adapter.selectDevice(backupDevice);
                break;
            }
        }
        recyclerView.setAdapter(adapter);
        return slideOutCloud()
                .concatWith(hideViews())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        titleView.setText(resources.getString(R.string.backup_device_select_title));
                        actionButton.setText(resources.getString(R.string.backup_continue_button));
                    }
                })
                .andThen(animator.slideIn(cloudView, 1))
                .andThen(Completable.mergeArray(
                        animator.fadeIn(titleView),
                        animator.fadeIn(recyclerView),
                        animator.fadeIn(actionButton)))
                .andThen(selectionSingle());
    }

    public void showStatus(final String title, final String subtitle) {
        // After hideViews the list and button stay INVISIBLE, and clearing the click listener
        // makes the status screen inert.
        disposables.add(slideOutCloud()
                .concatWith(hideViews())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        titleView.setText(title);
                        subtitleView.setText(subtitle);
                        actionButton.setOnClickListener(null);
                    }
                })
                .andThen(Completable.mergeArray(
                        animator.fadeIn(titleView),
                        animator.fadeIn(subtitleView)))
                .subscribe());
    }

    /**
     * Resets the cloud to translation 0 at once, with no slide, and hides the list with GONE so it
     * takes no layout space.
     */
    public void showContent(String title, String subtitle, String buttonText, boolean animate, View.OnClickListener onClickListener) {
        recyclerView.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        titleView.setText(title);
        cloudView.setTranslationY(0.0f);
        subtitleView.setText(subtitle);
        actionButton.setText(buttonText);
        actionButton.setOnClickListener(onClickListener);
        if (animate) {
            // The fade-ins first drop alpha to 0 and then animate back to 1.
            disposables.add(Completable.mergeArray(
                    animator.fadeIn(titleView),
                    animator.fadeIn(subtitleView),
                    animator.fadeIn(actionButton)).subscribe());
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
    }

    public Completable showProgress(final String subtitle) {
        // Cleared when the method is called, not on subscription, so the button stops responding
        // even before the returned chain runs.
        actionButton.setOnClickListener(null);
        return hideViews()
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        subtitleView.setText(subtitle);
                    }
                })
                .andThen(animator.fadeIn(subtitleView))
                .concatWith(slideInCloud());
    }
}
