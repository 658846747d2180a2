/*
 * Holds two response status names, one for success and one for error, read through the static
 * Companion; GuideModel itself has no instance fields or methods.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GuideModel {
    private static final String TAG = "GuideModel";
    private static final String responseSuccess = "response_success";
    private static final String responseError = "response_error";
    public static final Companion Companion = new Companion(null);

    /**
     * Its public constructor takes a DefaultConstructorMarker and only delegates to the private
     * one.
     */
    public static final class Companion {
        public final String getResponseSuccess() {
            return responseSuccess;
        }

        public final String getResponseError() {
            return responseError;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
