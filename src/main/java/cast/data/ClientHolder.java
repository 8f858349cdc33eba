/*
 * Holds one RemoteMediaPlayer reference, set once at construction and never changed.
 */
package cast.data;

import com.google.android.gms.cast.RemoteMediaPlayer;

public final class ClientHolder {
  public final RemoteMediaPlayer castClient;

  public ClientHolder(RemoteMediaPlayer client) {
      castClient = client;
  }
}
