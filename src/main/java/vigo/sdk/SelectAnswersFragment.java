/*
 * Shows a list of answer checkboxes for a survey card and turns the selection into AnswerParams.
 * create packs the Variant items and flags into the arguments Bundle. onViewCreated inflates one
 * CheckBox per item and wires a listener that enforces single-choice and excluding answers. The
 * checked states are saved in reverse and restored in reverse by onViewStateRestored, which must
 * run after onViewCreated has built the boxes. getEventHandler reads the current states when the
 * answer is submitted.
 */
package vigo.sdk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vigo.sdk.DrawableIds;
import vigo.sdk.LayoutIds;
import vigo.sdk.ViewIds;
import vigo.sdk.settings.BaseUrlProvider;
import vigo.sdk.PerceptionType;

public class SelectAnswersFragment extends VigoFragment {
    /**
     * Boxes in display order; a box's id equals its index here, which the listener relies on.
     */
    private final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private boolean singleChoice;
    private List<Integer> checkedIndices;
    private String scenario;

    static SelectAnswersFragment create(Variant[] items, boolean isSingleChoice, boolean isDarkTheme, PerceptionType perceptionType)
    {
        Bundle bundle = new Bundle();
        SelectAnswersFragment fragment = new SelectAnswersFragment();
        bundle.putParcelableArray("items", items);
        bundle.putBoolean("single", isSingleChoice);
        bundle.putBoolean("isDark", isDarkTheme);
        bundle.putString("scenario", perceptionType.getKey());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.selectAnswers, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        boolean[] checkedStates = new boolean[checkBoxes.size()];

        for(int i = 0; i < checkBoxes.size(); i++)
        {
            // The last box is stored first; onViewStateRestored reverses the same way, so every
            // box gets back its own state.
            checkedStates[i] = checkBoxes.get(checkBoxes.size() - i - 1).isChecked();
        }

        outState.putBooleanArray("checkedStates", checkedStates);
    }

    @Override
    public void onViewCreated(View root, Bundle args) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new InvalidParameterException("No arguments provided to SelectAnswersFragment");
        }

        Variant[] items = null;
        try {
            // A wrong array type makes the cast throw; that is swallowed and reported as missing
            // items just below.
            items = (Variant[]) arguments.getParcelableArray("items");
        } catch (Exception ignored) {}

        if (items == null)
            throw new InvalidParameterException("No items to select provided to SelectAnswersFragment");

        List<Variant> checkBoxNames = new ArrayList<>(Arrays.asList(items.clone()));
        singleChoice = arguments.getBoolean("single", false);
        boolean darkTheme = arguments.getBoolean("isDark", false);
        // scenario falls back to an empty string and is passed unchanged to AnswerParams.
        scenario = arguments.getString("scenario", "");
        LinearLayout answersContainer = (LinearLayout) root.findViewById(ViewIds.answersContainer);
        int layout_checkBox = darkTheme ? LayoutIds.checkBoxDark : LayoutIds.checkBox;

        // right-to-left layout for arabic
        if (SdkGlobals.locale == LocaleType.ARABIC) {
            // set container direction and gravity
            answersContainer.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            answersContainer.setGravity(Gravity.START);
        }

        int orientation = getResources().getConfiguration().orientation;

        checkBoxes.clear();
        answersContainer.removeAllViews();
        // Rebuilt on each view creation so that indices from an earlier view are not reused.
        checkedIndices = new ArrayList<>(1);
        int id = 0;
        for (Variant checkBoxName : checkBoxNames) {
            CheckBox checkBox = (CheckBox) getActivity().getLayoutInflater().inflate(layout_checkBox, answersContainer, false);

            // set checkbox direction
            if (SdkGlobals.locale == LocaleType.ARABIC)
            {
                checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

                // set the checkbox gravity to start, centered vertically
                {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                    layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    checkBox.setLayoutParams(layoutParams);
                }
            }

            checkBox.setText(checkBoxName.text);

            if (singleChoice || checkBoxName.excluding) {
                // Excluding items, and every item in single-choice mode, are recorded here. The
                // listener looks them up by id in checkBoxes.
                checkedIndices.add(id);
            }

            // if single choice mode or excluding answer, then have radiobutton like checkbox item
            if(singleChoice || checkBoxName.excluding)
            {
                checkBox.setButtonDrawable(darkTheme ? DrawableIds.checkDark : DrawableIds.checkLight);
            }

            // Ids run 0, 1, 2 and so on in the order boxes are added, matching their positions in
            // checkBoxes.
            checkBox.setId(id++);

            if (BaseUrlProvider.useCustomFont()) {
                // The typeface is loaded from assets once per box.
                checkBox.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/custom1.otf"));
            }
            checkBoxes.add(checkBox);
            answersContainer.addView(checkBox);

            checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This loop runs once per recorded item. When there are none, checking a box
                    // changes no other box.
                    if (isChecked) {
                        // Example in multiple choice with box 2 excluding among boxes 0 to 2:
                        // checking box 0 unchecks box 2, and checking box 2 clears every box and
                        // re-checks box 2. In single-choice mode every item is recorded, so each
                        // pass clears all boxes and re-checks the clicked one.
                        for(int checkedId : checkedIndices) {
                            CheckBox checkedCheckBox = checkBoxes.get(checkedId);

                            // in multiple choice mode another answer unchecks the excluding one
                            if (!checkedCheckBox.equals(buttonView) && !singleChoice) {
                                checkedCheckBox.setChecked(false);
                                continue;
                            }

                            for(int j = 0; j < checkBoxes.size(); j++)
                                checkBoxes.get(j).setChecked(false);

                            buttonView.setChecked(true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // There is nothing to restore on a first creation, when no saved bundle exists.
        if(savedInstanceState == null || !savedInstanceState.containsKey("checkedStates")) return;
        boolean[] checkedStates = savedInstanceState.getBooleanArray("checkedStates");

        // A saved count that differs from the rebuilt boxes, for example after the items changed,
        // is rejected with an exception.
        if(checkedStates == null || checkedStates.length != checkBoxes.size()) throw new InvalidParameterException("Invalid saved state");
        for(int i = 0; i < checkedStates.length; i++)
        {
            checkBoxes.get(checkedStates.length - i - 1).setChecked(checkedStates[i]);
        }
    }

    @Override
    PlaybackMetadata getEventHandler()
    {
        List<Boolean> checkedStates = new ArrayList<>(checkBoxes.size());
        List<String> answerTexts = new ArrayList<>(checkBoxes.size());

        for(CheckBox checkBox : checkBoxes)
        {
            boolean checked = checkBox.isChecked();
            checkedStates.add(checked);
            if(checked)
            {
                answerTexts.add(String.valueOf(checkBox.getText()));
            }
            else
            {
                // Unchecked items keep an empty text so that both lists stay aligned by index.
                answerTexts.add("");
            }
        }

        // Reversed so the last displayed box becomes index 0; with three boxes and only the bottom
        // one checked, AnswerParams sends answers=1.
        Collections.reverse(checkedStates);
        Collections.reverse(answerTexts);

        return new AnswerParams(checkedStates, answerTexts, AnswerParams.AnswerMode.DEFAULT, scenario);
    }
}
