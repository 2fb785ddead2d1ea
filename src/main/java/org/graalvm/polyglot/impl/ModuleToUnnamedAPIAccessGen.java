/*
 * Exposes one API object to code that sees it only as a plain Object, by forwarding every
 * overridden method through a method handle. The static initializer asks methodHandleLookup for a
 * lookup and, if one is returned, builds a single Handles instance whose constructor resolves the
 * target class and each target method by name and exact method type. Each forwarding method then
 * invokes its handle with the stored receiver as the first argument, adds the caller's arguments
 * in declared order, and casts or converts the result. Any Throwable from a call is rethrown
 * unchanged through handleException, so checked exceptions cross without wrapping.
 */
package org.graalvm.polyglot.impl;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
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
import java.util.Objects;
import java.util.Set;

import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.io.ByteSequence;

/**
 * Every overridden method follows the same shape: read one handle from HANDLES, invoke it on
 * receiver, then return, cast or convert the result. Nothing is cached per instance except the
 * receiver, so instances are cheap and all share the handles resolved once during class
 * initialization.
 */
final class ModuleToUnnamedAPIAccessGen extends ModuleToUnnamedBridge.ModuleToUnnamedAPIAccess {

    /**
     * Shared by all instances and written only by the static initializer, either to a fully built
     * Handles or to null. The forwarding methods read it without a null check, so they can only
     * complete after a non-null lookup was available when the class was initialized.
     */
    private static Handles HANDLES;

    /**
     * The target object every handle is invoked on. MethodHandle.invoke casts this Object to the
     * class resolved as typeAPIAccess, so a receiver of another type fails with ClassCastException
     * on the first forwarded call, not here.
     */
    final Object receiver;

    /**
     * Only nullness is checked here, with requireNonNull throwing NullPointerException at once.
     * Whether the receiver has the right type is found out lazily by the first handle invocation.
     */
    public ModuleToUnnamedAPIAccessGen(Object receiver) {
        this.receiver = Objects.requireNonNull(receiver);
    }

    @Override
    public boolean allowsAccess(Object hostAccess, AnnotatedElement element) {
        try {
            // invoke, not invokeExact, is used, so the call-site type (Object, Object,
            // AnnotatedElement)boolean is adapted to the handle type (APIAccess, Object,
            // AnnotatedElement)boolean by casting the receiver. Casting the result to boolean
            // makes the call-site return type a primitive boolean, which matches the handle
            // directly and needs no boxing.
            boolean result = (boolean) HANDLES.allowsAccess.invoke(receiver, hostAccess, element);
            return result;
        } catch (Throwable t) {
            // Catching Throwable also catches exceptions thrown by the target method itself.
            // handleException rethrows the same object, so callers see the target's own exception
            // type and stack, not a wrapper; the throw keyword only satisfies the compiler,
            // because handleException never returns.
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean allowsAccessInheritance(Object hostAccess) {
        try {
            // Same boolean pattern as allowsAccess, with the host access object as the single
            // argument after the receiver.
            boolean result = (boolean) HANDLES.allowsAccessInheritance.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean allowsImplementation(Object hostAccess, Class<?> type) {
        try {
            // The Class argument is passed as is; the handle declares Class.class for it, so only
            // the receiver needs adapting.
            boolean result = (boolean) HANDLES.allowsImplementation.invoke(receiver, hostAccess, type);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean allowsPublicAccess(Object hostAccess) {
        try {
            // Only the receiver and the host access object are passed; the result is an unboxed
            // boolean.
            boolean result = (boolean) HANDLES.allowsPublicAccess.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public ByteSequence asByteSequence(Object origin) {
        try {
            // The call site keeps the result as Object because the handle's return type is the
            // class resolved by name in Handles, which this method may not be able to name
            // statically. fromByteSequence turns that raw result into the ByteSequence this
            // method's signature promises.
            Object result = HANDLES.asByteSequence.invoke(receiver, origin);
            // No direct cast is attempted here; the conversion is left entirely to
            // fromByteSequence.
            return fromByteSequence(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callContextAsValue(Object current, Object classOverrides) {
        try {
            // Both arguments and the result stay typed as Object, so nothing is converted on
            // either side and the value is returned exactly as the target produced it.
            Object result = HANDLES.callContextAsValue.invoke(receiver, current, classOverrides);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callContextGetCurrent() {
        try {
            // With no caller arguments, the call-site type is just (Object)Object; the handle
            // found with an empty parameter list still takes the receiver as its only argument.
            Object result = HANDLES.callContextGetCurrent.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyArrayGet(Object proxy, long index) {
        try {
            // The index stays a primitive long end to end: for index 3L the call-site type
            // (Object, Object, long)Object matches the handle's (APIAccess, Object, long)Object
            // except for the receiver cast, so the value is neither boxed nor narrowed.
            Object result = HANDLES.callProxyArrayGet.invoke(receiver, proxy, index);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean callProxyArrayRemove(Object proxy, long index) {
        try {
            // A boolean-returning variant of the same long-index call; the result is unboxed by
            // the primitive cast at the call site.
            boolean result = (boolean) HANDLES.callProxyArrayRemove.invoke(receiver, proxy, index);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void callProxyArraySet(Object proxy, long index, Object value) {
        try {
            // The call site has no result, so its type ends in void, matching the handle's void
            // return; three caller arguments follow the receiver in the order proxy, index, value.
            HANDLES.callProxyArraySet.invoke(receiver, proxy, index, value);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyArraySize(Object proxy) {
        try {
            // The size comes back as Object, not a primitive; the handle declares Object.class as
            // its return, so whatever number object the target returns is passed on without
            // conversion.
            Object result = HANDLES.callProxyArraySize.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public LocalDate callProxyDateAsDate(Object proxy) {
        try {
            // LocalDate is a JDK type, so the handle declares LocalDate.class directly and a plain
            // reference cast suffices; no conversion helper is involved.
            LocalDate result = (LocalDate) HANDLES.callProxyDateAsDate.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Duration callProxyDurationAsDuration(Object proxy) {
        try {
            // Like the date case, Duration needs only a reference cast because the handle's return
            // type is the JDK class itself.
            Duration result = (Duration) HANDLES.callProxyDurationAsDuration.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyExecutableExecute(Object proxy, Object[] arguments) {
        try {
            // The argument array is handed over as a single Object[] argument; the handle's type
            // declares Object[].class in that position, so the array is passed through as one
            // value.
            Object result = HANDLES.callProxyExecutableExecute.invoke(receiver, proxy, arguments);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyHashMapGetEntriesIterator(Object proxy) {
        try {
            // The iterator object is returned untyped; callers receive whatever the target
            // produced.
            Object result = HANDLES.callProxyHashMapGetEntriesIterator.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyHashMapGetHashSize(Object proxy) {
        try {
            // Returned as Object, in the same way as callProxyArraySize, rather than as a
            // primitive count.
            Object result = HANDLES.callProxyHashMapGetHashSize.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyHashMapGetHashValue(Object proxy, Object key) {
        try {
            // Key and result are both plain Object; nothing is checked or converted on this side.
            Object result = HANDLES.callProxyHashMapGetHashValue.invoke(receiver, proxy, key);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyHashMapHasHashEntry(Object proxy, Object key) {
        try {
            // Although the name suggests a yes/no answer, the handle is declared to return Object,
            // so the result is passed on as an Object and not unboxed.
            Object result = HANDLES.callProxyHashMapHasHashEntry.invoke(receiver, proxy, key);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void callProxyHashMapPutHashEntry(Object proxy, Object key, Object value) {
        try {
            // A void call with key and value forwarded after the proxy; the call-site type
            // (Object, Object, Object, Object)void differs from the handle only in the receiver.
            HANDLES.callProxyHashMapPutHashEntry.invoke(receiver, proxy, key, value);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyHashMapRemoveHashEntry(Object proxy, Object key) {
        try {
            // The target's result is returned as Object, unlike callProxyObjectRemoveMember, whose
            // handle returns boolean.
            Object result = HANDLES.callProxyHashMapRemoveHashEntry.invoke(receiver, proxy, key);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Instant callProxyInstantAsInstant(Object proxy) {
        try {
            // A reference cast to Instant is enough because the handle declares the JDK type as
            // its return.
            Instant result = (Instant) HANDLES.callProxyInstantAsInstant.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyInstantiableNewInstance(Object proxy, Object[] arguments) {
        try {
            // Follows the same single-array argument passing as callProxyExecutableExecute.
            Object result = HANDLES.callProxyInstantiableNewInstance.invoke(receiver, proxy, arguments);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyIterableGetIterator(Object proxy) {
        try {
            // One-argument Object call; the iterator object is returned as produced.
            Object result = HANDLES.callProxyIterableGetIterator.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyIteratorGetNext(Object proxy) {
        try {
            // Returns the next element as an untyped Object.
            Object result = HANDLES.callProxyIteratorGetNext.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyIteratorHasNext(Object proxy) {
        try {
            // Declared to return Object, so the answer is not unboxed here, unlike the boolean
            // handles.
            Object result = HANDLES.callProxyIteratorHasNext.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyNativeObjectAsPointer(Object proxy) {
        try {
            // The pointer value is kept as Object; no numeric conversion is applied on this side.
            Object result = HANDLES.callProxyNativeObjectAsPointer.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyObjectGetMember(Object proxy, String member) {
        try {
            // The member name is forwarded as a String; the handle declares String.class for it,
            // so no cast is applied to that argument.
            Object result = HANDLES.callProxyObjectGetMember.invoke(receiver, proxy, member);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyObjectHasMember(Object proxy, String member) {
        try {
            // Another Object-returning query; as with callProxyHashMapHasHashEntry, the result is
            // not unboxed.
            Object result = HANDLES.callProxyObjectHasMember.invoke(receiver, proxy, member);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callProxyObjectMemberKeys(Object proxy) {
        try {
            // Member keys come back as a single Object, whatever container the target builds.
            Object result = HANDLES.callProxyObjectMemberKeys.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void callProxyObjectPutMember(Object proxy, String member, Object value) {
        try {
            // A void call whose arguments are proxy, member name and value, in that order.
            HANDLES.callProxyObjectPutMember.invoke(receiver, proxy, member, value);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean callProxyObjectRemoveMember(Object proxy, String member) {
        try {
            // Unlike the has and get variants, this handle returns boolean, so the primitive cast
            // applies.
            boolean result = (boolean) HANDLES.callProxyObjectRemoveMember.invoke(receiver, proxy, member);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public LocalTime callProxyTimeAsTime(Object proxy) {
        try {
            // LocalTime is taken directly from the JDK; only a reference cast is needed.
            LocalTime result = (LocalTime) HANDLES.callProxyTimeAsTime.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public ZoneId callProxyTimeZoneAsTimeZone(Object proxy) {
        try {
            // The handle returns ZoneId, so the value is cast without any conversion.
            ZoneId result = (ZoneId) HANDLES.callProxyTimeZoneAsTimeZone.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public <T> T callValueAs(Object delegateBindings, Class<T> targetType) {
        try {
            // The handle returns Object and the cast to T is unchecked, because T is erased; a
            // result of the wrong type is not detected here and surfaces only where the caller
            // uses it as T.
            T result = (T) HANDLES.callValueAs.invoke(receiver, delegateBindings, targetType);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public <T> T callValueAs(Object delegateBindings, Class<T> rawType, Type type) {
        try {
            // This overload uses the separate field callValueAs1, because both target methods
            // share the name callValueAs and findVirtual needs distinct method types for the two-
            // and three-argument forms.
            T result = (T) HANDLES.callValueAs1.invoke(receiver, delegateBindings, rawType, type);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public String callValueAsString(Object arrayElement) {
        try {
            // The handle's return type is String.class, so the cast matches it exactly.
            String result = (String) HANDLES.callValueAsString.invoke(receiver, arrayElement);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callValueGetArrayElement(Object keys, int i) {
        try {
            // The index is an int here, unlike the long indices used by the proxy array methods;
            // the handle declares int.class, so no widening takes place.
            Object result = HANDLES.callValueGetArrayElement.invoke(receiver, keys, i);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public long callValueGetArraySize(Object keys) {
        try {
            // Returns a primitive long; the cast makes the call-site return type long, which
            // matches the handle and avoids boxing.
            long result = (long) HANDLES.callValueGetArraySize.invoke(receiver, keys);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object callValueGetMetaObject(Object delegateBindings) {
        try {
            // The meta object is passed on untyped.
            Object result = HANDLES.callValueGetMetaObject.invoke(receiver, delegateBindings);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean callValueIsString(Object arrayElement) {
        try {
            // Primitive boolean result, paired with callValueAsString, which takes the same
            // argument.
            boolean result = (boolean) HANDLES.callValueIsString.invoke(receiver, arrayElement);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object contextAsValue(Object localContext, Object hostValue) {
        try {
            // Both arguments are forwarded as Object in the order context, then host value.
            Object result = HANDLES.contextAsValue.invoke(receiver, localContext, hostValue);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void contextClose(Object localContext, boolean cancelIfClosing) {
        try {
            // The boolean flag is forwarded as a primitive; the handle's parameter list is
            // (Object, boolean) after the receiver.
            HANDLES.contextClose.invoke(receiver, localContext, cancelIfClosing);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void contextEnter(Object localContext) {
        try {
            // No state is kept here between contextEnter and contextLeave; each call forwards on
            // its own.
            HANDLES.contextEnter.invoke(receiver, localContext);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void contextLeave(Object localContext) {
        try {
            // Mirrors contextEnter with the same single argument.
            HANDLES.contextLeave.invoke(receiver, localContext);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object createPolyglotAccess(Set<String> bindingsAccess, Map<String, Set<String>> evalAccess) {
        try {
            // The handle is looked up with raw Set and Map parameter types, since generics are
            // erased; the typed collections are passed as they are, without copying.
            Object result = HANDLES.createPolyglotAccess.invoke(receiver, bindingsAccess, evalAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void engineClosed(Object engine) {
        try {
            // A void notification forwarded with the engine as its only argument.
            HANDLES.engineClosed.invoke(receiver, engine);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Set<String> getBindingsAccess(Object polyglotAccess) {
        try {
            // The cast to Set<String> is checked only as far as Set; the element type is erased,
            // so non-String elements would not be detected here.
            Set<String> result = (Set<String>) HANDLES.getBindingsAccess.invoke(receiver, polyglotAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractContextDispatch getContextDispatch(Object context) {
        try {
            // The result is held as Object because the handle returns the dispatch class resolved
            // by name, not necessarily the one this method's signature names.
            Object result = HANDLES.getContextDispatch.invoke(receiver, context);
            // fromAbstractContextDispatch produces the value returned under the declared dispatch
            // type.
            return fromAbstractContextDispatch(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getContextEngine(Object context) {
        try {
            // The engine of a context is returned as a plain Object.
            Object result = HANDLES.getContextEngine.invoke(receiver, context);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getContextReceiver(Object context) {
        try {
            // Returns the context's receiver object untyped.
            Object result = HANDLES.getContextReceiver.invoke(receiver, context);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractEngineDispatch getEngineDispatch(Object engine) {
        try {
            // Same shape as getContextDispatch: raw Object result from a handle typed with the
            // looked-up engine dispatch class.
            Object result = HANDLES.getEngineDispatch.invoke(receiver, engine);
            // The conversion is applied after the invocation and inside the try, so a failure in
            // fromAbstractEngineDispatch is also routed through handleException.
            return fromAbstractEngineDispatch(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getEngineReceiver(Object engine) {
        try {
            // Object in, Object out, with no conversion.
            Object result = HANDLES.getEngineReceiver.invoke(receiver, engine);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getEnvironmentAccessInherit() {
        try {
            // A receiver-only call; the handle was found with an empty parameter list.
            Object result = HANDLES.getEnvironmentAccessInherit.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getEnvironmentAccessNone() {
        try {
            // Counterpart of getEnvironmentAccessInherit with the same receiver-only call shape.
            Object result = HANDLES.getEnvironmentAccessNone.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Map<String, Set<String>> getEvalAccess(Object polyglotAccess) {
        try {
            // Only the outer Map type is checked by the cast; key and value types of the map are
            // not verified.
            Map<String, Set<String>> result = (Map<String, Set<String>>) HANDLES.getEvalAccess.invoke(receiver, polyglotAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Set<String> getEvalAccess(Object polyglotAccess, String language) {
        try {
            // Uses getEvalAccess1, the handle for the overload that also takes a language name and
            // returns a Set instead of a Map.
            Set<String> result = (Set<String>) HANDLES.getEvalAccess1.invoke(receiver, polyglotAccess, language);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getHostAccessImpl(Object hostAccess) {
        try {
            // Reads the implementation object from host access; setHostAccessImpl writes it
            // through its own handle, and neither side caches the value here.
            Object result = HANDLES.getHostAccessImpl.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getHostAccessNone() {
        try {
            // Receiver-only getter returning an Object.
            Object result = HANDLES.getHostAccessNone.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getIOAccessAll() {
        try {
            // Same receiver-only shape as getIOAccessNone.
            Object result = HANDLES.getIOAccessAll.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getIOAccessNone() {
        try {
            // Receiver-only; result is returned untyped.
            Object result = HANDLES.getIOAccessNone.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractInstrumentDispatch getInstrumentDispatch(Object value) {
        try {
            // The raw result is typed by the looked-up instrument dispatch class in the handle.
            Object result = HANDLES.getInstrumentDispatch.invoke(receiver, value);
            // fromAbstractInstrumentDispatch supplies the declared return type.
            return fromAbstractInstrumentDispatch(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getInstrumentReceiver(Object instrument) {
        try {
            // Returns the instrument's receiver without conversion.
            Object result = HANDLES.getInstrumentReceiver.invoke(receiver, instrument);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractLanguageDispatch getLanguageDispatch(Object value) {
        try {
            // Handle return type is the looked-up language dispatch class, hence the Object local.
            Object result = HANDLES.getLanguageDispatch.invoke(receiver, value);
            // fromAbstractLanguageDispatch converts it before returning.
            return fromAbstractLanguageDispatch(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getLanguageReceiver(Object language) {
        try {
            // Object pass-through for a language's receiver.
            Object result = HANDLES.getLanguageReceiver.invoke(receiver, language);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public MethodHandles.Lookup getMethodLookup(Object hostAccess) {
        try {
            // MethodHandles.Lookup is a JDK type, so the handle returns it directly and a
            // reference cast is enough.
            MethodHandles.Lookup result = (MethodHandles.Lookup) HANDLES.getMethodLookup.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public HostAccess.MutableTargetMapping[] getMutableTargetMappings(Object access) {
        try {
            // The handle's return type is the array class resolved by name, so the result is first
            // held as Object.
            Object result = HANDLES.getMutableTargetMappings.invoke(receiver, access);
            // fromMutableTargetMappingArray turns the raw array into the declared
            // HostAccess.MutableTargetMapping[].
            return fromMutableTargetMappingArray(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getPolyglotAccessAll() {
        try {
            // Receiver-only getter.
            Object result = HANDLES.getPolyglotAccessAll.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getPolyglotAccessNone() {
        try {
            // Receiver-only getter, paired with getPolyglotAccessAll.
            Object result = HANDLES.getPolyglotAccessNone.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getPolyglotExceptionClass() {
        try {
            // Class.class is the handle's return type; the cast to Class<?> adds no check beyond
            // Class.
            Class<?> result = (Class<?>) HANDLES.getPolyglotExceptionClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getPolyglotExceptionReceiver(RuntimeException exception) {
        try {
            // The exception is passed as an argument, not thrown; the handle declares
            // RuntimeException.class for it.
            Object result = HANDLES.getPolyglotExceptionReceiver.invoke(receiver, exception);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyArrayClass() {
        try {
            // Receiver-only handle returning a Class; the getProxy*Class methods below all follow
            // this same shape.
            Class<?> result = (Class<?>) HANDLES.getProxyArrayClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyClass() {
        try {
            // Same Class-returning pattern as getProxyArrayClass.
            Class<?> result = (Class<?>) HANDLES.getProxyClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyDateClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyDateClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyDurationClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyDurationClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyExecutableClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyExecutableClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyHashMapClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyHashMapClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyInstantClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyInstantClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyInstantiableClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyInstantiableClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyIterableClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyIterableClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyIteratorClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyIteratorClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyNativeObjectClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyNativeObjectClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyObjectClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyObjectClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyTimeClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getProxyTimeClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getProxyTimeZoneClass() {
        try {
            // The last of the Class-returning getters, identical in shape to the others.
            Class<?> result = (Class<?>) HANDLES.getProxyTimeZoneClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getResourceLimitsReceiver(Object value) {
        try {
            // One Object argument, one Object result.
            Object result = HANDLES.getResourceLimitsReceiver.invoke(receiver, value);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractSourceDispatch getSourceDispatch(Object source) {
        try {
            // The handle returns the looked-up source dispatch class, so the result goes through
            // fromAbstractSourceDispatch.
            Object result = HANDLES.getSourceDispatch.invoke(receiver, source);
            return fromAbstractSourceDispatch(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getSourceReceiver(Object source) {
        try {
            // Returns a source's receiver as Object.
            Object result = HANDLES.getSourceReceiver.invoke(receiver, source);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractSourceSectionDispatch getSourceSectionDispatch(Object sourceSection) {
        try {
            // Same dispatch pattern, with the source section dispatch class resolved by name.
            Object result = HANDLES.getSourceSectionDispatch.invoke(receiver, sourceSection);
            // fromAbstractSourceSectionDispatch supplies the declared type.
            return fromAbstractSourceSectionDispatch(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getSourceSectionReceiver(Object sourceSection) {
        try {
            // Plain Object pass-through.
            Object result = HANDLES.getSourceSectionReceiver.invoke(receiver, sourceSection);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getSourceSectionSource(Object sourceSection) {
        try {
            // Returns the source owning a section, untyped.
            Object result = HANDLES.getSourceSectionSource.invoke(receiver, sourceSection);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractStackFrameImpl getStackFrameDispatch(Object value) {
        try {
            // Both stack frame methods share the looked-up AbstractStackFrameImpl return type and
            // the same conversion helper.
            Object result = HANDLES.getStackFrameDispatch.invoke(receiver, value);
            return fromAbstractStackFrameImpl(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractStackFrameImpl getStackFrameReceiver(Object value) {
        try {
            // Although named as a receiver getter, this handle is declared to return the stack
            // frame class, so it also goes through fromAbstractStackFrameImpl instead of being
            // returned as Object.
            Object result = HANDLES.getStackFrameReceiver.invoke(receiver, value);
            return fromAbstractStackFrameImpl(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public List<Object> getTargetMappings(Object hostAccess) {
        try {
            // Checked only as List; the element type is erased.
            List<Object> result = (List<Object>) HANDLES.getTargetMappings.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Class<?> getValueClass() {
        try {
            // Receiver-only, returns a Class.
            Class<?> result = (Class<?>) HANDLES.getValueClass.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getValueContext(Object value) {
        try {
            // Returns a value's context as Object.
            Object result = HANDLES.getValueContext.invoke(receiver, value);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public AbstractPolyglotImpl.AbstractValueDispatch getValueDispatch(Object value) {
        try {
            // The raw result uses the looked-up value dispatch class, so it is held as Object
            // first.
            Object result = HANDLES.getValueDispatch.invoke(receiver, value);
            // fromAbstractValueDispatch supplies the declared return type.
            return fromAbstractValueDispatch(result);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object getValueReceiver(Object value) {
        try {
            // Object pass-through for a value's receiver.
            Object result = HANDLES.getValueReceiver.invoke(receiver, value);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isArrayAccessible(Object hostAccess) {
        try {
            // Each is*Accessible method below takes one host access object and returns a primitive
            // boolean through the same cast.
            boolean result = (boolean) HANDLES.isArrayAccessible.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isBigIntegerAccessibleAsNumber(Object hostAccess) {
        try {
            // Same boolean shape as isArrayAccessible.
            boolean result = (boolean) HANDLES.isBigIntegerAccessibleAsNumber.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isBufferAccessible(Object hostAccess) {
        try {
            // Same boolean shape as isArrayAccessible.
            boolean result = (boolean) HANDLES.isBufferAccessible.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isByteSequence(Object origin) {
        try {
            // Boolean test on the same origin object that asByteSequence accepts.
            boolean result = (boolean) HANDLES.isByteSequence.invoke(receiver, origin);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isContext(Object context) {
        try {
            // Type test returning a primitive boolean.
            boolean result = (boolean) HANDLES.isContext.invoke(receiver, context);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isEngine(Object engine) {
        try {
            // Type test returning a primitive boolean.
            boolean result = (boolean) HANDLES.isEngine.invoke(receiver, engine);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isInstrument(Object instrument) {
        try {
            // Type test returning a primitive boolean.
            boolean result = (boolean) HANDLES.isInstrument.invoke(receiver, instrument);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isIterableAccessible(Object hostAccess) {
        try {
            // Host access check with a primitive boolean result.
            boolean result = (boolean) HANDLES.isIterableAccessible.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isIteratorAccessible(Object hostAccess) {
        try {
            // Host access check with a primitive boolean result.
            boolean result = (boolean) HANDLES.isIteratorAccessible.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isLanguage(Object language) {
        try {
            // Type test returning a primitive boolean.
            boolean result = (boolean) HANDLES.isLanguage.invoke(receiver, language);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isListAccessible(Object hostAccess) {
        try {
            // Host access check with a primitive boolean result.
            boolean result = (boolean) HANDLES.isListAccessible.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isMapAccessible(Object hostAccess) {
        try {
            // Host access check with a primitive boolean result.
            boolean result = (boolean) HANDLES.isMapAccessible.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isMethodScoped(Object hostAccess, Executable executable) {
        try {
            // The Executable is passed through; the handle declares Executable.class for it, so
            // only the receiver is adapted.
            boolean result = (boolean) HANDLES.isMethodScoped.invoke(receiver, hostAccess, executable);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isMethodScopingEnabled(Object hostAccess) {
        try {
            // One-argument host access check returning boolean.
            boolean result = (boolean) HANDLES.isMethodScopingEnabled.invoke(receiver, hostAccess);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isPolyglotException(Object exception) {
        try {
            // Takes an Object, not a RuntimeException, unlike getPolyglotExceptionReceiver, so any
            // value can be tested.
            boolean result = (boolean) HANDLES.isPolyglotException.invoke(receiver, exception);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxy(Object proxy) {
        try {
            // The isProxy* tests below all share this shape: one Object argument, boolean result.
            boolean result = (boolean) HANDLES.isProxy.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyArray(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyArray.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyDate(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyDate.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyDuration(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyDuration.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyExecutable(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyExecutable.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyHashMap(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyHashMap.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyInstant(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyInstant.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyInstantiable(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyInstantiable.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyIterable(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyIterable.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyIterator(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyIterator.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyNativeObject(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyNativeObject.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyObject(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyObject.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyTime(Object proxy) {
        try {
            // Same one-argument boolean test.
            boolean result = (boolean) HANDLES.isProxyTime.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isProxyTimeZone(Object proxy) {
        try {
            // The last proxy test, same shape as the others.
            boolean result = (boolean) HANDLES.isProxyTimeZone.invoke(receiver, proxy);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isSource(Object value) {
        try {
            // Type test returning a primitive boolean.
            boolean result = (boolean) HANDLES.isSource.invoke(receiver, value);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isSourceSection(Object value) {
        try {
            // Type test returning a primitive boolean.
            boolean result = (boolean) HANDLES.isSourceSection.invoke(receiver, value);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public boolean isValue(Object value) {
        try {
            // Type test returning a primitive boolean.
            boolean result = (boolean) HANDLES.isValue.invoke(receiver, value);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newContext(AbstractPolyglotImpl.AbstractContextDispatch dispatch, Object receiverValue, Object engine) {
        try {
            // The dispatch argument is converted with toAbstractContextDispatch before the call,
            // because the handle's first parameter is the dispatch class resolved by name; the
            // remaining arguments stay Object, in the order dispatch, receiverValue, engine.
            Object result = HANDLES.newContext.invoke(receiver, toAbstractContextDispatch(dispatch), receiverValue, engine);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newEngine(AbstractPolyglotImpl.AbstractEngineDispatch dispatch, Object receiverValue, boolean registerInActiveEngines) {
        try {
            // The converted dispatch comes first and the boolean flag last, matching the handle
            // type (dispatch, Object, boolean)Object.
            Object result = HANDLES.newEngine.invoke(receiver, toAbstractEngineDispatch(dispatch), receiverValue, registerInActiveEngines);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newInstrument(AbstractPolyglotImpl.AbstractInstrumentDispatch dispatch, Object receiverValue) {
        try {
            // Converts the instrument dispatch on the way in; the result is returned untyped.
            Object result = HANDLES.newInstrument.invoke(receiver, toAbstractInstrumentDispatch(dispatch), receiverValue);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newLanguage(AbstractPolyglotImpl.AbstractLanguageDispatch dispatch, Object receiverValue) {
        try {
            // Converts the language dispatch on the way in, mirroring newInstrument.
            Object result = HANDLES.newLanguage.invoke(receiver, toAbstractLanguageDispatch(dispatch), receiverValue);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public RuntimeException newLanguageException(String message, AbstractPolyglotImpl.AbstractExceptionDispatch dispatch, Object receiverValue) {
        try {
            // Argument order is message, converted dispatch, receiverValue; the result is cast to
            // RuntimeException and returned, not thrown.
            RuntimeException result = (RuntimeException) HANDLES.newLanguageException.invoke(receiver, message, toAbstractExceptionDispatch(dispatch), receiverValue);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newPolyglotStackTraceElement(AbstractPolyglotImpl.AbstractStackFrameImpl dispatch, RuntimeException polyglotException) {
        try {
            // The stack frame argument is converted with toAbstractStackFrameImpl, the inverse
            // direction of getStackFrameDispatch.
            Object result = HANDLES.newPolyglotStackTraceElement.invoke(receiver, toAbstractStackFrameImpl(dispatch), polyglotException);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newResourceLimitsEvent(Object context) {
        try {
            // One Object argument, one Object result.
            Object result = HANDLES.newResourceLimitsEvent.invoke(receiver, context);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newSource(AbstractPolyglotImpl.AbstractSourceDispatch dispatch, Object receiverValue) {
        try {
            // Converts the source dispatch before invoking.
            Object result = HANDLES.newSource.invoke(receiver, toAbstractSourceDispatch(dispatch), receiverValue);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newSourceSection(Object source, AbstractPolyglotImpl.AbstractSourceSectionDispatch dispatch, Object receiverValue) {
        try {
            // Here the dispatch is the second argument, after the source, and is converted in
            // place while the other two pass through.
            Object result = HANDLES.newSourceSection.invoke(receiver, source, toAbstractSourceSectionDispatch(dispatch), receiverValue);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object newValue(AbstractPolyglotImpl.AbstractValueDispatch dispatch, Object context, Object receiverValue) {
        try {
            // The converted dispatch comes first, followed by context and receiverValue.
            Object result = HANDLES.newValue.invoke(receiver, toAbstractValueDispatch(dispatch), context, receiverValue);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Object[] newValueArray(int size) {
        try {
            // The size is an int and the result is cast to Object[], which matches the handle's
            // declared return type.
            Object[] result = (Object[]) HANDLES.newValueArray.invoke(receiver, size);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public Map<String, String> readOptionsFromSystemProperties() {
        try {
            // Only the Map type is checked by the cast; key and value types are unchecked.
            Map<String, String> result = (Map<String, String>) HANDLES.readOptionsFromSystemProperties.invoke(receiver);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public void setHostAccessImpl(Object hostAccess, Object impl) {
        try {
            // A void call that writes the implementation object read back by getHostAccessImpl.
            HANDLES.setHostAccessImpl.invoke(receiver, hostAccess, impl);
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    @Override
    public String validatePolyglotAccess(Object polyglotAccess, Set<String> language) {
        try {
            // The Set argument matches the raw Set.class in the handle type; the result is a
            // String.
            String result = (String) HANDLES.validatePolyglotAccess.invoke(receiver, polyglotAccess, language);
            return result;
        } catch (Throwable t) {
            throw ModuleToUnnamedAPIAccessGen.<RuntimeException> handleException(t);
        }
    }

    /**
     * Rethrows any Throwable without declaring it. At each call site T is fixed as
     * RuntimeException, so the compiler sees only an unchecked throw, while the erased cast leaves
     * the object unchanged at run time, including checked exceptions and Errors.
     */
    @SuppressWarnings({"unchecked", "unused"})
    private static <T extends Throwable> RuntimeException handleException(Throwable t) throws T {
        // Because of erasure this cast performs no check, so the original throwable is what
        // propagates; the method never completes normally.
        throw (T) t;
    }

    static {
        // The lookup decides which classes Handles can resolve by name and which methods it can
        // access.
        MethodHandles.Lookup lookup = methodHandleLookup();
        // With no lookup, no handles are built.
        if (lookup != null) {
            try {
                // All handles are resolved eagerly, so a missing method is found during class
                // initialization and not at the first call.
                HANDLES = new Handles(lookup);
            } catch (ReflectiveOperationException e) {
                // Any ReflectiveOperationException from findClass or findVirtual becomes an
                // InternalError, which makes initialization of this class fail.
                throw new InternalError("Failed to initialize method handles for module bridge.", e);
            }
        } else {
            // Assigned explicitly so that every branch of the initializer writes HANDLES.
            HANDLES = null;
        }
    }

    /**
     * Holds one final handle per forwarded method, each bound to the class resolved as
     * typeAPIAccess and taking that object as its first argument. Being final and set only in the
     * constructor, the fields can be read without synchronization once class initialization has
     * finished.
     */
    static final class Handles {

        /**
         * Field names follow the target method names; where two overloads share a name, the second
         * gets a numeric suffix.
         */
        private final MethodHandle allowsAccess;
        private final MethodHandle allowsAccessInheritance;
        private final MethodHandle allowsImplementation;
        private final MethodHandle allowsPublicAccess;
        private final MethodHandle asByteSequence;
        private final MethodHandle callContextAsValue;
        private final MethodHandle callContextGetCurrent;
        private final MethodHandle callProxyArrayGet;
        private final MethodHandle callProxyArrayRemove;
        private final MethodHandle callProxyArraySet;
        private final MethodHandle callProxyArraySize;
        private final MethodHandle callProxyDateAsDate;
        private final MethodHandle callProxyDurationAsDuration;
        private final MethodHandle callProxyExecutableExecute;
        private final MethodHandle callProxyHashMapGetEntriesIterator;
        private final MethodHandle callProxyHashMapGetHashSize;
        private final MethodHandle callProxyHashMapGetHashValue;
        private final MethodHandle callProxyHashMapHasHashEntry;
        private final MethodHandle callProxyHashMapPutHashEntry;
        private final MethodHandle callProxyHashMapRemoveHashEntry;
        private final MethodHandle callProxyInstantAsInstant;
        private final MethodHandle callProxyInstantiableNewInstance;
        private final MethodHandle callProxyIterableGetIterator;
        private final MethodHandle callProxyIteratorGetNext;
        private final MethodHandle callProxyIteratorHasNext;
        private final MethodHandle callProxyNativeObjectAsPointer;
        private final MethodHandle callProxyObjectGetMember;
        private final MethodHandle callProxyObjectHasMember;
        private final MethodHandle callProxyObjectMemberKeys;
        private final MethodHandle callProxyObjectPutMember;
        private final MethodHandle callProxyObjectRemoveMember;
        private final MethodHandle callProxyTimeAsTime;
        private final MethodHandle callProxyTimeZoneAsTimeZone;
        /**
         * The two-argument callValueAs overload.
         */
        private final MethodHandle callValueAs;
        /**
         * The three-argument callValueAs overload, which also takes a Type.
         */
        private final MethodHandle callValueAs1;
        private final MethodHandle callValueAsString;
        private final MethodHandle callValueGetArrayElement;
        private final MethodHandle callValueGetArraySize;
        private final MethodHandle callValueGetMetaObject;
        private final MethodHandle callValueIsString;
        private final MethodHandle contextAsValue;
        private final MethodHandle contextClose;
        private final MethodHandle contextEnter;
        private final MethodHandle contextLeave;
        private final MethodHandle createPolyglotAccess;
        private final MethodHandle engineClosed;
        private final MethodHandle getBindingsAccess;
        private final MethodHandle getContextDispatch;
        private final MethodHandle getContextEngine;
        private final MethodHandle getContextReceiver;
        private final MethodHandle getEngineDispatch;
        private final MethodHandle getEngineReceiver;
        private final MethodHandle getEnvironmentAccessInherit;
        private final MethodHandle getEnvironmentAccessNone;
        /**
         * The one-argument getEvalAccess overload, returning Map.
         */
        private final MethodHandle getEvalAccess;
        /**
         * The two-argument getEvalAccess overload, returning Set.
         */
        private final MethodHandle getEvalAccess1;
        private final MethodHandle getHostAccessImpl;
        private final MethodHandle getHostAccessNone;
        private final MethodHandle getIOAccessAll;
        private final MethodHandle getIOAccessNone;
        private final MethodHandle getInstrumentDispatch;
        private final MethodHandle getInstrumentReceiver;
        private final MethodHandle getLanguageDispatch;
        private final MethodHandle getLanguageReceiver;
        private final MethodHandle getMethodLookup;
        private final MethodHandle getMutableTargetMappings;
        private final MethodHandle getPolyglotAccessAll;
        private final MethodHandle getPolyglotAccessNone;
        private final MethodHandle getPolyglotExceptionClass;
        private final MethodHandle getPolyglotExceptionReceiver;
        private final MethodHandle getProxyArrayClass;
        private final MethodHandle getProxyClass;
        private final MethodHandle getProxyDateClass;
        private final MethodHandle getProxyDurationClass;
        private final MethodHandle getProxyExecutableClass;
        private final MethodHandle getProxyHashMapClass;
        private final MethodHandle getProxyInstantClass;
        private final MethodHandle getProxyInstantiableClass;
        private final MethodHandle getProxyIterableClass;
        private final MethodHandle getProxyIteratorClass;
        private final MethodHandle getProxyNativeObjectClass;
        private final MethodHandle getProxyObjectClass;
        private final MethodHandle getProxyTimeClass;
        private final MethodHandle getProxyTimeZoneClass;
        private final MethodHandle getResourceLimitsReceiver;
        private final MethodHandle getSourceDispatch;
        private final MethodHandle getSourceReceiver;
        private final MethodHandle getSourceSectionDispatch;
        private final MethodHandle getSourceSectionReceiver;
        private final MethodHandle getSourceSectionSource;
        private final MethodHandle getStackFrameDispatch;
        private final MethodHandle getStackFrameReceiver;
        private final MethodHandle getTargetMappings;
        private final MethodHandle getValueClass;
        private final MethodHandle getValueContext;
        private final MethodHandle getValueDispatch;
        private final MethodHandle getValueReceiver;
        private final MethodHandle isArrayAccessible;
        private final MethodHandle isBigIntegerAccessibleAsNumber;
        private final MethodHandle isBufferAccessible;
        private final MethodHandle isByteSequence;
        private final MethodHandle isContext;
        private final MethodHandle isEngine;
        private final MethodHandle isInstrument;
        private final MethodHandle isIterableAccessible;
        private final MethodHandle isIteratorAccessible;
        private final MethodHandle isLanguage;
        private final MethodHandle isListAccessible;
        private final MethodHandle isMapAccessible;
        private final MethodHandle isMethodScoped;
        private final MethodHandle isMethodScopingEnabled;
        private final MethodHandle isPolyglotException;
        private final MethodHandle isProxy;
        private final MethodHandle isProxyArray;
        private final MethodHandle isProxyDate;
        private final MethodHandle isProxyDuration;
        private final MethodHandle isProxyExecutable;
        private final MethodHandle isProxyHashMap;
        private final MethodHandle isProxyInstant;
        private final MethodHandle isProxyInstantiable;
        private final MethodHandle isProxyIterable;
        private final MethodHandle isProxyIterator;
        private final MethodHandle isProxyNativeObject;
        private final MethodHandle isProxyObject;
        private final MethodHandle isProxyTime;
        private final MethodHandle isProxyTimeZone;
        private final MethodHandle isSource;
        private final MethodHandle isSourceSection;
        private final MethodHandle isValue;
        private final MethodHandle newContext;
        private final MethodHandle newEngine;
        private final MethodHandle newInstrument;
        private final MethodHandle newLanguage;
        private final MethodHandle newLanguageException;
        private final MethodHandle newPolyglotStackTraceElement;
        private final MethodHandle newResourceLimitsEvent;
        private final MethodHandle newSource;
        private final MethodHandle newSourceSection;
        private final MethodHandle newValue;
        private final MethodHandle newValueArray;
        private final MethodHandle readOptionsFromSystemProperties;
        private final MethodHandle setHostAccessImpl;
        private final MethodHandle validatePolyglotAccess;

        /**
         * Resolves the needed classes first, then each method; the first failed resolution aborts
         * the constructor with a ReflectiveOperationException, so a Handles object exists only
         * when every handle was found.
         */
        Handles(final MethodHandles.Lookup lookup) throws ReflectiveOperationException {
            // Each polyglot type is resolved through the lookup by its name, so the Class used in
            // the handle types is the one visible to the lookup class, not necessarily the one
            // this class was compiled against.
            final Class<?> typeByteSequence = lookup.findClass(ByteSequence.class.getName());
            final Class<?> typeAbstractContextDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractContextDispatch.class.getName());
            final Class<?> typeAbstractEngineDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractEngineDispatch.class.getName());
            final Class<?> typeAbstractInstrumentDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractInstrumentDispatch.class.getName());
            final Class<?> typeAbstractLanguageDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractLanguageDispatch.class.getName());
            // getName on an array class gives the JVM array name, which findClass resolves to the
            // array type itself, so the array return type is looked up just like the plain
            // classes.
            final Class<?> typeMutableTargetMappingArray = lookup.findClass(HostAccess.MutableTargetMapping[].class.getName());
            final Class<?> typeAbstractSourceDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractSourceDispatch.class.getName());
            final Class<?> typeAbstractSourceSectionDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractSourceSectionDispatch.class.getName());
            final Class<?> typeAbstractStackFrameImpl = lookup.findClass(AbstractPolyglotImpl.AbstractStackFrameImpl.class.getName());
            final Class<?> typeAbstractValueDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractValueDispatch.class.getName());
            final Class<?> typeAbstractExceptionDispatch = lookup.findClass(AbstractPolyglotImpl.AbstractExceptionDispatch.class.getName());
            // The class that declares all the target methods; every findVirtual below searches it.
            final Class<?> typeAPIAccess = lookup.findClass(AbstractPolyglotImpl.APIAccess.class.getName());
            // findVirtual prepends typeAPIAccess as the receiver parameter, so this handle's full
            // type is (APIAccess, Object, AnnotatedElement)boolean. Name and type must match a
            // declared method exactly, or NoSuchMethodException is thrown.
            this.allowsAccess = lookup.findVirtual(typeAPIAccess, "allowsAccess", MethodType.methodType(boolean.class, List.of(Object.class, AnnotatedElement.class)));
            this.allowsAccessInheritance = lookup.findVirtual(typeAPIAccess, "allowsAccessInheritance", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.allowsImplementation = lookup.findVirtual(typeAPIAccess, "allowsImplementation", MethodType.methodType(boolean.class, List.of(Object.class, Class.class)));
            this.allowsPublicAccess = lookup.findVirtual(typeAPIAccess, "allowsPublicAccess", MethodType.methodType(boolean.class, List.of(Object.class)));
            // The return type is the looked-up class, which is why asByteSequence keeps the result
            // as Object and converts it.
            this.asByteSequence = lookup.findVirtual(typeAPIAccess, "asByteSequence", MethodType.methodType(typeByteSequence, List.of(Object.class)));
            this.callContextAsValue = lookup.findVirtual(typeAPIAccess, "callContextAsValue", MethodType.methodType(Object.class, List.of(Object.class, Object.class)));
            // An empty parameter list leaves the receiver as the handle's only argument.
            this.callContextGetCurrent = lookup.findVirtual(typeAPIAccess, "callContextGetCurrent", MethodType.methodType(Object.class, List.of()));
            // long.class must match the target's primitive parameter exactly; findVirtual applies
            // no widening during lookup.
            this.callProxyArrayGet = lookup.findVirtual(typeAPIAccess, "callProxyArrayGet", MethodType.methodType(Object.class, List.of(Object.class, long.class)));
            this.callProxyArrayRemove = lookup.findVirtual(typeAPIAccess, "callProxyArrayRemove", MethodType.methodType(boolean.class, List.of(Object.class, long.class)));
            this.callProxyArraySet = lookup.findVirtual(typeAPIAccess, "callProxyArraySet", MethodType.methodType(void.class, List.of(Object.class, long.class, Object.class)));
            this.callProxyArraySize = lookup.findVirtual(typeAPIAccess, "callProxyArraySize", MethodType.methodType(Object.class, List.of(Object.class)));
            // JDK time types are named directly, since they need no resolution through the lookup.
            this.callProxyDateAsDate = lookup.findVirtual(typeAPIAccess, "callProxyDateAsDate", MethodType.methodType(LocalDate.class, List.of(Object.class)));
            this.callProxyDurationAsDuration = lookup.findVirtual(typeAPIAccess, "callProxyDurationAsDuration", MethodType.methodType(Duration.class, List.of(Object.class)));
            // Object[].class in the type means the argument array is one parameter of the handle.
            this.callProxyExecutableExecute = lookup.findVirtual(typeAPIAccess, "callProxyExecutableExecute", MethodType.methodType(Object.class, List.of(Object.class, Object[].class)));
            this.callProxyHashMapGetEntriesIterator = lookup.findVirtual(typeAPIAccess, "callProxyHashMapGetEntriesIterator", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callProxyHashMapGetHashSize = lookup.findVirtual(typeAPIAccess, "callProxyHashMapGetHashSize", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callProxyHashMapGetHashValue = lookup.findVirtual(typeAPIAccess, "callProxyHashMapGetHashValue", MethodType.methodType(Object.class, List.of(Object.class, Object.class)));
            // Declared with an Object return, matching the forwarding method, which therefore does
            // not unbox.
            this.callProxyHashMapHasHashEntry = lookup.findVirtual(typeAPIAccess, "callProxyHashMapHasHashEntry", MethodType.methodType(Object.class, List.of(Object.class, Object.class)));
            this.callProxyHashMapPutHashEntry = lookup.findVirtual(typeAPIAccess, "callProxyHashMapPutHashEntry", MethodType.methodType(void.class, List.of(Object.class, Object.class, Object.class)));
            this.callProxyHashMapRemoveHashEntry = lookup.findVirtual(typeAPIAccess, "callProxyHashMapRemoveHashEntry", MethodType.methodType(Object.class, List.of(Object.class, Object.class)));
            this.callProxyInstantAsInstant = lookup.findVirtual(typeAPIAccess, "callProxyInstantAsInstant", MethodType.methodType(Instant.class, List.of(Object.class)));
            this.callProxyInstantiableNewInstance = lookup.findVirtual(typeAPIAccess, "callProxyInstantiableNewInstance", MethodType.methodType(Object.class, List.of(Object.class, Object[].class)));
            this.callProxyIterableGetIterator = lookup.findVirtual(typeAPIAccess, "callProxyIterableGetIterator", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callProxyIteratorGetNext = lookup.findVirtual(typeAPIAccess, "callProxyIteratorGetNext", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callProxyIteratorHasNext = lookup.findVirtual(typeAPIAccess, "callProxyIteratorHasNext", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callProxyNativeObjectAsPointer = lookup.findVirtual(typeAPIAccess, "callProxyNativeObjectAsPointer", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callProxyObjectGetMember = lookup.findVirtual(typeAPIAccess, "callProxyObjectGetMember", MethodType.methodType(Object.class, List.of(Object.class, String.class)));
            this.callProxyObjectHasMember = lookup.findVirtual(typeAPIAccess, "callProxyObjectHasMember", MethodType.methodType(Object.class, List.of(Object.class, String.class)));
            this.callProxyObjectMemberKeys = lookup.findVirtual(typeAPIAccess, "callProxyObjectMemberKeys", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callProxyObjectPutMember = lookup.findVirtual(typeAPIAccess, "callProxyObjectPutMember", MethodType.methodType(void.class, List.of(Object.class, String.class, Object.class)));
            // Declared with a boolean return, unlike the other member-level proxy queries.
            this.callProxyObjectRemoveMember = lookup.findVirtual(typeAPIAccess, "callProxyObjectRemoveMember", MethodType.methodType(boolean.class, List.of(Object.class, String.class)));
            this.callProxyTimeAsTime = lookup.findVirtual(typeAPIAccess, "callProxyTimeAsTime", MethodType.methodType(LocalTime.class, List.of(Object.class)));
            this.callProxyTimeZoneAsTimeZone = lookup.findVirtual(typeAPIAccess, "callProxyTimeZoneAsTimeZone", MethodType.methodType(ZoneId.class, List.of(Object.class)));
            // Resolves the two-argument callValueAs overload.
            this.callValueAs = lookup.findVirtual(typeAPIAccess, "callValueAs", MethodType.methodType(Object.class, List.of(Object.class, Class.class)));
            // Resolves the three-argument callValueAs overload; only the parameter list tells the
            // two apart.
            this.callValueAs1 = lookup.findVirtual(typeAPIAccess, "callValueAs", MethodType.methodType(Object.class, List.of(Object.class, Class.class, Type.class)));
            this.callValueAsString = lookup.findVirtual(typeAPIAccess, "callValueAsString", MethodType.methodType(String.class, List.of(Object.class)));
            this.callValueGetArrayElement = lookup.findVirtual(typeAPIAccess, "callValueGetArrayElement", MethodType.methodType(Object.class, List.of(Object.class, int.class)));
            // Primitive long return, which the forwarding method casts with (long).
            this.callValueGetArraySize = lookup.findVirtual(typeAPIAccess, "callValueGetArraySize", MethodType.methodType(long.class, List.of(Object.class)));
            this.callValueGetMetaObject = lookup.findVirtual(typeAPIAccess, "callValueGetMetaObject", MethodType.methodType(Object.class, List.of(Object.class)));
            this.callValueIsString = lookup.findVirtual(typeAPIAccess, "callValueIsString", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.contextAsValue = lookup.findVirtual(typeAPIAccess, "contextAsValue", MethodType.methodType(Object.class, List.of(Object.class, Object.class)));
            this.contextClose = lookup.findVirtual(typeAPIAccess, "contextClose", MethodType.methodType(void.class, List.of(Object.class, boolean.class)));
            this.contextEnter = lookup.findVirtual(typeAPIAccess, "contextEnter", MethodType.methodType(void.class, List.of(Object.class)));
            this.contextLeave = lookup.findVirtual(typeAPIAccess, "contextLeave", MethodType.methodType(void.class, List.of(Object.class)));
            // Raw Set and Map stand for the generic parameters, since method types carry no
            // generic arguments.
            this.createPolyglotAccess = lookup.findVirtual(typeAPIAccess, "createPolyglotAccess", MethodType.methodType(Object.class, List.of(Set.class, Map.class)));
            this.engineClosed = lookup.findVirtual(typeAPIAccess, "engineClosed", MethodType.methodType(void.class, List.of(Object.class)));
            this.getBindingsAccess = lookup.findVirtual(typeAPIAccess, "getBindingsAccess", MethodType.methodType(Set.class, List.of(Object.class)));
            // Typed with the looked-up context dispatch class, which is why the forwarding method
            // converts the result.
            this.getContextDispatch = lookup.findVirtual(typeAPIAccess, "getContextDispatch", MethodType.methodType(typeAbstractContextDispatch, List.of(Object.class)));
            this.getContextEngine = lookup.findVirtual(typeAPIAccess, "getContextEngine", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getContextReceiver = lookup.findVirtual(typeAPIAccess, "getContextReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getEngineDispatch = lookup.findVirtual(typeAPIAccess, "getEngineDispatch", MethodType.methodType(typeAbstractEngineDispatch, List.of(Object.class)));
            this.getEngineReceiver = lookup.findVirtual(typeAPIAccess, "getEngineReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getEnvironmentAccessInherit = lookup.findVirtual(typeAPIAccess, "getEnvironmentAccessInherit", MethodType.methodType(Object.class, List.of()));
            this.getEnvironmentAccessNone = lookup.findVirtual(typeAPIAccess, "getEnvironmentAccessNone", MethodType.methodType(Object.class, List.of()));
            // The Map-returning getEvalAccess overload.
            this.getEvalAccess = lookup.findVirtual(typeAPIAccess, "getEvalAccess", MethodType.methodType(Map.class, List.of(Object.class)));
            // The Set-returning overload with an extra String parameter.
            this.getEvalAccess1 = lookup.findVirtual(typeAPIAccess, "getEvalAccess", MethodType.methodType(Set.class, List.of(Object.class, String.class)));
            this.getHostAccessImpl = lookup.findVirtual(typeAPIAccess, "getHostAccessImpl", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getHostAccessNone = lookup.findVirtual(typeAPIAccess, "getHostAccessNone", MethodType.methodType(Object.class, List.of()));
            this.getIOAccessAll = lookup.findVirtual(typeAPIAccess, "getIOAccessAll", MethodType.methodType(Object.class, List.of()));
            this.getIOAccessNone = lookup.findVirtual(typeAPIAccess, "getIOAccessNone", MethodType.methodType(Object.class, List.of()));
            this.getInstrumentDispatch = lookup.findVirtual(typeAPIAccess, "getInstrumentDispatch", MethodType.methodType(typeAbstractInstrumentDispatch, List.of(Object.class)));
            this.getInstrumentReceiver = lookup.findVirtual(typeAPIAccess, "getInstrumentReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getLanguageDispatch = lookup.findVirtual(typeAPIAccess, "getLanguageDispatch", MethodType.methodType(typeAbstractLanguageDispatch, List.of(Object.class)));
            this.getLanguageReceiver = lookup.findVirtual(typeAPIAccess, "getLanguageReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            // Returns the JDK Lookup type directly.
            this.getMethodLookup = lookup.findVirtual(typeAPIAccess, "getMethodLookup", MethodType.methodType(MethodHandles.Lookup.class, List.of(Object.class)));
            // Uses the array class resolved from its JVM name.
            this.getMutableTargetMappings = lookup.findVirtual(typeAPIAccess, "getMutableTargetMappings", MethodType.methodType(typeMutableTargetMappingArray, List.of(Object.class)));
            this.getPolyglotAccessAll = lookup.findVirtual(typeAPIAccess, "getPolyglotAccessAll", MethodType.methodType(Object.class, List.of()));
            this.getPolyglotAccessNone = lookup.findVirtual(typeAPIAccess, "getPolyglotAccessNone", MethodType.methodType(Object.class, List.of()));
            this.getPolyglotExceptionClass = lookup.findVirtual(typeAPIAccess, "getPolyglotExceptionClass", MethodType.methodType(Class.class, List.of()));
            // RuntimeException here is the parameter type, matching getPolyglotExceptionReceiver's
            // argument.
            this.getPolyglotExceptionReceiver = lookup.findVirtual(typeAPIAccess, "getPolyglotExceptionReceiver", MethodType.methodType(Object.class, List.of(RuntimeException.class)));
            this.getProxyArrayClass = lookup.findVirtual(typeAPIAccess, "getProxyArrayClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyClass = lookup.findVirtual(typeAPIAccess, "getProxyClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyDateClass = lookup.findVirtual(typeAPIAccess, "getProxyDateClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyDurationClass = lookup.findVirtual(typeAPIAccess, "getProxyDurationClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyExecutableClass = lookup.findVirtual(typeAPIAccess, "getProxyExecutableClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyHashMapClass = lookup.findVirtual(typeAPIAccess, "getProxyHashMapClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyInstantClass = lookup.findVirtual(typeAPIAccess, "getProxyInstantClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyInstantiableClass = lookup.findVirtual(typeAPIAccess, "getProxyInstantiableClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyIterableClass = lookup.findVirtual(typeAPIAccess, "getProxyIterableClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyIteratorClass = lookup.findVirtual(typeAPIAccess, "getProxyIteratorClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyNativeObjectClass = lookup.findVirtual(typeAPIAccess, "getProxyNativeObjectClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyObjectClass = lookup.findVirtual(typeAPIAccess, "getProxyObjectClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyTimeClass = lookup.findVirtual(typeAPIAccess, "getProxyTimeClass", MethodType.methodType(Class.class, List.of()));
            this.getProxyTimeZoneClass = lookup.findVirtual(typeAPIAccess, "getProxyTimeZoneClass", MethodType.methodType(Class.class, List.of()));
            this.getResourceLimitsReceiver = lookup.findVirtual(typeAPIAccess, "getResourceLimitsReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getSourceDispatch = lookup.findVirtual(typeAPIAccess, "getSourceDispatch", MethodType.methodType(typeAbstractSourceDispatch, List.of(Object.class)));
            this.getSourceReceiver = lookup.findVirtual(typeAPIAccess, "getSourceReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getSourceSectionDispatch = lookup.findVirtual(typeAPIAccess, "getSourceSectionDispatch", MethodType.methodType(typeAbstractSourceSectionDispatch, List.of(Object.class)));
            this.getSourceSectionReceiver = lookup.findVirtual(typeAPIAccess, "getSourceSectionReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getSourceSectionSource = lookup.findVirtual(typeAPIAccess, "getSourceSectionSource", MethodType.methodType(Object.class, List.of(Object.class)));
            // Both stack frame handles return the looked-up AbstractStackFrameImpl class.
            this.getStackFrameDispatch = lookup.findVirtual(typeAPIAccess, "getStackFrameDispatch", MethodType.methodType(typeAbstractStackFrameImpl, List.of(Object.class)));
            // Declared with the same return type as getStackFrameDispatch, so both forwarding
            // methods convert with the same helper.
            this.getStackFrameReceiver = lookup.findVirtual(typeAPIAccess, "getStackFrameReceiver", MethodType.methodType(typeAbstractStackFrameImpl, List.of(Object.class)));
            this.getTargetMappings = lookup.findVirtual(typeAPIAccess, "getTargetMappings", MethodType.methodType(List.class, List.of(Object.class)));
            this.getValueClass = lookup.findVirtual(typeAPIAccess, "getValueClass", MethodType.methodType(Class.class, List.of()));
            this.getValueContext = lookup.findVirtual(typeAPIAccess, "getValueContext", MethodType.methodType(Object.class, List.of(Object.class)));
            this.getValueDispatch = lookup.findVirtual(typeAPIAccess, "getValueDispatch", MethodType.methodType(typeAbstractValueDispatch, List.of(Object.class)));
            this.getValueReceiver = lookup.findVirtual(typeAPIAccess, "getValueReceiver", MethodType.methodType(Object.class, List.of(Object.class)));
            this.isArrayAccessible = lookup.findVirtual(typeAPIAccess, "isArrayAccessible", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isBigIntegerAccessibleAsNumber = lookup.findVirtual(typeAPIAccess, "isBigIntegerAccessibleAsNumber", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isBufferAccessible = lookup.findVirtual(typeAPIAccess, "isBufferAccessible", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isByteSequence = lookup.findVirtual(typeAPIAccess, "isByteSequence", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isContext = lookup.findVirtual(typeAPIAccess, "isContext", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isEngine = lookup.findVirtual(typeAPIAccess, "isEngine", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isInstrument = lookup.findVirtual(typeAPIAccess, "isInstrument", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isIterableAccessible = lookup.findVirtual(typeAPIAccess, "isIterableAccessible", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isIteratorAccessible = lookup.findVirtual(typeAPIAccess, "isIteratorAccessible", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isLanguage = lookup.findVirtual(typeAPIAccess, "isLanguage", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isListAccessible = lookup.findVirtual(typeAPIAccess, "isListAccessible", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isMapAccessible = lookup.findVirtual(typeAPIAccess, "isMapAccessible", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isMethodScoped = lookup.findVirtual(typeAPIAccess, "isMethodScoped", MethodType.methodType(boolean.class, List.of(Object.class, Executable.class)));
            this.isMethodScopingEnabled = lookup.findVirtual(typeAPIAccess, "isMethodScopingEnabled", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isPolyglotException = lookup.findVirtual(typeAPIAccess, "isPolyglotException", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxy = lookup.findVirtual(typeAPIAccess, "isProxy", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyArray = lookup.findVirtual(typeAPIAccess, "isProxyArray", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyDate = lookup.findVirtual(typeAPIAccess, "isProxyDate", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyDuration = lookup.findVirtual(typeAPIAccess, "isProxyDuration", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyExecutable = lookup.findVirtual(typeAPIAccess, "isProxyExecutable", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyHashMap = lookup.findVirtual(typeAPIAccess, "isProxyHashMap", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyInstant = lookup.findVirtual(typeAPIAccess, "isProxyInstant", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyInstantiable = lookup.findVirtual(typeAPIAccess, "isProxyInstantiable", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyIterable = lookup.findVirtual(typeAPIAccess, "isProxyIterable", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyIterator = lookup.findVirtual(typeAPIAccess, "isProxyIterator", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyNativeObject = lookup.findVirtual(typeAPIAccess, "isProxyNativeObject", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyObject = lookup.findVirtual(typeAPIAccess, "isProxyObject", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyTime = lookup.findVirtual(typeAPIAccess, "isProxyTime", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isProxyTimeZone = lookup.findVirtual(typeAPIAccess, "isProxyTimeZone", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isSource = lookup.findVirtual(typeAPIAccess, "isSource", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isSourceSection = lookup.findVirtual(typeAPIAccess, "isSourceSection", MethodType.methodType(boolean.class, List.of(Object.class)));
            this.isValue = lookup.findVirtual(typeAPIAccess, "isValue", MethodType.methodType(boolean.class, List.of(Object.class)));
            // The first parameter is the looked-up context dispatch class, so the forwarding
            // method must convert its argument before invoking.
            this.newContext = lookup.findVirtual(typeAPIAccess, "newContext", MethodType.methodType(Object.class, List.of(typeAbstractContextDispatch, Object.class, Object.class)));
            // The trailing boolean.class must match the target's primitive parameter exactly.
            this.newEngine = lookup.findVirtual(typeAPIAccess, "newEngine", MethodType.methodType(Object.class, List.of(typeAbstractEngineDispatch, Object.class, boolean.class)));
            this.newInstrument = lookup.findVirtual(typeAPIAccess, "newInstrument", MethodType.methodType(Object.class, List.of(typeAbstractInstrumentDispatch, Object.class)));
            this.newLanguage = lookup.findVirtual(typeAPIAccess, "newLanguage", MethodType.methodType(Object.class, List.of(typeAbstractLanguageDispatch, Object.class)));
            // Message first, then the looked-up exception dispatch class; the return is
            // RuntimeException.
            this.newLanguageException = lookup.findVirtual(typeAPIAccess, "newLanguageException", MethodType.methodType(RuntimeException.class, List.of(String.class, typeAbstractExceptionDispatch, Object.class)));
            // Parameters are the looked-up stack frame class followed by RuntimeException.
            this.newPolyglotStackTraceElement = lookup.findVirtual(typeAPIAccess, "newPolyglotStackTraceElement", MethodType.methodType(Object.class, List.of(typeAbstractStackFrameImpl, RuntimeException.class)));
            this.newResourceLimitsEvent = lookup.findVirtual(typeAPIAccess, "newResourceLimitsEvent", MethodType.methodType(Object.class, List.of(Object.class)));
            this.newSource = lookup.findVirtual(typeAPIAccess, "newSource", MethodType.methodType(Object.class, List.of(typeAbstractSourceDispatch, Object.class)));
            // The looked-up dispatch class sits in the middle parameter, after the source object.
            this.newSourceSection = lookup.findVirtual(typeAPIAccess, "newSourceSection", MethodType.methodType(Object.class, List.of(Object.class, typeAbstractSourceSectionDispatch, Object.class)));
            this.newValue = lookup.findVirtual(typeAPIAccess, "newValue", MethodType.methodType(Object.class, List.of(typeAbstractValueDispatch, Object.class, Object.class)));
            // int.class parameter and Object[] return, matching the forwarding method's cast.
            this.newValueArray = lookup.findVirtual(typeAPIAccess, "newValueArray", MethodType.methodType(Object[].class, List.of(int.class)));
            this.readOptionsFromSystemProperties = lookup.findVirtual(typeAPIAccess, "readOptionsFromSystemProperties", MethodType.methodType(Map.class, List.of()));
            this.setHostAccessImpl = lookup.findVirtual(typeAPIAccess, "setHostAccessImpl", MethodType.methodType(void.class, List.of(Object.class, Object.class)));
            // The final lookup; after this line every field is assigned and the constructor
            // returns normally.
            this.validatePolyglotAccess = lookup.findVirtual(typeAPIAccess, "validatePolyglotAccess", MethodType.methodType(String.class, List.of(Object.class, Set.class)));
        }
    }

}
