package app.filter;

/**
 * Interface for evaluating and scoring an item of type {@code T}.
 *
 * @param <T> The type of item to be scored.
 */
public interface Scorer<T> {

    /**
     * Evaluates the given item and returns a numeric score.
     *
     * @param item the item to be evaluated
     * @return an integer score representing the evaluation result
     */
    int score(T item);
}
