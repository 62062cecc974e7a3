/* Stand-in for android.arch.lifecycle:livedata-core 1.1.1 (MutableLiveData), not served by any registry:
   LiveData with public setters (base of the support LoaderManager's LoaderInfo). */
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
