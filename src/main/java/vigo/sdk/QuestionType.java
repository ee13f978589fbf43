/*
 * Lists the question kinds and maps each to and from the short names used in question JSON.
 */
package vigo.sdk;

import java.security.InvalidParameterException;

public enum QuestionType {
    DEFAULT,
    RATE,
    COMMENT,
    SELECT,
    SELECT_SINGLE;

    /**
     * DEFAULT has no wire name, so any name besides the four listed throws
     * InvalidParameterException.
     */
    static QuestionType fromWireName(String name) {
        switch (name) {
            case "rate":
                return RATE;
            case "single":
                return SELECT_SINGLE;
            case "comment":
                return COMMENT;
            case "multi":
                return SELECT;
            default:
                throw new InvalidParameterException("Question type not allowed :" + name);
        }
    }

    /**
     * Calling this on DEFAULT falls through the switch and throws a RuntimeException.
     */
    String toWireName() {
        switch (this) {
            case RATE:
                return "rate";
            case SELECT:
                return "multi";
            case SELECT_SINGLE:
                return "single";
            case COMMENT:
                return "comment";
        }
        throw new RuntimeException("Question Type doesnt work");
    }

}
