// Stand-in for AgentWeb 4.x (com.just.agentweb) DefaultWebClient: only its OpenOtherPageWays enum is used.
package com.just.agentweb;

public class DefaultWebClient {
    /** How links to other apps (non-http schemes) are handled. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
