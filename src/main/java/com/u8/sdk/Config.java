/*
 * Declares an empty class with no fields or methods.
 */
package com.u8.sdk;

public class Config {
}
