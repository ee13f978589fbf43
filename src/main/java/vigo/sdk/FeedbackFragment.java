/*
 * Shows a feedback text input, carries its text across recreation under the "feedback" bundle key,
 * and turns the current text into a CommentFeedback in getEventHandler. feedbackInput is assigned
 * in onViewCreated, so saving, restoring and getEventHandler all require the view to have been
 * created first.
 */
package vigo.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import vigo.sdk.LayoutIds;
import vigo.sdk.ViewIds;

public class FeedbackFragment extends VigoFragment {
    private TextInputEditText feedbackInput;

    /**
     * A FrameLayout gets weight 20 and a LinearLayout gets weight 1, keeping their existing width
     * and height; any other view, or null, is left as it is. One child of each kind therefore
     * shares space 20:1.
     */
    private void applyWeight(View view) {
        if (view != null) {
            float weight = 0.0f;
            if (view instanceof FrameLayout)
                weight = 20.f;
            else if (view instanceof LinearLayout)
                weight = 1.f;
            if (weight != 0.0) {
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        view.getLayoutParams().width,
                        view.getLayoutParams().height,
                        weight));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.feedbackFragment, container, false);
        TextInputLayout inputLayout = rootView.findViewById(ViewIds.feedbackInputLayout);
        // Only the first two children of the input layout are weighted.
        applyWeight(inputLayout.getChildAt(0));
        applyWeight(inputLayout.getChildAt(1));
        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the text being typed so that onViewStateRestored can put it back after
        // recreation.
        outState.putString("feedback", feedbackInput.getEditableText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        feedbackInput = view.findViewById(ViewIds.feedbackInput);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // The text is restored only when the key was saved; otherwise the field keeps its layout
        // default.
        if (bundle != null && bundle.containsKey("feedback"))
            feedbackInput.setText(bundle.getString("feedback"));
    }

    @Override
    PlaybackMetadata getEventHandler() {
        return new CommentFeedback(feedbackInput.getEditableText().toString());
    }
}
