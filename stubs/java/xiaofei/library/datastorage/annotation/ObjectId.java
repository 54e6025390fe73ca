// Stand-in for the Android Data Storage library (xiaofei.library.datastorage.annotation.ObjectId): the field that
// keys a stored object.
package xiaofei.library.datastorage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectId {
}
