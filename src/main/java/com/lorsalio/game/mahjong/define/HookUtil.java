/*
 * Switches on, at run time, every content provider of this app that is currently disabled, and
 * leaves enabled ones as they are.
 */
package com.lorsalio.game.mahjong.define;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.util.Log;

public class HookUtil {

    /**
     * Enables the content providers that the manifest declares disabled until the user consents.
     */
    public static void initProvider(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Without MATCH_DISABLED_COMPONENTS the disabled providers would be left out of the
            // list and never switched on.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.MATCH_DISABLED_COMPONENTS);
            // An app that declares no providers gets null here, not an empty array.
            if (packageInfo.providers == null) {
                return;
            }
            for (ProviderInfo provider : packageInfo.providers) {
                if (!provider.enabled) {
                    // DONT_KILL_APP keeps the running process alive while the state changes, and
                    // the new state persists across restarts.
                    pm.setComponentEnabledSetting(new ComponentName(context, provider.name),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("HookUtil", e.toString());
        }
    }
}
