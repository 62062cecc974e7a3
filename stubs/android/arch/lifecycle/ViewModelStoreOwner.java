/* Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (ViewModelStoreOwner), not served by any registry. */
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
