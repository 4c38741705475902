/*
 * Stand-in for the PermissionGen library's @PermissionFail (kr.co.namee.permissiongen), which no
 * served repository has. Marks the method PermissionGen calls when a permission asked under
 * requestCode is refused.
 */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}
