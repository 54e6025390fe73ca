// Stand-in for the ComparatorGenerator library (xiaofei.library.comparatorgenerator.Criterion): marks a field to sort by.
package xiaofei.library.comparatorgenerator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Criterion {
    Order order();

    /**
     * Criteria are compared from the lowest priority value up.
     */
    int priority();
}
