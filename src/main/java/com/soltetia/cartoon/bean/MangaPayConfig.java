/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class MangaPayConfig implements Serializable {
}
