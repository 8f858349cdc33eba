package app.audio.engine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.AppContext;
import app.util.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the music service and binds activities to it. Binding goes through the application
 * context, and each connection passes the callbacks on to its activity.
 */
public final class ServiceBinder {
    /**
     * Every connection this class has bound, guarded by its own monitor. A connection is added
     * only after bindService reports success and removed before it is unbound, so each one is
     * unbound at most once.
     */
    public static final List<Connection> bound = new ArrayList<>();

    private ServiceBinder() {
    }

    /**
     * A binding made for one activity (or other ServiceConnection).
     */
    public static class Connection implements ServiceConnection {
        public final ServiceConnection target;

        /**
         * Connection does not override equals, so contains and remove match the same Connection
         * object, not another Connection wrapping the same target.
         */
        public Connection(ServiceConnection target) {
            this.target = target;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            target.onServiceConnected(name, service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            target.onServiceDisconnected(name);
        }
    }

    /**
     * Starts the service, so it keeps playing when no activity is bound, and binds the
     * connection. A connection already bound is not bound twice.
     */
    public static void bind(Connection connection) {
        Context context = AppContext.context;
        Intent intent = new Intent(context, PlaybackServices.getServiceClass());
        try {
            // The service is started before binding so that it outlives its bindings and keeps
            // playing once every activity has unbound.
            context.startService(intent);
        } catch (IllegalStateException e) {
            // not allowed to start from the background; the binding below still creates it
            LogManager.logThrowable(e, false);
        }
        // The check, the bind and the add all hold the lock, so two callers cannot bind the same
        // connection twice.
        synchronized (bound) {
            if (bound.contains(connection)) {
                return;
            }
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                bound.add(connection);
            }
        }
    }

    public static void unbind(Connection connection) {
        synchronized (bound) {
            // Only connections bound here are unbound. Android throws IllegalArgumentException for
            // an unknown connection; that is logged and not rethrown.
            if (bound.remove(connection)) {
                try {
                    AppContext.context.unbindService(connection);
                } catch (IllegalArgumentException e) {
                    LogManager.logThrowable(e, false);
                }
            }
        }
    }

    /**
     * Unbinds the connections of activities that are finishing, being recreated or destroyed.
     */
    public static void unbindFinished() {
        // The connections are collected first and unbound after the loop. unbind removes from
        // bound, so removing during the iteration would throw ConcurrentModificationException.
        List<Connection> done = new ArrayList<>();
        synchronized (bound) {
            for (Connection c : bound) {
                // Only activity connections are checked. Any other connection stays bound until
                // unbind is called for it.
                if (c.target instanceof Activity) {
                    Activity a = (Activity) c.target;
                    if (a.isFinishing() || a.isChangingConfigurations() || a.isDestroyed()) {
                        done.add(c);
                    }
                }
            }
        }
        for (Connection c : done) {
            unbind(c);
        }
    }
}
