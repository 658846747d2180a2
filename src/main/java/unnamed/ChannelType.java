/*
 * Holds one section of a channel page: a kind fixed at construction, a type code, header, jump and
 * name strings, a list of BannerItem cards and a list of SectionEntry rows. The string fields
 * start as "" and their setters throw on null. The items list is created once and filled in place,
 * while the entries list can be replaced as a whole.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

public final class ChannelType {
    public ChannelType(int kind) {
        this.mKind = kind;
        // mPosition starts at -1 and, like mTitle and mApiName, has no setter in this class, so
        // toString reports these starting values.
        this.mPosition = -1;
        this.mHeaderTitle = "";
        this.mTitle = "";
        this.mApiName = "";
        this.mJumpTitle = "";
        this.mName = "";
        this.mItems = new ArrayList<BannerItem>();
        this.mEntries = new ArrayList<SectionEntry>();
    }

    public final int getKind() {
        return this.mKind;
    }

    public final void setType(int type) {
        this.mType = type;
    }

    public final int getType() {
        return this.mType;
    }

    public final void setHeaderTitle(String headerTitle) {
        Intrinsics.checkParameterIsNotNull(headerTitle, "<set-?>");
        this.mHeaderTitle = headerTitle;
    }

    public final String getHeaderTitle() {
        return this.mHeaderTitle;
    }

    public final void setJumpTitle(String jumpTitle) {
        Intrinsics.checkParameterIsNotNull(jumpTitle, "<set-?>");
        this.mJumpTitle = jumpTitle;
    }

    public final String getJumpTitle() {
        return this.mJumpTitle;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.mName = name;
    }

    public final String getName() {
        return this.mName;
    }

    /**
     * Returns the live list itself; mItems is final and has no setter, so callers add cards to it
     * in place.
     */
    public final ArrayList<BannerItem> getItems() {
        return this.mItems;
    }

    /**
     * Stores the given list reference without copying it, so later changes to the caller's list
     * show up here.
     */
    public final void setEntries(List<SectionEntry> entries) {
        Intrinsics.checkParameterIsNotNull(entries, "<set-?>");
        this.mEntries = entries;
    }

    public final List<SectionEntry> getEntries() {
        return this.mEntries;
    }

    @Override
    public String toString() {
        // mKind, mName and mEntries are left out; mItems prints through the list's toString, which
        // calls each BannerItem's toString.
        return "ChannelType{mType=" + this.mType + ", mPosition=" + this.mPosition + ", mHeaderTitle='" + this.mHeaderTitle + "', mTitle='" + this.mTitle + "', mApiName='" + this.mApiName + "', mJumpTitle='" + this.mJumpTitle + "', mItems=" + this.mItems + "}";
    }

    private int mKind;

    private int mType;

    private int mPosition;

    private String mHeaderTitle;

    private String mTitle;

    private String mApiName;

    private String mJumpTitle;

    private String mName;

    private final ArrayList<BannerItem> mItems;

    private List<SectionEntry> mEntries;

    /**
     * Empty holder object; its public constructor takes a Kotlin DefaultConstructorMarker only to
     * reach the private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final int TITLE = 1;

    public static final int TWO_IMG = 2;

    public static final int THREE_IMG = 3;

    public static final int ONE_IMG = 5;

    public static final int NAV_ICON = 7;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
