/*
 * Adapts an RxJava Observer onto four callback fields, so one object can receive a stream and also
 * be the handle that cancels it. The object itself, as an AtomicReference, holds the upstream
 * Disposable; storing the DISPOSED sentinel there marks it cancelled or terminated. After that,
 * items are dropped and late errors go to the global RxJavaPlugins handler. A callback that throws
 * a non-fatal error disposes the upstream and is turned into onError.
 */
package app.rx;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
    public final Consumer<? super T> onNextConsumer;

    public final Consumer<? super Throwable> onErrorConsumer;

    public final Action onCompleteAction;

    public final Consumer<? super Disposable> onSubscribeConsumer;

    /**
     * The no-arg constructor fills every callback with RxJava's stock Functions defaults; the
     * subscribe callback reuses the same no-op consumer as onNext.
     */
    public CallbackObserver() {
        super();
        onNextConsumer = Functions.emptyConsumer();
        onErrorConsumer = Functions.ON_ERROR_MISSING;
        onCompleteAction = Functions.EMPTY_ACTION;
        onSubscribeConsumer = (Consumer<? super Disposable>) onNextConsumer;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce stores only the first Disposable; if one is already held it returns false and
        // the subscribe callback is skipped.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                // The callback receives this wrapper rather than d, so disposing it goes through
                // dispose() and updates the stored reference.
                onSubscribeConsumer.accept(this);
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                // The upstream is cancelled before the error is routed, so it stops emitting.
                d.dispose();
                onError(throwable);
            }
        }
    }

    @Override
    public final void onNext(T item) {
        // Once disposed or terminated, items are silently ignored.
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(item);
            } catch (Throwable throwable) {
                // Fatal errors are rethrown; any other failure of the item callback disposes the
                // upstream and becomes a terminal error.
                Exceptions.throwIfFatal(throwable);
                get().dispose();
                onError(throwable);
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (!isDisposed()) {
            // The sentinel is written before the callback runs, so a reentrant onError or
            // onComplete sees the observer as finished. The upstream reference is overwritten
            // here, not disposed.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorConsumer.accept(throwable);
            } catch (Throwable t) {
                Exceptions.throwIfFatal(t);
                // Both the stream error and the callback's own failure are reported together.
                RxJavaPlugins.onError(new CompositeException(throwable, t));
            }
        } else {
            // An error after termination or disposal is not dropped; it goes to the global
            // handler.
            RxJavaPlugins.onError(throwable);
        }
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            // Marking terminated first makes any later onNext a no-op.
            lazySet(DisposableHelper.DISPOSED);
            try {
                Objects.requireNonNull(onCompleteAction);
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                RxJavaPlugins.onError(throwable);
            }
        }
    }

    @Override
    public final void dispose() {
        // Swaps in the sentinel and disposes whatever upstream was held; repeat calls do nothing
        // more.
        DisposableHelper.dispose(this);
    }

    public final boolean isDisposed() {
        // Compares identity with the sentinel, so a fresh observer holding null reports false.
        return get() == DisposableHelper.DISPOSED;
    }
}
