package app.filter;

/**
 * Interface for evaluating an item and determining its priority level.
 *
 * @param <T> The type of item to associate priority with.
 */
public interface PriorityScorer<T> {

    /**
     * Evaluates the item and returns a priority level.
     *
     * @param item the item to evaluate
     * @return the priority level
     */
    int priority(T item);
}
