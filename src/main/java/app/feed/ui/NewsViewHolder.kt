/*
 * Renders one news element of a RecyclerView feed: title, cover image, second-level header, the
 * article's first track as a preview row, and a collapsible section built from the article's
 * content blocks. bind is the entry point and must run before any click or metadata callback,
 * because news and feedElement are lateinit and every handler reads them. Expanded state lives in
 * FeedAdapter.intList, keyed by element id, so it survives view recycling. A playback metadata
 * observer and the click handlers in the companion object take the holder explicitly and re-render
 * or collapse that section. Every track-related click first sets SourceSession.source.
 */
package app.feed.ui

import android.graphics.Typeface
import android.support.v4.media.MediaMetadataCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.feed.BlockType
import app.feed.FeedElement
import app.feed.FeedElementType
import app.feed.NewsArticle as News
import app.feed.NewsBlock
import app.feed.NewsBlockEntityRanges
import app.feed.NewsBlockType
import app.binding.FeedTrackElementBinding
import app.playback.ClickDownloadTrackBehaviour
import app.playback2.MusicServiceConnection
import app.playback2.OnlineFeedPost
import app.playback2.SourceSession
import app.resources.ToolUtils
import com.denzcoskun.imageslider.models.SlideModel
import app.filter.TrackScoreRule
import com.squareup.picasso.Callback
import app.trackmenu.TrackMenuPopup
import com.app.Track
import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.squareup.picasso.Picasso
import solnoto.net.huawei.R

/**
 * Tracks are rendered with FeedTrackElementBinding and get their actions from the injected
 * callbacks, so the holder itself never starts playback.
 */
class NewsViewHolder(
        private val musicServiceConnection: MusicServiceConnection,
        private val viewLifecycleOwner: LifecycleOwner,
        itemView: View,
        private val trackMenu: TrackMenuPopup,
        private val trackConstraintHelper: TrackScoreRule,
        private val trackClickListener: (FeedElement, Track) -> Unit,
        private val clickDownloadBehavior: ClickDownloadTrackBehaviour,
        private val positionListener: (Int) -> Unit,
) : RecyclerView.ViewHolder(itemView) {

    private val newsTitle: TextView = itemView.findViewById(R.id.newsTitle)
    private val newsImage: ImageView = itemView.findViewById(R.id.newsImage)
    private val newsGradient: View = itemView.findViewById(R.id.newsGradient)
    private val newsCutButton: Button = itemView.findViewById(R.id.newsCutButton)
    private val articleHeader: TextView = itemView.findViewById(R.id.articleHeader)
    private val containerCutNews: ViewGroup = itemView.findViewById(R.id.containerCutNews)
    private val previewTrackContainer: ViewGroup =
            itemView.findViewById(R.id.previewTrackContainer)
    private val slider: ImageSlider = itemView.findViewById(R.id.slider)

    /**
     * Id of the preview track, set in bindTrackPreview and compared in bindTrack, renderElements
     * and onMetadataChanged. It is not reset when the article has no tracks, so a recycled holder
     * keeps the previous article's value.
     */
    private var lastTrackId: Long = 0L

    private lateinit var news: News
    private lateinit var feedElement: FeedElement

    /**
     * One observer instance per holder, so bind can remove and re-add the same object instead of
     * piling up registrations on each rebind.
     */
    private val metadataObserver = Observer<MediaMetadataCompat?> { metadata -> onMetadataChanged(this, metadata) }

    /**
     * Wraps the whole string in a single italic StyleSpan; an empty string gives a zero-length
     * span.
     */
    private fun boldText(originalText: String): SpannableString {
        val boldSpannable = SpannableString(originalText)
        boldSpannable.setSpan(
                StyleSpan(Typeface.ITALIC),
                0, originalText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return boldSpannable
    }

    /**
     * Resets the recycled views to the collapsed default: section hidden, closed label,
     * placeholder image and visible gradient. updateCutState in bind may reopen the section
     * afterwards.
     */
    private fun bindNews() {
        containerCutNews.visibility = GONE
        setCutButtonLabel(containerCutNews.isVisible)
        // Runs before any block rendering, because it sets lastTrackId, which renderElements uses
        // to skip the preview track.
        bindTrackPreview()
        newsImage.setImageResource(R.drawable.ic_default_feed_element_image)
        newsGradient.visibility = VISIBLE
        newsTitle.text = news.title
    }

    /**
     * Replaces any existing layout params with LinearLayout ones: full width, content height and a
     * 14dp bottom margin.
     */
    private fun applyBottomSpacing(view: View) {
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 0, ToolUtils.dpToPx(14)) // bottom margin
        view.layoutParams = params
    }

    /**
     * The preview track and the tracks in the expanded section take different paths.
     * isPlayingTrack is true only when the track is the preview one, because lastTrackId was set
     * to its id just before. Tracks from TRACK blocks are filtered against lastTrackId, so for
     * them it is always false.
     */
    private fun bindTrack(trackContainer: ViewGroup, trackPreview: Track) {
        val view = LinearLayout(itemView.context)
        val trackBinding: FeedTrackElementBinding
        val layoutInflater = LayoutInflater.from(itemView.context)
        val isPlayingTrack = trackPreview.trackId == lastTrackId

        // The preview row inflates straight into its own container and the click goes on that
        // container. Section tracks each get a fresh LinearLayout wrapper with bottom spacing, so
        // several rows can stack.
        if (trackContainer == previewTrackContainer) {
            trackContainer.setOnClickListener { handleTrackClick(isPlayingTrack, this, trackPreview, it) }
            trackBinding = FeedTrackElementBinding.inflate(layoutInflater, trackContainer, true)
        } else {
            trackContainer.addView(view)
            view.visibility = VISIBLE
            applyBottomSpacing(view)
            view.setOnClickListener { handleTrackTap(isPlayingTrack, this, trackPreview, it) }
            trackBinding = FeedTrackElementBinding.inflate(layoutInflater, view, true)
        }

        trackBinding.setTrack(trackPreview)
        trackBinding.setTrackListener(trackConstraintHelper)
        // menuButton triggers the download behaviour and actionButton opens the popup menu
        // anchored at trackPopupAnchor.
        trackBinding.menuButton.setOnClickListener { onTrackDownloadClick(this, trackPreview, it) }
        trackBinding.actionButton.setOnClickListener { onTrackMenuClick(this, trackBinding, trackPreview, it) }
        // Forces the binding to apply setTrack now, not on the next frame, so the row shows
        // correct data as soon as it is attached.
        trackBinding.executePendingBindings()
    }

    private fun addParagraph(text: String) {
        val trackText = TextView(itemView.context)
        // Every NewsBlockType value is passed as an exclusion, so text that contains one of them
        // is hidden.
        setTextUnlessExcluded(text, trackText, NewsBlockType.getAllValues())

        // Caption-like paragraphs that start with the isPhoto prefix are centred. Those with the
        // isPhoto or isCover prefix are dimmed with white_50.
        if (isPhoto(text)) trackText.gravity = Gravity.CENTER_HORIZONTAL
        if (isPhoto(text) || isCover(text)) trackText.setTextColor(
                ContextCompat.getColor(itemView.context, R.color.white_50)
        )

        applyBottomSpacing(trackText)
        containerCutNews.addView(trackText)
    }

    private fun styleCaption(view: TextView, caption: String) {
        view.gravity = Gravity.CENTER_HORIZONTAL
        view.alpha = 0.5f
        view.text = caption
        applyBottomSpacing(view)
    }

    /**
     * Example: "<Carousel>{imgUrl:a.jpg,imgText:Sea}</Carousel>" becomes
     * "imgUrl:a.jpg,imgText:Sea" after the tags and braces are stripped. It splits into one URL
     * "a.jpg" and one caption "Sea". A comma inside a URL or caption splits it into separate
     * pieces.
     */
    private fun addCarouselImages(carouselBlockText: String) {
        val carouselBlockInfo = stripCarouselTags(carouselBlockText)
        val imageUrls = mutableListOf<String>()
        val captions = mutableListOf<String>()
        val slideItems = arrayListOf<SlideModel>()

        carouselBlockInfo.split(',').forEach { img ->
            when {
                img.contains("imgUrl") -> imageUrls.add(img.replace("imgUrl:", ""))
                img.contains("imgText") -> captions.add(img.replace("imgText:", ""))
            }
        }

        // Only the first caption is used, and it goes on every image's caption view. With no
        // imgText entry, the caption is empty.
        val caption = captions.firstOrNull().orEmpty()

        imageUrls.forEach { url ->
            val view = TextView(itemView.context)
            styleCaption(view, caption)

            // A single URL is shown as a plain image. With two or more, each pass calls
            // addToSlider, which clears the container. The container therefore ends with the
            // slider followed only by the last caption view, and any views added earlier by
            // renderElements are removed.
            if (imageUrls.size == 1) {
                loadImage(url)
            } else {
                addToSlider(slider, url, slideItems)
            }

            containerCutNews.addView(view)
        }
    }

    private fun bindTrackPreview() {
        // The preview container is rebuilt on every bind, so a recycled holder never shows the
        // previous article's row.
        if (previewTrackContainer.childCount != 0) {
            previewTrackContainer.removeAllViews()
        }
        if (news.tracks.isNotEmpty()) {
            lastTrackId = news.tracks[0].trackId
            bindTrack(previewTrackContainer, news.tracks[0])
        }
    }

    /**
     * Clears the header first. If several non-blank HEADER_TWO blocks exist, the last one wins.
     */
    private fun bindArticleHeader() {
        articleHeader.text = ""
        news.contentJson.blocks.forEach {
            if (it.type == BlockType.HEADER_TWO.value && !it.text.isBlank()) {
                articleHeader.text = it.text
            }
        }
    }

    /**
     * Adds a new ImageView for each call. Picasso loads the image asynchronously, so the view is
     * attached empty and filled in later.
     */
    private fun loadImage(url: String) {
        val coverPhoto = ImageView(itemView.context)

        Picasso
                .get()
                .load(url)
                .centerInside()
                .noFade()
                .resizeDimen(R.dimen.dp360, R.dimen.dp160)
                .into(coverPhoto)

        containerCutNews.addView(coverPhoto)
    }

    /**
     * The whole accumulated list is passed to setImageList on each call, so the slider always
     * shows every URL added so far in this carousel.
     */
    private fun addToSlider(slider: ImageSlider, url: String?, slideItems: ArrayList<SlideModel>) {
        slideItems.add(SlideModel(url))
        slider.visibility = VISIBLE
        slider.setImageList(slideItems, ScaleTypes.CENTER_CROP)
        containerCutNews.removeAllViews()
        containerCutNews.addView(slider)
    }

    /**
     * Only appends to containerCutNews. Callers clear it first, otherwise blocks would be
     * duplicated. Block types not listed here are ignored.
     */
    private fun renderElements() {
        news.contentJson.blocks.forEach {
            when (it.type) {
                BlockType.UNSTYLED.value -> {
                    if (!it.text.isBlank()) {
                        // A carousel block is also passed to addParagraph afterwards, so its raw
                        // text becomes a TextView unless an exclusion hides it.
                        if (isCarousel(it)) {
                            addCarouselImages(it.text)
                        }
                        addParagraph(it.text)
                    }
                }
                BlockType.TRACK.value -> {
                    news.tracks.forEach { trackPreview ->
                        if (trackPreview.trackId != lastTrackId && trackPreview.trackId == it.text.toLong()) {
                            bindTrack(containerCutNews, trackPreview)
                        }
                    }
                }
                BlockType.ATOMIC.value -> {
                    // Each entity range is looked up in the entity map, and only IMAGE entities
                    // produce a view.
                    it.entityRanges.forEach { range ->
                        addAtomicImage(range)
                    }
                }
                BlockType.BLOCKQUOTE.value -> {
                    val quote = TextView(itemView.context)
                    quote.text = boldText(it.text)
                    applyBottomSpacing(quote)
                    containerCutNews.addView(quote)
                }
            }
        }
    }

    // Drops quotes, braces and brackets left over from the carousel markup
    private fun filterChars(text: String): String {
        val filters = listOf(
                { ch: Char -> ch != '"' },
                { ch: Char -> ch != '}' },
                { ch: Char -> ch != '{' },
                { ch: Char -> ch != '[' },
                { ch: Char -> ch != ']' },
        )
        return buildString {
            for (ch in text) {
                // A character is kept only if every predicate accepts it, meaning it is none of
                // the five listed characters.
                if (filters.all { it(ch) }) append(ch)
            }
        }
    }

    private fun isCover(text: String): Boolean = text.startsWith("Обложка:")

    private fun isPhoto(text: String): Boolean = text.startsWith("Фото:")

    /**
     * Either tag alone is enough to treat the block as a carousel.
     */
    private fun isCarousel(element: NewsBlock): Boolean =
            element.text.contains("<Carousel>") || element.text.contains("</Carousel>")

    private fun stripCarouselTags(text: String): String =
            filterChars(text.replace("</Carousel>", "").replace("<Carousel>", ""))

    /**
     * Visibility becomes GONE if the content contains any of the values. The text is set whenever
     * at least one value is absent, so a hidden view can still carry text. With an empty list,
     * nothing is set.
     */
    private fun setTextUnlessExcluded(content: String, view: TextView, excluded: List<String>) {
        excluded.forEach {
            if (content.contains(it)) {
                view.visibility = GONE
            } else {
                view.text = content
            }
        }
    }

    /**
     * Restores the section from FeedAdapter.intList. An element id present there means expanded.
     * The id is narrowed with toInt before comparing, matching how onCutButtonClick stores it.
     */
    private fun updateCutState() {
        if (FeedAdapter.intList.firstOrNull { it == feedElement.id.toInt() } != null) {
            containerCutNews.visibility = VISIBLE
            setCutButtonLabel(containerCutNews.isVisible)
            renderElements()
        } else {
            containerCutNews.visibility = GONE
            setCutButtonLabel(containerCutNews.isVisible)
            containerCutNews.removeAllViews()
        }
    }

    private fun setCutButtonLabel(isVisible: Boolean) {
        if (isVisible) {
            newsCutButton.setText(R.string.cut_button_opened)
        } else {
            newsCutButton.setText(R.string.cut_button_closed)
        }
    }

    /**
     * Cancelling first keeps a slower load from a previous binding out of newsImage. A blank URL
     * leaves the placeholder set in bindNews.
     */
    private fun loadCoverImage(imagePreview: String) {
        Picasso.get().cancelRequest(newsImage)
        if (imagePreview.isNotBlank()) {
            Picasso.get().load(imagePreview)
                    .centerCrop(48)
                    .noFade()
                    .resizeDimen(R.dimen.dp360, R.dimen.dp160)
                    .into(newsImage, object : Callback {
                        override fun onSuccess() {
                            newsGradient.visibility = VISIBLE
                        }

                        override fun onError(e: Exception) {
                        }
                    })
        }
    }

    /**
     * entityMap is keyed by the string form of the range key, for example key 3 looks up "3". A
     * missing entry gives a null type and is skipped.
     */
    private fun addAtomicImage(key: NewsBlockEntityRanges) {
        val entityId = key.key
        val newsArticleContentEntity = news.contentJson.entityMap[entityId.toString()]
        if (newsArticleContentEntity?.type == "IMAGE") {
            loadImage(newsArticleContentEntity.data.src)
        }
    }

    fun bind(feedElement: FeedElement) {
        this.feedElement = feedElement
        news = feedElement.elementPresentation as News
        bindNews()
        bindArticleHeader()
        // Clears before updateCutState, because renderElements only appends.
        containerCutNews.removeAllViews()
        updateCutState()
        // Removing before observing guarantees a single registration of this holder's observer
        // across rebinds. It is tied to viewLifecycleOwner and not to the row.
        musicServiceConnection.metadata.removeObserver(metadataObserver)
        musicServiceConnection.metadata.observe(
                viewLifecycleOwner, metadataObserver
        )
        newsCutButton.setOnClickListener { onCutButtonClick(this, feedElement, it) }
        loadCoverImage(news.imagePreview)
    }

    companion object {

        /**
         * Used for the preview row. The list position is reported only when the preview track is
         * clicked, and the source is set before trackClickListener runs.
         */
        private fun handleTrackClick( isPlayingTrack: Boolean, holder: NewsViewHolder , track: Track , view: View ){

            if (isPlayingTrack) {
                holder.positionListener(holder.bindingAdapterPosition)
            }

            SourceSession.source = (OnlineFeedPost(
                    holder.feedElement.id,
                    FeedElementType.NEWS
            ))
            holder.trackClickListener(holder.feedElement, track)
        }

        /**
         * Used for rows in the expanded section and behaves the same as handleTrackClick. For
         * these rows isPlayingTrack is always false, so positionListener is not called.
         */
        private fun handleTrackTap( isPlayingTrack: Boolean, holder: NewsViewHolder , track: Track , view: View ){
            if (isPlayingTrack) {
                holder.positionListener(holder.bindingAdapterPosition)
            }

            SourceSession.source = (OnlineFeedPost(
                    holder.feedElement.id,
                    FeedElementType.NEWS
            ))
            holder.trackClickListener(holder.feedElement, track)
        }

        /**
         * Sets the source before the popup opens, so menu actions see this news element as the
         * source.
         */
        private fun onTrackMenuClick(holder: NewsViewHolder, binding: FeedTrackElementBinding , track: Track , view: View){
            SourceSession.source = (OnlineFeedPost(
                    holder.feedElement.id,
                    FeedElementType.NEWS
            ))
            holder.trackMenu.showAt(binding.trackPopupAnchor, track)
        }

        /**
         * The view is used only for its context, which is handed to the download behaviour.
         */
        private fun onTrackDownloadClick(holder: NewsViewHolder , track: Track , view: View ){
            SourceSession.source = (
                    app.playback2.OnlineFeedPost(
                            holder.feedElement.id,
                            FeedElementType.NEWS
                    )
            )
            holder.clickDownloadBehavior.clickedOnDownloadTrack(track, view.context)
        }

        /**
         * Null metadata is ignored. The mediaId is compared with each track id as a string.
         * Example: with preview id 5 and another track 9, mediaId "9" forces the section open and
         * re-renders it without adding the id to intList. Mediaid "5", or an id not in this
         * article, falls back to updateCutState.
         */
        private fun onMetadataChanged(holder: NewsViewHolder , metadata: MediaMetadataCompat?){
            if (metadata != null) {
                holder.containerCutNews.removeAllViews()
                val track = holder.news.tracks.firstOrNull { tr ->
                    tr.trackId.toString() == metadata.description.mediaId
                }
                if (track != null && track.trackId != holder.lastTrackId) {
                    holder.containerCutNews.visibility = VISIBLE
                    holder.setCutButtonLabel(holder.containerCutNews.isVisible)
                    holder.renderElements()
                } else {
                    holder.updateCutState()
                }
            }
        }

        /**
         * Toggles the section and reports the position on every click. Opening stores the id in
         * FeedAdapter.intList and renders. Closing removes one occurrence of the id and clears the
         * views, so the next open rebuilds everything.
         */
        private fun onCutButtonClick(holder: NewsViewHolder , feedElement: FeedElement , view: View ){
            holder.containerCutNews.visibility = if (holder.containerCutNews.isVisible) GONE else VISIBLE
            holder.setCutButtonLabel(holder.containerCutNews.isVisible)
            holder.positionListener(holder.bindingAdapterPosition)

            if (holder.containerCutNews.isVisible) {
                FeedAdapter.intList.add(feedElement.id.toInt())
                holder.renderElements()
            } else {
                FeedAdapter.intList.remove(feedElement.id.toInt())
                holder.containerCutNews.removeAllViews()
            }
        }

    }
}
