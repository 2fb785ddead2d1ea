/*
 * The implementation's objects for ModuleBridgeTest, which loads this class with its own class
 * loader. Each method that the tests reach answers from its arguments, so that a lost, reordered
 * or misrouted argument shows; the others refuse.
 */
package org.graalvm.polyglot.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.graalvm.options.OptionDescriptors;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.io.ProcessHandler;

/**
 * Holds no state of its own. Each nested class extends a dispatch type of AbstractPolyglotImpl as
 * the loader of this class sees it, so its instances are the implementation's objects that the
 * bridge wraps on the way to the API and unwraps on the way back.
 */
public final class Implementation {

    /**
     * toAbstractEngineDispatch wraps an instance in the API copy's engine adapter, and
     * fromAbstractEngineDispatch reads that adapter's receiver, so the API hands back this very
     * object.
     */
    public static final class Engine extends AbstractPolyglotImpl.AbstractEngineDispatch {

        @Override
        public Object attachExecutionListener(Object engine, Consumer<Object> onEnter, Consumer<Object> onReturn, boolean expressions, boolean statements, boolean roots,
                        Predicate<Object> sourceFilter, Predicate<String> rootFilter, boolean collectInputValues, boolean collectReturnValues, boolean collectExceptions) {
            throw new UnsupportedOperationException();
        }

        /**
         * engineReceiver must be a StringBuilder, or the cast throws ClassCastException. A void
         * method returns nothing, so it records the call in the receiver instead: receiver "e",
         * apiObject "a" and true leave "e closed a true".
         */
        @Override
        public void close(Object engineReceiver, Object apiObject, boolean cancelIfExecuting) {
            ((StringBuilder) engineReceiver).append(" closed ").append(apiObject).append(' ').append(cancelIfExecuting);
        }

        /**
         * Answers all thirty arguments in their declared order as one list, with booleans boxed,
         * so a test can compare them position by position and see any swap.
         */
        @Override
        public Object createContext(Object engineReceiver, SandboxPolicy sandboxPolicy, OutputStream out, OutputStream err, InputStream in, boolean allowHostLookup, Object hostAccess,
                        Object polyglotAccess, boolean allowNativeAccess, boolean allowCreateThread, boolean allowHostClassLoading, boolean allowInnerContextOptions,
                        boolean allowExperimentalOptions, Predicate<String> classFilter, Map<String, String> options, Map<String, String[]> arguments, String[] onlyLanguages,
                        Object ioAccess, Object logHandler, boolean allowCreateProcess, ProcessHandler processHandler, Object environmentAccess, Map<String, String> environment,
                        ZoneId zone, Object limitsImpl, String currentWorkingDirectory, String tmpDir, ClassLoader hostClassLoader, boolean allowValueSharing, boolean useSystemExit) {
            // sandboxPolicy.name() and processHandler.toString() turn both into plain Strings that
            // compare equal whatever loader defined their classes. A proxy made by forward sends
            // toString to the original object, so the string shows what was passed in. A null in
            // either place throws NullPointerException.
            return Arrays.asList(engineReceiver, sandboxPolicy.name(), out, err, in, allowHostLookup, hostAccess, polyglotAccess, allowNativeAccess, allowCreateThread,
                            allowHostClassLoading, allowInnerContextOptions, allowExperimentalOptions, classFilter, options, arguments, onlyLanguages, ioAccess, logHandler,
                            allowCreateProcess, processHandler.toString(), environmentAccess, environment, zone, limitsImpl, currentWorkingDirectory, tmpDir, hostClassLoader,
                            allowValueSharing, useSystemExit);
        }

        @Override
        public Set<Object> getCachedSources(Object engineReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getImplementationName(Object engineReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String, Object> getInstruments(Object engineReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Map<String, Object> getLanguages(Object engineReceiver) {
            // A single entry under a fixed key, e.g. receiver "e" gives {languages of=e}. Map.of
            // rejects null values, but a null receiver fails earlier at toString.
            return Map.of("languages of", engineReceiver.toString());
        }

        @Override
        public OptionDescriptors getOptions(Object engineReceiver) {
            // The object's only behavior of its own is toString, e.g. "options of e", so a
            // forwarding proxy built on it shows whether its calls reach this object.
            return new OptionDescriptors() {
                @Override
                public String toString() {
                    return "options of " + engineReceiver;
                }
            };
        }

        @Override
        public SandboxPolicy getSandboxPolicy(Object engineReceiver) {
            // Answers the same constant for every receiver. fromSandboxPolicy looks a constant up
            // by its name, so this loader's UNTRUSTED becomes the API's UNTRUSTED.
            return SandboxPolicy.UNTRUSTED;
        }

        @Override
        public String getVersion(Object engineReceiver) {
            // Receiver "e" gives "version of e".
            return "version of " + engineReceiver;
        }

        @Override
        public RuntimeException hostToGuestException(Object engineReceiver, Throwable throwable) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object requirePublicInstrument(Object engineReceiver, String id) {
            throw new UnsupportedOperationException();
        }

        /**
         * sneakyThrow never returns: it throws the IOException itself, and the leading throw
         * exists only for the compiler. For id "x" the caller gets an IOException with the message
         * "no language x", though the method declares no checked exception.
         */
        @Override
        public Object requirePublicLanguage(Object engineReceiver, String id) {
            // A checked exception that the method does not declare, as another language may throw.
            throw Implementation.<RuntimeException> sneakyThrow(new IOException("no language " + id));
        }

        @Override
        public void setAPI(Object engineReceiver, Object key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void shutdown(Object engine) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * toAbstractExceptionDispatch wraps an instance in the API copy's exception adapter before the
     * API sees it.
     */
    public static final class ExceptionDispatch extends AbstractPolyglotImpl.AbstractExceptionDispatch {

        @Override
        public Throwable asHostException(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getExitStatus(Object exceptionReceiver) {
            // Derives the int from the receiver, e.g. "abc" gives 3, so a call on the wrong
            // receiver shows in the status.
            return exceptionReceiver.toString().length();
        }

        @Override
        public Object getGuestObject(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getMessage(Object exceptionReceiver) {
            // Receiver "e" gives "message of e".
            return "message of " + exceptionReceiver;
        }

        @Override
        public Iterable<Object> getPolyglotStackTrace(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object getSourceLocation(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public StackTraceElement[] getStackTrace(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isCancelled(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isExit(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isHostException(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isIncompleteSource(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isInternalError(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isInterrupted(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isResourceExhausted(Object exceptionReceiver) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isSyntaxError(Object exceptionReceiver) {
            // True only for a receiver equal to the String "syntax". Calling equals on the literal
            // makes a null receiver answer false instead of throwing.
            return "syntax".equals(exceptionReceiver);
        }

        @Override
        public void onCreate(Object exceptionReceiver, RuntimeException polyglotException) {
            throw new UnsupportedOperationException();
        }

        /**
         * The two overloads print different prefixes, so a call routed to the wrong one shows.
         * print adds no line separator, which keeps the output exact.
         */
        @Override
        public void printStackTrace(Object exceptionReceiver, PrintStream stream) {
            stream.print("stream " + exceptionReceiver);
        }

        @Override
        public void printStackTrace(Object exceptionReceiver, PrintWriter writer) {
            writer.print("writer " + exceptionReceiver);
        }
    }

    /**
     * These methods take no receiver, so only toStringImpl depends on its argument.
     * toAbstractStackFrameImpl wraps an instance, and fromAbstractStackFrameImpl returns the same
     * instance.
     */
    public static final class Frame extends AbstractPolyglotImpl.AbstractStackFrameImpl {

        @Override
        public Object getLanguage() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getRootName() {
            return "root";
        }

        @Override
        public Object getSourceLocation() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isHostFrame() {
            return true;
        }

        @Override
        public StackTraceElement toHostFrame() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toStringImpl(int languageColumn) {
            // An argument of 4 gives "frame at 4".
            return "frame at " + languageColumn;
        }
    }

    /**
     * These six classes have no members. They cross only inside the API copy's holder classes,
     * which keep them in a receiver field, and fromModule reads that field back. A test can
     * therefore check identity: the object that returns is the one that was sent.
     */
    public static final class Context extends AbstractPolyglotImpl.AbstractContextDispatch {
    }

    public static final class Instrument extends AbstractPolyglotImpl.AbstractInstrumentDispatch {
    }

    public static final class Language extends AbstractPolyglotImpl.AbstractLanguageDispatch {
    }

    public static final class Source extends AbstractPolyglotImpl.AbstractSourceDispatch {
    }

    public static final class SourceSection extends AbstractPolyglotImpl.AbstractSourceSectionDispatch {
    }

    public static final class Value extends AbstractPolyglotImpl.AbstractValueDispatch {
    }

    /**
     * The cast to T is unchecked and erased, so nothing is checked at run time and t is thrown as
     * it is. Because T is inferred as RuntimeException at the call site, the compiler asks for no
     * throws clause. The RuntimeException return type only lets callers write throw in front of
     * the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
