// Stand-in for the platform's security provider "Crypto" (SecureRandom SHA1PRNG), which Android
// registered before any app ran and which SDK 35 and the JVM lack; com.obdera.crypto.AesUtil asks for it.
// Its SHA1PRNG is the JVM's own. The test harness and the start register it with install().
package org.apache.harmony.security.provider.crypto;

import java.security.Provider;
import java.security.Security;

public final class CryptoProvider extends Provider {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("deprecation")
    public CryptoProvider() {
        super("Crypto", 1.0, "SecureRandom SHA1PRNG");
        put("SecureRandom.SHA1PRNG", "sun.security.provider.SecureRandom");
    }

    /** Registers the provider once, as the platform did; later calls do nothing. */
    public static synchronized void install() {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new CryptoProvider());
        }
    }
}
