// Stand-in for xUtils3 (org.xutils): marks a method that x.view().inject binds as the listener of type
// `type` (click by default) on the views with the given ids.
package org.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {
    int[] value();

    /**
     * This stub has no setter, method or parentId.
     */
    Class<?> type() default View.OnClickListener.class;
}
