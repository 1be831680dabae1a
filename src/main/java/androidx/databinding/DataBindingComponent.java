package androidx.databinding;

/**
 * The binding-component interface that the data-binding build makes for each app; this app's
 * layouts use no instance binding adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
