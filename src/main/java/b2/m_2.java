/*
 * Declares an empty final class with no fields or methods.
 */
package b2;

public final class m_2 {
}
