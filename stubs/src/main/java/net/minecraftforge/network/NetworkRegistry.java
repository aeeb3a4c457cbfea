// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry: creates the mod's network channels and lists them.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final List<SimpleChannel> CHANNELS = new ArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // Forge applies these predicates to the versions that a connecting side reports. Here each
        // one is tested once against the channel's own version, and a refusal throws.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
        }
        SimpleChannel channel = new SimpleChannel(name);
        CHANNELS.add(channel);
        return channel;
    }

    public static List<SimpleChannel> channels() {
        return Collections.unmodifiableList(CHANNELS);
    }
}
