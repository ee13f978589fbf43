/*
 * Supplies a single text description, such as RejectNotifierDescription's.
 */
package app.notification3;

public interface Describable {

  String getDescription();
}
