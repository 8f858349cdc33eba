// Replaces Material Dialogs 0.9.x (com.afollestad.material-dialogs:core) DialogAction.
// Working replacement (see MaterialDialog: the served 0.9.6.0 AAR needs the old support library).
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
