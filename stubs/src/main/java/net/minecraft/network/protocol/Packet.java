// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: a network packet for a listener type.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
