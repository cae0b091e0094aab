package bc.gn.game.lock.galleryvault.utils;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin receiver; while it is active the app can't be uninstalled without turning it
 * off first.
 */
public class PolicyManager extends DeviceAdminReceiver {
}
