/*
 * Stand-in for the ORM library's Model base class: a small replacement, since the library
 * itself is not served by any registry.
 */
package air.com.llingo.activeandroid;

/**
 * Base of the classes that Select reads rows into. A subclass names its table with @Table, its
 * fields' columns with @Column, and keeps a public no-argument constructor.
 */
public abstract class Model {
}
