package app.ui.subscription

import android.content.res.Resources

/**
 * A concrete ResourceDescriptionSource that adds nothing to the inherited list.
 */
class ResourceSubscriptionList(resources: Resources)
    : ResourceDescriptionSource(resources)
