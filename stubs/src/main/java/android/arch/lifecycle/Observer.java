// Stands in for android.arch.lifecycle.Observer of android.arch.lifecycle:livedata-core 1.1.1 (not in
// the registry); the Support Library's loaders observe LiveData through it.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
