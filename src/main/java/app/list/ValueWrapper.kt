/*
 * Holds one value as a Maybe, with equality and hash based only on that value, so two wrappers of
 * equal values compare equal.
 */
package app.list

class ValueWrapper<T> constructor(val value: T) : Maybe<T> {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        
        if (other !is ValueWrapper<*>) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Data(v=$value)"
    }

}
