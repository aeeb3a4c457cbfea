// Stand-in for Forge's net.minecraftforge.fml.loading.moddiscovery.ModFileInfo: a loaded mod file, known by its mod id.
package net.minecraftforge.fml.loading.moddiscovery;

public record ModFileInfo(String modId) {
}
