// Stand-in for the ComparatorGenerator library (xiaofei.library.comparatorgenerator.Order): the direction of a criterion.
package xiaofei.library.comparatorgenerator;

public enum Order {
    ASCENDING,
    DESCENDING
}
