/*
 * Marker interface that declares no methods.
 */
package cast.media.channel;

public interface MediaStatusListener {
}
