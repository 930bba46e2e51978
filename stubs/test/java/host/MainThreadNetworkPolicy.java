// Host part, not app code: Android's thread policy that refuses network on the main thread
// (NetworkOnMainThreadException). Robolectric's sockets are the JVM's, out of that policy's reach; this
// ProxySelector, which every HTTP connection asks before it connects, throws the same exception when the
// connection is opened on the main looper's thread. The tests' backend rule installs it.
package host;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class MainThreadNetworkPolicy extends ProxySelector {
    private final ProxySelector system;

    private MainThreadNetworkPolicy(ProxySelector system) {
        this.system = system;
    }

    public static void install() {
        ProxySelector.setDefault(new MainThreadNetworkPolicy(ProxySelector.getDefault()));
    }

    public static void uninstall() {
        if (ProxySelector.getDefault() instanceof MainThreadNetworkPolicy) {
            ProxySelector.setDefault(((MainThreadNetworkPolicy) ProxySelector.getDefault()).system);
        }
    }

    @Override
    public List<Proxy> select(URI uri) {
        // Throws even where the app relaxed StrictMode, which on Android lets main-thread network
        // through.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new NetworkOnMainThreadException();
        }
        return system.select(uri);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        system.connectFailed(uri, address, e);
    }
}
