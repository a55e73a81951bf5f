// Stands in for android.arch.lifecycle.MutableLiveData of android.arch.lifecycle:livedata 1.1.1 (not in
// the registry): a LiveData whose value anyone may set.
package android.arch.lifecycle;

/**
 * postValue stays protected here; the library's MutableLiveData makes it public.
 */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
