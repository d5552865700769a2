package com.blueware.agent.android;

/**
 * Stand-in for the OneAPM (blueware) agent's settings: there is no agent, so nothing is measured.
 */
public class PerformanceConfiguration {

    private static final PerformanceConfiguration INSTANCE = new PerformanceConfiguration();

    public static PerformanceConfiguration getInstance() {
        return INSTANCE;
    }

    public void setEnableFps(boolean enable) {
    }
}
