/*
 * Sealed base for message actions, so its subclasses are limited to this package and module.
 */
package app.inappmessage

sealed class MessageAction
