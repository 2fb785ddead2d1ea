/*
 * The API's side of the module bridge. The API and an implementation each hold their own copy of
 * this package, loaded by different class loaders. connect joins the two copies: it gives each one
 * a lookup into the other and answers the implementation's adapter for the API's APIAccess. The
 * UnnamedToModule adapters live in the API's copy and wrap the implementation's objects; the
 * nested classes here give them their lookup and the conversions of the values they pass. The
 * helpers below are shared with ModuleToUnnamedBridge.
 */
package org.graalvm.polyglot.impl;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.io.ProcessHandler;

public final class UnnamedToModuleBridge {

    /**
     * Full-privilege lookup into the implementation's copy of this package; null until connect
     * has run.
     */
    private static MethodHandles.Lookup unnamedLookup;

    private UnnamedToModuleBridge() {
    }

    /**
     * Joins the API's copy of this package, the one this class was loaded from, with the copy that
     * the implementation's class loader holds, and answers the implementation's APIAccess, an
     * instance of that copy's AbstractPolyglotImpl.APIAccess that forwards every call to
     * apiAccess. Whatever fails is thrown unchanged.
     */
    public static Object connect(AbstractPolyglotImpl.APIAccess apiAccess, ClassLoader implementation) throws Throwable {
        Class<?> unnamedBridge = Class.forName(ModuleToUnnamedBridge.class.getName(), true, implementation);
        MethodHandle exchange = MethodHandles.privateLookupIn(unnamedBridge, MethodHandles.lookup()).findStatic(unnamedBridge, "connect",
                        MethodType.methodType(MethodHandles.Lookup.class, MethodHandles.Lookup.class));
        unnamedLookup = (MethodHandles.Lookup) exchange.invoke(MethodHandles.lookup());
        return newAdapter(unnamedLookup, ModuleToUnnamedAPIAccessGen.class.getName(), apiAccess);
    }

    // Creates the adapter class of that name, as lookup sees it, around receiver.
    static Object newAdapter(MethodHandles.Lookup lookup, String adapterClass, Object receiver) throws Throwable {
        return lookup.findConstructor(lookup.findClass(adapterClass), MethodType.methodType(void.class, Object.class)).invoke(receiver);
    }

    // Answers the constant of the enum type that has the name of value's constant.
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> T convertEnum(Class<T> type, Object value) {
        return value == null ? null : (T) Enum.valueOf((Class) type, ((Enum<?>) value).name());
    }

    // Answers an instance of the interface type that forwards each call to the method of the same
    // name and parameter types on target, with target in place of the proxy itself among the
    // arguments (so that the proxy equals itself), and throws what that method throws.
    static <T> T forward(Class<T> type, Object target) {
        if (target == null) {
            return null;
        }
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, arguments) -> {
            Method forwarded = target.getClass().getMethod(method.getName(), method.getParameterTypes());
            forwarded.setAccessible(true);
            for (int i = 0; arguments != null && i < arguments.length; i++) {
                arguments[i] = arguments[i] == proxy ? target : arguments[i];
            }
            try {
                return forwarded.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
    }

    abstract static class UnnamedToModuleStackFrameImpl extends AbstractPolyglotImpl.AbstractStackFrameImpl {

        static MethodHandles.Lookup methodHandleLookup() {
            return unnamedLookup;
        }
    }

    abstract static class UnnamedToModuleExceptionDispatch extends AbstractPolyglotImpl.AbstractExceptionDispatch {

        static MethodHandles.Lookup methodHandleLookup() {
            return unnamedLookup;
        }
    }

    abstract static class UnnamedToModuleEngineDispatch extends AbstractPolyglotImpl.AbstractEngineDispatch {

        static MethodHandles.Lookup methodHandleLookup() {
            return unnamedLookup;
        }

        static Object toSandboxPolicy(SandboxPolicy sandboxPolicy) throws ReflectiveOperationException {
            return convertEnum(unnamedLookup.findClass(SandboxPolicy.class.getName()), sandboxPolicy);
        }

        static SandboxPolicy fromSandboxPolicy(Object sandboxPolicy) {
            return convertEnum(SandboxPolicy.class, sandboxPolicy);
        }

        static Object toProcessHandler(ProcessHandler processHandler) throws ReflectiveOperationException {
            return forward(unnamedLookup.findClass(ProcessHandler.class.getName()), processHandler);
        }

        static OptionDescriptors fromOptionDescriptors(Object optionDescriptors) {
            return forward(OptionDescriptors.class, optionDescriptors);
        }
    }

    /*
     * The kinds of dispatch that have no forwarding adapter: each wrapper only holds the
     * implementation's dispatch, so that it crosses to the API and comes back as the same object.
     */

    static final class UnnamedToModuleContextDispatch extends AbstractPolyglotImpl.AbstractContextDispatch {
        final Object receiver;

        UnnamedToModuleContextDispatch(Object receiver) {
            this.receiver = receiver;
        }
    }

    static final class UnnamedToModuleInstrumentDispatch extends AbstractPolyglotImpl.AbstractInstrumentDispatch {
        final Object receiver;

        UnnamedToModuleInstrumentDispatch(Object receiver) {
            this.receiver = receiver;
        }
    }

    static final class UnnamedToModuleLanguageDispatch extends AbstractPolyglotImpl.AbstractLanguageDispatch {
        final Object receiver;

        UnnamedToModuleLanguageDispatch(Object receiver) {
            this.receiver = receiver;
        }
    }

    static final class UnnamedToModuleSourceDispatch extends AbstractPolyglotImpl.AbstractSourceDispatch {
        final Object receiver;

        UnnamedToModuleSourceDispatch(Object receiver) {
            this.receiver = receiver;
        }
    }

    static final class UnnamedToModuleSourceSectionDispatch extends AbstractPolyglotImpl.AbstractSourceSectionDispatch {
        final Object receiver;

        UnnamedToModuleSourceSectionDispatch(Object receiver) {
            this.receiver = receiver;
        }
    }

    static final class UnnamedToModuleValueDispatch extends AbstractPolyglotImpl.AbstractValueDispatch {
        final Object receiver;

        UnnamedToModuleValueDispatch(Object receiver) {
            this.receiver = receiver;
        }
    }
}
