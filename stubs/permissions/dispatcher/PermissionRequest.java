/* Replacement for the PermissionsDispatcher library (stubs/): a pending permission request shown with a rationale. */
package permissions.dispatcher;

public interface PermissionRequest {
    /** Asks the system for the permission. */
    void proceed();

    /** Gives up; the target's denied callback runs. */
    void cancel();
}
