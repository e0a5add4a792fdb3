// Stand-in for Firebase Performance Monitoring's Trace: starting it records nothing.
package com.google.firebase.perf.metrics;

public final class Trace {
    /**
     * Does nothing, while Firebase starts timing here.
     */
    public void start() {
    }
}
