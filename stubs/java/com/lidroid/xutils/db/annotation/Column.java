// Stand-in for xUtils 2 (com.lidroid.xutils, the modified fork the app was built with; not served by any registry):
// names the column a field is stored in, with the column's default value.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String column() default "";

    String defaultValue() default "";
}
