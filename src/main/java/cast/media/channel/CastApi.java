package cast.media.channel;

import cast.common.api.ApiDescriptor;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

public final class CastApi {
  public static final ApiDescriptor.Key<CastClient> API;

  static {
    ApiDescriptor.Key<CastClient> key = new ApiDescriptor.Key<CastClient>();
    API = key;
    try {
      Charset.forName("UTF-8");
    } catch (IllegalCharsetNameException | UnsupportedCharsetException e) {
      // The lookup result is unused; failures are ignored.
    }

    // This runs once at class load. If the check throws, initializing CastApi fails and the class
    // is unusable.
    final String namespace = "com.google.cast.multizone";
    NamespaceUtils.checkNamespace(namespace);
  }
}
