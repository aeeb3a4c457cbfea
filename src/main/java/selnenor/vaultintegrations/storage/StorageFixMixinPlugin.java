/*
 * Mixin config plugin named by the storage mixin config: Mixin asks it about each storage-fix
 * mixin, and only the mixins of an active StorageFix are applied, so storage_fixes.json switches
 * each fix at start. The other hooks of the interface do nothing.
 */
package selnenor.vaultintegrations.storage;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public class StorageFixMixinPlugin implements IMixinConfigPlugin {
	@Override
	public void onLoad(String mixinPackage) {
	}

	@Override
	public String getRefMapperConfig() {
		return null;
	}

	@Override
	public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
		// forMixinClass throws for a mixin outside every fix's package, so a stray entry fails loudly.
		return StorageFix.forMixinClass(mixinClassName).isActive();
	}

	@Override
	public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
	}

	@Override
	public List<String> getMixins() {
		return null;
	}

	@Override
	public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName,
			IMixinInfo mixinInfo) {
	}

	@Override
	public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName,
			IMixinInfo mixinInfo) {
	}
}
