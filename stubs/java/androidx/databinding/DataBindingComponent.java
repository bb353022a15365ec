/*
 * Stand-in: the data-binding compiler generates this interface for an app; no artifact serves it.
 * The generated bindings in the tree take it as a parameter and none of them calls a member of it.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
