// Stand-in for Forge's net.minecraftforge.network.NetworkHooks: opens a menu on the server and, from the written extra data, on the client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    public static void openGui(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        // Unlike Forge, this does not close the open menu first or limit the size of the extra
        // data, and no initMenu call or PlayerContainerEvent.Open post follows.
        player.m_9217_();
        int windowId = player.f_9975_;
        ByteBuf bytes = Unpooled.buffer();
        extraDataWriter.accept(new FriendlyByteBuf(bytes));

        AbstractContainerMenu menu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;

        // The client side: only when the stand-in client plays as this player.
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || !minecraft.f_91074_.m_142081_().equals(player.m_142081_())) {
            return;
        }
        MenuType<?> type = menu.m_6772_();
        AbstractContainerMenu clientMenu = type.create(windowId, minecraft.f_91074_.m_150109_(), new FriendlyByteBuf(Unpooled.copiedBuffer(bytes)));
        minecraft.f_91074_.f_36096_ = clientMenu;
        Component title = provider.m_5446_();
        MenuScreens.create(type, minecraft, clientMenu, title);
    }
}
