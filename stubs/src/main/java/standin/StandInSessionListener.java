// Stand-in host: JUnit Platform session listener; boots the host so test classes load through the transforming loader.
package standin;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public class StandInSessionListener implements LauncherSessionListener {
    private ClassLoader previous;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(StandInHost.boot());
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
