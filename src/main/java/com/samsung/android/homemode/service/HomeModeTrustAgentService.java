/*
 * Runs as a trust agent that listens for grant and revoke actions sent as local broadcasts to
 * GrantTrustReceiver, and offers static helpers for the rest of the app. sendGrantTrust packs a
 * message, a duration and an init-by-user flag into the grant action. The receiver is registered
 * only between onCreate and onDestroy, so a broadcast sent while no instance is alive reaches no
 * one. addToTrustedAgents and removeFromTrustedAgents rewrite the per-user list of enabled trust
 * agents, and isServiceRunning scans the running services for this class.
 */
package com.samsung.android.homemode.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserHandle;
import android.service.trust.TrustAgentService;
import android.support.v4.content.LocalBroadcastManager;

import com.android.internal.widget.LockPatternUtils;
import com.samsung.android.homemode.util.AppLog;

import java.util.ArrayList;
import java.util.Collection;

public class HomeModeTrustAgentService extends TrustAgentService {
    private BroadcastReceiver grantTrustReceiver;
    private LocalBroadcastManager localBroadcastManager;

    public HomeModeTrustAgentService() {
        // Created in the constructor so the same receiver instance is registered in onCreate and
        // unregistered in onDestroy.
        grantTrustReceiver = new GrantTrustReceiver(this);
    }

    @Override
    public void onCreate() {
        AppLog.info("HomeModeTrustAgentService", "onCreate");
        super.onCreate();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.homemode_trust_agent.grant_trust");
        filter.addAction("action.homemode_trust_agent.revoke_trust");
        localBroadcastManager.registerReceiver(grantTrustReceiver, filter);

        // Declares that this agent manages trust, which the platform requires before grants from
        // it take effect.
        setManagingTrust(true);
    }

    @Override
    public void onDestroy() {
        AppLog.debug("HomeModeTrustAgentService", "onDestroy");
        // Must match the registration in onCreate, and relies on localBroadcastManager having been
        // set there.
        localBroadcastManager.unregisterReceiver(grantTrustReceiver);
        super.onDestroy();
    }

    public static void sendGrantTrust(Context context, long duration) {
        Intent intent = new Intent("action.homemode_trust_agent.grant_trust");
        intent.putExtra("extra.message", HomeModeTrustAgentService.class.getSimpleName());
        intent.putExtra("extra.duration", duration);
        // Grants sent this way are marked as not started by the user.
        intent.putExtra("extra.init_by_user", false);

        AppLog.info("HomeModeTrustAgentService", "sendGrantTrust:Action-" + intent.getAction() +
                ", duration-" + duration);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            // Integer.MAX_VALUE asks for every running service, and the match is by class name
            // only.
            for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (HomeModeTrustAgentService.class.getName().equals(serviceInfo.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void addToTrustedAgents(Context context) {
        AppLog.info("HomeModeTrustAgentService", "addToTrustedAgent");
        LockPatternUtils lockPatternUtils = new LockPatternUtils(context);
        Collection<ComponentName> enabledTrustAgents
                = lockPatternUtils.getEnabledTrustAgents(UserHandle.semGetMyUserId());
        // A null list is treated as empty so the add or remove below can proceed.
        if (enabledTrustAgents == null) {
            enabledTrustAgents = new ArrayList<>();
        }
        ComponentName componentName = new ComponentName(context, HomeModeTrustAgentService.class);
        // Removing any existing entry before adding keeps the component listed once, so a list [X,
        // this] becomes [X, this], not [X, this, this].
        enabledTrustAgents.removeIf(component -> component.equals(componentName));
        enabledTrustAgents.add(componentName);
        lockPatternUtils.setEnabledTrustAgents(enabledTrustAgents, UserHandle.semGetMyUserId());
    }

    public static void removeFromTrustedAgents(Context context) {
        AppLog.info("HomeModeTrustAgentService", "removeFromTrustedAgent");
        LockPatternUtils lockPatternUtils = new LockPatternUtils(context);
        Collection<ComponentName> enabledTrustAgents
                = lockPatternUtils.getEnabledTrustAgents(UserHandle.semGetMyUserId());
        if (enabledTrustAgents == null) {
            enabledTrustAgents = new ArrayList<>();
        }
        ComponentName componentName = new ComponentName(context, HomeModeTrustAgentService.class);
        enabledTrustAgents.removeIf(component -> component.equals(componentName));
        // The list is written back even when the component was absent, with the other agents left
        // unchanged.
        lockPatternUtils.setEnabledTrustAgents(enabledTrustAgents, UserHandle.semGetMyUserId());
    }
}
