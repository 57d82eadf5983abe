package android.databinding;

/**
 * The data-binding component the build generates for an app; this app declares no binding
 * adapters, so it has no members. ViewDataBinding and the app's bindings take it.
 */
public interface DataBindingComponent {
}
