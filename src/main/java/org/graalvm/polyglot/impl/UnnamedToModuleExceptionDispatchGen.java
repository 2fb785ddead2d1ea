/*
 * Implements the exception dispatch by forwarding each query and callback to a receiver object
 * through method handles resolved against AbstractExceptionDispatch, found through
 * methodHandleLookup(). The static initializer builds the shared Handles table once. Each override
 * then calls its handle with the receiver first and exceptionReceiver after it, and returns the
 * result cast to the declared type. No values are converted in either direction, because every
 * parameter and return type is a JDK class or Object. Any throwable from the target is rethrown
 * unchanged by handleException_.
 */
package org.graalvm.polyglot.impl;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.List;
import java.util.Objects;

final class UnnamedToModuleExceptionDispatchGen extends UnnamedToModuleBridge.UnnamedToModuleExceptionDispatch {
    /**
     * Assigned only by the static initializer and shared by all instances. It stays null without a
     * lookup, and the forwarding methods dereference it unchecked, so they depend on a lookup
     * having been found.
     */
    private static Handles HANDLES;
    /**
     * Passed as the first argument of every handle call; invoke casts it to the looked-up
     * exception dispatch class, so a receiver of the wrong type fails on first use with
     * ClassCastException.
     */
    final Object receiver;

    static {
        MethodHandles.Lookup lookup = methodHandleLookup();
        if (lookup != null) {
            try {
                HANDLES = new Handles(lookup);
            } catch (ReflectiveOperationException e) {
                // Being an Error, this propagates from class initialization unwrapped, and the
                // class cannot be initialized again afterwards.
                throw new InternalError("Failed to initialize method handles for module bridge.", e);
            }
        } else {
            HANDLES = null;
        }
    }

    public UnnamedToModuleExceptionDispatchGen(final Object receiver) {
        // Rejecting null here moves the failure from the first forwarded call to construction.
        this.receiver = Objects.requireNonNull(receiver);
    }

    @Override
    public Throwable asHostException(Object exceptionReceiver) {
        try {
            // The host throwable is returned to the caller, not thrown; only a failure of the call
            // itself reaches handleException_.
            Throwable result = (Throwable) HANDLES.asHostException_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public int getExitStatus(Object exceptionReceiver) {
        try {
            // The (int) cast gives the call site an int return, which matches the handle's
            // resolved type, so invoke hands back the primitive without boxing.
            int result = (int) HANDLES.getExitStatus_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Object getGuestObject(Object exceptionReceiver) {
        try {
            Object result = HANDLES.getGuestObject_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public String getMessage(Object exceptionReceiver) {
        try {
            String result = (String) HANDLES.getMessage_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Iterable<Object> getPolyglotStackTrace(Object exceptionReceiver) {
        try {
            // The raw Iterable cast is unchecked; element types are only checked where the
            // elements are used.
            Iterable<Object> result = (Iterable) HANDLES.getPolyglotStackTrace_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Object getSourceLocation(Object exceptionReceiver) {
        try {
            Object result = HANDLES.getSourceLocation_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public StackTraceElement[] getStackTrace(Object exceptionReceiver) {
        try {
            StackTraceElement[] result = (StackTraceElement[]) HANDLES.getStackTrace_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isCancelled(Object exceptionReceiver) {
        try {
            // The boolean cast gives the call site a primitive return matching the handle's type,
            // and the other boolean queries below use the same pattern.
            boolean result = (boolean) HANDLES.isCancelled_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isExit(Object exceptionReceiver) {
        try {
            boolean result = (boolean) HANDLES.isExit_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isHostException(Object exceptionReceiver) {
        try {
            boolean result = (boolean) HANDLES.isHostException_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isIncompleteSource(Object exceptionReceiver) {
        try {
            boolean result = (boolean) HANDLES.isIncompleteSource_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isInternalError(Object exceptionReceiver) {
        try {
            boolean result = (boolean) HANDLES.isInternalError_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isInterrupted(Object exceptionReceiver) {
        try {
            boolean result = (boolean) HANDLES.isInterrupted_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isResourceExhausted(Object exceptionReceiver) {
        try {
            boolean result = (boolean) HANDLES.isResourceExhausted_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public boolean isSyntaxError(Object exceptionReceiver) {
        try {
            boolean result = (boolean) HANDLES.isSyntaxError_.invoke(receiver, exceptionReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public void onCreate(Object exceptionReceiver, RuntimeException polyglotException) {
        try {
            // The handle was resolved with RuntimeException as the second parameter type, so the
            // exception object passes through without adaptation.
            HANDLES.onCreate_.invoke(receiver, exceptionReceiver, polyglotException);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public void printStackTrace(Object exceptionReceiver, PrintStream stream) {
        try {
            HANDLES.printStackTrace_.invoke(receiver, exceptionReceiver, stream);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public void printStackTrace(Object exceptionReceiver, PrintWriter writer) {
        try {
            // This overload uses its own handle, printStackTrace1_, because the two
            // printStackTrace methods differ only in the PrintStream or PrintWriter parameter, and
            // each needs a separate findVirtual with that type.
            HANDLES.printStackTrace1_.invoke(receiver, exceptionReceiver, writer);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }


    // Rethrows any throwable unchecked; the return type only lets callers write "throw".
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException handleException_(Throwable t) throws T {
        // With T inferred as RuntimeException at the call sites, the compiler sees no checked
        // exception. The erased cast does nothing at run time, so the original throwable
        // propagates as it was thrown.
        throw (T) t;
    }

    /**
     * Holds one handle per forwarded method and is built once, so lookups happen only during class
     * initialization.
     */
    static final class Handles {
        private final MethodHandle asHostException_;
        private final MethodHandle getExitStatus_;
        private final MethodHandle getGuestObject_;
        private final MethodHandle getMessage_;
        private final MethodHandle getPolyglotStackTrace_;
        private final MethodHandle getSourceLocation_;
        private final MethodHandle getStackTrace_;
        private final MethodHandle isCancelled_;
        private final MethodHandle isExit_;
        private final MethodHandle isHostException_;
        private final MethodHandle isIncompleteSource_;
        private final MethodHandle isInternalError_;
        private final MethodHandle isInterrupted_;
        private final MethodHandle isResourceExhausted_;
        private final MethodHandle isSyntaxError_;
        private final MethodHandle onCreate_;
        private final MethodHandle printStackTrace_;
        private final MethodHandle printStackTrace1_;

        Handles(final MethodHandles.Lookup lookup) throws ReflectiveOperationException {
            // Only the dispatch class is resolved by name; every other type in these signatures is
            // a JDK class or Object and needs no lookup.
            Class<?> typeAbstractExceptionDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractExceptionDispatch.class.getName());
            // Each findVirtual must match the target's return and parameter types exactly, or it
            // throws NoSuchMethodException. The receiver type is prepended by findVirtual and so
            // is absent from the list.
            this.asHostException_ = lookup.findVirtual(typeAbstractExceptionDispatch, "asHostException", MethodType.methodType(Throwable.class, List.of(Object.class)));
            this.getExitStatus_ = lookup.findVirtual(typeAbstractExceptionDispatch, "getExitStatus", MethodType.methodType(int.class, List.of(Object.class)));
            this.getGuestObject_ = lookup.findVirtual(typeAbstractExceptionDispatch, "getGuestObject", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getMessage_ = lookup.findVirtual(typeAbstractExceptionDispatch, "getMessage", MethodType.methodType(String.class, List.of(Object.class)));
            this.getPolyglotStackTrace_ = lookup.findVirtual(typeAbstractExceptionDispatch, "getPolyglotStackTrace", MethodType.methodType(Iterable.class, List.of(Object.class)));
            this.getSourceLocation_ = lookup.findVirtual(typeAbstractExceptionDispatch, "getSourceLocation", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getStackTrace_ = lookup.findVirtual(typeAbstractExceptionDispatch, "getStackTrace", MethodType.methodType(StackTraceElement[].class, List.of(Object.class)));
            this.isCancelled_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isCancelled", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isExit_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isExit", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isHostException_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isHostException", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isIncompleteSource_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isIncompleteSource", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isInternalError_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isInternalError", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isInterrupted_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isInterrupted", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isResourceExhausted_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isResourceExhausted", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isSyntaxError_ = lookup.findVirtual(typeAbstractExceptionDispatch, "isSyntaxError", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.onCreate_ = lookup.findVirtual(typeAbstractExceptionDispatch, "onCreate", MethodType.methodType(void.class, List.of(Object.class, RuntimeException.class)));
            // These two lookups share a method name and are told apart only by the second
            // parameter type, so each field must stay paired with the override that passes that
            // stream type.
            this.printStackTrace_ = lookup.findVirtual(typeAbstractExceptionDispatch, "printStackTrace", MethodType.methodType(void.class, List.of(Object.class, PrintStream.class)));
            this.printStackTrace1_ = lookup.findVirtual(typeAbstractExceptionDispatch, "printStackTrace", MethodType.methodType(void.class, List.of(Object.class, PrintWriter.class)));
        }
    }
}
