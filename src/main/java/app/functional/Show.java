/*
 * Turns values into display strings; ShowFactory, reached through DEFAULT, hands out one shared
 * Show that formats any object with String.valueOf.
 */
package app.functional;

public interface Show<A> {
    public static final ShowFactory DEFAULT = ShowFactory.INSTANCE;

    String show(A a);

    public final class ShowFactory {
        static final ShowFactory INSTANCE = new ShowFactory();

        private static final class AnyShow implements Show<Object> {
            public static final AnyShow INSTANCE = new AnyShow();

            @Override
            public String show(Object value) {
                // String.valueOf turns null into the text null instead of throwing.
                return String.valueOf(value);
            }
        }

        private ShowFactory() {
        }

        public final Show<Object> anyShow() {
            return AnyShow.INSTANCE;
        }
    }
}
