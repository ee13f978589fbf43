/*
 * Mixes native ad rows into a content list whose subclass works only in content positions. Ads go
 * at firstAdPosition and then every adSpacing content items after it; countAdsBefore, isAdPosition
 * and getContentPosition map between adapter positions and content positions. Attaching to a
 * RecyclerView reads both spacing values from settings and subscribes to the ad list on the main
 * thread, while detaching disposes the subscription and drops the ads. Ad holders are bound when
 * created and again each time they reattach to the window, and unbound on detach; a missing ad
 * collapses its row.
 */
package app.tracklist.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads2.ViewController
import app.common.appFromContext
import solnoto.net.huawei.R

abstract class NativeAdAdapter<T : RecyclerView.ViewHolder> protected constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays empty until the subscription delivers ads, and is emptied again on detach.
     */
    private var ads: List<ViewController> = emptyList()
    /**
     * Both defaults apply only until onAttachedToRecyclerView overwrites them from the settings
     * provider.
     */
    private var firstAdPosition = 10
    private var adSpacing = 20
    private var adDisposable: io.reactivex.disposables.Disposable? = null

    private fun setAds(ads: List<ViewController>) {
        this.ads = ads
    }

    private fun handleAdsUpdate(ads: List<ViewController>, recyclerView: RecyclerView) {
        // A change from some ads to none needs a full refresh so that every ad row rebinds and
        // collapses; any other update only refreshes the ad rows on screen.
        if (this.ads.isNotEmpty() && ads.isEmpty()) {
            setAds(ads)
            notifyDataSetChanged()
        } else {
            setAds(ads)
            refreshVisibleAds(recyclerView)
        }
    }

    private fun setFirstAdPosition(position: Int) {
        firstAdPosition = position
    }

    private fun hasNoAds(): Boolean = ads.isEmpty()

    abstract fun getContentCount(): Int

    protected abstract fun getContentViewType(position: Int): Int

    protected abstract fun createContentHolder(parent: ViewGroup, viewType: Int): T

    protected abstract fun bindContentItem(holder: T, position: Int)

    /**
     * One ad cycle spans 1 + adSpacing positions. With firstAdPosition 10 and adSpacing 20, ads
     * sit at 10, 31, 52; countAdsBefore(30) = 1, and countAdsBefore(31) = 2 because it counts an
     * ad at the position itself.
     */
    fun countAdsBefore(position: Int): Int =
        if (position < firstAdPosition) 0 else 1 + (position - firstAdPosition) / (1 + adSpacing)

    fun isAdPosition(position: Int): Boolean =
        position >= firstAdPosition && (position - firstAdPosition) % (1 + adSpacing) == 0

    // One ad after the first firstAdPosition items, then one more after every adSpacing items
    override fun getItemCount(): Int {
        // With firstAdPosition 10 and adSpacing 20, 30 content items give 30 + 10 / 20 + 1 = 31,
        // and 31 items give 33; a list of exactly firstAdPosition items ends with an ad.
        var total = 0
        val contentCount = getContentCount()

        total += contentCount
        if (contentCount >= firstAdPosition) {
            total += (contentCount - firstAdPosition) / adSpacing
            total++
        }

        return total
    }

    /**
     * Ad rows report NativeAdTypeHolder, and content rows report the subclass type of their mapped
     * content position.
     */
    override fun getItemViewType(position: Int): Int =
        if (isAdPosition(position)) NativeAdTypeHolder
        else getContentViewType(getContentPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == NativeAdTypeHolder) {
            NativeAdHolder(LayoutInflater.from(parent.context).inflate(R.layout.native_container, parent, false))
        } else {
            createContentHolder(parent, viewType)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isAdPosition(position)) {
            bindAdHolder(holder, position)
        } else {
            bindContentHolder(holder, position)
        }
    }

    private fun bindAdHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ad positions always get view type NativeAdTypeHolder, which onCreateViewHolder turns
        // into a NativeAdHolder.
        val adHolder = holder as NativeAdHolder
        // With no ad available, the row is hidden and collapsed to height zero rather than left
        // blank.
        getAdAt(position)?.let {
            adHolder.bindNativeAd(it)
        } ?: hideAdHolder(adHolder)
    }

    private fun bindContentHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contentPosition = getContentPosition(position)
        @Suppress("UNCHECKED_CAST")
        bindContentItem(holder as T, contentPosition)
    }

    /**
     * At position 32 with ads at 10 and 31, two ads come before it, so content position 30 is
     * bound.
     */
    fun getContentPosition(position: Int): Int {
        val adsBefore = countAdsBefore(position)
        return position - adsBefore
    }

    private fun getAdAt(position: Int): ViewController? =
        if (hasNoAds()) null else ads.getOrNull(getAdIndex(position))

    // Ads are reused cyclically once every loaded ad has been shown
    private fun getAdIndex(position: Int): Int {
        val adsBefore = countAdsBefore(position)
        // At ad positions adsBefore is at least 1, so with 3 ads the fourth ad slot gets (4 - 1) %
        // 3 = 0, the first ad again.
        return (adsBefore - 1) % ads.size
    }

    private fun hideAdHolder(adHolder: NativeAdHolder) {
        adHolder.hideAndReset()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val context = recyclerView.context
        val appComponent = appFromContext(context)
        // The ad list is fetched on the io scheduler, and handleAdsUpdate always runs on the main
        // thread; the subscription lives until onDetachedFromRecyclerView.
        adDisposable = appComponent.mainScreen()
            .items
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { ads -> handleAdsUpdate(ads, recyclerView) }

        val settingsProvider = appComponent.settingsProvider
        // Changing these values changes every position mapping and the item count.
        setFirstAdPosition(settingsProvider.firstCounter)
        adSpacing = settingsProvider.secondCounter
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Disposing before clearing the ads keeps a late emission from touching the detached
        // RecyclerView.
        adDisposable?.dispose()
        adDisposable = null
        setAds(emptyList())
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // onViewDetachedFromWindow unbinds ad holders, so one coming back on screen gets its ad
        // attached again.
        if (holder is NativeAdHolder) {
            getAdAt(holder.getBindingAdapterPosition())?.let {
                holder.bindNativeAd(it)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is NativeAdHolder) {
            holder.unbindNativeAd()
        }
    }

    private fun refreshVisibleAds(recyclerView: RecyclerView) {
        val paddingLeft = recyclerView.paddingLeft
        val paddingTop = recyclerView.paddingTop
        // The child under the top-left padding corner gives the first visible adapter position;
        // with no child there, nothing is refreshed.
        val child = recyclerView.findChildViewUnder(paddingLeft.toFloat(), paddingTop.toFloat()) ?: return
        val index = recyclerView.getChildAdapterPosition(child)
        // A child without an adapter position cannot anchor the range, so every row is rebound.
        if (index == RecyclerView.NO_POSITION) {
            notifyDataSetChanged()
            return
        }
        // This is the exclusive end of the range, the first position plus the number of children
        // on screen.
        val childCount = recyclerView.childCount + index
        for (i in index until childCount) {
            if (isAdPosition(i)) {
                notifyItemChanged(i)
            }
        }
    }

    /**
     * Keeps at most one ad view per holder: the first view it creates is reused for every later ad
     * bound to it, and the holder's root view serves as the container.
     */
    private class NativeAdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: ViewGroup = itemView as ViewGroup
        private var nativeAd: ViewController? = null
        private var adView: View? = null

        fun bindNativeAd(ad: ViewController) {
            val context = container.context
            // A view is created only on the first bind; afterwards the stored adView is attached
            // to the new ad.
            val v = adView ?: ad.createView(context)
            addAdView(v)
            ad.attachView(v)
            nativeAd = ad
            // The height is read right after attaching the view.
            val height = v.height
            // A view not yet laid out reports 0. The container height is then left as it was,
            // unless it was collapsed, in which case it wraps its content again.
            if (height > 0) {
                setViewHeight(container, height)
            } else if (container.layoutParams.height == 0) {
                setViewHeight(container, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            // Container and itemView are the same view, so this undoes the GONE set by
            // hideAndReset.
            container.visibility = View.VISIBLE
        }

        fun unbindNativeAd() {
            // Only a holder that has both a view and an ad detaches; in all cases the ad reference
            // is cleared.
            if (adView != null && nativeAd != null) {
                nativeAd!!.detachView(adView!!)
            }
            nativeAd = null
        }

        fun clearAdViews() {
            container.removeAllViews()
        }

        private fun setViewHeight(view: View, height: Int) {
            val layoutParams = view.layoutParams
            layoutParams.height = height
            view.layoutParams = layoutParams
        }

        private fun addAdView(viewToAdd: View) {
            if (adView == null) {
                // Only the first view passed in is kept as adView.
                adView = viewToAdd
            }

            // Removing old children first keeps the container at one child.
            if (container.childCount > 0) {
                clearAdViews()
            }

            container.addView(viewToAdd)
        }

        fun hideAndReset() {
            // Order: hide, detach the ad, drop child views and set height 0; bindNativeAd then
            // restores WRAP_CONTENT when it sees the collapsed height.
            itemView.visibility = View.GONE
            unbindNativeAd()
            clearAdViews()
            collapseContainer()
        }

        private fun collapseContainer() {
            setViewHeight(container, 0)
        }
    }

    companion object {
        /**
         * getItemViewType returns this value for every ad position, so content view types from
         * getContentViewType must not be -1.
         */
        private const val NativeAdTypeHolder = -1
    }
}
