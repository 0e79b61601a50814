package app.crashlytics.queue;

import android.os.SystemClock;
import android.util.Log;

import app.dispatch.CrashReport;

import events.Priority;
import events.TransportEvent;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import results.SendResultCallback;

import sending.SendCallback;

import settings.ReportConfig;

import tasks.ReportCallback;

import transport.Transport;

/**
 * Buffers crash reports for one worker thread and sends each through the transport, tracking a
 * bounded count of how long the buffer has stayed full.
 */
public final class ReportQueue {
    public final double queueCapacity;
    public final double refillRate;
    public final long refillIntervalMs;
    public final Transport transport;
    public final SendCallback sendCallback;
    public final long createdAtMs;
    public final int queueSize;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public int availablePermits;
    public long lastRefillMs;

    public ReportQueue(Transport transport, ReportConfig reportConfig, SendCallback sendCallback) {
        this.queueCapacity = reportConfig.capacity;
        this.refillRate = reportConfig.rate;
        this.refillIntervalMs = reportConfig.refillIntervalSec * 1000L;
        this.transport = transport;
        this.sendCallback = sendCallback;
        this.createdAtMs = SystemClock.elapsedRealtime();
        // Truncates the capacity; a config capacity of 30.7 gives a 30-slot queue, and a capacity
        // below 1 makes ArrayBlockingQueue throw.
        this.queueSize = (int) queueCapacity;
        this.queue = new ArrayBlockingQueue(this.queueSize);
        // One core and one max thread, so queued reports beyond the single running one wait in the
        // bounded queue.
        this.executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, this.queue);
        this.availablePermits = 0;
        this.lastRefillMs = 0;
    }

    // Steps the count up while the queue is full and down otherwise, once per elapsed interval (bounded to 0..100).
    public int getAvailablePermits() {
        if (this.lastRefillMs == 0) {
            this.lastRefillMs = System.currentTimeMillis();
        }
        // Whole intervals elapsed since the last change; with a 60000 ms interval, 150000 ms
        // elapsed gives 2. A zero interval divides by zero.
        int timePassedSec = (int) ((System.currentTimeMillis() - this.lastRefillMs) / this.refillIntervalMs);
        int availablePermits;
        if (this.queue.size() == this.queueSize) {
            availablePermits = Math.min(100, this.availablePermits + timePassedSec);
        } else {
            availablePermits = Math.max(0, this.availablePermits - timePassedSec);
        }
        // The timestamp moves only when the count changes, so partial intervals keep accumulating
        // across calls.
        if (this.availablePermits != availablePermits) {
            this.availablePermits = availablePermits;
            this.lastRefillMs = System.currentTimeMillis();
        }
        return availablePermits;
    }

    public void enqueueReport(CrashReport reportPipe, ReportCallback reportCallback) {
        String msg = "Sending report through Google DataTransport: " + reportPipe.name;

        if (Log.isLoggable( "FirebaseCrashlytics", 3)) {
            Log.d( "FirebaseCrashlytics", msg, null);
        }

        // True when the report is sent within two seconds of this queue's creation.
        boolean time = (SystemClock.elapsedRealtime() - this.createdAtMs) < 2000;
        TransportEvent event = new TransportEvent(reportPipe.payload, Priority.HIGHEST);

        // The callback gets the queue, the caller's callback and the startup flag so the send
        // result can be reported back.
        final SendResultCallback result = new SendResultCallback(this, reportCallback, time, reportPipe);
        this.transport.send(event, result);
    }


}
