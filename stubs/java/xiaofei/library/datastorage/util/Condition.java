// Stand-in for the Android Data Storage library (xiaofei.library.datastorage.util.Condition): picks stored objects.
package xiaofei.library.datastorage.util;

public interface Condition<T> {
    boolean satisfy(T o);
}
