/*
 * Runs a subscription purchase screen that the presenter switches between states through the
 * BillingView callbacks: loading, a no-connection screen, failure screens, a month/year price
 * list, an active-subscription screen and an extend offer. Every state method rewrites the
 * visibility, text and button listeners of the same shared views and moves guidelines to reshape
 * the layout, so each one must set every view it depends on. The selected card is held in
 * lastClickedContainer, which starts as the year card. It is read when subscribe is clicked and
 * when the trial text is refreshed. The presenter is attached in onResume and detached in onPause.
 */
package com.app.billing.ui.withvariants

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import app.billing.BillingPresenter
import app.billing.BillingView
import app.billing.period.BillingPeriod
import app.billing.period.SubscriptionData
import app.billing2.ProductInfo as ProductInfo2
import app.billing2.SkuSource
import app.billing2.UserGeo
import app.common.Resource
import app.common.appFromActivity
import app.resources.Logger
import app.resources.ToolUtils
import app.time.DurationParser
import app.time.ParsedDuration
import com.app.custom.SmileView
import com.google.android.material.card.MaterialCardView
import solnoto.net.huawei.R

class BillingActivity : AppCompatActivity(), BillingView {

    /**
     * Taken from the app's billing component in onCreate; every button action except close and
     * back goes through it.
     */
    private lateinit var presenter: BillingPresenter
    private lateinit var progressBar: ProgressBar
    private lateinit var title: TextView
    private lateinit var subscriptionViewItems: LinearLayout
    private lateinit var description: TextView
    private lateinit var trial: TextView
    private lateinit var monthPrice: TextView
    private lateinit var yearPrice: TextView
    private lateinit var failedText: TextView
    private lateinit var priceTextView: TextView
    private lateinit var linkToAccountReminder: TextView
    private lateinit var subscribeButton: Button
    private lateinit var unsubscribeButton: Button
    private lateinit var closeButton: View

    /**
     * The selected card is marked by full alpha and a wider guideline band in onCardSelected, and
     * a deselected card by half alpha.
     */
    private lateinit var monthSubscriptionContainer: MaterialCardView
    private lateinit var yearSubscriptionContainer: MaterialCardView
    /**
     * Set to the year card by selectYearCard during onCreate and afterwards only to one of the two
     * containers, so getSelectedPeriod and updateTrialText always find one of the two card ids.
     */
    private lateinit var lastClickedContainer: MaterialCardView
    /**
     * These four guidelines bound the two cards: onCardSelected gives the chosen card the band .36
     * to .69 and the other card .37 to .68.
     */
    private lateinit var guidelineTopMonthContainer: Guideline
    private lateinit var guidelineBotMonthContainer: Guideline
    private lateinit var guidelineTopYearContainer: Guideline
    private lateinit var guidelineBotYearContainer: Guideline
    /**
     * Filled per period by bindSubscriptionPrices and replaced only when a product has a trial, so
     * a later price list without a trial keeps the earlier text.
     */
    private var monthTrialText: String? = null
    private var yearTrialText: String? = null
    /**
     * Each state method sets the percents of these three guidelines to place the image, the title
     * block and the button area for that state.
     */
    private lateinit var guidelineTopImage: Guideline
    private lateinit var guidelineTop: Guideline
    private lateinit var guidelineBottom: Guideline
    private lateinit var subscriptionImage: ImageView
    private lateinit var subscriptionImageView: SmileView

    /**
     * Binds every view before any state method can run, since hideSubscriptionCards and the
     * guideline calls in each state method read lateinit fields bound here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.billing_activity_with_variants)
        presenter = appFromActivity(this).billingComponent().billingPresenter
        bindTitleViews()
        progressBar = findViewById(R.id.progress)
        description = findViewById(R.id.purchaseDescriptionTextView)
        trial = findViewById(R.id.subscriptionTrialTextView)
        failedText = findViewById(R.id.failedTextView)
        subscribeButton = findViewById(R.id.purchaseButton)
        unsubscribeButton = findViewById(R.id.unsubscribeButton)
        closeButton = findViewById(R.id.closeButton)
        closeButton.setOnClickListener { finish() }
        guidelineTop = findViewById(R.id.guidelineTop)
        guidelineBottom = findViewById(R.id.guidelineBottom)
        guidelineTopImage = findViewById(R.id.guidelineTopImage)
        subscriptionImage = findViewById(R.id.subscriptionImage)
        subscriptionImageView = findViewById(R.id.imageSmileView)
        subscribeButton.setText(R.string.subscribe_button_text)
        // A load is requested here, before the card views are bound by bindPriceViews.
        presenter.onRetry()
        bindPriceViews()
    }

    /**
     * Gives presenter code the Activity behind this BillingView.
     */
    override fun getActivity(): Activity {
        return this
    }

    private fun bindTitleViews() {
        title = findViewById(R.id.purchaseTitleTextView)
        subscriptionViewItems = findViewById(R.id.subscriptionItems)
        priceTextView = findViewById(R.id.priceTextView)
        linkToAccountReminder = findViewById(R.id.linkToAccountReminder)
    }

    /**
     * Ends by wiring the card clicks and choosing the year card as the default; alpha and
     * guidelines are not touched, so the first look of the cards comes from the layout.
     */
    private fun bindPriceViews() {
        monthPrice = findViewById(R.id.monthSubscriptionPrice)
        yearPrice = findViewById(R.id.yearSubscriptionPrice)
        monthSubscriptionContainer = findViewById(R.id.monthSubscriptionContainer)
        yearSubscriptionContainer = findViewById(R.id.yearSubscriptionContainer)
        guidelineTopMonthContainer = findViewById(R.id.guidelineTopMonthContainer)
        guidelineBotMonthContainer = findViewById(R.id.guidelineBotMonthContainer)
        guidelineTopYearContainer = findViewById(R.id.guidelineTopYearContainer)
        guidelineBotYearContainer = findViewById(R.id.guidelineBotYearContainer)
        setClickListeners()
        selectYearCard()
    }

    /**
     * Hides everything except the spinner; setting guidelineTop and guidelineBottom both to 0.72
     * leaves no height between them.
     */
    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        closeButton.visibility = View.GONE
        guidelineTopImage.setGuidelinePercent(0f)
        subscriptionImageView.visibility = View.GONE
        subscriptionImage.visibility = View.GONE
        title.visibility = View.GONE
        failedText.visibility = View.GONE
        subscriptionViewItems.visibility = View.GONE

        guidelineTop.setGuidelinePercent(0.72f)
        guidelineBottom.setGuidelinePercent(0.72f)

        hideSubscriptionCards()
        subscribeButton.visibility = View.GONE
        unsubscribeButton.visibility = View.GONE
        description.visibility = View.GONE
    }

    /**
     * Shows a no-connection screen with a centred title and message; the subscribe button is
     * relabelled as back and now finishes the activity until a later state replaces its listener.
     */
    override fun hideLoading() {
        hideProgressBar()
        closeButton.visibility = View.VISIBLE
        guidelineTopImage.setGuidelinePercent(0.2f)
        subscriptionImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.no_internet_connection)
        )
        subscriptionImage.scaleType = ImageView.ScaleType.FIT_CENTER
        subscriptionImage.visibility = View.VISIBLE
        subscriptionImageView.visibility = View.GONE
        subscriptionViewItems.visibility = View.GONE
        title.setText(R.string.billing_failed_title)
        title.gravity = Gravity.CENTER_HORIZONTAL
        title.visibility = View.VISIBLE
        guidelineTop.setGuidelinePercent(0.7f)
        guidelineBottom.setGuidelinePercent(0.9f)
        hideSubscriptionCards()
        subscribeButton.visibility = View.VISIBLE
        failedText.setText(R.string.billing_failed_internet_connection_text)
        failedText.visibility = View.VISIBLE
        failedText.gravity = Gravity.CENTER_HORIZONTAL
        subscribeButton.setText(R.string.billing_back_button_text)
        subscribeButton.setOnClickListener { finish() }
        unsubscribeButton.visibility = View.GONE
        description.visibility = View.INVISIBLE
    }

    /**
     * Shows the generic failure text with the button acting as back, which goes through
     * onBackPressed rather than finish.
     */
    override fun showProduct(source: SkuSource) {
        hideProgressBar()
        closeButton.visibility = View.VISIBLE
        guidelineTopImage.setGuidelinePercent(0f)
        subscriptionImage.visibility = View.GONE
        subscriptionImageView.visibility = View.GONE
        subscriptionViewItems.visibility = View.GONE
        title.setText(R.string.billing_failed_title)
        title.visibility = View.VISIBLE
        guidelineTop.setGuidelinePercent(0.5f)
        guidelineBottom.setGuidelinePercent(0.7f)
        hideSubscriptionCards()
        subscribeButton.visibility = View.VISIBLE
        failedText.setText(R.string.billing_failed_text)
        failedText.visibility = View.VISIBLE
        subscribeButton.setText(R.string.billing_back_button_text)
        subscribeButton.setOnClickListener { onBackPressed() }
        unsubscribeButton.visibility = View.GONE
        description.visibility = View.INVISIBLE
    }

    /**
     * An empty list shows the price text and account reminder and makes the button retry; a
     * non-empty list hides both, fills the cards and makes the button subscribe.
     */
    override fun showPromos(subscriptionData: List<SubscriptionData>) {
        hideProgressBar()
        closeButton.visibility = View.VISIBLE
        guidelineTopImage.setGuidelinePercent(0.1f)
        subscriptionImage.visibility = View.GONE
        subscriptionImageView.visibility = View.GONE
        title.setText(R.string.billing_subscriptions_title)
        title.gravity = Gravity.START
        title.visibility = View.VISIBLE
        failedText.visibility = View.GONE
        subscriptionViewItems.visibility = View.VISIBLE
        setPriceVisible(subscriptionData.isEmpty())
        guidelineTop.setGuidelinePercent(0.35f)
        guidelineBottom.setGuidelinePercent(0.7f)
        if (subscriptionData.isNotEmpty()) {
            priceTextView.visibility = View.GONE
            linkToAccountReminder.visibility = View.GONE
            bindSubscriptionPrices(subscriptionData)
            // getSelectedPeriod runs at click time, not when the listener is set, so a card chosen
            // after showPromos is the one sent.
            subscribeButton.setOnClickListener { presenter.onSubscribeButtonClicked(getSelectedPeriod()) }
        } else {
            subscribeButton.setOnClickListener { presenter.onRetry() }
        }
        subscribeButton.visibility = View.VISIBLE
        subscribeButton.setText(R.string.subscribe_button_text)
        unsubscribeButton.visibility = View.GONE
        description.visibility = View.VISIBLE
    }

    /**
     * Picks the failure text and the button action from the user's country code. A null data field
     * compares unequal to "RU" and takes the retry branch.
     */
    override fun showPurchaseResult(userGeo: Resource<UserGeo>, source: SkuSource) {
        hideProgressBar()
        closeButton.visibility = View.VISIBLE
        guidelineTopImage.setGuidelinePercent(0f)
        subscriptionImage.visibility = View.GONE
        subscriptionImageView.visibility = View.GONE
        subscriptionViewItems.visibility = View.GONE
        title.setText(R.string.billing_failed_title)
        title.gravity = Gravity.START
        title.visibility = View.VISIBLE
        guidelineTop.setGuidelinePercent(0.5f)
        guidelineBottom.setGuidelinePercent(0.7f)
        hideSubscriptionCards()
        val failedTextId: Int
        val textMessageId: Int
        if (userGeo.data?.country == "RU") {
            failedTextId = R.string.billing_failed_in_russia_text
            textMessageId = R.string.billing_open_website
            // In this branch the button sends the selected period to onSubscribeButtonClicked
            // again, with a label from billing_open_website.
            subscribeButton.setOnClickListener { presenter.onSubscribeButtonClicked(getSelectedPeriod()) }
        } else {
            failedTextId = R.string.billing_failed_text
            // Gravity is set only in this branch, so in the "RU" branch failedText keeps whatever
            // gravity an earlier state gave it, such as CENTER_HORIZONTAL from hideLoading.
            failedText.gravity = Gravity.START
            textMessageId = R.string.billing_try_again
            subscribeButton.setOnClickListener { presenter.onRetry() }
        }
        failedText.setText(failedTextId)
        failedText.visibility = View.VISIBLE
        subscribeButton.setText(textMessageId)
        subscribeButton.visibility = View.VISIBLE
        unsubscribeButton.visibility = View.GONE
        description.visibility = View.INVISIBLE
    }

    /**
     * Shows the active-subscription screen with the close button hidden; the main button finishes
     * the activity and the unsubscribe button passes source to the presenter.
     */
    override fun showSubscription(source: SkuSource) {
        hideProgressBar()
        closeButton.visibility = View.GONE
        guidelineTopImage.setGuidelinePercent(0f)
        subscriptionImageView.visibility = View.VISIBLE
        subscriptionImage.visibility = View.VISIBLE
        subscriptionImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.billing_image_has_subscribe)
        )
        title.setText(R.string.billing_active_sub_title)
        title.gravity = Gravity.START
        title.visibility = View.VISIBLE
        failedText.visibility = View.GONE
        subscriptionViewItems.visibility = View.VISIBLE
        setPriceVisible(false)
        guidelineTop.setGuidelinePercent(0.72f)
        guidelineBottom.setGuidelinePercent(0.72f)
        hideSubscriptionCards()
        subscribeButton.visibility = View.VISIBLE
        subscribeButton.setText(R.string.billing_back_button_text)
        subscribeButton.setOnClickListener { finish() }
        unsubscribeButton.visibility = View.VISIBLE
        unsubscribeButton.visibility = View.VISIBLE
        unsubscribeButton.setText(R.string.unsubscribe_button_text)
        // Unsubscribe: the service subscription stops renewing, a store one opens its unsubscribe screen.
        unsubscribeButton.setOnClickListener { presenter.onBuyClicked(source) }
        description.visibility = View.INVISIBLE
    }

    /**
     * Uses the same image and title as showSubscription, but with guidelines at 0.9 and one button
     * that passes source to onVariantSelected.
     */
    override fun showVariant(source: SkuSource) {
        hideProgressBar()
        closeButton.visibility = View.VISIBLE
        guidelineTopImage.setGuidelinePercent(0f)
        subscriptionImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.billing_image_has_subscribe)
        )
        subscriptionImage.visibility = View.VISIBLE
        subscriptionImageView.visibility = View.VISIBLE
        title.setText(R.string.billing_active_sub_title)
        title.gravity = Gravity.START
        title.visibility = View.VISIBLE
        failedText.visibility = View.GONE
        subscriptionViewItems.visibility = View.VISIBLE
        setPriceVisible(false)
        guidelineTop.setGuidelinePercent(0.9f)
        guidelineBottom.setGuidelinePercent(0.9f)
        hideSubscriptionCards()
        subscribeButton.visibility = View.VISIBLE
        subscribeButton.setText(R.string.extend_subscribe_button_text)
        // Extend: the service subscription renews again, a store one is bought again.
        subscribeButton.setOnClickListener { presenter.onVariantSelected(source) }
        unsubscribeButton.visibility = View.GONE
        description.visibility = View.GONE
    }

    /**
     * Shows the cards, then writes each item's price into the month or year view by its type; with
     * two items of one type the later price wins. Ends by refreshing the trial text for the
     * current card.
     */
    private fun bindSubscriptionPrices(subscriptions: List<SubscriptionData>) {
        showSubscriptionCards()

        for (subscription in subscriptions) {
            // getTrialText returns null when the product has no trial, so a product without a
            // trial leaves the cached text for its period as it was.
            val trialString = getTrialText(subscription.productInfo)

            when (subscription.subscriptionType) {
                BillingPeriod.Month -> {
                    monthPrice.text = subscription.productInfo.productPrice
                    trialString?.let{
                        monthTrialText = trialString
                    }
                }
                BillingPeriod.Year -> {
                    yearPrice.text = subscription.productInfo.productPrice
                    trialString?.let{
                        yearTrialText = trialString
                    }
                }
            }
        }
        updateTrialText()
    }

    /**
     * A null productInfo gives a null productTrial, and a null or empty period returns null. Any
     * other string is parsed by DurationParser and formatted as a day count.
     */
    private fun getTrialText(productInfo: ProductInfo2?): String? {
        productInfo?.productTrial.let { trialPeriod ->
            if (trialPeriod.isNullOrEmpty()) return null
            val duration = DurationParser.parse(trialPeriod)
            return formatTrialDuration(duration)
        }
    }

    /**
     * Months, weeks and days all become one day total: months=1, weeks=null, days=3 gives 1*4*7+2
     * + 0 + 3 = 33 days. ToolUtils.formatPlural picks one of three string resources for that
     * count, and both the count and that word go into billing_trial_text.
     */
    private fun formatTrialDuration(d: ParsedDuration): String {
        // months count as four weeks each, plus two extra days when months are present
        val days = (d.months?.let { it * 4 * 7 + 2 } ?: 0) + ((d.weeks ?: 0) * 7) + (d.days ?: 0)
        val daysText = ToolUtils.formatPlural(days,
                R.string.day, R.string.days, R.string.days2
        )
        return getString(R.string.billing_trial_text, days, daysText)
    }

    /**
     * Maps the selected card's id to a period; null is returned only for an id other than the two
     * container ids.
     */
    private fun getSelectedPeriod(): BillingPeriod? {
        when (lastClickedContainer.id) {
            R.id.monthSubscriptionContainer -> return BillingPeriod.Month
            R.id.yearSubscriptionContainer -> return BillingPeriod.Year
        }
        return null
    }

    private fun setClickListeners() {
        val clickListener = View.OnClickListener { view -> onCardSelected(view) }
        monthSubscriptionContainer.setOnClickListener(clickListener)
        yearSubscriptionContainer.setOnClickListener(clickListener)
    }

    private fun selectYearCard() {
        lastClickedContainer = yearSubscriptionContainer
    }

    /**
     * Shows the cached trial text of the selected card, or an empty string when it has none, and
     * sets the description resource for that card. The text is not cleared when a card has no
     * trial.
     */
    private fun updateTrialText() {
        when (lastClickedContainer.id) {
            R.id.monthSubscriptionContainer -> {
                if(monthTrialText.isNullOrEmpty()) {
                    trial.text = ""
                } else {
                    trial.text = monthTrialText
                }
                description.setText(R.string.billing_description_with_trial)
            }
            R.id.yearSubscriptionContainer -> {
                if(yearTrialText.isNullOrEmpty()) {
                    trial.text = ""
                } else {
                    trial.text = yearTrialText
                }
                description.setText(R.string.billing_description_without_trial)
            }
        }
    }

    /**
     * The cast holds because this listener is set only on the two MaterialCardView containers;
     * clicking the card already selected returns before any change.
     */
    private fun onCardSelected(view: View) {
        val selectedContainer = view as MaterialCardView
        if (selectedContainer == lastClickedContainer) return
        selectedContainer.alpha = 1F
        lastClickedContainer.alpha = .5F
        // Any id other than the month container takes the year layout.
        if (selectedContainer.id == R.id.monthSubscriptionContainer) {
            guidelineTopMonthContainer.setGuidelinePercent(.36f)
            guidelineBotMonthContainer.setGuidelinePercent(.69f)
            guidelineTopYearContainer.setGuidelinePercent(.37f)
            guidelineBotYearContainer.setGuidelinePercent(.68f)
        } else {
            guidelineTopMonthContainer.setGuidelinePercent(.37f)
            guidelineBotMonthContainer.setGuidelinePercent(.68f)
            guidelineTopYearContainer.setGuidelinePercent(.36f)
            guidelineBotYearContainer.setGuidelinePercent(.69f)
        }
        // The selection is stored before updateTrialText runs, because that method reads
        // lastClickedContainer.
        lastClickedContainer = selectedContainer
        updateTrialText()
    }

    /**
     * Also hides the trial line, which sits with the cards; showSubscriptionCards shows all three
     * again.
     */
    private fun hideSubscriptionCards() {
        monthSubscriptionContainer.visibility = View.GONE
        yearSubscriptionContainer.visibility = View.GONE
        trial.visibility = View.GONE
    }

    /**
     * The price text and the account reminder are always shown or hidden together.
     */
    private fun setPriceVisible(isVisible: Boolean) {
        priceTextView.visibility = if (isVisible) View.VISIBLE else View.GONE
        linkToAccountReminder.visibility = if (isVisible.not()) View.GONE else View.VISIBLE
    }

    private fun showSubscriptionCards() {
        monthSubscriptionContainer.visibility = View.VISIBLE
        yearSubscriptionContainer.visibility = View.VISIBLE
        trial.visibility = View.VISIBLE
    }

    /**
     * Only the spinner is hidden here; the state method that calls it sets every other view
     * itself.
     */
    fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * The presenter holds this view only between onResume and onPause.
     */
    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    /**
     * Logs destruction under the "BillingActivity" tag before the superclass call.
     */
    override fun onDestroy() {
        Logger.log("BillingActivity", "onDestroy")
        super.onDestroy()
    }

    companion object
}
