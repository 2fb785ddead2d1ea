/*
 * The implementation's part of the example, loaded by its own class loader with its own copy of
 * the library. It creates an engine and a language exception through the APIAccess that the
 * bridge hands it; the API reads their values back through the bridge's adapters.
 */
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.impl.AbstractPolyglotImpl;
import org.graalvm.polyglot.io.ProcessHandler;

/**
 * start creates one engine and one language exception through the access it is handed, and the
 * nested dispatch classes compute every value the API later reads.
 */
public final class ExampleImplementation {

    /**
     * Example.main finds this method with getMethod("start", ...) and invokes it with a null
     * target, so it must stay public and static and take exactly this one parameter.
     */
    public static void start(AbstractPolyglotImpl.APIAccess api) {
        // The engine's receiver is an immutable two-element list; Engine's methods cast it back to
        // List, so any other receiver fails there with ClassCastException. The returned engine
        // object is not kept here.
        api.newEngine(new Engine(), List.of("calc", "echo"), true);
        String source = "1 +";
        // The exception is returned, not thrown, so start completes normally. The message argument
        // and SyntaxError.getMessage are independent: the latter derives its text from the
        // receiver alone.
        api.newLanguageException("syntax error", new SyntaxError(), source);
    }

    /**
     * Returns rather than throws, so each stub can write throw unused(), which the compiler
     * accepts as the end of a method with any return type.
     */
    private static UnsupportedOperationException unused() {
        return new UnsupportedOperationException("not used by this example");
    }

    // The engine's receiver is the list of its language ids.
    static final class Engine extends AbstractPolyglotImpl.AbstractEngineDispatch {

        /**
         * Runtime.version() reports the running JVM, so the name changes with the JVM the example
         * runs on.
         */
        @Override
        public String getImplementationName(Object engineReceiver) {
            return "example implementation on " + Runtime.version();
        }

        /**
         * "1." plus the receiver's size: the two ids from start give "1.2", and ten ids would give
         * "1.10".
         */
        @Override
        public String getVersion(Object engineReceiver) {
            return "1." + ((List<?>) engineReceiver).size();
        }

        /**
         * TreeMap orders keys alphabetically, so start's list yields {calc=CALC, echo=ECHO} in
         * whatever order the ids came, and a repeated id keeps one entry. toUpperCase uses the
         * JVM's default locale, and a non-String id fails the (String) cast.
         */
        @Override
        public Map<String, Object> getLanguages(Object engineReceiver) {
            Map<String, Object> languages = new TreeMap<>();
            for (Object id : (List<?>) engineReceiver) {
                languages.put((String) id, id.toString().toUpperCase());
            }
            return languages;
        }

        /**
         * The same answer for every receiver.
         */
        @Override
        public SandboxPolicy getSandboxPolicy(Object engineReceiver) {
            return SandboxPolicy.CONSTRAINED;
        }

        // The engine's other methods: this example does not reach them.
        @Override public Object attachExecutionListener(Object engine, Consumer<Object> onEnter, Consumer<Object> onReturn, boolean expressions, boolean statements, boolean roots, Predicate<Object> sourceFilter, Predicate<String> rootFilter, boolean collectInputValues, boolean collectReturnValues, boolean collectExceptions) { throw unused(); }
        @Override public void close(Object engineReceiver, Object apiObject, boolean cancelIfExecuting) { throw unused(); }
        @Override public Object createContext(Object engineReceiver, SandboxPolicy sandboxPolicy, OutputStream out, OutputStream err, InputStream in, boolean allowHostLookup, Object hostAccess, Object polyglotAccess, boolean allowNativeAccess, boolean allowCreateThread, boolean allowHostClassLoading, boolean allowInnerContextOptions, boolean allowExperimentalOptions, Predicate<String> classFilter, Map<String, String> options, Map<String, String[]> arguments, String[] onlyLanguages, Object ioAccess, Object logHandler, boolean allowCreateProcess, ProcessHandler processHandler, Object environmentAccess, Map<String, String> environment, ZoneId zone, Object limitsImpl, String currentWorkingDirectory, String tmpDir, ClassLoader hostClassLoader, boolean allowValueSharing, boolean useSystemExit) { throw unused(); }
        @Override public Set<Object> getCachedSources(Object engineReceiver) { throw unused(); }
        @Override public Map<String, Object> getInstruments(Object engineReceiver) { throw unused(); }
        @Override public OptionDescriptors getOptions(Object engineReceiver) { throw unused(); }
        @Override public RuntimeException hostToGuestException(Object engineReceiver, Throwable throwable) { throw unused(); }
        @Override public Object requirePublicInstrument(Object engineReceiver, String id) { throw unused(); }
        @Override public Object requirePublicLanguage(Object engineReceiver, String id) { throw unused(); }
        @Override public void setAPI(Object engineReceiver, Object key) { throw unused(); }
        @Override public void shutdown(Object engine) { throw unused(); }
    }

    // The exception's receiver is the source that failed to parse.
    static final class SyntaxError extends AbstractPolyglotImpl.AbstractExceptionDispatch {

        /**
         * The column is the source length plus one, pointing just past the last character: "1 +"
         * has length 3, giving "unexpected end of input in '1 +' at column 4", and an empty source
         * gives column 1.
         */
        @Override
        public String getMessage(Object exceptionReceiver) {
            return "unexpected end of input in '" + exceptionReceiver + "' at column " + (exceptionReceiver.toString().length() + 1);
        }

        /**
         * A constant 2 for every receiver; Example.main prints it as the exit status.
         */
        @Override
        public int getExitStatus(Object exceptionReceiver) {
            return 2;
        }

        // The exception's other methods: this example does not reach them.
        @Override public Throwable asHostException(Object exceptionReceiver) { throw unused(); }
        @Override public Object getGuestObject(Object exceptionReceiver) { throw unused(); }
        @Override public Iterable<Object> getPolyglotStackTrace(Object exceptionReceiver) { throw unused(); }
        @Override public Object getSourceLocation(Object exceptionReceiver) { throw unused(); }
        @Override public StackTraceElement[] getStackTrace(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isCancelled(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isExit(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isHostException(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isIncompleteSource(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isInternalError(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isInterrupted(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isResourceExhausted(Object exceptionReceiver) { throw unused(); }
        @Override public boolean isSyntaxError(Object exceptionReceiver) { throw unused(); }
        @Override public void onCreate(Object exceptionReceiver, RuntimeException polyglotException) { throw unused(); }
        @Override public void printStackTrace(Object exceptionReceiver, PrintStream stream) { throw unused(); }
        @Override public void printStackTrace(Object exceptionReceiver, PrintWriter writer) { throw unused(); }
    }
}
