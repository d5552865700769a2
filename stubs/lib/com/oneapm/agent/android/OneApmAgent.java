package com.oneapm.agent.android;

import android.content.Context;

/**
 * Stand-in for the OneAPM agent's start-up: there is no agent, so start() starts nothing.
 */
public class OneApmAgent {

    public static OneApmAgent init(Context context) {
        return new OneApmAgent();
    }

    public OneApmAgent setToken(String token) {
        return this;
    }

    public void start() {
    }
}
