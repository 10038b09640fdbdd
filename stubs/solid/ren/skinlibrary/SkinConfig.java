// Stand-in for the skin library (solid.ren.skinlibrary): the app runs with its one built-in skin,
// so these switches change nothing.
package solid.ren.skinlibrary;

public class SkinConfig {

    public static void setDebug(boolean enable) {
    }

    public static void enableGlobalSkinApply() {
    }

    public static void setCanChangeFont(boolean enable) {
    }

    public static void setCanChangeStatusColor(boolean enable) {
    }
}
