/*
 * Feedback body holding the message text and the chosen option, both as strings.
 */
package com.alrotro.puhutv.data.request;

public class FeedbackRequest {
    public String text;
    public String option;

    public FeedbackRequest(String text, String option) {
        this.text = text;
        this.option = option;
    }
}
