/*
 * Declares an empty class with no fields or methods.
 */
package com.soltetia.cartoon.module.pay;

public class PaymentPlaceholder {

}
