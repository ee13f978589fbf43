/*
 * Builds subscription list items from a string array resource, one item per string, in resource
 * order; subclasses inherit this getProducts unchanged.
 */
package app.ui.subscription

import android.content.res.Resources
import solnoto.net.huawei.R

abstract class ResourceDescriptionSource(private val mResources: Resources) : OfferProductsSource {

    override fun getProducts(): Array<SubscriptionListItem> {
        val descriptionList = mResources.getStringArray(R.array.subscription_restriction_description)
        return Array(descriptionList.size) { i -> SubscriptionListItem(descriptionList[i])}
    }

}
