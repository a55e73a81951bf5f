// Stands in for android.arch.lifecycle.ViewModelStoreOwner of android.arch.lifecycle:viewmodel 1.1.1
// (not in the registry).
package android.arch.lifecycle;

public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
