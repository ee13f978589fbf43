/*
 * Contract for accepting an IntListener that will receive int values.
 */
package callbacks;

public interface ListenerRegistrar {

    void register(IntListener listener);

}
