// Stand-in for the ComparatorGenerator library (xiaofei.library.comparatorgenerator.ComparatorGenerator): builds a
// Comparator from the class's @Criterion fields.
package xiaofei.library.comparatorgenerator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComparatorGenerator<T> {

    private final Class<T> clazz;

    public ComparatorGenerator(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Compares by each @Criterion field (its own class and superclasses), lowest priority value
     * first, each ascending or descending as its order says; a null value comes before any other.
     */
    public Comparator<T> generate() {
        final List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Criterion.class)) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                int pa = a.getAnnotation(Criterion.class).priority();
                int pb = b.getAnnotation(Criterion.class).priority();
                return pa < pb ? -1 : (pa == pb ? 0 : 1);
            }
        });
        return new Comparator<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(T o1, T o2) {
                for (Field f : fields) {
                    Object v1;
                    Object v2;
                    try {
                        v1 = f.get(o1);
                        v2 = f.get(o2);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    int r;
                    if (v1 == null || v2 == null) {
                        r = v1 == v2 ? 0 : (v1 == null ? -1 : 1);
                    } else {
                        r = ((Comparable<Object>) v1).compareTo(v2);
                    }
                    if (f.getAnnotation(Criterion.class).order() == Order.DESCENDING) {
                        r = -r;
                    }
                    if (r != 0) {
                        return r;
                    }
                }
                return 0;
            }
        };
    }
}
