/*
 * Implements the engine dispatch by forwarding every call to a receiver object through method
 * handles, so callers never link directly against the receiver's class. A static initializer gets
 * a lookup from methodHandleLookup() and, if there is one, builds a single shared Handles table
 * that resolves each AbstractEngineDispatch method by name and exact parameter list. Each override
 * passes the receiver as the first handle argument. SandboxPolicy, ProcessHandler and
 * OptionDescriptors values are converted across the boundary with the bridge's to/from helpers.
 * Whatever the target throws is rethrown unchanged through handleException_.
 */
package org.graalvm.polyglot.impl;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.io.ProcessHandler;

final class UnnamedToModuleEngineDispatchGen extends UnnamedToModuleBridge.UnnamedToModuleEngineDispatch {
    /**
     * Shared by all instances and assigned only in the static initializer. It stays null when no
     * lookup is available, and every forwarding method dereferences it without a check, so
     * instances are only usable after a lookup was found.
     */
    private static Handles HANDLES;
    /**
     * Target of every forwarded call, typed Object because its required class is only known
     * through the lookup. Calls use invoke, which casts this value to the looked-up dispatch class
     * on each call, so a receiver of another type fails with ClassCastException at call time, not
     * at construction.
     */
    final Object receiver;

    static {
        MethodHandles.Lookup lookup = methodHandleLookup();
        if (lookup != null) {
            try {
                HANDLES = new Handles(lookup);
            } catch (ReflectiveOperationException e) {
                // InternalError is an Error, so class initialization rethrows it as is instead of
                // wrapping it, and later attempts to use this class fail with
                // NoClassDefFoundError.
                throw new InternalError("Failed to initialize method handles for module bridge.", e);
            }
        } else {
            HANDLES = null;
        }
    }

    public UnnamedToModuleEngineDispatchGen(final Object receiver) {
        // Null is rejected here so a missing receiver fails at construction instead of inside the
        // first handle call.
        this.receiver = Objects.requireNonNull(receiver);
    }

    @Override
    public Object attachExecutionListener(Object engine, Consumer<Object> onEnter, Consumer<Object> onReturn, boolean expressions, boolean statements, boolean roots, Predicate<Object> sourceFilter, Predicate<String> rootFilter, boolean collectInputValues, boolean collectReturnValues, boolean collectExceptions) {
        try {
            Object result = HANDLES.attachExecutionListener_.invoke(receiver, engine, onEnter, onReturn, expressions, statements, roots, sourceFilter, rootFilter, collectInputValues, collectReturnValues, collectExceptions);
            return result;
        } catch (Throwable t) {
            // handleException_ always throws, so this throw is never reached; writing it lets the
            // compiler see that the method cannot fall through without returning a value.
            throw handleException_(t);
        }
    }

    @Override
    public void close(Object engineReceiver, Object apiObject,  boolean cancelIfExecuting) {
        try {
            HANDLES.close_.invoke(receiver, engineReceiver, apiObject, cancelIfExecuting);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Object createContext(Object engineReceiver, SandboxPolicy sandboxPolicy, OutputStream out, OutputStream err, InputStream in, boolean allowHostLookup, Object hostAccess, Object polyglotAccess, boolean allowNativeAccess, boolean allowCreateThread, boolean allowHostClassLoading, boolean allowInnerContextOptions, boolean allowExperimentalOptions, Predicate<String> classFilter, Map<String, String> options, Map<String, String[]> arguments, String[] onlyLanguages, Object ioAccess, Object logHandler, boolean allowCreateProcess, ProcessHandler processHandler, Object environmentAccess, Map<String, String> environment, ZoneId zone, Object limitsImpl, String currentWorkingDirectory, String tmpDir, ClassLoader hostClassLoader, boolean allowValueSharing, boolean useSystemExit) {
        try {
            // SandboxPolicy and ProcessHandler are translated first because the handle expects the
            // classes found by name through the lookup, which need not be the same Class objects
            // this file compiles against. All other arguments pass through in declared order,
            // which must match the 30 parameter types listed for createContext_ in Handles.
            Object result = HANDLES.createContext_.invoke(receiver, engineReceiver, UnnamedToModuleBridge.UnnamedToModuleEngineDispatch.toSandboxPolicy(sandboxPolicy), out, err, in, allowHostLookup, hostAccess, polyglotAccess, allowNativeAccess, allowCreateThread, allowHostClassLoading, allowInnerContextOptions, allowExperimentalOptions, classFilter, options, arguments, onlyLanguages, ioAccess, logHandler, allowCreateProcess, UnnamedToModuleBridge.UnnamedToModuleEngineDispatch.toProcessHandler(processHandler), environmentAccess, environment, zone, limitsImpl, currentWorkingDirectory, tmpDir, hostClassLoader, allowValueSharing, useSystemExit);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Set<Object> getCachedSources(Object engineReceiver) {
        try {
            // The raw Set cast is unchecked, so element types are not verified here; a wrong
            // element type would only surface where the contents are read.
            Set<Object> result = (Set) HANDLES.getCachedSources_.invoke(receiver, engineReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public String getImplementationName(Object engineReceiver) {
        try {
            String result = (String) HANDLES.getImplementationName_.invoke(receiver, engineReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Map<String, Object> getInstruments(Object engineReceiver) {
        try {
            Map<String, Object> result = (Map) HANDLES.getInstruments_.invoke(receiver, engineReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Map<String, Object> getLanguages(Object engineReceiver) {
        try {
            Map<String, Object> result = (Map) HANDLES.getLanguages_.invoke(receiver, engineReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public OptionDescriptors getOptions(Object engineReceiver) {
        try {
            Object result = HANDLES.getOptions_.invoke(receiver, engineReceiver);
            // The handle returns an instance of the looked-up OptionDescriptors class, typed
            // Object here, and fromOptionDescriptors converts it into this side's
            // OptionDescriptors.
            return UnnamedToModuleBridge.UnnamedToModuleEngineDispatch.fromOptionDescriptors(result);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public SandboxPolicy getSandboxPolicy(Object engineReceiver) {
        try {
            Object result = HANDLES.getSandboxPolicy_.invoke(receiver, engineReceiver);
            // The same conversion applies as for getOptions: the looked-up SandboxPolicy value is
            // mapped to this side's enum by fromSandboxPolicy.
            return UnnamedToModuleBridge.UnnamedToModuleEngineDispatch.fromSandboxPolicy(result);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public String getVersion(Object engineReceiver) {
        try {
            String result = (String) HANDLES.getVersion_.invoke(receiver, engineReceiver);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public RuntimeException hostToGuestException(Object engineReceiver, Throwable throwable) {
        try {
            // The converted exception is returned, not thrown; only a failure of the call itself
            // goes through handleException_.
            RuntimeException result = (RuntimeException) HANDLES.hostToGuestException_.invoke(receiver, engineReceiver, throwable);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Object requirePublicInstrument(Object engineReceiver, String id) {
        try {
            Object result = HANDLES.requirePublicInstrument_.invoke(receiver, engineReceiver, id);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public Object requirePublicLanguage(Object engineReceiver, String id) {
        try {
            Object result = HANDLES.requirePublicLanguage_.invoke(receiver, engineReceiver, id);
            return result;
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public void setAPI(Object engineReceiver, Object key) {
        try {
            HANDLES.setAPI_.invoke(receiver, engineReceiver, key);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }

    @Override
    public void shutdown(Object engine) {
        try {
            HANDLES.shutdown_.invoke(receiver, engine);
        } catch (Throwable t) {
            throw handleException_(t);
        }
    }


    // Rethrows any throwable unchecked; the return type only lets callers write "throw".
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException handleException_(Throwable t) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler treats the throw as
        // unchecked. At run time the cast is erased, and the original throwable, checked or not,
        // propagates without wrapping.
        throw (T) t;
    }

    /**
     * Holds one resolved handle per forwarded method, so the cost of findClass and findVirtual is
     * paid once, during class initialization.
     */
    static final class Handles {
        private final MethodHandle attachExecutionListener_;
        private final MethodHandle close_;
        private final MethodHandle createContext_;
        private final MethodHandle getCachedSources_;
        private final MethodHandle getImplementationName_;
        private final MethodHandle getInstruments_;
        private final MethodHandle getLanguages_;
        private final MethodHandle getOptions_;
        private final MethodHandle getSandboxPolicy_;
        private final MethodHandle getVersion_;
        private final MethodHandle hostToGuestException_;
        private final MethodHandle requirePublicInstrument_;
        private final MethodHandle requirePublicLanguage_;
        private final MethodHandle setAPI_;
        private final MethodHandle shutdown_;

        Handles(final MethodHandles.Lookup lookup) throws ReflectiveOperationException {
            // Each type is resolved by its fully qualified name through the lookup, so it comes
            // from the lookup's own view of classes rather than from this class's linkage. A name
            // that cannot be found makes findClass throw ClassNotFoundException, which aborts the
            // constructor.
            Class<?> typeSandboxPolicy = lookup.findClass(SandboxPolicy.class.getName());
            Class<?> typeProcessHandler = lookup.findClass(ProcessHandler.class.getName());
            Class<?> typeOptionDescriptors = lookup.findClass(OptionDescriptors.class.getName());
            Class<?> typeAbstractEngineDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractEngineDispatch.class.getName());
            // findVirtual needs the exact return and parameter types, and any mismatch raises
            // NoSuchMethodException, which the static initializer turns into InternalError. The
            // receiver type is not in the list because findVirtual adds it as the leading handle
            // parameter.
            this.attachExecutionListener_ = lookup.findVirtual(typeAbstractEngineDispatch, "attachExecutionListener", MethodType.methodType(Object.class, List.of(Object.class, Consumer.class, Consumer.class, boolean.class, boolean.class, boolean.class, Predicate.class, Predicate.class, boolean.class, boolean.class, boolean.class)));
            this.close_ = lookup.findVirtual(typeAbstractEngineDispatch, "close", MethodType.methodType(void.class, List.of(Object.class, Object.class, boolean.class)));
            // Only the SandboxPolicy and ProcessHandler positions use looked-up classes; every
            // other position uses a JDK type or Object, matching what the createContext override
            // passes without conversion.
            this.createContext_ = lookup.findVirtual(typeAbstractEngineDispatch, "createContext", MethodType.methodType(Object.class, List.of(Object.class, typeSandboxPolicy, OutputStream.class, OutputStream.class, InputStream.class, boolean.class, Object.class, Object.class, boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, Predicate.class, Map.class, Map.class, String[].class, Object.class, Object.class, boolean.class, typeProcessHandler, Object.class, Map.class, ZoneId.class, Object.class, String.class, String.class, ClassLoader.class, boolean.class, boolean.class)));
            this.getCachedSources_ = lookup.findVirtual(typeAbstractEngineDispatch, "getCachedSources", MethodType.methodType(Set.class, List.of(Object.class)));
            this.getImplementationName_ = lookup.findVirtual(typeAbstractEngineDispatch, "getImplementationName", MethodType.methodType(String.class, List.of(Object.class)));
            this.getInstruments_ = lookup.findVirtual(typeAbstractEngineDispatch, "getInstruments", MethodType.methodType(Map.class, List.of(Object.class)));
            this.getLanguages_ = lookup.findVirtual(typeAbstractEngineDispatch, "getLanguages", MethodType.methodType(Map.class, List.of(Object.class)));
            // The return type is the looked-up class, which is why the getOptions override
            // converts the result after the call; getSandboxPolicy below follows the same pattern.
            this.getOptions_ = lookup.findVirtual(typeAbstractEngineDispatch, "getOptions", MethodType.methodType(typeOptionDescriptors, List.of(Object.class)));
            this.getSandboxPolicy_ = lookup.findVirtual(typeAbstractEngineDispatch, "getSandboxPolicy", MethodType.methodType(typeSandboxPolicy, List.of(Object.class)));
            this.getVersion_ = lookup.findVirtual(typeAbstractEngineDispatch, "getVersion", MethodType.methodType(String.class, List.of(Object.class)));
            this.hostToGuestException_ = lookup.findVirtual(typeAbstractEngineDispatch, "hostToGuestException", MethodType.methodType(RuntimeException.class, List.of(Object.class, Throwable.class)));
            this.requirePublicInstrument_ = lookup.findVirtual(typeAbstractEngineDispatch, "requirePublicInstrument", MethodType.methodType(Object.class, List.of(Object.class, String.class)));
            this.requirePublicLanguage_ = lookup.findVirtual(typeAbstractEngineDispatch, "requirePublicLanguage", MethodType.methodType(Object.class, List.of(Object.class, String.class)));
            this.setAPI_ = lookup.findVirtual(typeAbstractEngineDispatch, "setAPI", MethodType.methodType(void.class, List.of(Object.class, Object.class)));
            this.shutdown_ = lookup.findVirtual(typeAbstractEngineDispatch, "shutdown", MethodType.methodType(void.class, List.of(Object.class)));
        }
    }
}
