/*
 * The options that an engine describes. The bridge passes them across as a proxy that forwards
 * every call to the original object.
 */
package org.graalvm.options;

public interface OptionDescriptors {
}
