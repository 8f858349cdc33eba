/*
 * Holds a public class with no members, fields or methods.
 */
package app.consent;

public class ConsentStub {
}
