package app.tagwrite;

import android.app.ProgressDialog;

/**
 * What a TagWriteTask reports to: the tag editor that started it (closed when the task ends) and
 * the dialog counting the files written.
 */
public class TagWriteListener implements TagWriteTask.TagTaskCallback {
    public final TagEditorDialog fragment;
    public final ProgressDialog progressDialog;

    /**
     * The progress dialog is already showing and cannot be cancelled when this is built, so only
     * the task's reports can end it.
     */
    public TagWriteListener(TagEditorDialog fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }
}
