/*
 * Singleton background job for JobRunner whose execute calls PlaybackEngine.reset; the private
 * constructor keeps INSTANCE as the only instance.
 */
package app.audio.engine;

import app.util.JobRunner;

import audio.player.PlaybackEngine;

public final class EngineResetTask implements JobRunner.BackgroundTask {
    public static final EngineResetTask INSTANCE = new EngineResetTask();

    private EngineResetTask() {
    }

    @Override
    public final void execute() {
        PlaybackEngine.reset();
        throw null;
    }
}
