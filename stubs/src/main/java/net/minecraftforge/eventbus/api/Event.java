// Stand-in for Forge's net.minecraftforge.eventbus.api.Event: the base of posted events, cancelable by flag.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
