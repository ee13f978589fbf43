package app.resources4;

/**
 * Public class for view IDs.
 */
public final class ViewIds {
    /**
     * Plain int constants; they must equal the ids the view resources resolve to.
     */
    public static final int firstId = 2131362374;
    public static final int secondId = 2131363128;
    public static final int thirdId = 2131363339;
}
