/* Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (LiveData), not served by any registry:
   a value delivered to observers whose lifecycle is at least STARTED; observers go away on DESTROYED. */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {

    private static final String TAG = "LiveData";
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, LifecycleBoundObserver> observers =
            new LinkedHashMap<Observer<? super T>, LifecycleBoundObserver>();
    private Object data = NOT_SET;
    private int version = -1;
    private int activeCount;

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifecycleBoundObserver existing = observers.get(observer);
        if (existing != null) {
            if (existing.owner != owner) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        LifecycleBoundObserver wrapper = new LifecycleBoundObserver(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<? super T> observer) {
        LifecycleBoundObserver wrapper = observers.remove(observer);
        if (wrapper != null) {
            wrapper.owner.getLifecycle().removeObserver(wrapper);
            wrapper.activeStateChanged(false);
        }
    }

    /**
     * Each call posts its own task, so every posted value reaches setValue in turn; the library's
     * LiveData instead keeps only the latest value posted before the main thread runs and delivers
     * just that one.
     */
    protected void postValue(final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    /**
     * Unlike the library, this stub does not check that it runs on the main thread; the library
     * throws IllegalStateException when setValue is called from a background thread.
     */
    protected void setValue(T value) {
        version++;
        data = value;
        for (LifecycleBoundObserver wrapper : new ArrayList<LifecycleBoundObserver>(observers.values())) {
            wrapper.considerNotify();
        }
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }

    /** 第一个活跃观察者出现时调用 */
    protected void onActive() {
        // The library's onActive and onInactive have empty bodies; this stub logs a verbose line
        // on each call.
        Log.v(TAG, "onActive");
    }

    /** 最后一个活跃观察者离开时调用 */
    protected void onInactive() {
        Log.v(TAG, "onInactive");
    }

    private class LifecycleBoundObserver implements GenericLifecycleObserver {
        final LifecycleOwner owner;
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        LifecycleBoundObserver(LifecycleOwner owner, Observer<? super T> observer) {
            this.owner = owner;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
            } else {
                activeStateChanged(state.isAtLeast(Lifecycle.State.STARTED));
            }
        }

        void activeStateChanged(boolean nowActive) {
            if (nowActive == active) {
                return;
            }
            active = nowActive;
            activeCount += active ? 1 : -1;
            if (active && activeCount == 1) {
                onActive();
            }
            if (!active && activeCount == 0) {
                onInactive();
            }
            considerNotify();
        }

        @SuppressWarnings("unchecked")
        void considerNotify() {
            if (!active || lastVersion >= version) {
                return;
            }
            lastVersion = version;
            observer.onChanged((T) data);
        }
    }
}
