/* Replacement for the PermissionsDispatcher library (stubs/): marks a method of a @RuntimePermissions class; the app's *PermissionsDispatcher classes are written by hand. */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
