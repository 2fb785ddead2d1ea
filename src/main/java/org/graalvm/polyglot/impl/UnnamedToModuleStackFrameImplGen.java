/*
 * Adapts a stack frame object from another module to the UnnamedToModuleStackFrameImpl API by
 * forwarding each call through method handles. One shared Handles instance is built in the static
 * initializer from the lookup that methodHandleLookup returns, and it resolves each virtual method
 * of AbstractPolyglotImpl.AbstractStackFrameImpl by name and type. Each wrapper holds one receiver
 * and invokes the matching handle on it, rethrowing whatever the target throws unchanged.
 */
package org.graalvm.polyglot.impl;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Objects;

final class UnnamedToModuleStackFrameImplGen extends UnnamedToModuleBridge.UnnamedToModuleStackFrameImpl {

    /**
     * Stays null when no lookup is available; every forwarding method then fails with a
     * NullPointerException, which handleException_ rethrows.
     */
    private static final Handles HANDLES;

    /**
     * The frame object that all calls are forwarded to; handle invocation adapts it to the
     * resolved class and fails with ClassCastException if it is not an instance.
     */
    final Object receiver;

    public UnnamedToModuleStackFrameImplGen(Object receiver) {
        // Rejecting null here makes a bad argument fail at construction instead of on the first
        // forwarded call.
        this.receiver = Objects.requireNonNull(receiver);
    }

    static {
        MethodHandles.Lookup lookup = methodHandleLookup();
        if (lookup != null) {
            try {
                HANDLES = new Handles(lookup);
            } catch (ReflectiveOperationException e) {
                // A reflective failure aborts class initialization, so later uses of this class
                // fail with NoClassDefFoundError.
                throw new InternalError("Failed to initialize method handles for module bridge.", e);
            }
        } else {
            HANDLES = null;
        }
    }

    @Override
    public Object getLanguage() {
        try {
            return HANDLES.getLanguage_.invoke(receiver);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public String getRootName() {
        try {
            return (String) HANDLES.getRootName_.invoke(receiver);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Object getSourceLocation() {
        try {
            return HANDLES.getSourceLocation_.invoke(receiver);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isHostFrame() {
        try {
            return (boolean) HANDLES.isHostFrame_.invoke(receiver);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public StackTraceElement toHostFrame() {
        try {
            return (StackTraceElement) HANDLES.toHostFrame_.invoke(receiver);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public String toStringImpl(int languageColumn) {
        try {
            // The int argument matches the single int parameter in the handle's type, so the call
            // needs no conversion.
            return (String) HANDLES.toStringImpl_.invoke(receiver, languageColumn);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException handleException_(Throwable t) throws T {
        // The cast is erased and unchecked, so checked exceptions pass through undeclared; the
        // RuntimeException return type only lets callers write throw.
        throw (T) t;
    }

    static final class Handles {

        private final MethodHandle getLanguage_;
        private final MethodHandle getRootName_;
        private final MethodHandle getSourceLocation_;
        private final MethodHandle isHostFrame_;
        private final MethodHandle toHostFrame_;
        private final MethodHandle toStringImpl_;

        Handles(MethodHandles.Lookup lookup) throws ReflectiveOperationException {
                // The class is resolved by name through the lookup, so it is the one visible to
                // that lookup.
                Class<?> typeAbstractStackFrameImpl = lookup.findClass(AbstractPolyglotImpl.AbstractStackFrameImpl.class.getName());
                // An empty parameter list means a no-argument method; a missing name or type
                // throws here and aborts the static initializer.
                getLanguage_ = lookup.findVirtual(typeAbstractStackFrameImpl, "getLanguage", MethodType.methodType(Object.class, List.of()));
                getRootName_ = lookup.findVirtual(typeAbstractStackFrameImpl, "getRootName", MethodType.methodType(String.class, List.of()));
                getSourceLocation_ = lookup.findVirtual(typeAbstractStackFrameImpl, "getSourceLocation", MethodType.methodType(Object.class, List.of()));
                isHostFrame_ = lookup.findVirtual(typeAbstractStackFrameImpl, "isHostFrame", MethodType.methodType(boolean.class, List.of()));
                toHostFrame_ = lookup.findVirtual(typeAbstractStackFrameImpl, "toHostFrame", MethodType.methodType(StackTraceElement.class, List.of()));
                toStringImpl_ = lookup.findVirtual(typeAbstractStackFrameImpl, "toStringImpl", MethodType.methodType(String.class, List.of(int.class)));
        }
    }
}
