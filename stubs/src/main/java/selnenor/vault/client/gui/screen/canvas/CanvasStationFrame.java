// Stand-in for the Vault mod's station frame layout: fitted size and centred window position.
package selnenor.vault.client.gui.screen.canvas;

public final class CanvasStationFrame {
    private CanvasStationFrame() {}

    public static int fitWidth(int windowWidth, int sideWidth) {
        return windowWidth + sideWidth;
    }

    public static int fitHeight(int windowHeight) {
        return windowHeight;
    }

    public static int windowLeft(int screenWidth, int fitWidth) {
        return (screenWidth - fitWidth) / 2;
    }

    public static int windowTop(int screenHeight, int windowHeight) {
        return (screenHeight - windowHeight) / 2;
    }
}
