/*
 * Holds one description string shown as a row in the subscription list.
 */
package app.ui.subscription

class SubscriptionListItem(val description: String)
