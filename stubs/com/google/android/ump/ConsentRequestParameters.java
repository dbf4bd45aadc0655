/*
 * Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves
 * (README, stubs/). No consent form is required here: requests succeed at once.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
