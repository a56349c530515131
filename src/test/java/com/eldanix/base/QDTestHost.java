/*
 * Starts the SDK's service under Robolectric and wires its binder in, so the client's bind reaches
 * it. It also gives tests a polling wait that keeps draining the main looper while it checks a
 * condition.
 */
package com.eldanix.base;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.eldanix.base.service.QDIMService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part, as Android would do it: create the service, hand its binder to bindService,
 * and run the main looper while waiting for results.
 */
public final class QDTestHost {

    private QDTestHost() {
    }

    public static QDIMService start() {
        Application app = RuntimeEnvironment.getApplication();
        QDIMService service = Robolectric.setupService(QDIMService.class);
        Intent intent = new Intent(app, QDIMService.class);
        // Registered before QDClient.init, so a bindService for this intent is answered with the
        // service's own binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, QDIMService.class), service.onBind(intent));
        QDClient.getInstance().init(app);
        // Runs the work posted during init, such as the bind result, before returning.
        idle();
        return service;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the recorded events hold the event or the time is up. */
    public static boolean await(final List<String> events, final String event, long millis) throws Exception {
        return await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        }, millis);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean await(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms and drains the looper before each check; a null or false result counts
        // as not yet.
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
        }
        // One last drain and check after the deadline, so a result posted at the very end still
        // counts.
        idle();
        return Boolean.TRUE.equals(condition.call());
    }
}
