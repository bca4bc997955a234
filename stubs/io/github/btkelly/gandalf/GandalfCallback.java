// Stand-in for Gandalf's GandalfCallback (Gandalf is not served): the outcome of one version check,
// reported on the main thread.
package io.github.btkelly.gandalf;

import io.github.btkelly.gandalf.models.Alert;
import io.github.btkelly.gandalf.models.OptionalUpdate;
import io.github.btkelly.gandalf.models.RequiredUpdate;

public interface GandalfCallback {

    /** This version is below the minimum: the user must update. */
    void onRequiredUpdate(RequiredUpdate requiredUpdate);

    /** A newer version is offered and the user has not skipped it. */
    void onOptionalUpdate(OptionalUpdate optionalUpdate);

    /** A blocking alert, or a non-blocking one the user has not yet dismissed. */
    void onMessage(Alert alert);

    /** Nothing to show, or the bootstrap file could not be fetched or read. */
    void onNoUpdate();
}
