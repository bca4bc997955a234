package com.lorrovia.sdk.ubform.data.FieldsModels;

/**
 * A scale field whose two ends carry labels (e.g. "not likely" ... "very likely").
 */
public interface LabelledScale {

    String getLowLabel();

    String getHighLabel();
}
