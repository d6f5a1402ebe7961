// Stand-in for xUtils3 (org.xutils): x.view().inject. Sets an activity's @ContentView layout, fills the
// @ViewInject fields and binds the @Event methods (private ones too) of the object's class and its
// superclasses, looking the ids up in the activity or the given root view. An id the layout lacks is
// skipped. The listener of an @Event is a java.lang.reflect.Proxy of its `type` that calls the method.
package org.xutils.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ViewInjector {
    private static final String TAG = "xUtils";

    public void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        injectObject(activity, activity);
    }

    public void inject(Object handler, View view) {
        injectObject(handler, view);
    }

    private static void injectObject(Object handler, Object root) {
        for (Class<?> c = handler.getClass(); !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                View view = inject == null ? null : find(root, inject.value());
                if (view != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            // Every @Event method declared here is bound, whatever its modifiers. xUtils3 itself
            // binds only private @Event methods and skips the rest, so a non-private handler that
            // works here is never called there.
            for (Method method : c.getDeclaredMethods()) {
                Event event = method.getAnnotation(Event.class);
                if (event != null) {
                    method.setAccessible(true);
                    for (int id : event.value()) {
                        View view = find(root, id);
                        if (view != null) {
                            bind(view, event.type(), handler, method);
                        }
                    }
                }
            }
        }
    }

    /** Calls view.set<ListenerName>(proxy), e.g. setOnClickListener; a view without that setter is skipped. */
    private static void bind(View view, Class<?> type, Object handler, Method target) {
        Method setter;
        try {
            setter = view.getClass().getMethod("set" + type.getSimpleName(), type);
        } catch (NoSuchMethodException e) {
            Log.w(TAG, view.getClass().getName() + " has no set" + type.getSimpleName());
            return;
        }
        Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "Event listener for " + target;
                }
            }
            try {
                return target.invoke(handler, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
        try {
            setter.invoke(view, listener);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View find(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static boolean isFramework(Class<?> c) {
        String name = c == null ? "java." : c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("kotlin.");
    }
}
