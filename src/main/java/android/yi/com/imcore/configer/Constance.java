/*
 * Defines an empty public class with no fields or methods.
 */
package android.yi.com.imcore.configer;

public class Constance {
}
