/* Stand-in for android.arch.lifecycle:viewmodel 1.1.1 (ViewModel), not served by any registry:
   used by the support library's FragmentManager and LoaderManager. */
package android.arch.lifecycle;

import android.util.Log;

public abstract class ViewModel {

    /** 所属的 ViewModelStore 清空时调用，子类在这里释放资源 */
    protected void onCleared() {
        Log.v("ViewModel", "onCleared " + getClass().getName());
    }
}
