/*
 * Wires up the subscription offer screen. createListItemsFactory builds a ResourceSubscriptionList
 * from Resources. createSubscriptionsPresenter hands a list source from the caller to
 * OfferPresenterImpl, together with two store URLs from string resources and two
 * RandomResourceProvider instances.
 */
package app.billing.offer

import android.content.res.Resources
import app.resources2.RandomResourceProvider
import app.ui.subscription.OfferPresenter
import app.ui.subscription.OfferPresenterImpl
import app.ui.subscription.ResourceDescriptionSource
import app.ui.subscription.ResourceSubscriptionList
import solnoto.net.huawei.R

class SubscriptionModule {

    fun createSubscriptionsPresenter(
        subscriptionListItemsFactory: ResourceDescriptionSource,
        resources: Resources
    ): OfferPresenter {
        return OfferPresenterImpl(
            subscriptionListItemsFactory,
            resources.getString(R.string.store_subscriptions_url),
            resources.getString(R.string.store_subscription_details_url_form),
            RandomResourceProvider(
                resources,
                R.array.billing_cancel_subscribe,
                R.drawable.billing_image_unsubscribe
            ),
            RandomResourceProvider(
                resources,
                R.array.billing_success,
                R.drawable.billing_image_success
            )
        )
    }

    fun createListItemsFactory(resources: Resources): ResourceDescriptionSource {
        return ResourceSubscriptionList(resources)
    }
}
