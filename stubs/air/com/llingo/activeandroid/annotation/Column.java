/*
 * Stand-in for the ORM library's @Column annotation: a small replacement, since the library
 * itself is not served by any registry.
 */
package air.com.llingo.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the table column a Model field is filled from.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name();
}
