package app.rx;

import com.bumptech.glide.e_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import callback.CompletionAction;
import callback.ValueConsumer;
import defaults.DefaultCallbacks;
import disposable.DisposableHandle;
import disposal.DisposalHelper;
import errors.CombinedException;
import plugins.GlobalErrorHandler;
import stream.EventObserver;

/**
 * Observer that routes events to callbacks and holds the upstream handle in the AtomicReference.
 * The DISPOSED marker makes the terminal events fire at most once.
 */
public final class CallbackObserver<T> extends AtomicReference<DisposableHandle> implements EventObserver<T>, DisposableHandle {
    public final ValueConsumer<? super T> onNextConsumer;

    public final ValueConsumer<? super Throwable> onErrorConsumer;

    public final CompletionAction onCompleteAction;

    public final ValueConsumer<? super DisposableHandle> onSubscribeConsumer;

    public CallbackObserver() {
        super();
        onNextConsumer = DefaultCallbacks.EMPTY_CONSUMER;
        onErrorConsumer = DefaultCallbacks.ERROR_CONSUMER;
        onCompleteAction = DefaultCallbacks.EMPTY_ACTION;
        // The no-op next consumer doubles as the subscribe consumer.
        onSubscribeConsumer = (ValueConsumer<? super DisposableHandle>) onNextConsumer;
    }

    @Override
    public final void onSubscribe(DisposableHandle d) {
        // Only the first handle is accepted. setOnce rejects later ones.
        if (DisposalHelper.setOnce(this, d)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable throwable) {
                // If the subscribe callback fails, the upstream is disposed before the error is
                // reported, so no items arrive afterwards.
                e_2.q(throwable);
                d.dispose();
                onError(throwable);
            }
        }
    }

    @Override
    public final void onNext(T item) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(item);
            } catch (Throwable throwable) {
                e_2.q(throwable);
                get().dispose();
                onError(throwable);
            }
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (!isDisposed()) {
            // The reference is marked disposed before the callback, so a re-entrant call goes to
            // the global handler instead.
            lazySet(DisposalHelper.DISPOSED);
            try {
                onErrorConsumer.accept(throwable);
            } catch (Throwable t) {
                e_2.q(t);
                // Both the original error and the consumer's own failure are reported together.
                GlobalErrorHandler.onError(new CombinedException(throwable, t));
            }
        } else {
            // Errors that arrive after termination or disposal are not dropped. They go to the
            // global handler.
            GlobalErrorHandler.onError(throwable);
        }
    }

    @Override
    public final void onComplete() {
        if (!isDisposed()) {
            lazySet(DisposalHelper.DISPOSED);
            try {
                // The completion action is only null-checked here and never invoked.
                Objects.requireNonNull(onCompleteAction);
            } catch (Throwable throwable) {
                e_2.q(throwable);
                GlobalErrorHandler.onError(throwable);
            }
        }
    }

    @Override
    public final void dispose() {
        DisposalHelper.dispose(this);
    }

    public final boolean isDisposed() {
        return get() == DisposalHelper.DISPOSED;
    }
}
