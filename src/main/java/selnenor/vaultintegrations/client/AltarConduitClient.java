/*
 * All static, these helpers share one piece of state: the client block entity's delivery fields.
 * receiveDelivery fills them from a network message and stamps the client's current game time as
 * the start. After that, both the per-tick tick method and the per-frame renderer derive every
 * icon's position from elapsed time through flightOf, so trail particles sit on the drawn icons.
 * startOf and flightTicks fix each icon's timing, and landsAt turns the same numbers into the
 * whole tick on which each landing burst fires.
 */
package selnenor.vaultintegrations.client;

import selnenor.vault.block.render.VaultAltarClient;
import selnenor.vault.client.gui.helper.Easing;
import selnenor.vault.client.particles.GreedDripParticle;
import selnenor.vault.core.random.JavaRandom;
import selnenor.vaultintegrations.altar.ConduitView;
import selnenor.vaultintegrations.block.entity.AltarConduitBlockEntity;
import selnenor.vaultintegrations.client.gui.screen.AltarConduitScreen;
import selnenor.vaultintegrations.container.AltarConduitContainer;
import selnenor.vaultintegrations.network.ConduitDeliveryMessage;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

// Client side of the altar conduit: view updates, the delivery animation's icon flights,
// trail particles, landing bursts and sounds.
public final class AltarConduitClient {
    // The console body's top, where icons land.
    public static final double CONDUIT_TOP = 11d / 16d;

    /**
     * Icons start 1.35 blocks from the conduit's centre and 1.25 above its top, then spiral 1.25
     * turns inward.
     */
    private static final double START_RADIUS = 1.35;
    private static final double START_HEIGHT = 1.25;
    private static final double SPIRAL_TURNS = 1.25;
    // Successive icons launch this far apart in angle, so a burst fans out around the conduit.
    private static final double GOLDEN_ANGLE = 2.399963d;

    // Share of the delivery each icon spends in flight; the rest staggers the launches.
    private static final float FLIGHT_SHARE = 0.60f;
    /**
     * The first 12% of a flight grows the icon in; the last 20% sinks it 0.25 below the top while
     * shrinking it to nothing.
     */
    private static final float APPEAR_SHARE = 0.12f;
    private static final float SINK_SHARE = 0.20f;
    private static final double SINK_DEPTH = 0.25;

    /**
     * Trail pixels are rolled at a rate of 5 per second and live 10 ticks.
     */
    private static final float TRAIL_PIXELS_PER_SECOND = 5f;
    private static final int TRAIL_LIFETIME = 10;

    // Every icon's landing sparkles; the last one gets a bigger, faster burst.
    private static final int LANDING_PIXELS = 5;
    private static final double LANDING_SPEED = 0.05;
    private static final int FINISH_PIXELS = 24;
    private static final double FINISH_SPEED = 0.09;

    // How long the delivered-items total lingers after the delivery ends.
    public static final int TOTAL_LINGER_TICKS = 24;

    private AltarConduitClient() {}

    // Updates the open conduit container and screen if they belong to this conduit.
    public static void receiveView(BlockPos pos, ConduitView view) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Views for a different conduit, or views arriving when no conduit menu is open, are
        // dropped rather than applied to the wrong menu.
        if (minecraft.f_91074_ == null
                || !(minecraft.f_91074_.f_36096_ instanceof AltarConduitContainer container)
                || !container.getConduitPos().equals(pos)) {
            return;
        }

        container.setView(view);

        // The container is updated even when its screen is not the one showing.
        if (minecraft.f_91080_ instanceof AltarConduitScreen screen) {
            screen.viewChanged(view);
        }
    }

    // Starts the delivery animation on the client block entity and plays the start sound.
    public static void receiveDelivery(ConduitDeliveryMessage message) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // If the client has no conduit block entity at that position, both the animation and the
        // sound are skipped.
        if (level == null || !(level.m_7702_(message.pos()) instanceof AltarConduitBlockEntity conduit)) {
            return;
        }

        // The start tick is the client's own game time, so elapsed time is always measured against
        // the client clock.
        conduit.startDeliveryAnimation(message.icons(), message.deliveredItems(), message.ticks(), level.m_46467_());
        BlockPos pos = message.pos();
        level.m_7785_(pos.m_123341_() + 0.5d, pos.m_123342_() + 1d, pos.m_123343_() + 0.5d,
                SoundEvents.f_11739_, SoundSource.BLOCKS, 0.4f, 1.8f, false);
    }

    // An icon's position relative to the conduit and its render scale.
    public record IconFlight(double x, double y, double z, float scale) {}

    // The golden-angle offset is what makes a burst of icons fan out instead of staying in formation.
    public static Optional<IconFlight> flightOf(AltarConduitBlockEntity conduit, int index, float ticksSinceStart) {
        // Worked example: 50 delivery ticks and 3 icons give 30 flight ticks and launches at 0, 10
        // and 20. At ticksSinceStart = 25, icon 1 has share (25 - 10) / 30 = 0.5.
        float share = (ticksSinceStart - startOf(conduit, index)) / flightTicks(conduit);
        // Before launch and from landing on, the icon has no flight, so it is neither drawn nor
        // trailed.
        if (share < 0f || share >= 1f) {
            return Optional.empty();
        }

        // With a cubic ease-in the icon lingers near its start, then speeds inward as the radius
        // shrinks to zero and the angle adds its turns.
        float pull = Easing.EASE_IN_CUBIC.calc(share);
        double angle = index * GOLDEN_ANGLE + Math.PI * 2d * SPIRAL_TURNS * pull;
        double radius = START_RADIUS * (1d - pull);
        // Sink stays 0 until share 0.8, then ramps to 1. At share 0.9 it is 0.5, which lowers the
        // icon 0.125 and halves its scale.
        float sink = Mth.m_14036_((share - (1f - SINK_SHARE)) / SINK_SHARE, 0f, 1f);
        double y = CONDUIT_TOP + START_HEIGHT * (1d - pull) - SINK_DEPTH * sink;

        float appear = Easing.EASE_OUT_BACK.calc(Mth.m_14036_(share / APPEAR_SHARE, 0f, 1f));
        float scale = appear * (1f - sink);

        // The 0.5 offsets centre the spiral on the block, and the coordinates stay block-local for
        // the renderer.
        return Optional.of(new IconFlight(
                0.5d + Math.cos(angle) * radius, y, 0.5d + Math.sin(angle) * radius, scale));
    }

    // Ticks elapsed since the delivery animation started, including the partial tick.
    public static float ticksSinceStart(AltarConduitBlockEntity conduit, long gameTime, float partialTicks) {
        // The result is negative while game time is before the stored start tick; isShowing treats
        // that as not showing.
        return gameTime - conduit.getDeliveryStartTick() + partialTicks;
    }

    public static boolean isShowing(AltarConduitBlockEntity conduit, float ticksSinceStart) {
        // An empty icon list means no animation. Otherwise it shows from the start through the
        // delivery plus the 24 linger ticks for the total.
        return !conduit.getDeliveryIcons().isEmpty()
                && ticksSinceStart >= 0f
                && ticksSinceStart <= conduit.getDeliveryTicks() + TOTAL_LINGER_TICKS;
    }

    // Client-side tick: spawns trail particles for flying icons and bursts when they land.
    public static void tick(Level level, BlockPos pos, AltarConduitBlockEntity conduit) {
        // Particles and sounds are only spawned in a client level, so any other level returns at
        // once.
        if (!(level instanceof ClientLevel clientLevel)) {
            return;
        }

        // Elapsed time is counted in whole ticks only, so the landing comparison below can match
        // exactly.
        long since = level.m_46467_() - conduit.getDeliveryStartTick();
        if (!isShowing(conduit, since)) {
            return;
        }

        int icons = conduit.getDeliveryIcons().size();
        for (int index = 0; index < icons; index++) {
            flightOf(conduit, index, since).ifPresent(flight -> trail(clientLevel, pos, flight));

            // Landings are whole-tick events: the burst fires on the tick the elapsed time
            // reaches the icon's `startOf` + `flightTicks` mark.
            if (landsAt(conduit, index) == since) {
                // The last index gets the bigger finishing burst and the sound.
                landed(clientLevel, pos, index == icons - 1);
            }
        }
    }

    private static void trail(ClientLevel level, BlockPos pos, IconFlight flight) {
        // One pixel is spawned on each tick where the roll comes up positive.
        if (GreedDripParticle.rollPixelsThisTick(JavaRandom.ofNanoTime(), TRAIL_PIXELS_PER_SECOND) <= 0) {
            return;
        }

        // Zero velocity leaves each pixel where the icon passed, so the pixels form a trail along
        // its path.
        GreedDripParticle.spawnPixelPassingThroughBlocks(level,
                pos.m_123341_() + flight.x(), pos.m_123342_() + flight.y(), pos.m_123343_() + flight.z(),
                0d, 0d, 0d, TRAIL_LIFETIME, VaultAltarClient.ALTAR_COLORS);
    }

    private static void landed(ClientLevel level, BlockPos pos, boolean lastIcon) {
        double x = pos.m_123341_() + 0.5d;
        double y = pos.m_123342_() + CONDUIT_TOP;
        double z = pos.m_123343_() + 0.5d;
        // The final landing uses 24 pixels and every other landing 5, with either count then
        // scaled by the particle setting.
        int pixels = lastIcon ? FINISH_PIXELS : LANDING_PIXELS;

        GreedDripParticle.spawnBurst(level, x, y, z, GreedDripParticle.scaleForParticleSetting(pixels),
                lastIcon ? FINISH_SPEED : LANDING_SPEED, VaultAltarClient.ALTAR_COLORS);

        // Only the final landing plays a sound.
        if (lastIcon) {
            level.m_7785_(x, y, z, SoundEvents.f_144243_, SoundSource.BLOCKS, 0.8f, 1.3f, false);
        }
    }

    private static long landsAt(AltarConduitBlockEntity conduit, int index) {
        // Flooring makes the fractional landing time fall on one whole tick. A launch at 3.33 with
        // 30 flight ticks lands on tick 33, when that icon's share is still about 0.99.
        return (long) Math.floor(startOf(conduit, index) + flightTicks(conduit));
    }

    // A lone icon launches at zero; a burst spreads its launches evenly across the non-flight share.
    private static float startOf(AltarConduitBlockEntity conduit, int index) {
        int icons = conduit.getDeliveryIcons().size();
        // Zero or one icon returns early, which also keeps the division below from dividing by
        // zero.
        if (icons <= 1) {
            return 0f;
        }

        // The last icon launches at 40% of the delivery and, flying for the remaining 60%, lands
        // exactly as the delivery ends.
        return index * conduit.getDeliveryTicks() * (1f - FLIGHT_SHARE) / (icons - 1);
    }

    private static float flightTicks(AltarConduitBlockEntity conduit) {
        // Every icon flies for the same 60% of the delivery ticks.
        return conduit.getDeliveryTicks() * FLIGHT_SHARE;
    }
}
