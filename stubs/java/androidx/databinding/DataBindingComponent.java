// Stand-in for androidx.databinding.DataBindingComponent of databinding-runtime, which no
// registry serves: the per-app holder of binding-adapter instances, here without any.
package androidx.databinding;

public interface DataBindingComponent {
}
