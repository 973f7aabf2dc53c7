/*
 * Generic supplier interface that returns a value of type T from get2.
 */
package util.provider;

public interface Provider2<T> {
    T get2();
}
