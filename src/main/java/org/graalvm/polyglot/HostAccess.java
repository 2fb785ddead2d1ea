/*
 * Host access configuration. Only the mappings that guest code may apply to mutable host objects
 * are used here; the bridge carries them across by constant name.
 */
package org.graalvm.polyglot;

public final class HostAccess {

    public enum MutableTargetMapping {
        LIST,
        MAP,
        ITERABLE,
        ITERATOR
    }
}
