// Stand-in for the app's jdeferred deferred manager, written from this app's calls on top of jdeferred-android.
package org.jdeferred.android;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;
import org.jdeferred.Promise;

import java.util.concurrent.Callable;

/**
 * Runs work on AndroidDeferredManager's background executor. Its promises call back on the main
 * thread (their default scope is UI), also for callbacks added after the work has finished.
 */
public class a_2 extends AndroidDeferredManager {

    public Task<Void> b(Runnable runnable) {
        return new Task<>(when(runnable));
    }

    public <D> Task<D> b(Callable<D> callable) {
        return new Task<>(when(callable));
    }

    /** The promise of one piece of work; each call returns the same Task so calls chain. */
    public static class Task<D> {
        private final Promise<D, Throwable, Void> promise;

        Task(Promise<D, Throwable, Void> promise) {
            this.promise = promise;
        }

        public Task<D> a(DoneCallback<D> callback) {
            promise.done(callback);
            return this;
        }

        public Task<D> a(FailCallback<Throwable> callback) {
            promise.fail(callback);
            return this;
        }
    }
}
