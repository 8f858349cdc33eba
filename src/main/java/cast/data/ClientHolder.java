package cast.data;

/**
 * Holds a single client reference set at construction.
 */
public final class ClientHolder {
  public final c.j.b.d.d.b_2 castClient;

  public ClientHolder(c.j.b.d.d.b_2 client) {
      castClient = client;
  }
}
