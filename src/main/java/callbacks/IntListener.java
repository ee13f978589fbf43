/*
 * Callback contract that receives one int value per call.
 */
package callbacks;

public interface IntListener {

    void onValue(int value);

}
