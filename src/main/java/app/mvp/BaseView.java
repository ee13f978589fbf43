package app.mvp;

/**
 * The common type of the screens that a presenter drives (BillingView extends it); the members
 * each screen offers are declared by its own view interface.
 */
public interface BaseView {
}
