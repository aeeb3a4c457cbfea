// Stand-in for Refined Storage's mod class com.refinedmods.refinedstorage.RS: holds the server config.
package com.refinedmods.refinedstorage;

import com.refinedmods.refinedstorage.config.ServerConfig;

public final class RS {
    public static final ServerConfig SERVER_CONFIG = new ServerConfig();

    private RS() {
    }
}
