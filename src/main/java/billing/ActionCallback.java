/*
 * Single-method callback interface for a parameterless action with no result.
 */
package billing;

public interface ActionCallback {
    void onAction();
}
