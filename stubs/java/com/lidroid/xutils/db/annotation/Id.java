// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// marks the id field of an entity (without it a field named "id" or "_id" is the id).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
