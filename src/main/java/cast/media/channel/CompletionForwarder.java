/*
 * Wraps a request callback so that, when a request finishes, the channel's pendingSeekTime is
 * cleared first and the result is passed on. Replacement notices pass straight through, and a null
 * delegate is skipped in both cases.
 */
package cast.media.channel;

public final class CompletionForwarder implements RequestCallback {
  public final MediaControlChannel channel;
  public final RequestCallback delegate;

  public CompletionForwarder(MediaControlChannel channel, RequestCallback delegate) {
    this.channel = channel;
    this.delegate = delegate;
  }

  @Override
  public final void onRequestFinished(long requestId, int result, Object data) {
    // Cleared before the delegate runs, so the delegate already sees no pending seek.
    this.channel.pendingSeekTime = null;
    if (this.delegate != null) {
      this.delegate.onRequestFinished(requestId, result, data);
    }
  }

  @Override
  public final void onPreviousRequestReplaced(long requestId) {
    if (this.delegate != null) {
      this.delegate.onPreviousRequestReplaced(requestId);
    }
  }
}
