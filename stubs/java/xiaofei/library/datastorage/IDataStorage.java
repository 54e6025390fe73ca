// Stand-in for the Android Data Storage library (xiaofei.library.datastorage.IDataStorage): the object store's operations.
package xiaofei.library.datastorage;

import java.util.Comparator;
import java.util.List;

import xiaofei.library.datastorage.util.Condition;

public interface IDataStorage {

    <T> boolean contains(Class<T> clazz, String objectId);

    <T> T load(Class<T> clazz, String objectId);

    <T> List<T> load(Class<T> clazz, Condition<T> condition);

    <T> List<T> loadAll(Class<T> clazz);

    <T> List<T> loadAll(Class<T> clazz, Comparator<T> comparator);

    <T> void storeOrUpdate(T element);

    <T> void storeOrUpdate(List<T> list);

    <T> void delete(Class<T> clazz, String objectId);

    <T> void delete(Class<T> clazz, Condition<T> condition);

    <T> void deleteAll(Class<T> clazz);
}
