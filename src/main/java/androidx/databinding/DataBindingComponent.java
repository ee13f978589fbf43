package androidx.databinding;

/**
 * The app's binding component, which the data binding compiler writes into every app that uses
 * data binding. It declares a getter for each class holding instance @BindingAdapter methods;
 * this app has none, so it declares nothing.
 */
public interface DataBindingComponent {
}
