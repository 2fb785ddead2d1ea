/*
 * The abstract types that the API and an implementation share. Each side holds its own copy of
 * this package, so the bridge adapters resolve these classes and their methods by name through a
 * lookup into the other copy; every signature here must stay exactly as the adapters look it up.
 */
package org.graalvm.polyglot.impl;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Executable;
import java.lang.reflect.Type;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.io.ByteSequence;
import org.graalvm.polyglot.io.ProcessHandler;

/**
 * Declares no members of its own; it only groups the nested abstract types, which both sides reach
 * by names such as AbstractPolyglotImpl.APIAccess.
 */
public abstract class AbstractPolyglotImpl {

    /**
     * Implemented on the API side by Example.Api and called from the implementation side by
     * ExampleImplementation.start. new* methods wrap a dispatch and a receiver into an API object,
     * and the get*Dispatch and get*Receiver pairs take such an object apart again.
     */
    public abstract static class APIAccess {

        /**
         * The allows*, is*Accessible and isMethodScoped queries, like getMethodLookup and
         * getTargetMappings, take the host access object as plain Object.
         */
        public abstract boolean allowsAccess(Object hostAccess, AnnotatedElement element);
        public abstract boolean allowsAccessInheritance(Object hostAccess);
        public abstract boolean allowsImplementation(Object hostAccess, Class<?> type);
        public abstract boolean allowsPublicAccess(Object hostAccess);
        public abstract ByteSequence asByteSequence(Object origin);
        public abstract Object callContextAsValue(Object current, Object classOverrides);
        public abstract Object callContextGetCurrent();
        public abstract Object callProxyArrayGet(Object proxy, long index);
        public abstract boolean callProxyArrayRemove(Object proxy, long index);
        public abstract void callProxyArraySet(Object proxy, long index, Object value);
        /**
         * Most callProxy results, even sizes and tests such as callProxyArraySize and
         * callProxyObjectHasMember, are typed Object. callProxyArrayRemove and
         * callProxyObjectRemoveMember return boolean, and the date and time conversions return
         * java.time types.
         */
        public abstract Object callProxyArraySize(Object proxy);
        public abstract LocalDate callProxyDateAsDate(Object proxy);
        public abstract Duration callProxyDurationAsDuration(Object proxy);
        public abstract Object callProxyExecutableExecute(Object proxy, Object[] arguments);
        public abstract Object callProxyHashMapGetEntriesIterator(Object proxy);
        public abstract Object callProxyHashMapGetHashSize(Object proxy);
        public abstract Object callProxyHashMapGetHashValue(Object proxy, Object key);
        public abstract Object callProxyHashMapHasHashEntry(Object proxy, Object key);
        public abstract void callProxyHashMapPutHashEntry(Object proxy, Object key, Object value);
        public abstract Object callProxyHashMapRemoveHashEntry(Object proxy, Object key);
        public abstract Instant callProxyInstantAsInstant(Object proxy);
        public abstract Object callProxyInstantiableNewInstance(Object proxy, Object[] arguments);
        public abstract Object callProxyIterableGetIterator(Object proxy);
        public abstract Object callProxyIteratorGetNext(Object proxy);
        public abstract Object callProxyIteratorHasNext(Object proxy);
        public abstract Object callProxyNativeObjectAsPointer(Object proxy);
        public abstract Object callProxyObjectGetMember(Object proxy, String member);
        public abstract Object callProxyObjectHasMember(Object proxy, String member);
        public abstract Object callProxyObjectMemberKeys(Object proxy);
        public abstract void callProxyObjectPutMember(Object proxy, String member, Object value);
        public abstract boolean callProxyObjectRemoveMember(Object proxy, String member);
        public abstract LocalTime callProxyTimeAsTime(Object proxy);
        public abstract ZoneId callProxyTimeZoneAsTimeZone(Object proxy);
        /**
         * callValueAs is overloaded by parameter count, and getEvalAccess by parameter count and
         * result type, so a method lookup for either needs the full parameter list, not the name
         * alone.
         */
        public abstract <T> T callValueAs(Object delegateBindings, Class<T> targetType);
        public abstract <T> T callValueAs(Object delegateBindings, Class<T> rawType, Type type);
        public abstract String callValueAsString(Object arrayElement);
        public abstract Object callValueGetArrayElement(Object keys, int i);
        public abstract long callValueGetArraySize(Object keys);
        public abstract Object callValueGetMetaObject(Object delegateBindings);
        public abstract boolean callValueIsString(Object arrayElement);
        public abstract Object contextAsValue(Object localContext, Object hostValue);
        public abstract void contextClose(Object localContext, boolean cancelIfClosing);
        public abstract void contextEnter(Object localContext);
        public abstract void contextLeave(Object localContext);
        public abstract Object createPolyglotAccess(Set<String> bindingsAccess, Map<String, Set<String>> evalAccess);
        public abstract void engineClosed(Object engine);
        public abstract Set<String> getBindingsAccess(Object polyglotAccess);
        public abstract AbstractContextDispatch getContextDispatch(Object context);
        public abstract Object getContextEngine(Object context);
        public abstract Object getContextReceiver(Object context);
        /**
         * Example.Api answers this pair by casting to its Engine record, so the argument must be
         * an object that newEngine returned.
         */
        public abstract AbstractEngineDispatch getEngineDispatch(Object engine);
        public abstract Object getEngineReceiver(Object engine);
        public abstract Object getEnvironmentAccessInherit();
        public abstract Object getEnvironmentAccessNone();
        public abstract Map<String, Set<String>> getEvalAccess(Object polyglotAccess);
        public abstract Set<String> getEvalAccess(Object polyglotAccess, String language);
        public abstract Object getHostAccessImpl(Object hostAccess);
        public abstract Object getHostAccessNone();
        public abstract Object getIOAccessAll();
        public abstract Object getIOAccessNone();
        public abstract AbstractInstrumentDispatch getInstrumentDispatch(Object value);
        public abstract Object getInstrumentReceiver(Object instrument);
        public abstract AbstractLanguageDispatch getLanguageDispatch(Object value);
        public abstract Object getLanguageReceiver(Object language);
        public abstract MethodHandles.Lookup getMethodLookup(Object hostAccess);
        /**
         * The array's component type is this copy's HostAccess.MutableTargetMapping, so an array
         * from one side is not an instance of the other side's array type.
         */
        public abstract HostAccess.MutableTargetMapping[] getMutableTargetMappings(Object access);
        public abstract Object getPolyglotAccessAll();
        public abstract Object getPolyglotAccessNone();
        public abstract Class<?> getPolyglotExceptionClass();
        /**
         * Takes a RuntimeException, a java.lang type both loaders share, so an exception object
         * fits this parameter whichever side created it.
         */
        public abstract Object getPolyglotExceptionReceiver(RuntimeException exception);
        public abstract Class<?> getProxyArrayClass();
        public abstract Class<?> getProxyClass();
        public abstract Class<?> getProxyDateClass();
        public abstract Class<?> getProxyDurationClass();
        public abstract Class<?> getProxyExecutableClass();
        public abstract Class<?> getProxyHashMapClass();
        public abstract Class<?> getProxyInstantClass();
        public abstract Class<?> getProxyInstantiableClass();
        public abstract Class<?> getProxyIterableClass();
        public abstract Class<?> getProxyIteratorClass();
        public abstract Class<?> getProxyNativeObjectClass();
        public abstract Class<?> getProxyObjectClass();
        public abstract Class<?> getProxyTimeClass();
        public abstract Class<?> getProxyTimeZoneClass();
        public abstract Object getResourceLimitsReceiver(Object value);
        public abstract AbstractSourceDispatch getSourceDispatch(Object source);
        public abstract Object getSourceReceiver(Object source);
        public abstract AbstractSourceSectionDispatch getSourceSectionDispatch(Object sourceSection);
        public abstract Object getSourceSectionReceiver(Object sourceSection);
        public abstract Object getSourceSectionSource(Object sourceSection);
        /**
         * Both declare AbstractStackFrameImpl results, whereas every other get*Receiver method,
         * getPolyglotExceptionReceiver included, returns Object.
         */
        public abstract AbstractStackFrameImpl getStackFrameDispatch(Object value);
        public abstract AbstractStackFrameImpl getStackFrameReceiver(Object value);
        public abstract List<Object> getTargetMappings(Object hostAccess);
        public abstract Class<?> getValueClass();
        public abstract Object getValueContext(Object value);
        public abstract AbstractValueDispatch getValueDispatch(Object value);
        public abstract Object getValueReceiver(Object value);
        public abstract boolean isArrayAccessible(Object hostAccess);
        public abstract boolean isBigIntegerAccessibleAsNumber(Object hostAccess);
        public abstract boolean isBufferAccessible(Object hostAccess);
        public abstract boolean isByteSequence(Object origin);
        public abstract boolean isContext(Object context);
        public abstract boolean isEngine(Object engine);
        public abstract boolean isInstrument(Object instrument);
        public abstract boolean isIterableAccessible(Object hostAccess);
        public abstract boolean isIteratorAccessible(Object hostAccess);
        public abstract boolean isLanguage(Object language);
        public abstract boolean isListAccessible(Object hostAccess);
        public abstract boolean isMapAccessible(Object hostAccess);
        public abstract boolean isMethodScoped(Object hostAccess, Executable executable);
        public abstract boolean isMethodScopingEnabled(Object hostAccess);
        public abstract boolean isPolyglotException(Object exception);
        public abstract boolean isProxy(Object proxy);
        public abstract boolean isProxyArray(Object proxy);
        public abstract boolean isProxyDate(Object proxy);
        public abstract boolean isProxyDuration(Object proxy);
        public abstract boolean isProxyExecutable(Object proxy);
        public abstract boolean isProxyHashMap(Object proxy);
        public abstract boolean isProxyInstant(Object proxy);
        public abstract boolean isProxyInstantiable(Object proxy);
        public abstract boolean isProxyIterable(Object proxy);
        public abstract boolean isProxyIterator(Object proxy);
        public abstract boolean isProxyNativeObject(Object proxy);
        public abstract boolean isProxyObject(Object proxy);
        public abstract boolean isProxyTime(Object proxy);
        public abstract boolean isProxyTimeZone(Object proxy);
        public abstract boolean isSource(Object value);
        public abstract boolean isSourceSection(Object value);
        public abstract boolean isValue(Object value);
        public abstract Object newContext(AbstractContextDispatch dispatch, Object receiverValue, Object engine);
        /**
         * Example.Api stores the pair and ignores registerInActiveEngines;
         * ExampleImplementation.start passes an Engine dispatch and a List of language ids as the
         * receiver.
         */
        public abstract Object newEngine(AbstractEngineDispatch dispatch, Object receiverValue, boolean registerInActiveEngines);
        public abstract Object newInstrument(AbstractInstrumentDispatch dispatch, Object receiverValue);
        public abstract Object newLanguage(AbstractLanguageDispatch dispatch, Object receiverValue);
        /**
         * Returns the exception instead of throwing it, leaving that to the caller;
         * ExampleImplementation.start only creates it.
         */
        public abstract RuntimeException newLanguageException(String message, AbstractExceptionDispatch dispatch, Object receiverValue);
        public abstract Object newPolyglotStackTraceElement(AbstractStackFrameImpl dispatch, RuntimeException polyglotException);
        public abstract Object newResourceLimitsEvent(Object context);
        public abstract Object newSource(AbstractSourceDispatch dispatch, Object receiverValue);
        public abstract Object newSourceSection(Object source, AbstractSourceSectionDispatch dispatch, Object receiverValue);
        public abstract Object newValue(AbstractValueDispatch dispatch, Object context, Object receiverValue);
        public abstract Object[] newValueArray(int size);
        public abstract Map<String, String> readOptionsFromSystemProperties();
        public abstract void setHostAccessImpl(Object hostAccess, Object impl);
        public abstract String validatePolyglotAccess(Object polyglotAccess, Set<String> language);
    }

    /**
     * Every method takes the engine receiver as an argument (named engine in
     * attachExecutionListener and shutdown), so one dispatch instance without fields, such as
     * ExampleImplementation.Engine, can serve any number of receivers.
     */
    public abstract static class AbstractEngineDispatch {

        public abstract Object attachExecutionListener(Object engine, Consumer<Object> onEnter, Consumer<Object> onReturn, boolean expressions, boolean statements, boolean roots, Predicate<Object> sourceFilter, Predicate<String> rootFilter, boolean collectInputValues, boolean collectReturnValues, boolean collectExceptions);
        public abstract void close(Object engineReceiver, Object apiObject, boolean cancelIfExecuting);
        /**
         * Of its thirty parameters, SandboxPolicy and ProcessHandler are org.graalvm types. The
         * rest are Object, primitives, arrays or java.* types, which both loaders resolve to the
         * same classes through the platform loader.
         */
        public abstract Object createContext(Object engineReceiver, SandboxPolicy sandboxPolicy, OutputStream out, OutputStream err, InputStream in, boolean allowHostLookup, Object hostAccess, Object polyglotAccess, boolean allowNativeAccess, boolean allowCreateThread, boolean allowHostClassLoading, boolean allowInnerContextOptions, boolean allowExperimentalOptions, Predicate<String> classFilter, Map<String, String> options, Map<String, String[]> arguments, String[] onlyLanguages, Object ioAccess, Object logHandler, boolean allowCreateProcess, ProcessHandler processHandler, Object environmentAccess, Map<String, String> environment, ZoneId zone, Object limitsImpl, String currentWorkingDirectory, String tmpDir, ClassLoader hostClassLoader, boolean allowValueSharing, boolean useSystemExit);
        public abstract Set<Object> getCachedSources(Object engineReceiver);
        /**
         * In the example the name is "example implementation on " followed by the running JVM's
         * version.
         */
        public abstract String getImplementationName(Object engineReceiver);
        public abstract Map<String, Object> getInstruments(Object engineReceiver);
        /**
         * ExampleImplementation.Engine returns a TreeMap from id to upper-cased id, giving
         * {calc=CALC, echo=ECHO} for start's receiver.
         */
        public abstract Map<String, Object> getLanguages(Object engineReceiver);
        public abstract OptionDescriptors getOptions(Object engineReceiver);
        /**
         * Returns this copy's SandboxPolicy; the implementation's CONSTRAINED constant is a
         * different object from the API copy's CONSTRAINED, although both have the same name.
         */
        public abstract SandboxPolicy getSandboxPolicy(Object engineReceiver);
        public abstract String getVersion(Object engineReceiver);
        /**
         * Like newLanguageException, this returns its RuntimeException rather than throwing it.
         */
        public abstract RuntimeException hostToGuestException(Object engineReceiver, Throwable throwable);
        public abstract Object requirePublicInstrument(Object engineReceiver, String id);
        public abstract Object requirePublicLanguage(Object engineReceiver, String id);
        public abstract void setAPI(Object engineReceiver, Object key);
        public abstract void shutdown(Object engine);
    }

    /**
     * Every method again receives the exception's receiver; in the example the dispatch is
     * SyntaxError and the receiver is the source text "1 +".
     */
    public abstract static class AbstractExceptionDispatch {

        public abstract Throwable asHostException(Object exceptionReceiver);
        public abstract int getExitStatus(Object exceptionReceiver);
        public abstract Object getGuestObject(Object exceptionReceiver);
        /**
         * The message is computed from the receiver on each call, separate from the message string
         * handed to newLanguageException.
         */
        public abstract String getMessage(Object exceptionReceiver);
        public abstract Iterable<Object> getPolyglotStackTrace(Object exceptionReceiver);
        public abstract Object getSourceLocation(Object exceptionReceiver);
        public abstract StackTraceElement[] getStackTrace(Object exceptionReceiver);
        public abstract boolean isCancelled(Object exceptionReceiver);
        public abstract boolean isExit(Object exceptionReceiver);
        public abstract boolean isHostException(Object exceptionReceiver);
        public abstract boolean isIncompleteSource(Object exceptionReceiver);
        public abstract boolean isInternalError(Object exceptionReceiver);
        public abstract boolean isInterrupted(Object exceptionReceiver);
        public abstract boolean isResourceExhausted(Object exceptionReceiver);
        public abstract boolean isSyntaxError(Object exceptionReceiver);
        public abstract void onCreate(Object exceptionReceiver, RuntimeException polyglotException);
        /**
         * The two printStackTrace overloads differ only in PrintStream versus PrintWriter, both
         * java.io types that both loaders share.
         */
        public abstract void printStackTrace(Object exceptionReceiver, PrintStream stream);
        public abstract void printStackTrace(Object exceptionReceiver, PrintWriter writer);
    }

    /**
     * Its methods take no receiver argument, so an instance answers from its own state;
     * getLanguage and getSourceLocation return Object.
     */
    public abstract static class AbstractStackFrameImpl {

        public abstract Object getLanguage();
        public abstract String getRootName();
        public abstract Object getSourceLocation();
        public abstract boolean isHostFrame();
        public abstract StackTraceElement toHostFrame();
        public abstract String toStringImpl(int languageColumn);
    }

    /**
     * This dispatch and the five below declare no methods. In this file they appear only as
     * parameter and result types of APIAccess methods such as newContext and getValueDispatch.
     */
    public abstract static class AbstractContextDispatch {
    }

    public abstract static class AbstractInstrumentDispatch {
    }

    public abstract static class AbstractLanguageDispatch {
    }

    public abstract static class AbstractSourceDispatch {
    }

    public abstract static class AbstractSourceSectionDispatch {
    }

    /**
     * Used by newValue and getValueDispatch; a subclass has nothing to override.
     */
    public abstract static class AbstractValueDispatch {
    }
}
