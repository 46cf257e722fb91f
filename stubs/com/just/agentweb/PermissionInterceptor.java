// Stand-in for AgentWeb 4.x (com.just.agentweb) PermissionInterceptor: asked before a page gets a
// device permission; true = intercepted (denied).
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
