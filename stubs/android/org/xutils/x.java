// Stand-in for xUtils3 (org.xutils): the entry points x.view() (view injection), x.http() (HTTP requests)
// and x.task() (main-thread runnables).
package org.xutils;

import android.app.Application;

import org.xutils.common.TaskController;
import org.xutils.http.HttpManager;
import org.xutils.view.ViewInjector;

public final class x {
    private static final ViewInjector VIEW = new ViewInjector();
    private static final HttpManager HTTP = new HttpManager();
    private static final TaskController TASK = new TaskController();

    private x() {
    }

    public static ViewInjector view() {
        return VIEW;
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static TaskController task() {
        return TASK;
    }

    /**
     * In xUtils3, init stores the application; in this stub it does nothing.
     */
    public static class Ext {
        private Ext() {
        }

        /** Nothing to set up: the parts above need no application context. */
        public static void init(Application app) {
        }
    }
}
