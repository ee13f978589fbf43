/*
 * Checked exception that stores the integer code given to its constructor.
 */
package app.error;

public class CodeException extends Exception{
    private int code;

    public CodeException(int code) {
        this.code = code;
    }
}
