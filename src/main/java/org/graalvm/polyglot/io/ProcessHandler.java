/*
 * Starts the processes that a context's guest code asks for. The bridge passes it across as a
 * proxy that forwards every call to the original object.
 */
package org.graalvm.polyglot.io;

public interface ProcessHandler {
}
