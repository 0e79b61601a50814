package app.crash;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import handlers.ExceptionHandlerKey;

import coroutines.ExceptionHandler;

public final class PreHandlerCrashHandler extends coroutines.BaseContextElement implements ExceptionHandler {
    // Holds this object until the reflective lookup has run, then the cached Method or null.
    private volatile Object _preHandler = this;

    public PreHandlerCrashHandler() {
        super(ExceptionHandlerKey.INSTANCE);
    }

    /**
     * Only on API 26 and 27 is the framework pre-handler found by reflection and handed the
     * exception; on other versions nothing is done.
     */
    public final void handleException(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (Build.VERSION_CODES.O <= sdkVersion && sdkVersion < Build.VERSION_CODES.P) {
            Object preHandlerObj = _preHandler;
            Method getPreHandlerMethod = null;
            // The lookup runs once, and a failed lookup is cached as null, so it is never retried.
            if (preHandlerObj != this) {
                getPreHandlerMethod = (Method) preHandlerObj;
            } else {
                try {
                    getPreHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                    // Only a public static method can be called with a null receiver below.
                    if (!Modifier.isPublic(getPreHandlerMethod.getModifiers()) || !Modifier.isStatic(getPreHandlerMethod.getModifiers())) {
                        getPreHandlerMethod = null;
                    }
                } catch (Throwable e) {
                    getPreHandlerMethod = null;
                }
                _preHandler = getPreHandlerMethod;
            }

            Object preHandler = getPreHandlerMethod != null ? getPreHandlerMethod.invoke(null) : null;
            // A missing or unexpected return value is ignored instead of being cast.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = preHandler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) preHandler : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
