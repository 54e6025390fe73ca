/*
 * A Serializable type with no fields or methods, so its instances carry no data of their own.
 */
package com.yi.android.model.im;

import java.io.Serializable;

public class ImUserLetterModel implements Serializable {
}
