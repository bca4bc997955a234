package com.lorrovia.sdk.ubform.ui.fields;

/**
 * A field's view on a page: it checks its answer and shows what is wrong with it.
 */
public interface Validatable {

    boolean isValid();
}
