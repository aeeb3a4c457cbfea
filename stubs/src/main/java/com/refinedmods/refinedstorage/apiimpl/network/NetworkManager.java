// Stand-in for Refined Storage's com.refinedmods.refinedstorage.apiimpl.network.NetworkManager: a level's networks, kept as saved data.
package com.refinedmods.refinedstorage.apiimpl.network;

import com.refinedmods.refinedstorage.api.network.INetwork;
import com.refinedmods.refinedstorage.api.network.INetworkManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class NetworkManager extends SavedData implements INetworkManager {
    private final Map<BlockPos, INetwork> networks = new LinkedHashMap<>();

    public static NetworkManager load(ServerLevel level, CompoundTag tag) {
        NetworkManager manager = new NetworkManager();
        ListTag list = tag.m_128437_("Networks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            BlockPos pos = new BlockPos(entry.m_128451_("X"), entry.m_128451_("Y"), entry.m_128451_("Z"));
            Network network = new Network(level, pos);
            network.readFromNbt(entry.m_128469_("Data"));
            manager.networks.put(pos, network);
        }
        return manager;
    }

    @Override
    @Nullable
    public INetwork getNetwork(BlockPos pos) {
        return networks.get(pos);
    }

    @Override
    public void setNetwork(BlockPos pos, INetwork network) {
        networks.put(pos, network);
        markForSaving();
    }

    @Override
    public Collection<INetwork> all() {
        return networks.values();
    }

    @Override
    public void markForSaving() {
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<BlockPos, INetwork> entry : networks.entrySet()) {
            if (entry.getValue() instanceof Network network) {
                CompoundTag saved = new CompoundTag();
                saved.m_128405_("X", entry.getKey().m_123341_());
                saved.m_128405_("Y", entry.getKey().m_123342_());
                saved.m_128405_("Z", entry.getKey().m_123343_());
                saved.m_128365_("Data", network.writeToNbt(new CompoundTag()));
                list.add(saved);
            }
        }
        tag.m_128365_("Networks", list);
        return tag;
    }
}
