/*
 * Stand-in for the ORM library's @Table annotation: a small replacement, since the library
 * itself is not served by any registry.
 */
package air.com.llingo.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the database table a Model class is read from.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
