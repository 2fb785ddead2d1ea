/*
 * How far an embedder trusts the code that a context runs. The bridge carries a policy across the
 * two copies of the implementation package by constant name.
 */
package org.graalvm.polyglot;

public enum SandboxPolicy {
    TRUSTED,
    CONSTRAINED,
    ISOLATED,
    UNTRUSTED
}
