/*
 * The API's part of the example: an APIAccess that keeps what the implementation hands it, the
 * connection to an implementation loaded by its own class loader, and what the API then reads
 * back through the bridge's adapters. The implementation's part is ExampleImplementation.
 */
import java.lang.invoke.MethodHandles;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Executable;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractContextDispatch;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractEngineDispatch;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractExceptionDispatch;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractInstrumentDispatch;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractLanguageDispatch;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractSourceDispatch;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractSourceSectionDispatch;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractStackFrameImpl;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl.AbstractValueDispatch;
import org.graalvm.polyglot.impl.UnnamedToModuleBridge;
import org.graalvm.polyglot.io.ByteSequence;

/**
 * Runs the API side in the application class loader and drives the implementation side in a second
 * loader. The nested Api collects what the implementation creates, so main can read it after the
 * reflective call returns.
 */
public final class Example {

    /**
     * The steps run in a fixed order: build the second loader, connect the Api to it, run
     * ExampleImplementation.start, and only then read api.engine and api.exception, which stay
     * null until start has made its calls. Any exception on the way, reflective ones included,
     * leaves main through its throws clause.
     */
    public static void main(String[] args) throws Throwable {
        // The implementation gets its own copy of the library and of the example's classes.
        URL[] classes = {AbstractPolyglotImpl.class.getProtectionDomain().getCodeSource().getLocation(),
                        Example.class.getProtectionDomain().getCodeSource().getLocation()};
        // With the platform loader as parent, class-path classes are not found by delegation. This
        // loader therefore defines its own copies of the org.graalvm types and of
        // ExampleImplementation from the two URLs, while java.* classes still resolve to the same
        // Class objects on both sides.
        ClassLoader implementation = new URLClassLoader(classes, ClassLoader.getPlatformClassLoader());
        // The same Api instance is handed to connect and is later read directly by main; start
        // returns nothing, so main gets its results only from this object's fields.
        Api api = new Api();
        // Typed Object because, for the invoke below to succeed, the result must be an instance of
        // the second loader's APIAccess class, which this side cannot name at compile time.
        Object implementationAccess = UnnamedToModuleBridge.connect(api, implementation);
        // Loading APIAccess by the API copy's name through the second loader yields that loader's
        // distinct copy, and getMethod matches start only with exactly that parameter class.
        // invoke gets null as its target because start is static. An argument not of that class
        // raises IllegalArgumentException, and anything start throws arrives wrapped in
        // InvocationTargetException.
        implementation.loadClass("ExampleImplementation").getMethod("start", implementation.loadClass(AbstractPolyglotImpl.APIAccess.class.getName()))
                        .invoke(null, implementationAccess);

        // These two lines print the loader of the API's AbstractPolyglotImpl and the loader that
        // defined the connected object's class, so a run shows whether the two sides really
        // differ.
        System.out.println("API side class loader:            " + AbstractPolyglotImpl.class.getClassLoader());
        System.out.println("implementation side class loader: " + implementationAccess.getClass().getClassLoader());
        // api.engine was stored by newEngine during start. If start never reached newEngine it is
        // null, and the dispatch() call inside getEngineDispatch throws NullPointerException.
        AbstractEngineDispatch engine = api.getEngineDispatch(api.engine);
        Object engineReceiver = api.getEngineReceiver(api.engine);
        // The simple class name shows which class the API-side dispatch object really has; its
        // declared type says only that it extends this side's AbstractEngineDispatch.
        System.out.println("engine dispatch the API received: " + engine.getClass().getSimpleName());
        // Every engine call takes the receiver as its argument, here the object newEngine stored
        // next to the dispatch in the Engine record.
        System.out.println("implementation: " + engine.getImplementationName(engineReceiver));
        System.out.println("version:        " + engine.getVersion(engineReceiver));
        System.out.println("languages:      " + engine.getLanguages(engineReceiver));
        System.out.println("sandbox policy: " + engine.getSandboxPolicy(engineReceiver));
        // The exception that newLanguageException built is never thrown; main only reads its
        // dispatch and receiver.
        LanguageException exception = api.exception;
        // This prints the text the dispatch computes from the receiver, not
        // exception.getMessage(), which returns the message string passed to newLanguageException.
        System.out.println("exception:      " + exception.dispatch.getMessage(exception.receiver));
        System.out.println("exit status:    " + exception.dispatch.getExitStatus(exception.receiver));
    }

    // An engine of the API: the implementation's dispatch and its receiver.
    record Engine(AbstractEngineDispatch dispatch, Object receiver) {
    }

    /**
     * Carries the implementation's exception dispatch and receiver so they can be read later. It
     * extends RuntimeException to satisfy newLanguageException's return type.
     */
    static final class LanguageException extends RuntimeException {
        final AbstractExceptionDispatch dispatch;
        final Object receiver;

        /**
         * The message goes to RuntimeException and serves getMessage(); the dispatch and receiver
         * are kept apart and read as they are by main.
         */
        LanguageException(String message, AbstractExceptionDispatch dispatch, Object receiver) {
            super(message);
            this.dispatch = dispatch;
            this.receiver = receiver;
        }
    }

    /**
     * The API side of the connection. Only newEngine, newLanguageException and the two engine
     * getters do work, each storing or unwrapping an Engine or LanguageException; every other
     * override throws.
     */
    static final class Api extends AbstractPolyglotImpl.APIAccess {
        /**
         * Holds the last engine created: each newEngine call overwrites it, and it is null until
         * the first.
         */
        Engine engine;
        /**
         * Holds the last language exception built: each newLanguageException call overwrites it,
         * and main reads it only after start returns.
         */
        LanguageException exception;

        /**
         * Pairs the dispatch with its receiver in an Engine record and returns that record as the
         * opaque engine object; registerInActiveEngines is not read. The returned record is what
         * getEngineDispatch and getEngineReceiver expect back.
         */
        @Override
        public Object newEngine(AbstractEngineDispatch dispatch, Object receiverValue, boolean registerInActiveEngines) {
            engine = new Engine(dispatch, receiverValue);
            return engine;
        }

        /**
         * Unwraps an engine object made by newEngine. Any other object fails the cast with
         * ClassCastException, and null fails with NullPointerException at dispatch().
         */
        @Override
        public AbstractEngineDispatch getEngineDispatch(Object engineObject) {
            return ((Engine) engineObject).dispatch();
        }

        /**
         * Same cast rule as getEngineDispatch, returning the receiver half of the pair.
         */
        @Override
        public Object getEngineReceiver(Object engineObject) {
            return ((Engine) engineObject).receiver();
        }

        /**
         * Builds and records the exception but does not throw it; whether to throw the returned
         * object is the caller's choice, and start does not.
         */
        @Override
        public RuntimeException newLanguageException(String message, AbstractExceptionDispatch dispatch, Object receiverValue) {
            exception = new LanguageException(message, dispatch, receiverValue);
            return exception;
        }

        /**
         * Each stub below throws a fresh exception built here, so its stack trace starts in
         * unused() with the calling stub right after it, naming the method the other side reached.
         */
        private static UnsupportedOperationException unused() {
            return new UnsupportedOperationException("not used by this example");
        }

        // The API's other methods: this example does not reach them.
        @Override public boolean allowsAccess(Object hostAccess, AnnotatedElement element) { throw unused(); }
        @Override public boolean allowsAccessInheritance(Object hostAccess) { throw unused(); }
        @Override public boolean allowsImplementation(Object hostAccess, Class<?> type) { throw unused(); }
        @Override public boolean allowsPublicAccess(Object hostAccess) { throw unused(); }
        @Override public ByteSequence asByteSequence(Object origin) { throw unused(); }
        /**
         * From here through callValueIsString the signatures use only Object, primitives and
         * java.* types, which both loaders resolve to the same classes.
         */
        @Override public Object callContextAsValue(Object current, Object classOverrides) { throw unused(); }
        @Override public Object callContextGetCurrent() { throw unused(); }
        @Override public Object callProxyArrayGet(Object proxy, long index) { throw unused(); }
        @Override public boolean callProxyArrayRemove(Object proxy, long index) { throw unused(); }
        @Override public void callProxyArraySet(Object proxy, long index, Object value) { throw unused(); }
        @Override public Object callProxyArraySize(Object proxy) { throw unused(); }
        @Override public LocalDate callProxyDateAsDate(Object proxy) { throw unused(); }
        @Override public Duration callProxyDurationAsDuration(Object proxy) { throw unused(); }
        @Override public Object callProxyExecutableExecute(Object proxy, Object[] arguments) { throw unused(); }
        @Override public Object callProxyHashMapGetEntriesIterator(Object proxy) { throw unused(); }
        @Override public Object callProxyHashMapGetHashSize(Object proxy) { throw unused(); }
        @Override public Object callProxyHashMapGetHashValue(Object proxy, Object key) { throw unused(); }
        @Override public Object callProxyHashMapHasHashEntry(Object proxy, Object key) { throw unused(); }
        @Override public void callProxyHashMapPutHashEntry(Object proxy, Object key, Object value) { throw unused(); }
        @Override public Object callProxyHashMapRemoveHashEntry(Object proxy, Object key) { throw unused(); }
        @Override public Instant callProxyInstantAsInstant(Object proxy) { throw unused(); }
        @Override public Object callProxyInstantiableNewInstance(Object proxy, Object[] arguments) { throw unused(); }
        @Override public Object callProxyIterableGetIterator(Object proxy) { throw unused(); }
        @Override public Object callProxyIteratorGetNext(Object proxy) { throw unused(); }
        @Override public Object callProxyIteratorHasNext(Object proxy) { throw unused(); }
        @Override public Object callProxyNativeObjectAsPointer(Object proxy) { throw unused(); }
        @Override public Object callProxyObjectGetMember(Object proxy, String member) { throw unused(); }
        @Override public Object callProxyObjectHasMember(Object proxy, String member) { throw unused(); }
        @Override public Object callProxyObjectMemberKeys(Object proxy) { throw unused(); }
        @Override public void callProxyObjectPutMember(Object proxy, String member, Object value) { throw unused(); }
        @Override public boolean callProxyObjectRemoveMember(Object proxy, String member) { throw unused(); }
        @Override public LocalTime callProxyTimeAsTime(Object proxy) { throw unused(); }
        @Override public ZoneId callProxyTimeZoneAsTimeZone(Object proxy) { throw unused(); }
        @Override public <T> T callValueAs(Object delegateBindings, Class<T> targetType) { throw unused(); }
        @Override public <T> T callValueAs(Object delegateBindings, Class<T> rawType, Type type) { throw unused(); }
        @Override public String callValueAsString(Object arrayElement) { throw unused(); }
        @Override public Object callValueGetArrayElement(Object keys, int i) { throw unused(); }
        @Override public long callValueGetArraySize(Object keys) { throw unused(); }
        @Override public Object callValueGetMetaObject(Object delegateBindings) { throw unused(); }
        @Override public boolean callValueIsString(Object arrayElement) { throw unused(); }
        @Override public Object contextAsValue(Object localContext, Object hostValue) { throw unused(); }
        @Override public void contextClose(Object localContext, boolean cancelIfClosing) { throw unused(); }
        @Override public void contextEnter(Object localContext) { throw unused(); }
        @Override public void contextLeave(Object localContext) { throw unused(); }
        @Override public Object createPolyglotAccess(Set<String> bindingsAccess, Map<String, Set<String>> evalAccess) { throw unused(); }
        @Override public void engineClosed(Object engine) { throw unused(); }
        @Override public Set<String> getBindingsAccess(Object polyglotAccess) { throw unused(); }
        @Override public AbstractContextDispatch getContextDispatch(Object context) { throw unused(); }
        @Override public Object getContextEngine(Object context) { throw unused(); }
        @Override public Object getContextReceiver(Object context) { throw unused(); }
        @Override public Object getEnvironmentAccessInherit() { throw unused(); }
        @Override public Object getEnvironmentAccessNone() { throw unused(); }
        @Override public Map<String, Set<String>> getEvalAccess(Object polyglotAccess) { throw unused(); }
        @Override public Set<String> getEvalAccess(Object polyglotAccess, String language) { throw unused(); }
        @Override public Object getHostAccessImpl(Object hostAccess) { throw unused(); }
        @Override public Object getHostAccessNone() { throw unused(); }
        @Override public Object getIOAccessAll() { throw unused(); }
        @Override public Object getIOAccessNone() { throw unused(); }
        @Override public AbstractInstrumentDispatch getInstrumentDispatch(Object value) { throw unused(); }
        @Override public Object getInstrumentReceiver(Object instrument) { throw unused(); }
        @Override public AbstractLanguageDispatch getLanguageDispatch(Object value) { throw unused(); }
        @Override public Object getLanguageReceiver(Object language) { throw unused(); }
        @Override public MethodHandles.Lookup getMethodLookup(Object hostAccess) { throw unused(); }
        /**
         * The declared HostAccess.MutableTargetMapping[] result is this loader's copy of that
         * array type, as Api was compiled against the API side's HostAccess.
         */
        @Override public HostAccess.MutableTargetMapping[] getMutableTargetMappings(Object access) { throw unused(); }
        @Override public Object getPolyglotAccessAll() { throw unused(); }
        @Override public Object getPolyglotAccessNone() { throw unused(); }
        @Override public Class<?> getPolyglotExceptionClass() { throw unused(); }
        @Override public Object getPolyglotExceptionReceiver(RuntimeException exception) { throw unused(); }
        @Override public Class<?> getProxyArrayClass() { throw unused(); }
        @Override public Class<?> getProxyClass() { throw unused(); }
        @Override public Class<?> getProxyDateClass() { throw unused(); }
        @Override public Class<?> getProxyDurationClass() { throw unused(); }
        @Override public Class<?> getProxyExecutableClass() { throw unused(); }
        @Override public Class<?> getProxyHashMapClass() { throw unused(); }
        @Override public Class<?> getProxyInstantClass() { throw unused(); }
        @Override public Class<?> getProxyInstantiableClass() { throw unused(); }
        @Override public Class<?> getProxyIterableClass() { throw unused(); }
        @Override public Class<?> getProxyIteratorClass() { throw unused(); }
        @Override public Class<?> getProxyNativeObjectClass() { throw unused(); }
        @Override public Class<?> getProxyObjectClass() { throw unused(); }
        @Override public Class<?> getProxyTimeClass() { throw unused(); }
        @Override public Class<?> getProxyTimeZoneClass() { throw unused(); }
        @Override public Object getResourceLimitsReceiver(Object value) { throw unused(); }
        @Override public AbstractSourceDispatch getSourceDispatch(Object source) { throw unused(); }
        @Override public Object getSourceReceiver(Object source) { throw unused(); }
        @Override public AbstractSourceSectionDispatch getSourceSectionDispatch(Object sourceSection) { throw unused(); }
        @Override public Object getSourceSectionReceiver(Object sourceSection) { throw unused(); }
        @Override public Object getSourceSectionSource(Object sourceSection) { throw unused(); }
        @Override public AbstractStackFrameImpl getStackFrameDispatch(Object value) { throw unused(); }
        @Override public AbstractStackFrameImpl getStackFrameReceiver(Object value) { throw unused(); }
        @Override public List<Object> getTargetMappings(Object hostAccess) { throw unused(); }
        @Override public Class<?> getValueClass() { throw unused(); }
        @Override public Object getValueContext(Object value) { throw unused(); }
        @Override public AbstractValueDispatch getValueDispatch(Object value) { throw unused(); }
        @Override public Object getValueReceiver(Object value) { throw unused(); }
        @Override public boolean isArrayAccessible(Object hostAccess) { throw unused(); }
        @Override public boolean isBigIntegerAccessibleAsNumber(Object hostAccess) { throw unused(); }
        @Override public boolean isBufferAccessible(Object hostAccess) { throw unused(); }
        @Override public boolean isByteSequence(Object origin) { throw unused(); }
        @Override public boolean isContext(Object context) { throw unused(); }
        @Override public boolean isEngine(Object engine) { throw unused(); }
        @Override public boolean isInstrument(Object instrument) { throw unused(); }
        @Override public boolean isIterableAccessible(Object hostAccess) { throw unused(); }
        @Override public boolean isIteratorAccessible(Object hostAccess) { throw unused(); }
        @Override public boolean isLanguage(Object language) { throw unused(); }
        @Override public boolean isListAccessible(Object hostAccess) { throw unused(); }
        @Override public boolean isMapAccessible(Object hostAccess) { throw unused(); }
        @Override public boolean isMethodScoped(Object hostAccess, Executable executable) { throw unused(); }
        @Override public boolean isMethodScopingEnabled(Object hostAccess) { throw unused(); }
        @Override public boolean isPolyglotException(Object exception) { throw unused(); }
        @Override public boolean isProxy(Object proxy) { throw unused(); }
        @Override public boolean isProxyArray(Object proxy) { throw unused(); }
        @Override public boolean isProxyDate(Object proxy) { throw unused(); }
        @Override public boolean isProxyDuration(Object proxy) { throw unused(); }
        @Override public boolean isProxyExecutable(Object proxy) { throw unused(); }
        @Override public boolean isProxyHashMap(Object proxy) { throw unused(); }
        @Override public boolean isProxyInstant(Object proxy) { throw unused(); }
        @Override public boolean isProxyInstantiable(Object proxy) { throw unused(); }
        @Override public boolean isProxyIterable(Object proxy) { throw unused(); }
        @Override public boolean isProxyIterator(Object proxy) { throw unused(); }
        @Override public boolean isProxyNativeObject(Object proxy) { throw unused(); }
        @Override public boolean isProxyObject(Object proxy) { throw unused(); }
        @Override public boolean isProxyTime(Object proxy) { throw unused(); }
        @Override public boolean isProxyTimeZone(Object proxy) { throw unused(); }
        @Override public boolean isSource(Object value) { throw unused(); }
        @Override public boolean isSourceSection(Object value) { throw unused(); }
        @Override public boolean isValue(Object value) { throw unused(); }
        /**
         * newContext and every other new* factory below throws. Of the objects the implementation
         * can create through this Api, only engines and language exceptions are accepted.
         */
        @Override public Object newContext(AbstractContextDispatch dispatch, Object receiverValue, Object engine) { throw unused(); }
        @Override public Object newInstrument(AbstractInstrumentDispatch dispatch, Object receiverValue) { throw unused(); }
        @Override public Object newLanguage(AbstractLanguageDispatch dispatch, Object receiverValue) { throw unused(); }
        @Override public Object newPolyglotStackTraceElement(AbstractStackFrameImpl dispatch, RuntimeException polyglotException) { throw unused(); }
        @Override public Object newResourceLimitsEvent(Object context) { throw unused(); }
        @Override public Object newSource(AbstractSourceDispatch dispatch, Object receiverValue) { throw unused(); }
        @Override public Object newSourceSection(Object source, AbstractSourceSectionDispatch dispatch, Object receiverValue) { throw unused(); }
        @Override public Object newValue(AbstractValueDispatch dispatch, Object context, Object receiverValue) { throw unused(); }
        /**
         * Throws before size is used, so no array is built for any size, negative included.
         */
        @Override public Object[] newValueArray(int size) { throw unused(); }
        @Override public Map<String, String> readOptionsFromSystemProperties() { throw unused(); }
        @Override public void setHostAccessImpl(Object hostAccess, Object impl) { throw unused(); }
        /**
         * Any abstract method added to APIAccess must also be overridden in Api, or this concrete
         * class no longer compiles.
         */
        @Override public String validatePolyglotAccess(Object polyglotAccess, Set<String> language) { throw unused(); }
    }
}
