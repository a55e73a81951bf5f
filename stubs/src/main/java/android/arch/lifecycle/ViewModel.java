// Stands in for android.arch.lifecycle.ViewModel of android.arch.lifecycle:viewmodel 1.1.1 (not in the
// registry).
package android.arch.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }
}
