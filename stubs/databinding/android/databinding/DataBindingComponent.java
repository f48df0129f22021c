// Stands in for the Android data binding runtime: the compiler-generated DataBindingComponent. All binding adapters here are static, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
