/* Replacement for the PermissionsDispatcher library (stubs/): a request that runs the guarded call once the permission is granted. */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
