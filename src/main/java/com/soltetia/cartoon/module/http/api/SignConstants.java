/*
 * Declares the single PLATFORM_CODE string constant for code in this package.
 */
package com.soltetia.cartoon.module.http.api;

public interface SignConstants {

    public static final String PLATFORM_CODE = "0028";
}
