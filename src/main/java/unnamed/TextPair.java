/*
 * Holds a primary and a secondary string; both start as "" and their setters throw on null, so
 * neither getter returns null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TextPair {
    private String primary;

    private String secondary;

    public TextPair() {
        this.primary = "";
        this.secondary = "";
    }

    public final String getPrimary() {
        return this.primary;
    }

    public final void setPrimary(String p) {
        Intrinsics.checkParameterIsNotNull(p, "<set-?>");
        this.primary = p;
    }

    public final String getSecondary() {
        return this.secondary;
    }

    public final void setSecondary(String p) {
        Intrinsics.checkParameterIsNotNull(p, "<set-?>");
        this.secondary = p;
    }
}
