/*
 * Lets list items report loading state, data presence and retry data.
 */
package com.alrotro.puhutv.data.model;

import com.alrotro.puhutv.data.model.containables.RetryData;

public interface Retryable {
    boolean isLoading();

    boolean hasData();

    RetryData getRetryData();
}
