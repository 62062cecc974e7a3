/* Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (Observer), not served by any registry:
   used by the support library's LoaderManager. */
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
