/*
 * Declares an empty public class with no members or behaviour.
 */
package com.dallero.sdk.init;

public class ReservedStub {
}
