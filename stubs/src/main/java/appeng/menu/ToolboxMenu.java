// Stand-in for AE2's appeng.menu.ToolboxMenu: the network-tool part of a menu, ticked on each broadcast (ticks counted).
package appeng.menu;

public final class ToolboxMenu {
    private int ticks;

    public void tick() {
        this.ticks++;
    }

    public int getTicks() {
        return this.ticks;
    }
}
