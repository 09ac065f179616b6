/*
 * An unchecked exception type that adds no fields, constructors or message of its own.
 */
package com.dorvono.dorvono.component.rxjavautils;

public class RetryThrowAble extends RuntimeException {
}
