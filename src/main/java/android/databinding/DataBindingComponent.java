package android.databinding;

/**
 * The component the binding classes pass along to mapBindings and bind. Every binding adapter the
 * bindings call is static, so there are no adapter instances to hand out.
 */
public interface DataBindingComponent {
}
