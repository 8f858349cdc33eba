/*
 * Wraps android.util.Log with one tag and an optional prefix. Errors are always written. Debug
 * messages are written only when forceDebug is set or, for a tag short enough to query, when
 * Log.isLoggable allows DEBUG. Messages are formatted with Locale.ROOT, and only when arguments
 * are given.
 */
package cast.media.channel;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import com.google.android.gms.common.internal.Preconditions;

public class Logger {
  public final String tag;
  public final boolean canCheckLoggable;
  public boolean forceDebug;
  public String prefix;

  public Logger(String tag) {
    Preconditions.checkNotEmpty(tag, "The log tag cannot be null or empty.");
    this.tag = tag;
    // Only tags of at most 23 characters are passed to Log.isLoggable.
    this.canCheckLoggable = this.tag.length() <= 23;
    this.forceDebug = false;
  }

  public final boolean isLoggable() {
    return this.forceDebug || this.canCheckLoggable && Log.isLoggable(this.tag, Log.DEBUG);
  }

  public void error(String message, Object... args) {
    Log.e(this.tag, this.formatMessage(message, args));
  }

  public final String formatMessage(String message, Object... args) {
    // With no arguments the message is used as is, so a literal % is not read as a format
    // specifier.
    if (args.length != 0) {
      message = String.format(Locale.ROOT, message, args);
    }

    if (!TextUtils.isEmpty(this.prefix)) {

      String prefix = String.valueOf(this.prefix);
      String msg = String.valueOf(message);
      if (msg.length() != 0) {
        return prefix.concat(msg);
      }
      return new String(prefix);
    }
    return message;
  }

  public void debug(String message, Object... args) {
    if (this.isLoggable()) {
      Log.d(this.tag, this.formatMessage(message, args));
    }
  }
}
