/*
 * Stand-in for the aurora library's JSON mapping, which can't be had here: a small working
 * replacement. Marks a field with the name it has in the JSON text.
 */
package org.aurora.library.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonColunm {
    String name();
}
