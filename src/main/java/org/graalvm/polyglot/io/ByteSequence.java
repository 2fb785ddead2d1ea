/*
 * A sequence of bytes that the API hands to an implementation. The bridge passes it across as a
 * proxy that forwards every call to the original object.
 */
package org.graalvm.polyglot.io;

public interface ByteSequence {
}
