/*
 * The implementation's side of the module bridge. ModuleToUnnamedAPIAccessGen lives in the
 * implementation's copy of this package and wraps the API's APIAccess; ModuleToUnnamedAPIAccess
 * gives it the lookup into the API's copy and the conversions of the values it passes. A dispatch
 * that the implementation hands to the API is wrapped in the API copy's adapter for its kind, and
 * unwrapped when the API hands it back, so the implementation gets its very own object again.
 */
package org.graalvm.polyglot.impl;

import java.lang.invoke.MethodHandles;

import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.io.ByteSequence;

final class ModuleToUnnamedBridge {

    /**
     * Full-privilege lookup into the API's copy of this package; null until the API has connected.
     */
    private static MethodHandles.Lookup moduleLookup;

    private ModuleToUnnamedBridge() {
    }

    // Called by UnnamedToModuleBridge.connect of the API's copy: keeps that copy's lookup and
    // answers this copy's own.
    static MethodHandles.Lookup connect(MethodHandles.Lookup lookup) {
        moduleLookup = lookup;
        return MethodHandles.lookup();
    }

    abstract static class ModuleToUnnamedAPIAccess extends AbstractPolyglotImpl.APIAccess {

        static MethodHandles.Lookup methodHandleLookup() {
            return moduleLookup;
        }

        static ByteSequence fromByteSequence(Object byteSequence) {
            return UnnamedToModuleBridge.forward(ByteSequence.class, byteSequence);
        }

        static HostAccess.MutableTargetMapping[] fromMutableTargetMappingArray(Object mappings) {
            if (mappings == null) {
                return null;
            }
            Object[] values = (Object[]) mappings;
            HostAccess.MutableTargetMapping[] result = new HostAccess.MutableTargetMapping[values.length];
            for (int i = 0; i < values.length; i++) {
                result[i] = UnnamedToModuleBridge.convertEnum(HostAccess.MutableTargetMapping.class, values[i]);
            }
            return result;
        }

        static Object toAbstractContextDispatch(AbstractPolyglotImpl.AbstractContextDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleBridge.UnnamedToModuleContextDispatch.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractContextDispatch fromAbstractContextDispatch(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractContextDispatch) fromModule(dispatch);
        }

        static Object toAbstractEngineDispatch(AbstractPolyglotImpl.AbstractEngineDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleEngineDispatchGen.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractEngineDispatch fromAbstractEngineDispatch(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractEngineDispatch) fromModule(dispatch);
        }

        static Object toAbstractInstrumentDispatch(AbstractPolyglotImpl.AbstractInstrumentDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleBridge.UnnamedToModuleInstrumentDispatch.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractInstrumentDispatch fromAbstractInstrumentDispatch(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractInstrumentDispatch) fromModule(dispatch);
        }

        static Object toAbstractLanguageDispatch(AbstractPolyglotImpl.AbstractLanguageDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleBridge.UnnamedToModuleLanguageDispatch.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractLanguageDispatch fromAbstractLanguageDispatch(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractLanguageDispatch) fromModule(dispatch);
        }

        static Object toAbstractSourceDispatch(AbstractPolyglotImpl.AbstractSourceDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleBridge.UnnamedToModuleSourceDispatch.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractSourceDispatch fromAbstractSourceDispatch(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractSourceDispatch) fromModule(dispatch);
        }

        static Object toAbstractSourceSectionDispatch(AbstractPolyglotImpl.AbstractSourceSectionDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleBridge.UnnamedToModuleSourceSectionDispatch.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractSourceSectionDispatch fromAbstractSourceSectionDispatch(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractSourceSectionDispatch) fromModule(dispatch);
        }

        static Object toAbstractValueDispatch(AbstractPolyglotImpl.AbstractValueDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleBridge.UnnamedToModuleValueDispatch.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractValueDispatch fromAbstractValueDispatch(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractValueDispatch) fromModule(dispatch);
        }

        static Object toAbstractExceptionDispatch(AbstractPolyglotImpl.AbstractExceptionDispatch dispatch) throws Throwable {
            return toModule(UnnamedToModuleExceptionDispatchGen.class, dispatch);
        }

        static Object toAbstractStackFrameImpl(AbstractPolyglotImpl.AbstractStackFrameImpl dispatch) throws Throwable {
            return toModule(UnnamedToModuleStackFrameImplGen.class, dispatch);
        }

        static AbstractPolyglotImpl.AbstractStackFrameImpl fromAbstractStackFrameImpl(Object dispatch) throws Throwable {
            return (AbstractPolyglotImpl.AbstractStackFrameImpl) fromModule(dispatch);
        }

        // Wraps the implementation's dispatch in the API copy's adapter of that name.
        private static Object toModule(Class<?> adapterClass, Object dispatch) throws Throwable {
            return dispatch == null ? null : UnnamedToModuleBridge.newAdapter(moduleLookup, adapterClass.getName(), dispatch);
        }

        // Answers the implementation's dispatch that an adapter of the API's copy holds.
        private static Object fromModule(Object adapter) throws Throwable {
            return adapter == null ? null : moduleLookup.findGetter(adapter.getClass(), "receiver", Object.class).invoke(adapter);
        }
    }
}
