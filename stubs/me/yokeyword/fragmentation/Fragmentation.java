// Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation): the global settings that install()
// keeps. The stack bubble of debug builds is not drawn.
package me.yokeyword.fragmentation;

public class Fragmentation {
    public static final int BUBBLE = 2;

    private static volatile Fragmentation INSTANCE = new Fragmentation(new FragmentationBuilder());

    private final ExceptionHandler handler;

    private Fragmentation(FragmentationBuilder builder) {
        handler = builder.handler;
    }

    public static Fragmentation getDefault() {
        return INSTANCE;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    public ExceptionHandler getHandler() {
        return handler;
    }

    public interface ExceptionHandler {
        void onException(Exception e);
    }

    public static class FragmentationBuilder {
        private ExceptionHandler handler;

        /**
         * This mode and the debug flag are both dropped here, unlike the library, which keeps
         * them.
         */
        public FragmentationBuilder stackViewMode(int mode) {
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            INSTANCE = new Fragmentation(this);
            return INSTANCE;
        }
    }
}
