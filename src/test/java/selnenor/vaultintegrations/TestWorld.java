package selnenor.vaultintegrations;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;


import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.ForgeStart;

/** The started mod with a fresh server in a folder of the test's, its players, and the client side of one of them. */
public final class TestWorld {
    public final MinecraftServer server;
    public final ServerLevel level;

    public TestWorld(Path folder) throws Exception {
        ForgeStart.start();
        this.server = new MinecraftServer(folder.toFile());
        this.level = server.m_129783_();
    }

    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.m_6846_().m_11261_(player);
        return player;
    }

    /** Makes this player the client's player, in a fresh client level of the same dimension. */
    public ClientLevel joinClient(ServerPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91073_ = new ClientLevel(level.m_46472_());
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player.m_36316_());
        return minecraft.f_91073_;
    }

    /** A right-click on the top face of the block at pos with what the player holds in the main hand. */
    public InteractionResult use(ServerPlayer player, BlockPos pos) {
        return useHeld(player, InteractionHand.MAIN_HAND, pos);
    }

    /** Puts the stack in the player's main hand, then right-clicks the block at pos with it (placing a block item there when pos is air). */
    public InteractionResult useWith(ServerPlayer player, ItemStack stack, BlockPos pos) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return use(player, pos);
    }

    public InteractionResult useHeld(ServerPlayer player, InteractionHand hand, BlockPos pos) {
        ItemStack held = hand == InteractionHand.MAIN_HAND ? player.m_21205_() : player.m_21206_();
        return player.f_8941_.m_7179_(player, level, held, hand, new BlockHitResult(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5), Direction.UP, pos, false));
    }

    /** A right-click in the air with what the player holds in that hand: the item's use, its result put back in the hand. */
    public InteractionResultHolder<ItemStack> useInAir(ServerPlayer player, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = player.m_21120_(hand).m_41720_().m_7203_(player.f_19853_, player, hand);
        player.m_21008_(hand, result.m_19095_());
        return result;
    }

    /** Puts a block entity into the level on a stone block (so a click on it places above it). */
    public <T extends BlockEntity> T put(T blockEntity) {
        level.m_7731_(blockEntity.m_58899_(), Blocks.f_50069_.m_49966_(), 3);
        level.m_151523_(blockEntity);
        return blockEntity;
    }

    public void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            server.m_5705_(() -> true);
        }
    }

    /**
     * Mixin selects its mixins once a JVM: starts the mod in a JVM of its own, whose storage_fixes.json
     * is the given one, then runs the main of each named class there; returns what it printed.
     */
    public static String startWithFixes(Path gameDir, String storageFixes, String... mains) throws Exception {
        Path config = gameDir.resolve("config/vaultintegrations/storage_fixes.json");
        Files.createDirectories(config.getParent());
        Files.writeString(config, storageFixes);
        List<String> command = new ArrayList<>(List.of(ProcessHandle.current().info().command().orElse("java"),
                "-Dstandin.gameDir=" + gameDir, "-cp", System.getProperty("java.class.path"), "standin.Start"));
        command.addAll(List.of(mains));
        Process start = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(start.getInputStream().readAllBytes());
        if (!start.waitFor(120, TimeUnit.SECONDS) || start.exitValue() != 0) {
            throw new IllegalStateException("The start failed:\n" + output);
        }
        return output;
    }
}
