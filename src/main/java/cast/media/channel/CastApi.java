/*
 * Holds one static API key, created once when the class loads. The static block also looks up the
 * UTF-8 charset and discards the result, then passes a fixed namespace string to
 * KeyUtils.checkNamespace.
 */
package cast.media.channel;

import cast.common.api.ApiDescriptor;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

public final class CastApi {
  public static final ApiDescriptor.Key<c.j.b.d.d.c.t> API;

  static {
    ApiDescriptor.Key<c.j.b.d.d.c.t> key = new ApiDescriptor.Key<c.j.b.d.d.c.t>();
    API = key;
    try {
      Charset.forName("UTF-8");
    } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
      // The lookup result is unused; failures are ignored.
    }

    final String namespace = "com.google.cast.multizone";
    KeyUtils.checkNamespace(namespace);
  }
}
