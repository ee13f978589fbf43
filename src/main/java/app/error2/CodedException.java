/*
 * Checked exception that carries an integer code set when it is constructed.
 */
package app.error2;

public class CodedException extends Exception {
    private int code;

    public CodedException(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
