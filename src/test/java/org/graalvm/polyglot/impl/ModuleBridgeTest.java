/*
 * Runs the bridge as the library is used: this class's loader holds the API's copy of the package,
 * a URLClassLoader over the same classes holds the implementation's copy, and the two are joined
 * only through UnnamedToModuleBridge.connect. The API's APIAccess is a mock whose unstubbed methods
 * answer their first argument that is of the return type; the implementation's objects are in Implementation.
 */
package org.graalvm.polyglot.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.graalvm.polyglot.HostAccess.MutableTargetMapping;
import org.graalvm.polyglot.SandboxPolicy;
import org.graalvm.polyglot.io.ByteSequence;
import org.graalvm.polyglot.io.ProcessHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ModuleBridgeTest {

    /**
     * Stubs and recorded calls on this mock persist across all tests, since it is static and never
     * reset. The default answer echoes back the first argument whose class fits the return type,
     * and a null argument never matches because isInstance(null) is false. So a creator called
     * with the dispatch as its only non-null argument returns that dispatch, and the matching
     * getter then returns it again; this is what assertRoundTrip relies on.
     */
    private static final AbstractPolyglotImpl.APIAccess api = mock(AbstractPolyglotImpl.APIAccess.class,
                    invocation -> Stream.of(invocation.getArguments()).filter(invocation.getMethod().getReturnType()::isInstance).findFirst().orElse(null));
    /**
     * Loads its own copy of the org.graalvm.polyglot classes, so they are distinct runtime classes
     * from those this test class sees. Only java.* and other platform classes are shared between
     * the two sides.
     */
    private static ClassLoader implementation;
    // The implementation's APIAccess that connect answers.
    private static Object bridged;

    @BeforeAll
    static void connect() throws Throwable {
        // Both locations are needed: one supplies the polyglot package and the generated adapters,
        // the other supplies the implementation's objects.
        URL[] classes = {AbstractPolyglotImpl.class.getProtectionDomain().getCodeSource().getLocation(),
                        Implementation.class.getProtectionDomain().getCodeSource().getLocation()};
        // Parenting on the platform loader rather than this class's loader keeps delegation from
        // handing back the API's copies of the package.
        implementation = new URLClassLoader(classes, ClassLoader.getPlatformClassLoader());
        bridged = UnnamedToModuleBridge.connect(api, implementation);
    }

    @Test
    void engineDispatchForwardsToTheImplementation() throws Throwable {
        StringBuilder engine = new StringBuilder("engine");
        // Invokes the implementation's copy of newEngine with an implementation Engine. The result
        // can be cast to the API's type because the mock returns the API-side dispatch that the
        // bridge passed in as the first argument.
        AbstractPolyglotImpl.AbstractEngineDispatch dispatch = (AbstractPolyglotImpl.AbstractEngineDispatch) call(AbstractPolyglotImpl.APIAccess.class, bridged, "newEngine",
                        implementationObject(Implementation.Engine.class), engine, true);
        // Shows that the bridge wrapped the implementation Engine into an API dispatch, while
        // engine and true arrived unchanged.
        verify(api).newEngine(dispatch, engine, true);

        assertEquals("version of engine", dispatch.getVersion(engine));
        assertEquals(Map.of("languages of", "engine"), dispatch.getLanguages(engine));
        // assertSame shows the enum crossed back as the API's own constant, not as the
        // implementation's copy of it.
        assertSame(SandboxPolicy.UNTRUSTED, dispatch.getSandboxPolicy(engine));
        // Compared by string because the options object's class belongs to the other loader.
        assertEquals("options of engine", dispatch.getOptions(engine).toString());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[0]);
        Predicate<String> classFilter = name -> true;
        Map<String, String> options = Map.of("option", "value");
        Map<String, String[]> arguments = Map.of("language", new String[0]);
        String[] onlyLanguages = {"language"};
        Map<String, String> environment = Map.of("HOME", "/home");
        ZoneId zone = ZoneId.of("UTC");
        ProcessHandler processHandler = new ProcessHandler() {
            @Override
            public String toString() {
                return "process handler";
            }
        };
        // Calls across all thirty parameters, in order, so that any shifted or dropped argument in
        // the adapter makes the list comparison fail.
        Object context = dispatch.createContext(engine, SandboxPolicy.CONSTRAINED, out, err, in, true, "hostAccess", "polyglotAccess", false, true, false, true, false,
                        classFilter, options, arguments, onlyLanguages, "ioAccess", "logHandler", true, processHandler, "environmentAccess", environment, zone, "limits", "cwd",
                        "tmp", implementation, false, true);
        // The policy and the process handler are expected by their string forms, because they
        // cannot cross as the API's own objects. Every other argument is expected to arrive equal
        // to what was passed.
        assertEquals(Arrays.asList(engine, "CONSTRAINED", out, err, in, true, "hostAccess", "polyglotAccess", false, true, false, true, false, classFilter, options,
                        arguments, onlyLanguages, "ioAccess", "logHandler", true, "process handler", "environmentAccess", environment, zone, "limits", "cwd", "tmp",
                        implementation, false, true), context);

        // close returns nothing, so its effect is read back from the StringBuilder receiver that
        // the implementation appended to.
        dispatch.close(engine, "api", true);
        assertEquals("engine closed api true", engine.toString());
    }

    @Test
    void exceptionDispatchForwardsToTheImplementation() throws Throwable {
        RuntimeException polyglotException = new RuntimeException("polyglot");
        // Stubbed because the default answer would find no argument of the exception type and
        // answer null.
        doReturn(polyglotException).when(api).newLanguageException(any(), any(), any());
        assertSame(polyglotException, call(AbstractPolyglotImpl.APIAccess.class, bridged, "newLanguageException", "message",
                        implementationObject(Implementation.ExceptionDispatch.class), "syntax"));
        // The adapter the bridge built for the implementation's exception dispatch is reachable
        // only as the argument the mock received.
        ArgumentCaptor<AbstractPolyglotImpl.AbstractExceptionDispatch> captor = ArgumentCaptor.forClass(AbstractPolyglotImpl.AbstractExceptionDispatch.class);
        verify(api).newLanguageException(eq("message"), captor.capture(), eq("syntax"));
        AbstractPolyglotImpl.AbstractExceptionDispatch dispatch = captor.getValue();

        assertEquals("message of syntax", dispatch.getMessage("syntax"));
        assertTrue(dispatch.isSyntaxError("syntax"));
        assertEquals(6, dispatch.getExitStatus("syntax"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, so the text is in bytes by the time toString reads it.
        dispatch.printStackTrace("syntax", new PrintStream(bytes, true));
        assertEquals("stream syntax", bytes.toString());
        StringWriter chars = new StringWriter();
        dispatch.printStackTrace("syntax", new PrintWriter(chars, true));
        assertEquals("writer syntax", chars.toString());
    }

    @Test
    void stackFrameForwardsToTheImplementation() throws Throwable {
        RuntimeException polyglotException = new RuntimeException("polyglot");
        // The frame comes back through the mock's echo as the API-side adapter that wraps the
        // implementation Frame.
        AbstractPolyglotImpl.AbstractStackFrameImpl frame = (AbstractPolyglotImpl.AbstractStackFrameImpl) call(AbstractPolyglotImpl.APIAccess.class, bridged,
                        "newPolyglotStackTraceElement", implementationObject(Implementation.Frame.class), polyglotException);
        verify(api).newPolyglotStackTraceElement(frame, polyglotException);

        assertEquals("root", frame.getRootName());
        assertTrue(frame.isHostFrame());
        // The int argument must cross unchanged: 7 gives "frame at 7".
        assertEquals("frame at 7", frame.toStringImpl(7));
    }

    @Test
    void apiAccessForwardsToTheApi() throws Throwable {
        // The stub matches only these arguments; Set.of compares by equality, so the set built on
        // the next line matches.
        doReturn("denied").when(api).validatePolyglotAccess("access", Set.of("language"));
        assertEquals("denied", call(AbstractPolyglotImpl.APIAccess.class, bridged, "validatePolyglotAccess", "access", Set.of("language")));
        // Tests a call that returns nothing; the long 3L must reach the API as a long, as the
        // verify checks.
        call(AbstractPolyglotImpl.APIAccess.class, bridged, "callProxyArraySet", "proxy", 3L, "value");
        verify(api).callProxyArraySet("proxy", 3L, "value");

        // Each kind of dispatch crosses to the API and comes back as the very same object.
        assertRoundTrip(Implementation.Context.class, "getContextDispatch", "newContext", 0, 3);
        assertRoundTrip(Implementation.Engine.class, "getEngineDispatch", "newEngine", 0, 3);
        assertRoundTrip(Implementation.Instrument.class, "getInstrumentDispatch", "newInstrument", 0, 2);
        assertRoundTrip(Implementation.Language.class, "getLanguageDispatch", "newLanguage", 0, 2);
        assertRoundTrip(Implementation.Source.class, "getSourceDispatch", "newSource", 0, 2);
        // For source sections the dispatch is the second of three parameters, hence position 1.
        assertRoundTrip(Implementation.SourceSection.class, "getSourceSectionDispatch", "newSourceSection", 1, 3);
        assertRoundTrip(Implementation.Frame.class, "getStackFrameDispatch", "newPolyglotStackTraceElement", 0, 2);
        assertRoundTrip(Implementation.Value.class, "getValueDispatch", "newValue", 0, 3);

        // Only toString is given, to see whether the wrapper forwards it.
        ByteSequence bytes = new ByteSequence() {
            @Override
            public String toString() {
                return "bytes";
            }
        };
        doReturn(bytes).when(api).asByteSequence("origin");
        Object sequence = call(AbstractPolyglotImpl.APIAccess.class, bridged, "asByteSequence", "origin");
        // The API's ByteSequence is wrapped into the implementation's copy of the interface, so
        // the object the API returned does not cross as itself.
        assertTrue(implementation.loadClass(ByteSequence.class.getName()).isInstance(sequence));
        assertEquals("bytes", sequence.toString());
        // Checks that equals on the wrapper still holds for the wrapper itself.
        assertTrue(sequence.equals(sequence));

        // An array of API enum constants, to test conversion of both the array and its elements.
        doReturn(new MutableTargetMapping[]{MutableTargetMapping.MAP, MutableTargetMapping.LIST}).when(api).getMutableTargetMappings("hostAccess");
        Object[] mappings = (Object[]) call(AbstractPolyglotImpl.APIAccess.class, bridged, "getMutableTargetMappings", "hostAccess");
        // The array class is looked up without initialising it, and must be the implementation's
        // copy, not the API's.
        assertEquals(Class.forName(MutableTargetMapping[].class.getName(), false, implementation), mappings.getClass());
        assertEquals("[MAP, LIST]", Arrays.toString(mappings));
    }

    @Test
    void nullCrossesAsNull() throws Throwable {
        // Null in the dispatch position must reach the API as null, with no adapter built around
        // it.
        call(AbstractPolyglotImpl.APIAccess.class, bridged, "newValue", null, "context", "value");
        verify(api).newValue(null, "context", "value");
        // The cast makes varargs pass a one-element array holding null. A bare null would be taken
        // as the array itself, and arguments.length in call would then throw.
        assertNull(call(AbstractPolyglotImpl.APIAccess.class, bridged, "getValueDispatch", (Object) null));
        assertNull(call(AbstractPolyglotImpl.APIAccess.class, bridged, "asByteSequence", (Object) null));
        assertNull(call(AbstractPolyglotImpl.APIAccess.class, bridged, "getMutableTargetMappings", (Object) null));
    }

    @Test
    void failuresComeOutAsTheAdaptersPromise() throws Throwable {
        // A null receiver fails at construction.
        assertThrows(NullPointerException.class, () -> new UnnamedToModuleEngineDispatchGen(null));
        // Each generated adapter checks its receiver eagerly, like the engine adapter above.
        assertThrows(NullPointerException.class, () -> new UnnamedToModuleExceptionDispatchGen(null));
        assertThrows(NullPointerException.class, () -> new UnnamedToModuleStackFrameImplGen(null));
        assertThrows(NullPointerException.class, () -> UnnamedToModuleBridge.connect(null, implementation));

        // A receiver of another class fails on the first call.
        assertThrows(ClassCastException.class, () -> new UnnamedToModuleEngineDispatchGen("engine").getVersion("engine"));

        // What the target throws comes out unchanged, a checked exception too, in both directions.
        AbstractPolyglotImpl.AbstractEngineDispatch engine = new UnnamedToModuleEngineDispatchGen(implementationObject(Implementation.Engine.class));
        // A checked exception raised by the implementation surfaces as the same type, with its
        // message intact.
        assertEquals("no language python", assertThrows(IOException.class, () -> engine.requirePublicLanguage("engine", "python")).getMessage());
        IOException refused = new IOException("refused");
        // doAnswer lets the mock throw the prepared checked exception, so the test can tell
        // whether the very instance crosses back.
        doAnswer(invocation -> {
            throw refused;
        }).when(api).contextEnter("context");
        // assertSame proves the API-to-implementation direction passes the exception itself, not a
        // copy or wrapper.
        assertSame(refused, assertThrows(IOException.class, () -> call(AbstractPolyglotImpl.APIAccess.class, bridged, "contextEnter", "context")));

        // Without a lookup every forwarding call fails with NullPointerException: this copy's
        // APIAccess adapter and the other copy's dispatch adapters were never connected.
        assertThrows(NullPointerException.class, () -> new ModuleToUnnamedAPIAccessGen(api).getIOAccessAll());
        // Built directly in the implementation loader, bypassing connect, so that copy's adapters
        // have no lookup set.
        Object unconnected = implementationObject(UnnamedToModuleStackFrameImplGen.class, implementationObject(Implementation.Frame.class));
        assertThrows(NullPointerException.class, () -> call(AbstractPolyglotImpl.AbstractStackFrameImpl.class, unconnected, "getRootName"));
    }

    // Hands a dispatch of the implementation to the API with creator, with the other arguments
    // null, and asks the API for it back with getter.
    private static void assertRoundTrip(Class<?> kind, String getter, String creator, int position, int arity) throws Throwable {
        // A fresh implementation object per call, so assertSame can only pass if the bridge hands
        // back this exact instance.
        Object dispatch = implementationObject(kind);
        // All other slots stay null, and the mock's echo skips nulls.
        Object[] arguments = new Object[arity];
        arguments[position] = dispatch;
        // The third parameter of newEngine is a boolean. A reflective invoke with null for a
        // primitive parameter throws IllegalArgumentException, so a value is supplied.
        if (creator.equals("newEngine")) {
            arguments[2] = false;
        }
        // The created object goes to the getter as is, so the round trip crosses the bridge twice.
        Object created = call(AbstractPolyglotImpl.APIAccess.class, bridged, creator, arguments);
        assertSame(dispatch, call(AbstractPolyglotImpl.APIAccess.class, bridged, getter, created));
    }

    // Creates the implementation's copy of type with its one constructor.
    private static Object implementationObject(Class<?> type, Object... arguments) throws Throwable {
        // Takes the first declared constructor, so each type used here must declare exactly one
        // constructor.
        Constructor<?> constructor = implementation.loadClass(type.getName()).getDeclaredConstructors()[0];
        // Needed even for package-private constructors: a class in another loader is in another
        // runtime package, so ordinary package access does not apply.
        constructor.setAccessible(true);
        return constructor.newInstance(arguments);
    }

    // Calls the public method of that name and arity, declared in the implementation's copy of
    // type, on target, and throws what it throws.
    private static Object call(Class<?> type, Object target, String name, Object... arguments) throws Throwable {
        // getMethods also includes inherited public methods, and its order is unspecified, so the
        // name and arity must single out one method.
        for (Method method : implementation.loadClass(type.getName()).getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
                try {
                    return method.invoke(target, arguments);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so tests see what the target threw;
                    // failuresComeOutAsTheAdaptersPromise depends on this.
                    throw e.getCause();
                }
            }
        }
        // Reached only if no method of that name and arity exists on the implementation's copy of
        // type.
        throw new NoSuchMethodException(name);
    }
}
