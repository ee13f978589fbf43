/*
 * Runs a feedback dialog that steps the user through an ordered list of questions, putting one
 * fragment per question into a fixed container under the tag "currentFragment". onCreate reads the
 * intent extras and any saved state, looks up the per-service config (then the perception and
 * location entries inside it), wires the send and close buttons, and either shows the first
 * question or restores the current one. onSend reads the current fragment's result, sends it in
 * the background, may switch to the "bad" scenario list, and advances with showNextQuestion. When
 * no question is left, showBackgroundLayout shows a location-permission page, a host-supplied
 * finish layout, or finishes. The close button, back key and permission result each send a result;
 * close and the permission result then finish, and finish() clears the shared static context and
 * callback.
 */
package vigo.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import vigo.sdk.Dimens;
import vigo.sdk.LayoutIds;
import vigo.sdk.logging.Logger;
import vigo.sdk.Strings;
import vigo.sdk.Styles;
import vigo.sdk.ViewIds;
import vigo.sdk.ViewTouchListener;
import vigo.sdk.settings.BaseUrlProvider;
import vigo.sdk.LocationConfig;
import vigo.sdk.LocationInfo;
import vigo.sdk.LocationId;
import vigo.sdk.PerceptionType;
import vigo.sdk.utils.VigoSessionInfo;

public class FeedbackActivity extends FragmentActivity {

    /**
     * Resource type name passed to getIdentifier when looking up host-supplied layouts by name.
     */
    private static final String LAYOUT_RESOURCE_CLASS = "layout";

    /**
     * Cursor into questions: showNextQuestion picks the entry after the one with this id, or the
     * first entry when it is null; saved and restored across recreation.
     */
    private String questionId;
    /**
     * Key into scenarioConfig.scenarios; onSend sets it to "bad" after a low rating, and saved
     * state takes priority over the intent extra.
     */
    private String scenarioId;
    /**
     * Ordered question list for the current scenario; onSend may replace it with the "bad" list,
     * and onCreate sets it to an empty list when only the location page is wanted.
     */
    private List<Question> questions;
    /**
     * Config for the session's serviceId from VigoConfig.configs; it stays null when that service
     * has no config.
     */
    private VigoConfig feedbackScenario;
    /**
     * Per-perception config holding the scenario map and badRatingThreshold; while null there are
     * no questions and low ratings never switch scenarios.
     */
    LocationInfo scenarioConfig;
    /**
     * When present, its title and button texts override the localized defaults on the location
     * page.
     */
    LocationConfig locationConfig;
    /**
     * From the intent; when set, reaching the end of the questions opens the location page instead
     * of closing.
     */
    private boolean requestLocation = false;
    /**
     * Locale from SdkGlobals; when non-null, button and title strings are loaded for that locale
     * through LocaleType instead of the app's own resources.
     */
    private LocaleType customText = null;
    private PerceptionType perception;
    private LocationId location;
    /**
     * Set once showNextQuestion runs out of questions; showBackgroundLayout branches on it, and it
     * is saved and restored with the instance state.
     */
    private boolean isFinished = false;
    private boolean isDark = false;
    /**
     * Shared by the two touch listeners in the gaming layout: an ACTION_UP on imageSide sets it,
     * an ACTION_DOWN on contentSide clears it, and an ACTION_UP on contentSide closes the dialog
     * only while it is false.
     */
    boolean isTouching = false;
    private float blurRadius;

    /**
     * Supplies serviceId, sessionId and metadata for every result sent; onCreate replaces a
     * missing extra with a default instance so later field reads have an object to read.
     */
    private VigoSessionInfo sessionInfo;

    // Context of the currently shown feedback, cleared in finish()
    static WeakReference<Context> activeContext;

    // When set it will be invoked from finish() and then cleared.
    static Runnable finishCallback;

    // Looks up a resource ID by name in the host application package.
    private int findResourceId(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and exceptions are also mapped to 0, so
        // callers treat 0 as "the host app has no such layout".
        try {
            return getResources().getIdentifier(name, type, getPackageName());
        }
        catch (Exception e) {
            return 0;
        }
    }

    // Removes the current fragment.
    private void removeCurrentFragment() {
        // Every fragment is added under the "currentFragment" tag, so this finds whichever
        // fragment is showing; errors are logged and not thrown.
        FragmentManager fm = getSupportFragmentManager();
        try {
            Fragment fragment = fm.findFragmentByTag("currentFragment");
            if (fragment != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
        catch (Exception e) {
            Logger.error("VigoFeedbackActivity", "exception", e);
        }
    }

    /**
     * Walks questions to find the entry after the current questionId. For example, with [a, b, c]
     * and questionId "b", a is skipped, b sets foundPrev, and c is shown. With questionId "c", the
     * loop ends with no next question and the feedback finishes. A rateLevel of 5 also ends it, as
     * does an id that is not in the list or an empty list.
     */
    private void showNextQuestion(int rateLevel) {

        // Kept so that a next pick with the same id as the previous question, as with duplicate
        // ids, counts as the end and not as a repeat.
        String prevQuestionId = questionId;
        boolean foundPrev = false;
        Question currQuestion = null;
        for (Question q: questions) {
        	// Checked inside the loop, so it takes effect only when the list has at least one
        	// entry; an empty list ends the feedback anyway because foundPrev stays false.
        	if (5 == rateLevel) {
        		// Special case for high rate to terminate immediately
        		currQuestion = null;
        		break;
        	}
            // Entries are skipped up to and including the current one; the first entry after the
            // match becomes the next question.
            if (!foundPrev && questionId != null) {
                if (q.questionId.equals(questionId)) {
                    foundPrev = true;
                }
                continue;
            }
            // Advancing the cursor here is what makes the following call move one step further.
            questionId = q.questionId;
            foundPrev = true;
            currQuestion = q;
            break;
        }

        // NOT prevQuestionId.equals(questionId)
        // repeating questions will be consider as INVALID scenarios
        if (!foundPrev || (prevQuestionId != null && prevQuestionId.equals(questionId)) || null == currQuestion) {
            // isFinished must be set before showBackgroundLayout, which uses it to choose the
            // location or finish branch over the rate-background branch.
            isFinished = true;
            showBackgroundLayout();
            Logger.debug("VigoFeedbackActivity", "No more questions, leaving the feedback now");
            return;
        }
        // Create new fragment
        Logger.info("VigoFeedbackActivity", "Next question type %s", currQuestion.type);
        // The title and send button are updated in place; only the content of fragmentContainer is
        // swapped per question.
        TextView questionTextView = findViewById(ViewIds.questionText);
        View actionView = findViewById(ViewIds.sendButton);
        Typeface typeface = null;
        Typeface typefaceButton;

        // Fonts are loaded from assets on every call. The button font falls back to the body font,
        // so with neither flag set no typeface is applied and the layout's own font stays.
        if(BaseUrlProvider.useCustomFont()) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/custom1.otf");
        }


        if(BaseUrlProvider.useCustomButtonFont()) {
            typefaceButton = Typeface.createFromAsset(getAssets(), "fonts/custom1_button.otf");
        } else {
            typefaceButton = typeface;
        }

        if(typeface !=null) {
            questionTextView.setTypeface(typeface);
        }


        // The typeface and label are applied only when the send view is actually a Button.
        if(typefaceButton !=null && actionView instanceof Button) {
            Button button = (Button) actionView;
            button.setTypeface(typefaceButton);
        }



        questionTextView.setText(currQuestion.text);
        if (actionView instanceof Button) {
            Button button = (Button) actionView;
            button.setText(currQuestion.buttonText);
        }

        // Switch the fragment
        Fragment next;
        final int destId = ViewIds.fragmentContainer;
        FrameLayout flid = findViewById(destId);
        // The question type picks the fragment: both select types get SelectAnswersFragment
        // (single choice only for SELECT_SINGLE), RATE gets RatingFeedbackFragment, and any other
        // type gets a plain FeedbackFragment.
        switch (currQuestion.type) {
            case SELECT:
            case SELECT_SINGLE:
                // Select questions require variants; the exception propagates out of onCreate or
                // onSend, whichever called here.
                if (currQuestion.variants == null) {
                    throw new IllegalArgumentException("Variants are not provided for Select answers feedback question");
                }
                // When gamingTestKey is "audio_z", the container gets top and bottom padding from
                // dimension resources, with separate values for select and rate questions.
                if( "audio_z".equals(SdkGlobals.gamingTestKey)){
                    Logger.debug("VigoFeedbackActivity", "Setup question fragment holder");
                    flid.setPadding(0,getResources().getDimensionPixelSize(Dimens.selectTopPadding),0, getResources().getDimensionPixelSize(Dimens.selectBottomPadding));
                }
                next = SelectAnswersFragment.create(currQuestion.variants.toArray(new Variant[0]),
                        currQuestion.type == QuestionType.SELECT_SINGLE, isDark, perception);
                break;
            case RATE:
                // When audioTestKey is "audio_z", no rate fragment is used: showBackgroundLayout
                // (with isFinished still false) inflates the host's rate layout instead, and the
                // method returns before any fragment transaction.
                if( "audio_z".equals(SdkGlobals.audioTestKey)){
                    showBackgroundLayout();
                    return;
                }
                if( "audio_z".equals(SdkGlobals.gamingTestKey)){
                    Logger.debug("VigoFeedbackActivity", "Setup rate fragment holder");
                    flid.setPadding(0,getResources().getDimensionPixelSize(Dimens.rateTopPadding),0, getResources().getDimensionPixelSize(Dimens.rateBottomPadding));
                }
                // perception must be set here, since its key is read; it comes only from the
                // "perceptionId" extra.
                next = RatingFeedbackFragment.newInstance(currQuestion.lowRateText, currQuestion.highRateText, perception.getKey());
                break;
            default:
                next = new FeedbackFragment();
        }
        // The "currentFragment" tag used here is what onSend, onClosed, onBackPressed,
        // onSaveInstanceState and removeCurrentFragment look up.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(destId, next, "currentFragment");
        transaction.commit();
    }

    // Specific handling for showing the scenario of finishing the location question defined in the config
    private void showLocationPage() {
        Logger.debug("VigoFeedbackActivity", "showLocation");
        // When audioTestKey is "audio_z" and no scenario id was given, the rating bar is removed
        // from the body and feedback_body's weight is halved, e.g. 2 becomes 1, so the body takes
        // a smaller share of the dialog.
        if ("audio_z".equals(SdkGlobals.audioTestKey) && (scenarioId == null || scenarioId.isEmpty())) {

            Resources res = getResources();
            RelativeLayout mainLayout = findViewById(ViewIds.bodyLayout);
            int ratingBarID = res.getIdentifier("rating_bar", "id", getPackageName());
            RatingBar mRatingBar = findViewById(ratingBarID);
            if (mainLayout != null && mRatingBar != null) {
                mainLayout.removeView(mRatingBar);
            }

            int id = res.getIdentifier("feedback_body", "id", getPackageName());
            LinearLayout feedbackRoot = findViewById(id);
            if (feedbackRoot != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) feedbackRoot.getLayoutParams();
                params.weight /= 2;
                feedbackRoot.setLayoutParams(params);
            }
        }

        final int destId = ViewIds.fragmentContainer;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // location and isDark come from the intent; location stays null if no "locationId" extra
        // was given.
        Fragment next = LocationFragment.create(location, isDark, sessionInfo.serviceId);
        transaction.replace(destId, next, "currentFragment");
        transaction.commit();

        // Replace texts
        final Button positiveButton = findViewById(ViewIds.sendButton);
        // Replaces the onSend listener set in onCreate, so on this page the send button only asks
        // for the permission; request code 3 is what onRequestPermissionsResult matches.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ask for the location permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From Android 12 the coarse permission is requested together with fine, so
                    // the result covers both.
                    ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                } else {
                    ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                }
            }
        });
        TextView titleView = findViewById(ViewIds.questionText);
        View negativeButton = findViewById(ViewIds.closeButton);
        // The close button becomes the deny choice; it still runs onClosed, which sends a
        // not-granted LocationParams while the LocationFragment is current.
        negativeButton.setVisibility(View.VISIBLE);
        // The send button's weight is changed only when its parent is a LinearLayout.
        if (positiveButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            layoutParams.weight = 0.5f;
            positiveButton.setLayoutParams(layoutParams);
        }

        // The local names do not match their use: title ends up on the send button, yes on the
        // close button, and no on the title view.
        String title, yes, no;
        if (customText != null) {
            title = LocaleType.getLocalizedString(this, Strings.locationAllow, customText.toLocale());
            yes = LocaleType.getLocalizedString(this, Strings.locationDeny, customText.toLocale());
            no = LocaleType.getLocalizedString(this, Strings.locationTitle, customText.toLocale());
        } else {
            Resources res = getResources();
            title = res.getString(Strings.locationAllow);
            yes = res.getString(Strings.locationDeny);
            no = res.getString(Strings.locationTitle);
        }
        // Texts from locationConfig override both the locale-specific and the default resource
        // strings.
        if (locationConfig != null) {
            no = locationConfig.title;
            title = locationConfig.positiveText;
            yes = locationConfig.negativeText;
        }

        // Through the swapped names, the title view shows the locationTitle string (or the config
        // title).
        titleView.setText(no);
        positiveButton.setText(title);
        if (negativeButton instanceof Button) {
            ((Button) negativeButton).setText(yes);
        }
    }

    /**
     * Called from onResume on short screens; it gives the body full width and height with weight
     * 55 inside its LinearLayout parent, replacing any earlier layout params.
     */
    void expandBodyLayout() {
        RelativeLayout bodyLayout = findViewById(ViewIds.bodyLayout);
        bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 55f));
    }

    @Override
    public void finish() {
        // Closes the activity first, then clears SDK-wide state so the next feedback starts clean.
        super.finish();
        if (null != SdkGlobals.listener) {
            Logger.debug("VigoFeedbackActivity", "feedbackCustomFields = null");
            SdkGlobals.listener.feedbackCustomFields = null;
        }

        // The weak reference is cleared if it still holds a context, and the static field is
        // nulled in either case.
        if (activeContext != null) {
            if (activeContext.get() != null) {
                activeContext.clear();
            }
            activeContext = null;
        }
        // When gamingTestKey is "audio_z", the closing animation is turned off;
        // overridePendingTransition takes effect when called right after finish.
        if( "audio_z".equals(SdkGlobals.gamingTestKey)){
            overridePendingTransition(0, 0);
        }

        // The callback is nulled after it runs, so a finish() called more than once runs it at
        // most once per assignment.
        if (null != finishCallback) {
            finishCallback.run();
            finishCallback = null;
        }
    }

    // The isFinished flag should be set by now to be used in the method
    /*package*/ void showBackgroundLayout() {
        if (isFinished) {
            if (requestLocation) {
                showLocationPage();
                return;
            }

            // Finish unless a custom finish layout is shown
            boolean done = true;
            // The subview is replaced, perform attempt to introduce custom layout
            int fragmentId = findResourceId("background_finish_layout", LAYOUT_RESOURCE_CLASS);
            if (fragmentId != 0) {
                FrameLayout flid = findViewById(ViewIds.fragmentContainer);
                removeCurrentFragment();
                getLayoutInflater().inflate(fragmentId, flid);

                // Replace texts too
                final Button button = findViewById(ViewIds.sendButton);
                // On the finish layout the send button just closes, with nothing sent.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View x) {
                        finish();

                    }
                });
                TextView titleView = findViewById(ViewIds.questionText);
                if (customText != null) {
                    button.setText(LocaleType.getLocalizedString(this, Strings.close, customText.toLocale()));
                    titleView.setText(LocaleType.getLocalizedString(this, Strings.finishTitle, customText.toLocale()));
                } else {
                    // setText with a resource id resolves the string in the app's current locale.
                    button.setText(Strings.close);
                    titleView.setText(Strings.finishTitle);
                }
                done = false;
            }

            if (done) {
                // Nothing to do bailout
                finish();
            }
        }
        else {
            // The current question's type is found by questionId; if no entry matches, type stays
            // null and nothing is changed.
            QuestionType type = null;
            for (Question q: questions) {
                if (q.questionId.equals(questionId)) {
                    type = q.type;
                    break;
                }
            }
            if (type == QuestionType.RATE) {
                int fragmentId = findResourceId("background_rate_layout", LAYOUT_RESOURCE_CLASS);
                if (fragmentId != 0) {
                    FrameLayout flid = findViewById(ViewIds.fragmentContainer);
                    removeCurrentFragment();
                    getLayoutInflater().inflate(fragmentId, flid);
                    RatingBar ratingBar = findViewById(ViewIds.ratingBar);
                    if (null != ratingBar) {
                        // Makes the inflated rating bar user-adjustable; when audioTestKey is
                        // "audio_z", onSend later reads its value and locks it again.
                        ratingBar.setIsIndicator(false);
                    }
                }
            }
        }
    }

    /**
     * Builds the dialog from the intent extras and any saved state, sizes the window to the
     * screen, resolves the config, and shows the first question or restores the current one.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("VigoFeedbackActivity", "onCreate");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        Bundle args = getIntent().getExtras();
        if (null == args) {
            // Intent extras are required; without them creation fails before any view is set.
            throw new IllegalArgumentException("No group provided to FeedbackActivity");
        }

        isDark = args.getBoolean("isDark", false);
        requestLocation = args.getBoolean("requestLocation", false);
        sessionInfo = args.getParcelable("sessionInfo");
        if (null == sessionInfo) {
            sessionInfo = new VigoSessionInfo();
        }

        // The screen size in pixels is read from the default display and used below to size the
        // dialog window as fractions of it.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        super.onCreate(savedInstanceState);

        int orientation = this.getResources().getConfiguration().orientation;

        // When audioTestKey is "audio_z", the window is 85% by 65% of the screen, or 85% by 85% in
        // landscape; for example, 1080×2340 gives 918×1521 in portrait.
        if( "audio_z".equals(SdkGlobals.audioTestKey)){
            getWindow().setLayout((int) (screenWidth * 0.85), (int) (screenHeight * 0.65));
            if (isDark) {
                setContentView(LayoutIds.feedbackActivityDark);
            }else {
                setContentView(LayoutIds.feedbackActivity);
            }
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setLayout((int)(screenWidth * 0.85), (int)(screenHeight * 0.85));
            }
        }else if( "audio_z".equals(SdkGlobals.gamingTestKey)){
            // In gaming mode the window has a fixed width from a dimension resource and the full
            // screen height.
            setTheme(Styles.gamingTheme);
            // Layout with close button and rating text
            setContentView(LayoutIds.feedbackActivity);

            LinearLayout imageSide= findViewById(ViewIds.imageSide);
            LinearLayout contentSide = findViewById(ViewIds.contentSide);

            final int width = getResources().getDimensionPixelSize(Dimens.gamingDialogWidth);
            Logger.debug("VigoFeedbackActivity", "w: "+screenWidth+" h: "+screenHeight);

            getWindow().setLayout(width, screenHeight);

            // Any tap that ends on contentSide closes the dialog unless imageSide has set
            // isTouching since contentSide's last ACTION_DOWN.
            contentSide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                        if (!isTouching)
                            onClosed(null);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                        isTouching = false;
                    return true;
                }
            });

            // A touch that ends on imageSide marks the touch as inside the dialog; an
            // ACTION_OUTSIDE event closes it.
            imageSide.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                        isTouching = true;
                    if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE)
                        onClosed(null);
                    return true;
                }
            });


            findViewById(ViewIds.closeButton).setOnTouchListener(new ViewTouchListener());
            findViewById(ViewIds.sendButton).setOnTouchListener(new ViewTouchListener());

        }
        else {
            // Layout with close button and rating text
            setContentView(LayoutIds.feedbackActivity);
            // Default window size: 85% of the width and 75% of the height, e.g. 918×1755 on a
            // 1080×2340 screen.
            getWindow().setLayout((int)(screenWidth * 0.85), (int)(screenHeight * 0.75));
        }

        // Saved values come first, so a switch to the "bad" scenario and the question cursor
        // survive recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("questionId")) {
            questionId = savedInstanceState.getString("questionId");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("scenarioId")) {
            scenarioId = savedInstanceState.getString("scenarioId");
        }

        // The intent's scenarioId is used only when none was restored.
        String scenarioId = this.scenarioId;
        if (scenarioId == null) {
            scenarioId = args.getString("scenarioId");
        }
        this.scenarioId = scenarioId;

        customText = SdkGlobals.locale;

        // perception and location stay null unless their extras are present.
        if (args.containsKey("perceptionId")) {
            perception = PerceptionType.fromString(args.getString("perceptionId"));
        }
        if (args.containsKey("locationId")) {
            location = LocationId.fromString(args.getString("locationId"));
        }

        // The config is looked up by serviceId; the perception and location entries are resolved
        // only when that service has a config.
        if (null == feedbackScenario) {
            feedbackScenario = VigoConfig.configs.get(sessionInfo.serviceId);
            if (feedbackScenario != null) {
                scenarioConfig = feedbackScenario.perceptionConfigs.get(perception);
                Logger.debug("VigoFeedbackActivity", "location scenario: " + location);
                locationConfig = feedbackScenario.locationConfigs.get(location);
                Logger.debug("VigoFeedbackActivity", "location config: " + locationConfig);
            }
        }

        View positiveButton = findViewById(ViewIds.sendButton);
        View negativeButton = findViewById(ViewIds.closeButton);
        Typeface typeface = null;
        Typeface typefaceOption;

        if(BaseUrlProvider.useCustomFont()) {
            typeface = Typeface.createFromAsset(getAssets(), "fonts/custom1.otf");
        }

        if (BaseUrlProvider.useCustomButtonFont()) {
            typefaceOption = Typeface.createFromAsset(getAssets(), "fonts/custom1_button.otf");
        } else {
            typefaceOption = typeface;
        }



        // The send button drives onSend; it gets the locale's "send" text only when there is no
        // perception config and a custom locale is set.
        if (null != positiveButton) {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSend(view);
                }
            });
            if (positiveButton instanceof Button) {
                Button descButton = (Button) positiveButton;


            if(typefaceOption !=null) {
                descButton.setTypeface(typefaceOption);
            }

                if (scenarioConfig == null) {

                    if (customText != null) {
                        descButton.setText(LocaleType.getLocalizedString(this, Strings.send, customText.toLocale()));
                    }
                }
            }
        }
        // The close button drives onClosed and is relabeled only when a custom locale is set.
        if (null != negativeButton) {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClosed(view);
                }
            });
            if (negativeButton instanceof Button) {
                Button descButton = (Button) negativeButton;
                if (customText != null) {
                    descButton.setText(LocaleType.getLocalizedString(this, Strings.close, customText.toLocale()));
                }

                if(typefaceOption !=null) {
                    descButton.setTypeface(typefaceOption);
                }
            }
        }

        blurRadius = args.getFloat("blurRadius", 0f);

        Logger.info("VigoFeedbackActivity", "Started for scenario %s", scenarioId);
        // Without the SDK preferences the activity closes at once.
        if (SdkGlobals.preferences == null) {
            finish();
            return;
        }
        // Ends early only when the scenario or config is missing, no location request is pending,
        // and a location config exists. In other missing cases, flow goes on to the questions null
        // check below, e.g. no scenario, no location request and no location config then logs a
        // severe error and finishes.
        if (null == scenarioId || null == feedbackScenario) {
            if (!requestLocation && locationConfig != null) {
                Logger.warn("VigoFeedbackActivity", "No scenario provided to feedback activity");
                finish();
                return;
            }
        }

        // The question list is the scenario entry of the perception config; with no perception
        // config there is none.
        if(scenarioConfig != null) {
            questions = scenarioConfig.scenarios.get(scenarioId);
        } else {
            questions = null;
        }
        TextView questionTextView = findViewById(ViewIds.questionText);

        // When audioTestKey is "audio_z", a "rating" extra pre-fills the rating bar and locks it
        // as an indicator.
        if( "audio_z".equals(SdkGlobals.audioTestKey) && args.containsKey("rating") ){
            float currentRate = args.getFloat("rating");
            RatingBar mRatingBar = findViewById(ViewIds.ratingBar);
            if( null != mRatingBar ) {
                mRatingBar.setRating(currentRate);
                mRatingBar.setIsIndicator(true);
            }
        }

        // With a location request and no questions, the empty list plus isFinished lets
        // showNextQuestion end at once and go straight to the location page.
        if (questions == null) {
            if (requestLocation) {
                // The case when location request should be made automatically for valid survey response
                questions = new ArrayList<Question>();
                isFinished = true;
            }
            else {
                Logger.severe("VigoFeedbackActivity", "Invalid scenarioId %s given to FeedbackActivity", scenarioId);
                finish();
                return;
            }
        }


        // A restored cursor only restores the title text; the fragment itself is brought back by
        // the fragment manager during super.onCreate.
        if (questionId != null) {
            for (Question q: questions) {
                if (q.questionId.equals(questionId)) {
                    if (typeface != null) {
                        questionTextView.setTypeface(typeface);
                    }
                    questionTextView.setText(q.text);
                    break;
                }
            }
        }
        else {
            // An intent questionId acts as the cursor, so the first question shown is the one
            // after it; with [q1, q2] and "q1", q2 is shown.
            if (args.containsKey("questionId")) {
                questionId = args.getString("questionId");
            }
            showNextQuestion(0);
        }

        // On restore, the rating-bar lock, title text and isFinished are reapplied, then
        // showBackgroundLayout rebuilds the rate, finish or location screen for that state.
        if (savedInstanceState != null) {
            if( "audio_z".equals(SdkGlobals.audioTestKey)
                    && savedInstanceState.containsKey("ratingBarIsIndicator") ) {
                RatingBar mRatingBar = findViewById(ViewIds.ratingBar);
                if (null != mRatingBar) {
                    mRatingBar.setIsIndicator(savedInstanceState.getBoolean("ratingBarIsIndicator"));
                }
            }
            if (savedInstanceState.containsKey("questionText")) {
                questionTextView.setText(savedInstanceState.getString("questionText"));
            }
            if (savedInstanceState.containsKey("isFinished")) {
                isFinished = savedInstanceState.getBoolean("isFinished");
            }
            // Restore the background layout for the saved state
            showBackgroundLayout();
        }

    }

    // Sends the result of the location permission request and closes the activity.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 3 comes from the location page; the activity finishes whatever the code or
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Locate request
            if (requestCode == 3) {
                // One LocationParams is sent per permission in the result, so a fine-plus-coarse
                // request sends two results.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    boolean permissionResult = false;;
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // Future location prompts are disabled only for a denial where the
                        // platform reports a rationale should be shown.
                        if (shouldShowRequestPermissionRationale(permission)) {
                            //denied
                            Logger.debug("VigoFeedbackActivity", "Save askLocation flag for permission: " + permission);
                            VigoConfig.disableAskLocation();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        permissionResult = true;
                    }

                    try {
                        // The location key is sent without its first two characters; send failures
                        // are logged at debug level and do not stop the loop.
                        FeedbackUtils.sendFeedbackInBackground(
                                sessionInfo.serviceId, sessionInfo.sessionId,
                                new LocationParams(permissionResult, location.getKey().substring(2)),
                                sessionInfo.metadata
                        );
                    } catch (Exception ex) {
                        Logger.debug("VigoFeedbackActivity", "onRequestPermissionsResult: " + ex.getMessage());
                    }
                }
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        // Short screens get an expanded body: height in dp is heightPixels divided by density,
        // e.g. 1920 px at density 3.0 is 640 dp, under 700, so expandBodyLayout runs; gaming mode
        // skips this.
        super.onResume();
        Logger.debug("VigoFeedbackActivity", "onResume Activity");
        if( "audio_z".equals(SdkGlobals.gamingTestKey)){return;}
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        final float density = getResources().getDisplayMetrics().density;
        final float dpHeight = outMetrics.heightPixels / density;

        if (dpHeight < 700) {
            expandBodyLayout();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves exactly what onCreate reads back: cursor, scenario, visible title, rating-bar lock
        // and isFinished.
        super.onSaveInstanceState(outState);
        //noinspection ConstantConditions
        outState.putString("questionId", questionId);
        outState.putString("scenarioId", scenarioId);
        outState.putString("questionText", ((TextView) findViewById(ViewIds.questionText)).getText().toString());
        // The current fragment, if any, must be a VigoFragment for this cast.
        VigoFragment fragment = (VigoFragment) getSupportFragmentManager().findFragmentByTag("currentFragment");
        if (fragment != null) {
            getSupportFragmentManager().saveFragmentInstanceState(fragment);
        }
        if( "audio_z".equals(SdkGlobals.audioTestKey)) {
            RatingBar mRatingBar = findViewById(ViewIds.ratingBar);
            if(null != mRatingBar) {
                outState.putBoolean("ratingBarIsIndicator", mRatingBar.isIndicator());
            }
        }
        outState.putBoolean("isFinished", isFinished);
    }

    /**
     * Sends a dismissed result matching the current fragment and then always finishes. A rating is
     * sent as code -1, a selection as empty lists with CROSS_PRESSED, and the location step as not
     * granted; other fragments send nothing. It is also called with a null view from the gaming
     * touch listeners.
     */
    public void onClosed(View x) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("currentFragment");

        PlaybackMetadata pam = null;
        // When audioTestKey is "audio_z" and no fragment is shown, the rating bar lives in the
        // inflated layout, so this still counts as a rating.
        if( fragment instanceof RatingFeedbackFragment || ("audio_z".equals(SdkGlobals.audioTestKey) && fragment == null)) {
            pam = new RateQueryParam(-1, perception.getKey());
        }
        else if (fragment instanceof SelectAnswersFragment) {
            pam = new AnswerParams(Collections.EMPTY_LIST, Collections.EMPTY_LIST, AnswerParams.AnswerMode.CROSS_PRESSED, perception.getKey());
        }
        else if (fragment instanceof LocationFragment) {
        	pam = new LocationParams(false, location.getKey().substring(2));
        }

        if(pam != null) {
            FeedbackUtils.sendFeedbackInBackground(sessionInfo.serviceId, sessionInfo.sessionId,
                    pam,
                    sessionInfo.metadata
            );
        }
        finish();
    }

    /**
     * Same mapping as onClosed, but with code -2 and BACK_PRESSED; the default back handling then
     * closes the activity, because no fragment transaction here adds to the back stack.
     */
    @Override
    public void onBackPressed() {
        PlaybackMetadata pam = null;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("currentFragment");
        if( fragment instanceof RatingFeedbackFragment || ("audio_z".equals(SdkGlobals.audioTestKey) && fragment == null)){
            pam = new RateQueryParam(-2, perception.getKey());
        }
        else if (fragment instanceof SelectAnswersFragment) {
            pam = new AnswerParams(Collections.EMPTY_LIST, Collections.EMPTY_LIST, AnswerParams.AnswerMode.BACK_PRESSED, perception.getKey());
        }
        else if (fragment instanceof LocationFragment) {
            pam = new LocationParams(false, location.getKey().substring(2));
        }
        if(null != pam) {
            FeedbackUtils.sendFeedbackInBackground(sessionInfo.serviceId, sessionInfo.sessionId,
                    pam,
                    sessionInfo.metadata
            );
        }

        super.onBackPressed();
    }

    /**
     * Sends the current answer and advances. For example, with badRatingThreshold 3, a rating of 2
     * switches to the "bad" list while keeping the cursor id. The next question is then the one
     * after that id in the "bad" list, or the feedback ends if that list lacks the id. A rating of
     * 5 ends the feedback.
     */
    public void onSend(View x) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int rating = 0;
        Fragment fragment = fragmentManager.findFragmentByTag("currentFragment");
        if (null != fragment) {
            // The fragment's event handler supplies both the result to send and its numeric code;
            // a null code counts as 0.
            PlaybackMetadata pam = ((VigoFragment) fragment).getEventHandler();
            Integer rate = pam.getCode();
            rating = null != rate ? (int) rate : 0;
            if (rating == 5) {
                Logger.debug("VigoFeedbackActivity", "Don't Clear");
            }
            else if (null != scenarioConfig && scenarioConfig.badRatingThreshold > rating) {
                questions = scenarioConfig.scenarios.get("bad");
                scenarioId = "bad";
            }
            // Send failures are ignored so the dialog still advances.
            try {
                FeedbackUtils.sendFeedbackInBackground(
                        sessionInfo.serviceId, sessionInfo.sessionId,
                        pam, sessionInfo.metadata
                );
            } catch (Exception ex){ }
        }
        else {
            // When audioTestKey is "audio_z" and no fragment is shown, the rating comes from the
            // inflated rating bar, truncated to an int (3.5 becomes 3) and locked against further
            // changes.
            if( "audio_z".equals(SdkGlobals.audioTestKey)){
                RatingBar mRatingBar = findViewById(ViewIds.ratingBar);
                mRatingBar.setIsIndicator(true);
                rating = (int)mRatingBar.getRating();

                if( rating == 5 ){
                    Logger.debug("VigoFeedbackActivity", "Don't Clear");
                }
                else if (null != scenarioConfig && scenarioConfig.badRatingThreshold > rating) {
                    questions = scenarioConfig.scenarios.get("bad");
                    scenarioId = "bad";
                }
                try {
                    FeedbackUtils.sendFeedbackInBackground(
                            sessionInfo.serviceId, sessionInfo.sessionId,
                            new RateQueryParam(rating, perception.getKey()),
                            sessionInfo.metadata
                    );
                } catch (Exception e) {  }

                // The rate layout is removed and the container's margins are zeroed so the next
                // question's fragment fills the container.
                FrameLayout flid = findViewById(ViewIds.fragmentContainer);
                flid.removeView(findViewById(ViewIds.rateLayout));
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flid.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                flid.setLayoutParams(params);
            }else {
                // Nothing is sent in this case, but the flow still advances with a rating of 0.
                Logger.warn("VigoFeedbackActivity", "Failed to find the fragment, skip send response");
            }
        }

        // The rating decides the next step: 5 ends the feedback, any other value moves to the next
        // question in the current (possibly "bad") list.
        showNextQuestion(rating);
    }
}
