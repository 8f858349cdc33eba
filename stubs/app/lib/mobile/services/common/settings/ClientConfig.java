// Replaces Google Play services' ClientSettings (com.google.android.gms.common.internal) under the
// name the project's cast/** code uses, app.lib.mobile.services.common.settings.ClientConfig.
// Plain stand-in: the settings a client is built with; the Cast client needs none of them, the
// project only passes them along.
package app.lib.mobile.services.common.settings;

public final class ClientConfig {
}
